/*
 * Holds a message with three fields (a name string, a network-policy enum number and an interval
 * in seconds) in the shape of a lite protocol buffer. dynamicMethod is the single dispatch point
 * through which the ProtoMessage base creates instances and builders, merges another instance
 * field by field, parses from a ProtoReader and hands out the shared parser. getSerializedSize and
 * writeTo both skip any field left at its default (empty string or zero), so defaults are not
 * written. The static DEFAULT_INSTANCE is made immutable at class load and backs every Builder and
 * the parser.
 */
package unnamed;

import java.io.IOException;

public final class DownloadPolicy extends ProtoMessage<unnamed.DownloadPolicy, DownloadPolicy.Builder> implements DownloadPolicyOrBuilder {
    private static final unnamed.DownloadPolicy DEFAULT_INSTANCE = new unnamed.DownloadPolicy();
    private static volatile ProtoParser<unnamed.DownloadPolicy> PARSER;
    /**
     * Field 3 on the wire; zero counts as unset.
     */
    private int intervalSeconds_;
    /**
     * Field 1 on the wire; starts as the empty string, never null, so the isEmpty checks below are
     * always reached.
     */
    private String name_;
    /**
     * Field 2 on the wire, kept as the raw enum number rather than a NetworkPolicy constant.
     */
    private int networkPolicy_;

    private DownloadPolicy() {
        name_ = "";
    }

    @Override
    protected final Object dynamicMethod(Operation operation, Object arg0, Object arg1) {
        DownloadPolicy downloadPolicy;
        switch (operation) {
            case NEW_MUTABLE_INSTANCE:
                return new unnamed.DownloadPolicy();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                downloadPolicy = (unnamed.DownloadPolicy) arg1;
                // Here isEmpty() ^ true equals !isEmpty(), so a string counts as present only when
                // non-empty, and the visitor chooses between this value and the incoming one.
                this.name_ = visitor.visitString(this.name_.isEmpty() ^ true, this.name_, downloadPolicy.name_.isEmpty() ^ true, downloadPolicy.name_);
                int current = this.networkPolicy_;
                boolean hasCurrent = current != 0;
                int incoming = downloadPolicy.networkPolicy_;
                // For both ints, zero is passed as "not present", matching the defaults that
                // writeTo skips.
                this.networkPolicy_ = visitor.visitInt(hasCurrent, current, incoming != 0, incoming);
                current = this.intervalSeconds_;
                hasCurrent = current != 0;
                incoming = downloadPolicy.intervalSeconds_;
                this.intervalSeconds_ = visitor.visitInt(hasCurrent, current, incoming != 0, incoming);
                MergeVisitor mergeVisitor = MergeVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                ProtoReader input = (ProtoReader) arg0;
                ProtoExtensionRegistry registry = (ProtoExtensionRegistry) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            // A tag is (field number << 3) | wire type: 10 is field 1
                            // length-delimited, 16 is field 2 varint and 24 is field 3 varint,
                            // matching the numbers used in writeTo.
                            if (tag == 10) {
                                this.name_ = input.readString();
                                continue;
                            } else if (tag == 16) {
                                // readEnum keeps the number as read, so values outside the
                                // NetworkPolicy constants are stored unchanged.
                                this.networkPolicy_ = input.readEnum();
                                continue;
                            } else if (tag == 24) {
                                this.intervalSeconds_ = input.readInt32();
                                continue;
                            } else if (input.skipField(tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (ProtoParseException e) {
                        // Both failure paths attach this partly filled message before wrapping the
                        // error in an unchecked RuntimeException.
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        ProtoParseException parseException = new ProtoParseException(e.getMessage());
                        parseException.setUnfinishedMessage(this);
                        throw new RuntimeException(parseException);
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked lazy init: PARSER is volatile, and the second check inside the
                // lock means only one parser is created even when threads race here.
                if (PARSER == null) {
                    synchronized (DownloadPolicy.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends ProtoMessage.Builder<unnamed.DownloadPolicy, DownloadPolicy.Builder> implements DownloadPolicyOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

    }

    public static ProtoParser<unnamed.DownloadPolicy> parser() {
        return DEFAULT_INSTANCE.getParser();
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize holds -1 until the first computation; after that the stored total is
        // returned without recounting.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int interval;
        // Each field contributes only when it differs from its default, which mirrors the
        // conditions in writeTo so the computed size matches the bytes written.
        int total = this.name_.isEmpty() ? 0 : 0 + ProtoWriter.computeStringSize(1, name_);
        if (this.networkPolicy_ != NetworkPolicy.DEFAULT.getNumber()) {
            total += ProtoWriter.computeEnumSize(2, this.networkPolicy_);
        }
        interval = this.intervalSeconds_;
        if (interval != 0) {
            total += ProtoWriter.computeInt32Size(3, interval);
        }
        this.memoizedSize = total;
        return total;
    }

    @Override
    public void writeTo(ProtoWriter writer) throws IOException {
        if (!this.name_.isEmpty()) {
            writer.writeString(1, this.name_);
        }
        if (this.networkPolicy_ != NetworkPolicy.DEFAULT.getNumber()) {
            writer.writeEnum(2, this.networkPolicy_);
        }
        int i = this.intervalSeconds_;
        if (i != 0) {
            writer.writeInt32(3, i);
        }
    }

    static {
        // Runs after the DEFAULT_INSTANCE initializer, since static initializers execute in source
        // order.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Numbers stored in networkPolicy_; UNRECOGNIZED (-1) is the one constant that has no wire
     * number.
     */
    public enum NetworkPolicy implements ProtoInternal.EnumValue {
        DEFAULT(0),
        UNMETERED_ONLY(1),
        UNMETERED_OR_DAILY(2),
        FAST_IF_RADIO_AWAKE(3),
        NEVER(4),
        UNRECOGNIZED(-1);

        private final int value;

        static {
            new NetworkPolicyMap();
        }

        private NetworkPolicy(int i) {
            this.value = i;
        }

        public final int getNumber() {
            return this.value;
        }
    }
}
