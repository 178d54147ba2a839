/*
 * Mutable row model for a call-log list: one entry's display name, address, history identifiers,
 * timestamps, counters, state flags, grouped and enriched entries, participants and call actions.
 * It follows the Kotlin data-class pattern. A full constructor rejects null for the non-null
 * references. A mask-driven constructor and copy$default fill the arguments not chosen with
 * defaults or with a source item's values. copy, equals, hashCode and toString cover all 26
 * fields. Only viewType and tech are final; the rest are plain fields, most with setters, so
 * changing one changes equality and hash code. Lists are kept by reference, never copied.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Because hashCode reads every mutable field, an item changed after being put into a HashSet or
 * used as a HashMap key is looked up under its old hash and will usually not be found.
 */
public final class CallLogItem {
    /**
     * Final and without a setter; an item with another view type can only come from copy or a
     * constructor.
     */
    private final int viewType;
    @NotNull
    private CharSequence viewDisplayName;
    @Nullable
    private URI uri;
    /**
     * The mask constructor fills in -1 when this argument is left out, so items built that way
     * report -1.
     */
    private int historyId;
    @NotNull
    private String historyPosition;
    @Nullable
    private Date historyTimestamp;
    /**
     * Preformatted text kept beside historyTimestamp; the two are set separately and nothing here
     * keeps them in step.
     */
    @NotNull
    private String formattedTimestamp;
    private int duration;
    @NotNull
    private String number;
    @NotNull
    private String message;
    private int messageIndicator;
    /**
     * simSlot and accountId both default to -1 in the mask constructor.
     */
    private int simSlot;
    private int accountId;
    /**
     * Final like viewType; the mask constructor defaults it to 2.
     */
    private final int tech;
    private boolean incoming;
    private boolean videoCall;
    private boolean missed;
    /**
     * The only flag whose mask default is true; every other boolean defaults to false.
     */
    private boolean displayed;
    /**
     * expanded and selected are view state, yet they take part in equals and hashCode, so toggling
     * either makes the item unequal to a copy taken before.
     */
    private boolean expanded;
    private boolean selected;
    @NotNull
    private String subject;
    @NotNull
    private List<HistoryID> groupEntries;
    @NotNull
    private List<EnrichedCallingModuleData> enrichedEntries;
    @NotNull
    private List<URI> participants;
    /**
     * Its mask default is a ResourceVariant built through that class's own default-argument
     * constructor.
     */
    @NotNull
    private Variant.ResourceVariant mainCallAction;
    @NotNull
    private List<Variant> secondaryCallActions;

    /**
     * Every non-null reference is checked before any field is assigned, so a null argument throws
     * and no half-built item exists; uri and historyTimestamp are the only references allowed to
     * be null. The lists are stored as given, so the caller keeps a live handle on them.
     */
    public CallLogItem(int viewType, @NotNull CharSequence viewDisplayName, @Nullable URI uri, int historyId, @NotNull String historyPosition, @Nullable Date historyTimestamp, @NotNull String formattedTimestamp, int duration, @NotNull String number, @NotNull String message, int messageIndicator, int simSlot, int accountId, int tech, boolean incoming, boolean videoCall, boolean missed, boolean displayed, boolean expanded, boolean selected, @NotNull String subject, @NotNull List<HistoryID> groupEntries, @NotNull List<EnrichedCallingModuleData> enrichedEntries, @NotNull List<URI> participants, @NotNull Variant.ResourceVariant mainCallAction, @NotNull List<Variant> secondaryCallActions) {
        super();
        Intrinsics.checkParameterIsNotNull(viewDisplayName, "viewDisplayName");
        Intrinsics.checkParameterIsNotNull(historyPosition, "historyPosition");
        Intrinsics.checkParameterIsNotNull(formattedTimestamp, "formattedTimestamp");
        Intrinsics.checkParameterIsNotNull(number, "number");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(subject, "subject");
        Intrinsics.checkParameterIsNotNull(groupEntries, "groupEntries");
        Intrinsics.checkParameterIsNotNull(enrichedEntries, "enrichedEntries");
        Intrinsics.checkParameterIsNotNull(participants, "participants");
        Intrinsics.checkParameterIsNotNull(mainCallAction, "mainCallAction");
        Intrinsics.checkParameterIsNotNull(secondaryCallActions, "secondaryCallActions");
        this.viewType = viewType;
        this.viewDisplayName = viewDisplayName;
        this.uri = uri;
        this.historyId = historyId;
        this.historyPosition = historyPosition;
        this.historyTimestamp = historyTimestamp;
        this.formattedTimestamp = formattedTimestamp;
        this.duration = duration;
        this.number = number;
        this.message = message;
        this.messageIndicator = messageIndicator;
        this.simSlot = simSlot;
        this.accountId = accountId;
        this.tech = tech;
        this.incoming = incoming;
        this.videoCall = videoCall;
        this.missed = missed;
        this.displayed = displayed;
        this.expanded = expanded;
        this.selected = selected;
        this.subject = subject;
        this.groupEntries = groupEntries;
        this.enrichedEntries = enrichedEntries;
        this.participants = participants;
        this.mainCallAction = mainCallAction;
        this.secondaryCallActions = secondaryCallActions;
    }

    /**
     * Setters for non-null fields reject null the same way the constructor does; <set-?> is the
     * parameter name the check reports.
     */
    public final void setViewDisplayName(@NotNull CharSequence viewDisplayName) {
        Intrinsics.checkParameterIsNotNull(viewDisplayName, "<set-?>");
        this.viewDisplayName = viewDisplayName;
    }

    /**
     * Plain assignment with no range check; any int, including -1, is accepted.
     */
    public final void setHistoryId(int historyId) {
        this.historyId = historyId;
    }

    public final void setMessage(@NotNull String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    @NotNull
    public final String getFormattedTimestamp() {
        return this.formattedTimestamp;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final int getHistoryId() {
        return this.historyId;
    }

    @NotNull
    public final String getHistoryPosition() {
        return this.historyPosition;
    }

    @Nullable
    public final Date getHistoryTimestamp() {
        return this.historyTimestamp;
    }

    @NotNull
    public final Variant.ResourceVariant getMainCallAction() {
        return this.mainCallAction;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final int getMessageIndicator() {
        return this.messageIndicator;
    }

    @NotNull
    public final String getNumber() {
        return this.number;
    }

    /**
     * Returns the stored list itself; adding to it changes this item and its hash code.
     */
    @NotNull
    public final List<URI> getParticipants() {
        return this.participants;
    }

    @NotNull
    public final List<Variant> getSecondaryCallActions() {
        return this.secondaryCallActions;
    }

    public final int getSimSlot() {
        return this.simSlot;
    }

    @NotNull
    public final String getSubject() {
        return this.subject;
    }

    public final int getTech() {
        return this.tech;
    }

    @Nullable
    public final URI getUri() {
        return this.uri;
    }

    @NotNull
    public final CharSequence getViewDisplayName() {
        return this.viewDisplayName;
    }

    public final int getViewType() {
        return this.viewType;
    }

    public final boolean isDisplayed() {
        return this.displayed;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public final boolean isIncoming() {
        return this.incoming;
    }

    public final boolean isMissed() {
        return this.missed;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final boolean isVideoCall() {
        return this.videoCall;
    }

    /**
     * Unlike most setters this accepts null, matching the nullable field.
     */
    public final void setUri(@Nullable URI uri) {
        this.uri = uri;
    }

    public final void setHistoryPosition(@NotNull String historyPosition) {
        Intrinsics.checkParameterIsNotNull(historyPosition, "<set-?>");
        this.historyPosition = historyPosition;
    }

    public final void setMessageIndicator(int messageIndicator) {
        this.messageIndicator = messageIndicator;
    }

    public final void setNumber(@NotNull String number) {
        Intrinsics.checkParameterIsNotNull(number, "<set-?>");
        this.number = number;
    }

    public final void setSubject(@NotNull String subject) {
        Intrinsics.checkParameterIsNotNull(subject, "<set-?>");
        this.subject = subject;
    }

    public final void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    /**
     * Accepts null, and formattedTimestamp is left unchanged.
     */
    public final void setHistoryTimestamp(@Nullable Date historyTimestamp) {
        this.historyTimestamp = historyTimestamp;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    /**
     * No range check; -1 is the mask default.
     */
    public final void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }

    /**
     * groupEntries has no setter, so the list can only be replaced through copy or a constructor;
     * its contents can still be edited in place.
     */
    @NotNull
    public final List<HistoryID> getGroupEntries() {
        return this.groupEntries;
    }

    public final void setFormattedTimestamp(@NotNull String formattedTimestamp) {
        Intrinsics.checkParameterIsNotNull(formattedTimestamp, "<set-?>");
        this.formattedTimestamp = formattedTimestamp;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @NotNull
    public final List<EnrichedCallingModuleData> getEnrichedEntries() {
        return this.enrichedEntries;
    }

    public final void setMissed(boolean missed) {
        this.missed = missed;
    }

    /**
     * No unit or range is enforced here; the mask default is 0.
     */
    public final void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Replaces the reference only; another item that held the old list keeps it.
     */
    public final void setParticipants(@NotNull List<URI> participants) {
        Intrinsics.checkParameterIsNotNull(participants, "<set-?>");
        this.participants = participants;
    }

    public final void setSecondaryCallActions(@NotNull List<Variant> secondaryCallActions) {
        Intrinsics.checkParameterIsNotNull(secondaryCallActions, "<set-?>");
        this.secondaryCallActions = secondaryCallActions;
    }

    /**
     * accountId has no setter, so it keeps its constructed value for the item's lifetime.
     */
    public final int getAccountId() {
        return this.accountId;
    }

    public final void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public final void setEnrichedEntries(@NotNull List<EnrichedCallingModuleData> enrichedEntries) {
        Intrinsics.checkParameterIsNotNull(enrichedEntries, "<set-?>");
        this.enrichedEntries = enrichedEntries;
    }

    public final void setMainCallAction(@NotNull Variant.ResourceVariant mainCallAction) {
        Intrinsics.checkParameterIsNotNull(mainCallAction, "<set-?>");
        this.mainCallAction = mainCallAction;
    }

    // Uses the default value for every argument whose bit is set in mask.
    public CallLogItem(int viewType, CharSequence viewDisplayName, URI uri, int historyId, String historyPosition, Date historyTimestamp, String formattedTimestamp, int duration, String number, String message, int messageIndicator, int simSlot, int accountId, int tech, boolean incoming, boolean videoCall, boolean missed, boolean displayed, boolean expanded, boolean selected, String subject, List groupEntries, List enrichedEntries, List participants, Variant.ResourceVariant mainCallAction, List secondaryCallActions, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bits 1 and 2 have no default, so viewType and viewDisplayName always pass through.
        // Example: mask 8192 | 131072 = 139264 gives tech 2 and displayed true, and every other
        // argument is used as passed. The marker argument is never read.
        this(viewType, viewDisplayName, (mask & 4) != 0 ? (URI) null : uri, (mask & 8) != 0 ? -1 : historyId, (mask & 16) != 0 ? "" : historyPosition, (mask & 32) != 0 ? (Date) null : historyTimestamp, (mask & 64) != 0 ? "" : formattedTimestamp, (mask & 128) != 0 ? 0 : duration, (mask & 256) != 0 ? "" : number, (mask & 512) != 0 ? "" : message, (mask & 1024) != 0 ? 0 : messageIndicator, (mask & 2048) != 0 ? -1 : simSlot, (mask & 4096) != 0 ? -1 : accountId, (mask & 8192) != 0 ? 2 : tech, (mask & 16384) != 0 ? false : incoming, (mask & 32768) != 0 ? false : videoCall, (mask & 65536) != 0 ? false : missed, (mask & 131072) != 0 ? true : displayed, (mask & 262144) != 0 ? false : expanded, (mask & 524288) != 0 ? false : selected, (mask & 1048576) != 0 ? "" : subject, (mask & 2097152) != 0 ? new ArrayList() : groupEntries, (mask & 4194304) != 0 ? new ArrayList() : enrichedEntries, (mask & 8388608) != 0 ? new ArrayList() : participants, (mask & 16777216) != 0 ? new Variant.ResourceVariant(false, 0, 0, 7, (kotlin.jvm.internal.DefaultConstructorMarker)null) : mainCallAction, (mask & 33554432) != 0 ? new ArrayList() : secondaryCallActions);
    }

    // Copies the item, taking the current value for every argument whose bit is set in mask.
    public static CallLogItem copy$default(CallLogItem item, int viewType, CharSequence viewDisplayName, URI uri, int historyId, String historyPosition, Date historyTimestamp, String formattedTimestamp, int duration, String number, String message, int messageIndicator, int simSlot, int accountId, int tech, boolean incoming, boolean videoCall, boolean missed, boolean displayed, boolean expanded, boolean selected, String subject, List groupEntries, List enrichedEntries, List participants, Variant.ResourceVariant mainCallAction, List secondaryCallActions, int mask, Object marker) {
        // Each bit from 0x1 to 0x2000000 selects one field in declaration order. A set bit
        // discards the passed argument and takes the source item's field. Example: mask 0x3F7FFFF,
        // which is all 26 bits except 0x80000, copies everything except selected, which comes from
        // the argument. Mask 0 uses only the arguments. The marker is never read.
        if ((mask & 0x1) != 0) {
            viewType = item.viewType;
        }
        if ((mask & 0x2) != 0) {
            viewDisplayName = item.viewDisplayName;
        }
        if ((mask & 0x4) != 0) {
            uri = item.uri;
        }
        if ((mask & 0x8) != 0) {
            historyId = item.historyId;
        }
        if ((mask & 0x10) != 0) {
            historyPosition = item.historyPosition;
        }
        if ((mask & 0x20) != 0) {
            historyTimestamp = item.historyTimestamp;
        }
        if ((mask & 0x40) != 0) {
            formattedTimestamp = item.formattedTimestamp;
        }
        if ((mask & 0x80) != 0) {
            duration = item.duration;
        }
        if ((mask & 0x100) != 0) {
            number = item.number;
        }
        if ((mask & 0x200) != 0) {
            message = item.message;
        }
        if ((mask & 0x400) != 0) {
            messageIndicator = item.messageIndicator;
        }
        if ((mask & 0x800) != 0) {
            simSlot = item.simSlot;
        }
        if ((mask & 0x1000) != 0) {
            accountId = item.accountId;
        }
        if ((mask & 0x2000) != 0) {
            tech = item.tech;
        }
        if ((mask & 0x4000) != 0) {
            incoming = item.incoming;
        }
        if ((mask & 0x8000) != 0) {
            videoCall = item.videoCall;
        }
        if ((mask & 0x10000) != 0) {
            missed = item.missed;
        }
        if ((mask & 0x20000) != 0) {
            displayed = item.displayed;
        }
        if ((mask & 0x40000) != 0) {
            expanded = item.expanded;
        }
        if ((mask & 0x80000) != 0) {
            selected = item.selected;
        }
        if ((mask & 0x100000) != 0) {
            subject = item.subject;
        }
        // Taking groupEntries, or any list, from the item copies the reference, so both items then
        // share one list.
        if ((mask & 0x200000) != 0) {
            groupEntries = item.groupEntries;
        }
        if ((mask & 0x400000) != 0) {
            enrichedEntries = item.enrichedEntries;
        }
        if ((mask & 0x800000) != 0) {
            participants = item.participants;
        }
        if ((mask & 0x1000000) != 0) {
            mainCallAction = item.mainCallAction;
        }
        if ((mask & 0x2000000) != 0) {
            secondaryCallActions = item.secondaryCallActions;
        }
        // Goes through copy, which repeats the null checks, so a non-null field whose bit is clear
        // still needs a non-null argument.
        return item.copy(viewType, viewDisplayName, uri, historyId, historyPosition, historyTimestamp, formattedTimestamp, duration, number, message, messageIndicator, simSlot, accountId, tech, incoming, videoCall, missed, displayed, expanded, selected, subject, groupEntries, enrichedEntries, participants, mainCallAction, secondaryCallActions);
    }

    /**
     * Reads no field of this and builds a new item from exactly the given values, so the receiver
     * matters only to copy$default.
     */
    @NotNull
    public final CallLogItem copy(int viewType, @NotNull CharSequence viewDisplayName, @Nullable URI uri, int historyId, @NotNull String historyPosition, @Nullable Date historyTimestamp, @NotNull String formattedTimestamp, int duration, @NotNull String number, @NotNull String message, int messageIndicator, int simSlot, int accountId, int tech, boolean incoming, boolean videoCall, boolean missed, boolean displayed, boolean expanded, boolean selected, @NotNull String subject, @NotNull List<HistoryID> groupEntries, @NotNull List<EnrichedCallingModuleData> enrichedEntries, @NotNull List<URI> participants, @NotNull Variant.ResourceVariant mainCallAction, @NotNull List<Variant> secondaryCallActions) {
        Intrinsics.checkParameterIsNotNull(viewDisplayName, "viewDisplayName");
        Intrinsics.checkParameterIsNotNull(historyPosition, "historyPosition");
        Intrinsics.checkParameterIsNotNull(formattedTimestamp, "formattedTimestamp");
        Intrinsics.checkParameterIsNotNull(number, "number");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(subject, "subject");
        Intrinsics.checkParameterIsNotNull(groupEntries, "groupEntries");
        Intrinsics.checkParameterIsNotNull(enrichedEntries, "enrichedEntries");
        Intrinsics.checkParameterIsNotNull(participants, "participants");
        Intrinsics.checkParameterIsNotNull(mainCallAction, "mainCallAction");
        Intrinsics.checkParameterIsNotNull(secondaryCallActions, "secondaryCallActions");
        return new CallLogItem(viewType, viewDisplayName, uri, historyId, historyPosition, historyTimestamp, formattedTimestamp, duration, number, message, messageIndicator, simSlot, accountId, tech, incoming, videoCall, missed, displayed, expanded, selected, subject, groupEntries, enrichedEntries, participants, mainCallAction, secondaryCallActions);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity gives true at once; a different object must be a CallLogItem and match on all
        // 26 fields.
        if (this != other) {
            if (other instanceof CallLogItem) {
                CallLogItem item = (CallLogItem)other;
                // areEqual treats two nulls as equal and otherwise calls equals. viewDisplayName
                // compares by its concrete type's equals, so a String and a StringBuilder holding
                // the same text are unequal. && stops at the first mismatching field.
                if (this.viewType == item.viewType && Intrinsics.areEqual(this.viewDisplayName, item.viewDisplayName) && Intrinsics.areEqual(this.uri, item.uri) && this.historyId == item.historyId && Intrinsics.areEqual((Object) this.historyPosition, (Object) item.historyPosition) && Intrinsics.areEqual(this.historyTimestamp, item.historyTimestamp) && Intrinsics.areEqual((Object) this.formattedTimestamp, (Object) item.formattedTimestamp) && this.duration == item.duration && Intrinsics.areEqual((Object) this.number, (Object) item.number) && Intrinsics.areEqual((Object) this.message, (Object) item.message) && this.messageIndicator == item.messageIndicator && this.simSlot == item.simSlot && this.accountId == item.accountId && this.tech == item.tech && this.incoming == item.incoming && this.videoCall == item.videoCall && this.missed == item.missed && this.displayed == item.displayed && this.expanded == item.expanded && this.selected == item.selected && Intrinsics.areEqual((Object) this.subject, (Object) item.subject) && Intrinsics.areEqual(this.groupEntries, item.groupEntries) && Intrinsics.areEqual(this.enrichedEntries, item.enrichedEntries) && Intrinsics.areEqual(this.participants, item.participants) && Intrinsics.areEqual(this.mainCallAction, item.mainCallAction) && Intrinsics.areEqual(this.secondaryCallActions, item.secondaryCallActions)) {
                    return true;
                }
            }

            // Reached for null, another type, or any field mismatch.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        CharSequence viewDisplayName = this.viewDisplayName;
        // Folds fields in declaration order as result * 31 + fieldHash, wrapping on int overflow.
        // Null references add 0, and booleans add 1 or 0. Example: viewType 1 with a display name
        // hashing to 5 gives (1 * 31 + 5) * 31 = 1116 before uri is added. Any field added to
        // equals must be added here too.
        int result = (this.viewType * 31 + (viewDisplayName != null ? viewDisplayName.hashCode() : 0)) * 31;
        URI uri = this.uri;
        result = ((result + (uri != null ? uri.hashCode() : 0)) * 31 + this.historyId) * 31;
        String historyPosition = this.historyPosition;
        result = (result + (historyPosition != null ? historyPosition.hashCode() : 0)) * 31;
        Date historyTimestamp = this.historyTimestamp;
        result = (result + (historyTimestamp != null ? historyTimestamp.hashCode() : 0)) * 31;
        String formattedTimestamp = this.formattedTimestamp;
        result = ((result + (formattedTimestamp != null ? formattedTimestamp.hashCode() : 0)) * 31 + this.duration) * 31;
        String number = this.number;
        result = (result + (number != null ? number.hashCode() : 0)) * 31;
        String message = this.message;
        result = (((((result + (message != null ? message.hashCode() : 0)) * 31 + this.messageIndicator) * 31 + this.simSlot) * 31 + this.accountId) * 31 + this.tech) * 31;
        result = (result + (this.incoming ? 1 : 0)) * 31;
        result = (result + (this.videoCall ? 1 : 0)) * 31;
        result = (result + (this.missed ? 1 : 0)) * 31;
        result = (result + (this.displayed ? 1 : 0)) * 31;
        result = (result + (this.expanded ? 1 : 0)) * 31;
        result = (result + (this.selected ? 1 : 0)) * 31;
        String subject = this.subject;
        result = (result + (subject != null ? subject.hashCode() : 0)) * 31;
        List<HistoryID> groupEntries = this.groupEntries;
        result = (result + (groupEntries != null ? groupEntries.hashCode() : 0)) * 31;
        List<EnrichedCallingModuleData> enrichedEntries = this.enrichedEntries;
        result = (result + (enrichedEntries != null ? enrichedEntries.hashCode() : 0)) * 31;
        List<URI> participants = this.participants;
        result = (result + (participants != null ? participants.hashCode() : 0)) * 31;
        Variant.ResourceVariant mainCallAction = this.mainCallAction;
        result = (result + (mainCallAction != null ? mainCallAction.hashCode() : 0)) * 31;
        List<Variant> secondaryCallActions = this.secondaryCallActions;
        return result + (secondaryCallActions != null ? secondaryCallActions.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // Labels mostly repeat field names, but accountId prints as accId and the booleans carry
        // an is prefix.
        return "CallLogItem(viewType=" + this.viewType + ", viewDisplayName=" + this.viewDisplayName + ", uri=" + this.uri + ", historyId=" + this.historyId + ", historyPosition=" + this.historyPosition + ", historyTimestamp=" + this.historyTimestamp + ", formattedTimestamp=" + this.formattedTimestamp + ", duration=" + this.duration + ", number=" + this.number + ", message=" + this.message + ", messageIndicator=" + this.messageIndicator + ", simSlot=" + this.simSlot + ", accId=" + this.accountId + ", tech=" + this.tech + ", isIncoming=" + this.incoming + ", isVideoCall=" + this.videoCall + ", isMissed=" + this.missed + ", isDisplayed=" + this.displayed + ", isExpanded=" + this.expanded + ", isSelected=" + this.selected + ", subject=" + this.subject + ", groupEntries=" + this.groupEntries + ", enrichedEntries=" + this.enrichedEntries + ", participants=" + this.participants + ", mainCallAction=" + this.mainCallAction + ", secondaryCallActions=" + this.secondaryCallActions + ")";
    }
}
