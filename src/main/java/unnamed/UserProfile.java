/*
 * Holds a profile message with one int, sixteen strings and a repeated string list, following the
 * protocol-buffer lite pattern. A single default instance, created and frozen in the static block,
 * is the starting point for builders and for the parser. dynamicMethod dispatches on the requested
 * operation to create, merge, parse or hand out the parser. writeTo and getSerializedSize walk the
 * same non-default fields in field-number order and must stay in step. UserProfileBuilder assigns
 * into a working instance after copyOnWrite and has setters for revision and six of the strings.
 */
package unnamed;

import java.io.IOException;

public final class UserProfile extends ProtoMessage<UserProfile, UserProfile.UserProfileBuilder>
        implements UserProfileOrBuilder {
    /**
     * Shared empty message. It is frozen in the static block, returned by getDefaultInstance and
     * GET_DEFAULT_INSTANCE, and passed to every new builder and to the lazily built parser.
     */
    private static final UserProfile defaultInstance;
    /**
     * Built on the first GET_PARSER request. It is volatile so the unlocked check there sees
     * either null or a fully constructed parser.
     */
    private static volatile ProtoParser<UserProfile> parser;
    /**
     * Used only in VISIT, where merging with MergeFromVisitor ORs the other message's bits into
     * this one.
     */
    private int  bitField;
    /**
     * Field 3, read from tag 24. Zero counts as unset and is neither sized nor written.
     */
    private int  revision;
    /**
     * String fields start non-null and the shown builder setters reject null, so the isEmpty calls
     * in VISIT, sizing and writing never meet a null. A string with no characters counts as unset.
     */
    private String title = "";
    private String description = "";
    private String email = "";
    private String location = "";
    private String phone = "";
    private String fax = "";
    private String website = "";
    private String address = "";
    private String city = "";
    private String state = "";
    private String zipCode = "";
    private String country = "";
    private String company = "";
    private String department = "";
    private String nickname = "";
    private String notes = "";
    /**
     * Field 31. It starts as the list from emptyProtobufList and is swapped for a mutable copy the
     * first time parsing adds to it.
     */
    private ProtoInternal.ProtobufList<String> tags =
            ProtoMessage.emptyProtobufList();

    static {
        // Runs once when the class loads, so every caller shares this one object. The
        // MAKE_IMMUTABLE case locks its tags list.
        defaultInstance = new UserProfile();
        defaultInstance.makeImmutable();
    }

    /**
     * Private, so instances are created only inside this class, in the static block and in
     * NEW_MUTABLE_INSTANCE.
     */
    private UserProfile() {
    }

    public static UserProfile getDefaultInstance() {
        return defaultInstance;
    }

    public static UserProfileBuilder newBuilder() {
        return defaultInstance.createBuilder();
    }

    public static ProtoParser<UserProfile> getParser() {
        return defaultInstance.getParserForType();
    }

    /**
     * Every runtime operation on the message comes through this switch. firstArg and secondArg
     * mean different things per case: a visitor and the other message for VISIT, an input and an
     * extension registry for MERGE_FROM_STREAM. A kind with no case ends at the
     * UnsupportedOperationException below.
     */
    @Override
    protected final Object dynamicMethod(ProtoMessage.MethodToInvoke method, Object firstArg, Object secondArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new UserProfile();
            }
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                // Only the list needs locking, because the other fields are an int and Strings,
                // which cannot change in place.
                tags.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new UserProfileBuilder();
            }
            // Combines this message with other one field at a time. The visitor receives whether
            // each side is set (non-zero or non-empty) plus both values, and its result is stored
            // back.
            case VISIT: {
                ProtoMessage.Visitor visitor = (ProtoMessage.Visitor) firstArg;
                UserProfile other = (UserProfile) secondArg;
                this.revision = visitor.visitInt(this.revision != 0, this.revision, other.revision != 0, other.revision);
                this.title = visitor.visitString(!this.title.isEmpty(), this.title, !other.title.isEmpty(), other.title);
                this.description = visitor.visitString(!this.description.isEmpty(), this.description, !other.description.isEmpty(), other.description);
                this.email = visitor.visitString(!this.email.isEmpty(), this.email, !other.email.isEmpty(), other.email);
                this.location = visitor.visitString(!this.location.isEmpty(), this.location, !other.location.isEmpty(), other.location);
                this.phone = visitor.visitString(!this.phone.isEmpty(), this.phone, !other.phone.isEmpty(), other.phone);
                this.fax = visitor.visitString(!this.fax.isEmpty(), this.fax, !other.fax.isEmpty(), other.fax);
                this.website = visitor.visitString(!this.website.isEmpty(), this.website, !other.website.isEmpty(), other.website);
                this.address = visitor.visitString(!this.address.isEmpty(), this.address, !other.address.isEmpty(), other.address);
                this.city = visitor.visitString(!this.city.isEmpty(), this.city, !other.city.isEmpty(), other.city);
                this.state = visitor.visitString(!this.state.isEmpty(), this.state, !other.state.isEmpty(), other.state);
                this.zipCode = visitor.visitString(!this.zipCode.isEmpty(), this.zipCode, !other.zipCode.isEmpty(), other.zipCode);
                this.country = visitor.visitString(!this.country.isEmpty(), this.country, !other.country.isEmpty(), other.country);
                this.company = visitor.visitString(!this.company.isEmpty(), this.company, !other.company.isEmpty(), other.company);
                this.department = visitor.visitString(!this.department.isEmpty(), this.department, !other.department.isEmpty(), other.department);
                this.nickname = visitor.visitString(!this.nickname.isEmpty(), this.nickname, !other.nickname.isEmpty(), other.nickname);
                this.notes = visitor.visitString(!this.notes.isEmpty(), this.notes, !other.notes.isEmpty(), other.notes);
                // The repeated field is handed to visitList as a whole list rather than element by
                // element.
                this.tags = visitor.visitList(this.tags, other.tags);
                // This is a reference check: only the shared merge visitor ORs in the other
                // message's bits, and any other visitor leaves bitField as it is.
                if (visitor == ProtoMessage.MergeFromVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }
                return this;
            }
            // Reads tag and value pairs until readTag returns 0 or skipField returns false. Each
            // known tag overwrites its field, so when a field appears twice the later value wins.
            // Tag 250 instead appends to tags.
            case MERGE_FROM_STREAM: {
                boolean done = false;
                CodedInput input = (CodedInput) firstArg;
                ExtensionRegistry extensionRegistry = (ExtensionRegistry) secondArg;
                while (!done) {
                    try {
                        // A tag packs field number and wire type as number * 8 + type. For
                        // example, 34 is field 4 with type 2 (length-delimited), the same field
                        // writeTo writes with writeString(4, title).
                        int tag = input.readTag();
                        switch (tag) {
                            case 0: {
                                done = true;
                                break;
                            }
                            // Placing default first changes nothing, since Java matches case
                            // labels regardless of order. Unknown tags go to skipField.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 24: {
                                this.revision = input.readInt32();
                                break;
                            }
                            case 34: {
                                this.title = input.readString();
                                break;
                            }
                            case 42: {
                                this.description = input.readString();
                                break;
                            }
                            // Field numbers do not follow declaration order: tag 50 is field 6
                            // (phone), while email is field 8 (tag 66). Match a tag against
                            // writeTo, not against the field list.
                            case 50: {
                                this.phone = input.readString();
                                break;
                            }
                            case 58: {
                                this.fax = input.readString();
                                break;
                            }
                            case 66: {
                                this.email = input.readString();
                                break;
                            }
                            case 74: {
                                this.location = input.readString();
                                break;
                            }
                            case 82: {
                                this.website = input.readString();
                                break;
                            }
                            case 90: {
                                this.address = input.readString();
                                break;
                            }
                            case 98: {
                                this.city = input.readString();
                                break;
                            }
                            case 106: {
                                this.state = input.readString();
                                break;
                            }
                            case 114: {
                                this.zipCode = input.readString();
                                break;
                            }
                            case 122: {
                                this.country = input.readString();
                                break;
                            }
                            case 130: {
                                this.company = input.readString();
                                break;
                            }
                            case 138: {
                                this.department = input.readString();
                                break;
                            }
                            // Numbers jump from 17 to 26 here: 26 * 8 + 2 = 210, and notes below
                            // is 27 * 8 + 2 = 218.
                            case 210: {
                                this.nickname = input.readString();
                                break;
                            }
                            case 218: {
                                this.notes = input.readString();
                                break;
                            }
                            // 31 * 8 + 2 = 250, and every occurrence of this tag adds one element.
                            case 250: {
                                String value = input.readString();
                                // The list may still be the shared empty or a locked list, so the
                                // first add copies it into a modifiable one. Later adds reuse that
                                // copy.
                                if (!this.tags.isModifiable()) {
                                    this.tags = ProtoMessage.mutableCopy(this.tags);
                                }
                                this.tags.add(value);
                                break;
                            }
                        }
                    } catch (InvalidProtoException e) {
                        // dynamicMethod declares no checked exceptions, so the parse error is
                        // wrapped in a RuntimeException after the partly filled message is
                        // recorded on it.
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // I/O errors become an InvalidProtoException with the same message text
                        // and the partial message, so callers unwrap one exception type either
                        // way.
                        String message = e.getMessage();
                        InvalidProtoException e2 = new InvalidProtoException(message);
                        e2.setUnfinishedMessage(this);
                        throw new RuntimeException(e2);
                    }
                    continue;
                }
                // falls through: parsing returns the default instance
            }
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                // Double-checked locking on the class object. The first check avoids the lock once
                // the parser exists, and the second stops two threads from both creating one.
                if (parser == null) {
                    synchronized (UserProfile.class) {
                        if (parser == null) {
                            parser = new ProtoMessage.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            }
        }

        throw new UnsupportedOperationException();
    }

    /**
     * The result is cached in memoizedSerializedSize, with -1 meaning not yet computed. The sum
     * mirrors writeTo, so any field added to one must be added to the other with the same number
     * and the same skip rule.
     */
    @Override
    public int getSerializedSize() {
        int memo = this.memoizedSerializedSize;
        if (memo != -1) {
            return memo;
        } else {
            memo = 0;
            // Skips the same defaults that writeTo skips.
            if (this.revision != 0) {
                memo = 0 + CodedOutput.computeInt32Size(3, this.revision);
            }
            if (!this.title.isEmpty()) {
                memo += CodedOutput.computeStringSize(4, this.title);
            }
            if (!this.description.isEmpty()) {
                memo += CodedOutput.computeStringSize(5, this.description);
            }
            if (!this.phone.isEmpty()) {
                memo += CodedOutput.computeStringSize(6, this.phone);
            }
            if (!this.fax.isEmpty()) {
                memo += CodedOutput.computeStringSize(7, this.fax);
            }
            if (!this.email.isEmpty()) {
                memo += CodedOutput.computeStringSize(8, this.email);
            }
            if (!this.location.isEmpty()) {
                memo += CodedOutput.computeStringSize(9, this.location);
            }
            if (!this.website.isEmpty()) {
                memo += CodedOutput.computeStringSize(10, this.website);
            }
            if (!this.address.isEmpty()) {
                memo += CodedOutput.computeStringSize(11, this.address);
            }
            if (!this.city.isEmpty()) {
                memo += CodedOutput.computeStringSize(12, this.city);
            }
            if (!this.state.isEmpty()) {
                memo += CodedOutput.computeStringSize(13, this.state);
            }
            if (!this.zipCode.isEmpty()) {
                memo += CodedOutput.computeStringSize(14, this.zipCode);
            }
            if (!this.country.isEmpty()) {
                memo += CodedOutput.computeStringSize(15, this.country);
            }
            if (!this.company.isEmpty()) {
                memo += CodedOutput.computeStringSize(16, this.company);
            }
            if (!this.department.isEmpty()) {
                memo += CodedOutput.computeStringSize(17, this.department);
            }
            if (!this.nickname.isEmpty()) {
                memo += CodedOutput.computeStringSize(26, this.nickname);
            }
            if (!this.notes.isEmpty()) {
                memo += CodedOutput.computeStringSize(27, this.notes);
            }
            // Tag bytes for the list are left out of this loop and added below. Each element
            // carries tag 250, which needs two varint bytes because it lies between 128 and 16383.
            int sum = 0;
            int i = 0;
            while (i < this.tags.size()) {
                sum += CodedOutput.computeStringSizeNoTag(this.tags.get(i));
                i += 1;
            }
            // Example: tags ["a", "bc"] add (1 + 1) + (1 + 2) = 5 bytes of length prefix and text,
            // plus 2 * 2 = 4 tag bytes, so 9 on top of memo.
            this.memoizedSerializedSize = (memo + sum) + (this.tags.size() * 2);
            return this.memoizedSerializedSize;
        }
    }

    /**
     * Emits each set field in ascending field-number order. The bytes must total what
     * getSerializedSize returns.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
        if (this.revision == 0) {
        } else {
            output.writeInt32(3, this.revision);
        }
        if (!this.title.isEmpty()) {
            output.writeString(4, this.title);
        }
        if (!this.description.isEmpty()) {
            output.writeString(5, this.description);
        }
        if (!this.phone.isEmpty()) {
            output.writeString(6, this.phone);
        }
        if (!this.fax.isEmpty()) {
            output.writeString(7, this.fax);
        }
        if (!this.email.isEmpty()) {
            output.writeString(8, this.email);
        }
        if (!this.location.isEmpty()) {
            output.writeString(9, this.location);
        }
        if (!this.website.isEmpty()) {
            output.writeString(10, this.website);
        }
        if (!this.address.isEmpty()) {
            output.writeString(11, this.address);
        }
        if (!this.city.isEmpty()) {
            output.writeString(12, this.city);
        }
        if (!this.state.isEmpty()) {
            output.writeString(13, this.state);
        }
        if (!this.zipCode.isEmpty()) {
            output.writeString(14, this.zipCode);
        }
        if (!this.country.isEmpty()) {
            output.writeString(15, this.country);
        }
        if (!this.company.isEmpty()) {
            output.writeString(16, this.company);
        }
        if (!this.department.isEmpty()) {
            output.writeString(17, this.department);
        }
        if (!this.nickname.isEmpty()) {
            output.writeString(26, this.nickname);
        }
        if (!this.notes.isEmpty()) {
            output.writeString(27, this.notes);
        }
        int i = 0;
        while (i < this.tags.size()) {
            // Each element is written as its own field-31 entry rather than as one block.
            output.writeString(31, this.tags.get(i));
            i += 1;
        }
    }

    /**
     * Starts from the shared defaultInstance and assigns straight into this.instance. Every setter
     * therefore calls copyOnWrite first, and any new setter must do the same.
     */
    public static final class UserProfileBuilder extends ProtoMessage.Builder<UserProfile, UserProfileBuilder>
            implements UserProfileOrBuilder {
        private UserProfileBuilder() {
            super(UserProfile.defaultInstance);
        }

        /**
         * An int needs no null check. A 0 is accepted but is then treated as unset and not
         * written.
         */
        public UserProfileBuilder setRevision(int v) {
            copyOnWrite();
            ((UserProfile) this.instance).revision = v;
            return this;
        }

        public UserProfileBuilder setTitle(String v) {
            // copyOnWrite runs before the null check, so a null argument throws
            // NullPointerException after the copy, leaving title unchanged.
            copyOnWrite();
            // Null is refused because sizing and writing call isEmpty on every string field. The
            // other string setters follow the same pattern.
            if (v == null) {
                throw new NullPointerException();
            } else {
                ((UserProfile) this.instance).title = v;
                return this;
            }
        }

        public UserProfileBuilder setDescription(String v) {
            copyOnWrite();
            if (v == null) {
                throw new NullPointerException();
            } else {
                ((UserProfile) this.instance).description = v;
                return this;
            }
        }

        public UserProfileBuilder setEmail(String v) {
            copyOnWrite();
            if (v == null) {
                throw new NullPointerException();
            } else {
                ((UserProfile) this.instance).email = v;
                return this;
            }
        }

        public UserProfileBuilder setLocation(String v) {
            copyOnWrite();
            if (v == null) {
                throw new NullPointerException();
            } else {
                ((UserProfile) this.instance).location = v;
                return this;
            }
        }

        public UserProfileBuilder setPhone(String v) {
            copyOnWrite();
            if (v == null) {
                throw new NullPointerException();
            } else {
                ((UserProfile) this.instance).phone = v;
                return this;
            }
        }

        public UserProfileBuilder setState(String v) {
            copyOnWrite();
            if (v == null) {
                throw new NullPointerException();
            } else {
                ((UserProfile) this.instance).state = v;
                return this;
            }
        }

        public UserProfileBuilder setDepartment(String v) {
            copyOnWrite();
            if (v == null) {
                throw new NullPointerException();
            } else {
                ((UserProfile) this.instance).department = v;
                return this;
            }
        }
    }
}
