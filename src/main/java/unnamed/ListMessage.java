/*
 * A protobuf-style message holding a repeated DownloadPolicy field (field 1) and a 64-bit sequence
 * number (field 2). dynamicMethod dispatches each runtime operation: building instances and
 * builders, freezing the list, visiting fields, parsing from a stream, and lazily creating the
 * shared parser. getSerializedSize and writeTo both leave out a zero sequence number, so zero is
 * treated as unset. DEFAULT_INSTANCE is made immutable when the class loads and is the prototype
 * that Builder starts from.
 */
package unnamed;

import java.io.IOException;

public final class ListMessage extends ProtoMessage<ListMessage, ListMessage.Builder>
        implements ListMessageOrBuilder
         {
    private static final ListMessage DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked creation in GET_PARSER publishes a fully built parser to
     * other threads.
     */
    private static volatile ProtoParser<ListMessage> PARSER;
    /**
     * Changed only by OR-ing in another message's bits during a merging visit.
     */
    private int bitField;
    /**
     * The list may start unmodifiable, so MERGE_FROM_STREAM swaps in a mutable copy before its
     * first add.
     */
    private ProtoUtil.ProtoList<DownloadPolicy> items = emptyList();
    private long sequenceNumber;

    private ListMessage() {
    }

    static {
        DEFAULT_INSTANCE = new ListMessage();
        DEFAULT_INSTANCE.markImmutable();
    }

    public static ListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoParser<ListMessage> parser() {
        return DEFAULT_INSTANCE.parserForType();
    }

    @Override
    protected final Object dynamicMethod(Operation methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ListMessage();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                this.items.freeze();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                FieldVisitor visitor = (FieldVisitor) arg0;
                ListMessage other = (ListMessage) arg1;
                this.items = visitor.visitList(this.items, other.items);
                long current = this.sequenceNumber;
                // A zero sequence number counts as absent, so the visitor is told separately
                // whether each side holds a value.
                boolean hasCurrent = current != 0;
                boolean hasOther = other.sequenceNumber != 0;
                this.sequenceNumber = visitor.visitLong(hasCurrent, current, hasOther, other.sequenceNumber);
                // Presence bits are combined only for the merging visitor, not for other visitors.
                if (visitor == MergingVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }
                return this;
            case MERGE_FROM_STREAM:
                ProtoInput input = (ProtoInput) arg0;
                ProtoExtensions extensionRegistry = (ProtoExtensions) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is (field number << 3) | wire type. 10 is field 1,
                        // length-delimited (1<<3 | 2); 16 is field 2, varint (2<<3 | 0); 0 marks
                        // the end of input.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            if (!this.items.isModifiable()) {
                                this.items = makeMutable(this.items);
                            }
                            this.items.add(input.readMessage(DownloadPolicy.parser(), extensionRegistry));
                        } else if (tag == 16) {
                            this.sequenceNumber = input.readLong();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (ProtoParseException e) {
                        e.setPartialMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException ioException) {
                        ProtoParseException wrapped = new ProtoParseException(ioException.getMessage());
                        wrapped.setPartialMessage(this);
                        throw new RuntimeException(wrapped);
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking creates the parser once, even when several threads ask at
                // the same moment.
                if (PARSER == null) {
                    synchronized (ListMessage.class) {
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

    @Override
    public int getSerializedSize() {
        // -1 means the size is not computed yet. Once it is cached, later changes to items or
        // sequenceNumber are not reflected in the result.
        int size = this.cachedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        int i = 0;
        while (i < this.items.size()) {
            size += ProtoOutput.computeMessageSize(1, this.items.get(i));
            i++;
        }
        long seq = this.sequenceNumber;
        // Zero is omitted, matching writeTo, so the computed size agrees with the bytes actually
        // written.
        if (seq != 0) {
            size += ProtoOutput.computeLongSize(2, seq);
        }
        this.cachedSize = size;
        return size;
    }

    @Override
    public void writeTo(ProtoOutput output) throws IOException {
        // Fields are written in number order: each item as field 1, then the sequence number as
        // field 2.
        for (int i = 0; i < this.items.size(); i++) {
            output.writeMessage(1, this.items.get(i));
        }
        long seq = this.sequenceNumber;
        if (seq != 0) {
            output.writeLong(2, seq);
        }
    }

    public static final class Builder extends BaseBuilder<ListMessage, Builder>
            implements ListMessageOrBuilder {
        private Builder() {
            super(ListMessage.DEFAULT_INSTANCE);
        }
    }
}
