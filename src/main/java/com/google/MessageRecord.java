/*
 * Holds one record of a protocol-buffer style message: a repeated list of ItemRecord entries
 * (field 2) and six optional fields (3 to 8). The parsing constructor reads tagged fields from a
 * ContactInfo stream, marks each optional field it sees in bitField0, and keeps unrecognised
 * fields in unknownFields. writeTo and getSerializedSize walk the same fields in the same order,
 * gated by the same bits. Text and label are stored as either a String or DriveCounters bytes and
 * converted lazily on access. The static parse methods delegate to PARSER, and builders come from
 * TaskRunner.
 */
package com.google;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageRecord extends MessageBase
        implements MessageRecordOrBuilder {
    /**
     * This shared parser is used by every static parseFrom and parseDelimitedFrom overload and by
     * getParserForType.
     */
    public static MessageParser PARSER = new RowComparator();
    public static final int COUNT_FIELD_NUMBER = 5;
    public static final int ITEMS_FIELD_NUMBER = 2;
    public static final int LABEL_FIELD_NUMBER = 8;
    public static final int PAYLOAD_FIELD_NUMBER = 7;
    public static final int TEXT_FIELD_NUMBER = 3;
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    public static final int WEIGHT_FIELD_NUMBER = 6;
    /**
     * The default instance is created without initFields; the static block below fills in its
     * defaults after construction.
     */
    private static final MessageRecord DEFAULT_INSTANCE = new MessageRecord(true);
    private static final long serialVersionUID = 0L;
    /**
     * These are presence bits for the optional fields: 1 text, 2 timestamp, 4 count, 8 weight, 16
     * payload, 32 label; items has no bit.
     */
    private int bitField0;
    private long count;
    private List items;
    /**
     * This holds either a String or DriveCounters bytes; getLabelString and getLabelBytes swap in
     * the other form on demand, and text follows the same scheme.
     */
    private Object label;
    /**
     * -1 means not yet checked, 0 means some item failed isInitialized, and 1 means every item
     * passed.
     */
    private byte memoizedIsInitialized;
    /**
     * This stays -1 until getSerializedSize first computes and caches the encoded length.
     */
    private int memoizedSize;
    private DriveCounters payload;
    private Object text;
    private long timestamp;
    private final UnknownFields unknownFields;
    private double weight;

    static {
        DEFAULT_INSTANCE.initFields();
    }

    private MessageRecord(MessageBuilderBase builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * This is a package-visible bridge to the private builder constructor; the marker only selects
     * this overload.
     */
    MessageRecord(MessageBuilderBase builder, AccessMarker marker) {
        this(builder);
    }

    private MessageRecord(ContactInfo input, FieldStatsTimingKey extensionRegistry) throws MessageParseException {
        boolean done = false;
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSize = -1;
        // Defaults are set first so that fields absent from the input read as empty or zero.
        initFields();
        UnknownFieldsBuilder unknownFieldsBuilder = UnknownFields.newBuilder();
        // Bit 1 marks that items now refers to a list owned by this parse rather than the shared
        // empty list from initFields.
        int mutableBits = 0;
        try {
            while (!done) {
                // Each tag is the field number shifted left 3 plus the wire type: 18 = 2<<3|2 for
                // a length-delimited item, 32 = 4<<3|0 for a varint, 49 = 6<<3|1 for a fixed
                // 64-bit double; tag 0 ends the input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 18:
                        // The first item replaces the shared empty list with a fresh ArrayList;
                        // later items append to it.
                        if ((mutableBits & 1) != 1) {
                            this.items = new ArrayList();
                            mutableBits |= 1;
                        }
                        this.items.add(input.readMessage(ItemRecord.PARSER, extensionRegistry));
                        break;
                    case 26:
                        this.bitField0 |= 1;
                        this.text = input.readBytes();
                        break;
                    case 32:
                        this.bitField0 |= 2;
                        this.timestamp = input.readInt64();
                        break;
                    case 40:
                        this.bitField0 |= 4;
                        // The value is read as an unsigned varint but kept in a signed long, so
                        // values above Long.MAX_VALUE appear negative.
                        this.count = input.readUInt64();
                        break;
                    case 49:
                        this.bitField0 |= 8;
                        this.weight = input.readDouble();
                        break;
                    case 58:
                        this.bitField0 |= 16;
                        this.payload = input.readBytes();
                        break;
                    case 66:
                        this.bitField0 |= 32;
                        this.label = input.readBytes();
                        break;
                    default:
                        // Unrecognised fields go into the unknown-field builder, and parsing stops
                        // when parseUnknownField returns false.
                        if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (MessageParseException e) {
            // The partly filled record is attached so callers can see what was read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new MessageParseException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // This runs on success and failure alike, so even a partial record ends with a
            // read-only items list and its unknown fields set.
            if ((mutableBits & 1) == 1) {
                this.items = Collections.unmodifiableList(this.items);
            }
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    MessageRecord(ContactInfo input, FieldStatsTimingKey extensionRegistry, AccessMarker marker) throws MessageParseException {
        this(input, extensionRegistry);
    }

    /**
     * This constructor is used only for DEFAULT_INSTANCE; its fields stay unset until the static
     * block calls initFields.
     */
    private MessageRecord(boolean noInit) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSize = -1;
        this.unknownFields = UnknownFields.getDefaultInstance();
    }

    // Direct field accessors for code outside this class.
    static int assignBitField(MessageRecord record, int value) {
        // This replaces all presence bits at once, so the caller must pass the whole mask rather
        // than a single bit.
        record.bitField0 = value;
        return value;
    }

    static double assignWeight(MessageRecord record, double value) {
        record.weight = value;
        return value;
    }

    static Object assignLabel(MessageRecord record, Object value) {
        record.label = value;
        return value;
    }

    static List assignItems(MessageRecord record, List value) {
        record.items = value;
        return value;
    }

    static Object assignText(MessageRecord record, Object value) {
        record.text = value;
        return value;
    }

    static long assignTimestamp(MessageRecord record, long value) {
        record.timestamp = value;
        return value;
    }

    static long assignCount(MessageRecord record, long value) {
        record.count = value;
        return value;
    }

    static DriveCounters assignPayload(MessageRecord record, DriveCounters value) {
        record.payload = value;
        return value;
    }

    static Object textOf(MessageRecord record) {
        return record.text;
    }

    static List itemsOf(MessageRecord record) {
        return record.items;
    }

    static Object labelOf(MessageRecord record) {
        return record.label;
    }

    public static MessageRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final MessageDescriptor getDescriptor() {
        return RecordProtos.getMessageRecordDescriptor();
    }

    public static MessageRecord parseDelimitedFrom(InputStream input) {
        return (MessageRecord) PARSER.parseDelimitedFrom(input);
    }

    public static MessageRecord parseDelimitedFrom(InputStream input, FieldStatsTimingKey extensionRegistry) {
        return (MessageRecord) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static MessageRecord parseFrom(ContactInfo input) {
        return (MessageRecord) PARSER.parseFrom(input);
    }

    public static MessageRecord parseFrom(ContactInfo input, FieldStatsTimingKey extensionRegistry) {
        return (MessageRecord) PARSER.parseFrom(input, extensionRegistry);
    }

    public static MessageRecord parseFrom(DriveCounters data) {
        return (MessageRecord) PARSER.parseFrom(data);
    }

    public static MessageRecord parseFrom(DriveCounters data, FieldStatsTimingKey extensionRegistry) {
        return (MessageRecord) PARSER.parseFrom(data, extensionRegistry);
    }

    public static MessageRecord parseFrom(InputStream input) {
        return (MessageRecord) PARSER.parseFrom(input);
    }

    public static MessageRecord parseFrom(InputStream input, FieldStatsTimingKey extensionRegistry) {
        return (MessageRecord) PARSER.parseFrom(input, extensionRegistry);
    }

    public static MessageRecord parseFrom(byte[] data) {
        return (MessageRecord) PARSER.parseFrom(data);
    }

    public static MessageRecord parseFrom(byte[] data, FieldStatsTimingKey extensionRegistry) {
        return (MessageRecord) PARSER.parseFrom(data, extensionRegistry);
    }

    public static TaskRunner newBuilder() {
        return TaskRunner.create();
    }

    public static TaskRunner newBuilder(MessageRecord prototype) {
        // The builder starts empty and then merges the prototype's fields into it.
        return newBuilder().mergeFrom(prototype);
    }

    private void initFields() {
        this.items = Collections.emptyList();
        this.text = "";
        this.timestamp = 0L;
        this.count = 0L;
        this.weight = 0.0;
        this.payload = DriveCounters.EMPTY;
        this.label = "";
    }

    public long getCount() {
        return this.count;
    }

    /**
     * This returns the shared default, not a copy of this record.
     */
    public MessageRecord copyDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public ItemRecord getItem(int index) {
        return (ItemRecord) this.items.get(index);
    }

    public int getItemCount() {
        return this.items.size();
    }

    public List getItemsView() {
        return this.items;
    }

    /**
     * Creates a TaskRunner tied to the given parent; it is reached through
     * newBuilderForType(parent).
     */
    protected TaskRunner newBuilderInternal(ParentBuilder parent) {
        return new TaskRunner(parent, null);
    }

    public String getLabelString() {
        // If bytes are stored, they are decoded, and the String is cached only when the bytes are
        // valid UTF-8; invalid bytes therefore stay stored and getLabelBytes returns them
        // unchanged.
        Object ref = this.label;
        if (ref instanceof String) {
            return (String) ref;
        }
        DriveCounters bs = (DriveCounters) ref;
        String s = bs.toUtf8String();
        if (bs.isValidUtf8()) {
            this.label = s;
        }
        return s;
    }

    public DriveCounters getPayload() {
        return this.payload;
    }

    public String getTextString() {
        Object ref = this.text;
        if (ref instanceof String) {
            return (String) ref;
        }
        DriveCounters bs = (DriveCounters) ref;
        String s = bs.toUtf8String();
        // This applies the same decode-and-cache rule as getLabelString, to text.
        if (bs.isValidUtf8()) {
            this.text = s;
        }
        return s;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public double getWeight() {
        return this.weight;
    }

    public boolean hasCount() {
        return (this.bitField0 & 4) == 4;
    }

    public boolean hasLabel() {
        return (this.bitField0 & 32) == 32;
    }

    public boolean hasPayload() {
        return (this.bitField0 & 16) == 16;
    }

    public boolean hasText() {
        return (this.bitField0 & 1) == 1;
    }

    public boolean hasTimestamp() {
        return (this.bitField0 & 2) == 2;
    }

    public boolean hasWeight() {
        return (this.bitField0 & 8) == 8;
    }

    @Override
    protected AccessorTable internalGetFieldAccessorTable() {
        return RecordProtos.getMessageRecordAccessorTable().ensureInitialized(MessageRecord.class, TaskRunner.class);
    }

    @Override
    public final boolean isInitialized() {
        boolean flag = RuntimeFlags.flag;
        byte isInitialized = this.memoizedIsInitialized;
        // Only the items are checked, so a record with an empty list counts as initialized and
        // caches 1.
        if (isInitialized == -1) {
            for (int i = 0; i < getItemCount(); i++) {
                if (!getItem(i).isInitialized()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                }
                if (flag) {
                    break;
                }
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        } else if (isInitialized == 1) {
            return true;
        } else {
            return false;
        }
    }

    public DriveCounters getLabelBytes() {
        Object ref = this.label;
        if (!(ref instanceof String)) {
            return (DriveCounters) ref;
        }
        // A stored String is encoded to UTF-8 once and the bytes are kept, so later calls and
        // serialization reuse them.
        DriveCounters b = DriveCounters.fromUtf8((String) ref);
        this.label = b;
        return b;
    }

    public ItemRecordOrBuilder getEntry(int index) {
        return (ItemRecordOrBuilder) this.items.get(index);
    }

    public DriveCounters getTextBytes() {
        Object ref = this.text;
        if (!(ref instanceof String)) {
            return (DriveCounters) ref;
        }
        // This applies the same encode-once caching as getLabelBytes, to text.
        DriveCounters b = DriveCounters.fromUtf8((String) ref);
        this.text = b;
        return b;
    }

    public List getItemsList() {
        return this.items;
    }

    @Override
    public MessageInstance getDefaultInstanceForType() {
        return copyDefaultInstance();
    }

    @Override
    public MessageParser getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        boolean flag = RuntimeFlags.flag;
        int size = this.memoizedSize;
        // Once computed, the size is reused on every later call without walking the fields again.
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        int i = 0;
        // This sums exactly what writeTo emits, field for field and under the same bit checks; a
        // field added to one must be added to the other.
        while (i < this.items.size()) {
            size2 += CodedOutput.computeMessageSize(2, (SerializableMessage) this.items.get(i));
            i++;
            if (flag) {
                break;
            }
        }
        if ((this.bitField0 & 1) == 1) {
            size2 += CodedOutput.computeBytesSize(3, getTextBytes());
        }
        if ((this.bitField0 & 2) == 2) {
            size2 += CodedOutput.computeInt64Size(4, this.timestamp);
        }
        if ((this.bitField0 & 4) == 4) {
            size2 += CodedOutput.computeUInt64Size(5, this.count);
        }
        if ((this.bitField0 & 8) == 8) {
            // A double costs a one-byte tag plus 8 bytes, 9 in total.
            size2 += CodedOutput.computeDoubleSize(6, this.weight);
        }
        if ((this.bitField0 & 16) == 16) {
            size2 += CodedOutput.computeBytesSize(7, this.payload);
        }
        if ((this.bitField0 & 32) == 32) {
            size2 += CodedOutput.computeBytesSize(8, getLabelBytes());
        }
        // Unknown fields kept from parsing are counted too, since writeTo emits them last.
        int serializedSize = size2 + getUnknownFields().getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final UnknownFields getUnknownFields() {
        return this.unknownFields;
    }

    public TaskRunner newBuilderCopy() {
        return newBuilder();
    }

    @Override
    public MessageBuilder newBuilderForType() {
        return newBuilderCopy();
    }

    @Override
    protected MessageBuilder newBuilderForType(ParentBuilder parent) {
        return newBuilderInternal(parent);
    }

    public TaskRunner toBuilderCopy() {
        return newBuilder(this);
    }

    @Override
    public MessageBuilder toBuilder() {
        return toBuilderCopy();
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutput output) {
        boolean flag = RuntimeFlags.flag;
        // Called for its side effect of filling memoizedSize before any bytes are written.
        getSerializedSize();
        int i = 0;
        // Fields are written in ascending field-number order: items (2) first, then 3 to 8, then
        // unknown fields.
        while (i < this.items.size()) {
            output.writeMessage(2, (SerializableMessage) this.items.get(i));
            i++;
            if (flag) {
                break;
            }
        }
        if ((this.bitField0 & 1) == 1) {
            output.writeBytes(3, getTextBytes());
        }
        if ((this.bitField0 & 2) == 2) {
            output.writeInt64(4, this.timestamp);
        }
        if ((this.bitField0 & 4) == 4) {
            output.writeUInt64(5, this.count);
        }
        if ((this.bitField0 & 8) == 8) {
            output.writeDouble(6, this.weight);
        }
        if ((this.bitField0 & 16) == 16) {
            output.writeBytes(7, this.payload);
        }
        if ((this.bitField0 & 32) == 32) {
            output.writeBytes(8, getLabelBytes());
        }
        getUnknownFields().writeTo(output);
    }
}
