/*
 * Holds a message with three text fields (numbers 1 to 3) and one nested ProtocolContext (number
 * 4), each marked present by its own bit in bitField0_. Values arrive either from a wire stream
 * through the private stream constructor or from a builder, and every static parseFrom overload
 * hands off to PARSER. Text fields live in one Object slot each, holding either a String or
 * DriveCounters, and the getters swap the slot between the two forms in place. getSerializedSize
 * caches its total, and writeTo calls it before writing anything.
 */
package com.google;

import java.io.IOException;
import java.io.InputStream;

public final class Entry extends BaseMessage
    implements EntryOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use Entry.newBuilder() to construct.
  private Entry(BuilderBase builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Only the static block below calls this constructor; it leaves the field slots null, so
   * initFields must run right after it.
   */
  private Entry(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  /**
   * With the guard unset, this keeps reading tags until tag 0 or until parseUnknownField rejects a
   * tag, filling fields and presence bits as it goes.
   */
  private Entry(ContactInfo input, FieldStatsTimingKey extensionRegistry) {
    super();
    // The guard is read once, so every break decision in this parse uses the same value.
    boolean bool = ProtoFlags.loopGuard;
    try {
      // Defaults go in first, so fields absent from the input read as "" or as the default
      // ProtocolContext rather than null.
      initFields();
      UnknownFieldSetBuilder unknownFields = UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as (number << 3) | type, and 0 marks the
          // end of input.
          int tag = input.readTag();
          // With the guard set, tag 0 is read as an unknown field, a rejected
          // unknown field and each field case fall through to the next field
          // and only one tag is read.
          switch (tag) {
            case 0:
              if (!bool) {
                done = true;
                break;
              }
            default:
              // A false result ends parsing without reading further; a true result keeps the
              // unknown field so writeTo can emit it again.
              if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                break;
              }
              done = true;
              if (!bool) {
                break;
              }
            // 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2. Likewise 18, 26 and
            // 34 are fields 2, 3 and 4.
            case 10:
              this.bitField0_ |= 1;
              // Raw bytes are stored without decoding; getTitle decodes them on first call.
              this.title_ = input.readBytes();
              if (!bool) {
                break;
              }
            case 18:
              this.bitField0_ |= 2;
              this.summary_ = input.readBytes();
              if (!bool) {
                break;
              }
            case 26:
              this.bitField0_ |= 4;
              this.detail_ = input.readBytes();
              if (!bool) {
                break;
              }
            case 34: {
              ProtocolContextBuilder subBuilder = null;
              // When field 4 has already been seen, the new value is merged into the earlier one
              // rather than replacing it. For example, a first occurrence that sets one sub-field
              // and a second that sets another leave both sub-fields set.
              if ((this.bitField0_ & 0x8) == 8) {
                subBuilder = this.options_.createBuilder();
              }
              this.options_ = (ProtocolContext)input.readMessage(ProtocolContext.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(this.options_);
                this.options_ = subBuilder.buildPartial();
              }
              // The bit is set only after the merge check, so the check above sees whether an
              // earlier occurrence existed.
              this.bitField0_ |= 8;
              break;
            }
          }
          if (bool) break;
        }
      } catch (MessageParseException e) {
        // The message is attached with whatever fields were read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new MessageParseException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // This runs on success and on failure, so the final unknownFields slot is always assigned,
        // including on the unfinished message carried by the exception.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    } catch (Throwable undeclared) {
      // Rethrows checked exceptions unchanged without declaring them on the constructor.
      throw sneakyThrow(undeclared);
    }
  }

  public static MessageParser PARSER = new EntryParser();
  
  private static final Entry DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Entry(true);
    DEFAULT_INSTANCE.initFields();
  }
  
  public Entry getDefault() {
    return DEFAULT_INSTANCE;
  }

  public static Entry getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public static final Descriptor getDescriptor() {
    return ProtoTables.entryDescriptor();
  }
  
  protected EntryBuilder newBuilderForParent(BuilderParent parent)
  {
    return new EntryBuilder(parent, null);
  }
  
  public EntryBuilder createBuilder()
  {
    // Returns a builder already merged with this message's values, unlike toBuilderInstance, which
    // returns an empty one.
    return createBuilderFrom(this);
  }
  
  public EntryBuilder toBuilderInstance()
  {
    return newBuilder();
  }
  
  protected FieldAccessorTable internalGetFieldAccessorTable()
  {
    return ProtoTables.entryFieldAccessors().ensureFieldAccessorsInitialized(Entry.class, EntryBuilder.class);
  }
  
  
  public Message getDefaultInstanceForType()
  {
    return 
    
      getDefault();
  }

  @Override
  public MessageParser getParserForType() {
    return PARSER;
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  
  public void writeTo(CodedOutputStream output)
  {
    // Computes and caches sizes first, including the nested ProtocolContext size that writeMessage
    // needs for its length prefix.
    getSerializedSize();
    if ((this.bitField0_ & 0x1) == 1) {
      // This may convert a cached String to DriveCounters and store the bytes in title_.
      output.writeBytes(1, getTitleBytes());
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.writeBytes(2, getSummaryBytes());
    }
    if ((this.bitField0_ & 0x4) == 4) {
      output.writeBytes(3, getDetailBytes());
    }
    if ((this.bitField0_ & 0x8) == 8) {
      output.writeMessage(4, this.options_);
    }
    // Unknown fields go last, after the known fields in ascending field-number order.
    getUnknownFields().writeTo(output);
  }
  
  private final UnknownFieldSet unknownFields;
  /**
   * Presence bits: 1 is title, 2 is summary, 4 is detail, 8 is options.
   */
  private int bitField0_;
  /**
   * Holds either a String or DriveCounters; each getter converts it as needed.
   */
  private Object title_;
  
  private Object summary_;
  
  private Object detail_;
  

  private ProtocolContext options_;
  
  /**
   * -1 means not yet computed; any other value is returned as is.
   */
  private int memoizedSize = -1;
  
  public static final int TITLE_FIELD_NUMBER = 1;
  public boolean hasTitle() { return (this.bitField0_ & 0x1) == 1; }
  /**
   * Decoded text replaces the bytes only when they are valid UTF-8, so invalid input still comes
   * back byte for byte from getTitleBytes.
   */
  public String getTitle() {
    Object ref = this.title_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    DriveCounters bs = (DriveCounters)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.title_ = s;
    }
    return s;
  }
  /**
   * Encodes a cached String once and keeps the bytes, so later size and write calls reuse them.
   */
  public DriveCounters getTitleBytes() {
    Object ref = this.title_;
    if ((ref instanceof String)) {
      DriveCounters b = DriveCounters.copyFromUtf8((String)ref);
      this.title_ = b;
      return b;
    }
    return (DriveCounters)ref;
  }
  
  public static final int SUMMARY_FIELD_NUMBER = 2;
  public boolean hasSummary() { return (this.bitField0_ & 0x2) == 2; }
  public String getSummary() {
    Object ref = this.summary_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    DriveCounters bs = (DriveCounters)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.summary_ = s;
    }
    return s;
  }
  public DriveCounters getSummaryBytes() {
    Object ref = this.summary_;
    if ((ref instanceof String)) {
      DriveCounters b = DriveCounters.copyFromUtf8((String)ref);
      this.summary_ = b;
      return b;
    }
    return (DriveCounters)ref;
  }
  
  public static final int DETAIL_FIELD_NUMBER = 3;
  public boolean hasDetail() { return (this.bitField0_ & 0x4) == 4; }
  public String getDetail() {
    Object ref = this.detail_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    DriveCounters bs = (DriveCounters)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.detail_ = s;
    }
    return s;
  }
  public DriveCounters getDetailBytes() {
    Object ref = this.detail_;
    if ((ref instanceof String)) {
      DriveCounters b = DriveCounters.copyFromUtf8((String)ref);
      this.detail_ = b;
      return b;
    }
    return (DriveCounters)ref;
  }
  
  public static final int OPTIONS_FIELD_NUMBER = 4;
  
  public boolean hasOptions() { return (this.bitField0_ & 0x8) == 8; }
  
  /**
   * Never null once initFields has run; returns the default ProtocolContext when hasOptions is
   * false.
   */
  public ProtocolContext getOptions()
  {
    return this.options_;
  }
  
  public ProtocolContextOrBuilder getOptionsOrBuilder() {
    return this.options_;
  }
  
  private void initFields() {
    this.title_ = "";
    this.summary_ = "";
    this.detail_ = "";
    this.options_ = ProtocolContext.createDefault();
  }
  /**
   * -1 means not checked yet, 0 means false, 1 means true.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    // Only a present options field can make this message uninitialized; the text fields carry no
    // requirement.
    if (hasOptions()) {
      if (!getOptions().isInitialized()) {
        this.memoizedIsInitialized = 0;
        return false;
      }
    }
    this.memoizedIsInitialized = 1;
    return true;
  }
  
  /**
   * The first result is cached in memoizedSize and returned on every later call.
   */
  public int getSerializedSize()
  {
    int size = this.memoizedSize;
    if (size != -1) return size;
    
    size = 0;
    if ((this.bitField0_ & 0x1) == 1) {
      size += CodedOutputStream.computeBytesSize(1, getTitleBytes());
    }
    if ((this.bitField0_ & 0x2) == 2) {
      size += CodedOutputStream.computeBytesSize(2, getSummaryBytes());
    }
    if ((this.bitField0_ & 0x4) == 4) {
      size += CodedOutputStream.computeBytesSize(3, getDetailBytes());
    }
    if ((this.bitField0_ & 0x8) == 8) {
      // The size counts the tag, the length prefix and the nested body.
      size += CodedOutputStream.computeMessageSize(4, this.options_);
    }
    size += getUnknownFields().getSerializedSize();
    this.memoizedSize = size;
    return size;
  }
  
  /**
   * These package-level static accessors read and write the raw slots and the bit field directly,
   * skipping the String and bytes conversion the getters do.
   */
  static Object setDetailRaw(Entry x0, Object x1)
  {
    x0.detail_ = x1;return x1;
  } static Object getDetailRaw(Entry x0) { return x0.detail_; }
  
  static Object getSummaryRaw(Entry x0) { return x0.summary_; } static Object setSummaryRaw(Entry x0, Object x1) {
    x0.summary_ = x1;return x1;
  } static Object getTitleRaw(Entry x0) { return x0.title_; } static Object setTitleRaw(Entry x0, Object x1) {
    x0.title_ = x1;return x1;
  } static ProtocolContext setOptions(Entry x0, ProtocolContext x1) {
    x0.options_ = x1;return x1;
  } static int setBitField(Entry x0, int x1) { x0.bitField0_ = x1;return x1; }
  
  /**
   * The ConstructorMarker overloads give other classes in the package a way to reach the private
   * constructors.
   */
  Entry(BuilderBase builder, ConstructorMarker marker) { this(builder); }
  
  Entry(ContactInfo input, FieldStatsTimingKey extensionRegistry, ConstructorMarker marker) { this(input, extensionRegistry); }
  
  public static Entry parseFrom(DriveCounters data)
  {
    return (Entry)PARSER.parseFrom(data);
  }
  public static Entry parseFrom(DriveCounters data, FieldStatsTimingKey extensionRegistry) { return (Entry)PARSER.parseFrom(data, extensionRegistry); }
  
  public static Entry parseFrom(ContactInfo data) {
    return (Entry)PARSER.parseFrom(data);
  }
  public static Entry parseFrom(ContactInfo data, FieldStatsTimingKey extensionRegistry) { return (Entry)PARSER.parseFrom(data, extensionRegistry); }
  
  public static Entry parseFrom(byte[] data) {
    return (Entry)PARSER.parseFrom(data);
  }
  public static Entry parseFrom(byte[] data, FieldStatsTimingKey extensionRegistry) { return (Entry)PARSER.parseFrom(data, extensionRegistry); }
  
  public static Entry parseFrom(InputStream input) { return (Entry)PARSER.parseFrom(input); }
  public static Entry parseFrom(InputStream input, FieldStatsTimingKey extensionRegistry)
  {
    return (Entry)PARSER.parseFrom(input, extensionRegistry);
  }

  /**
   * Reads a length prefix from the stream, then exactly that many bytes as one Entry.
   */
  public static Entry parseDelimitedFrom(InputStream input) { return (Entry)PARSER.parseDelimitedFrom(input); }
  public static Entry parseDelimitedFrom(InputStream input, FieldStatsTimingKey extensionRegistry)
  {
    return (Entry)PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  
  public static EntryBuilder newBuilder() { return EntryBuilder.create(); }
  
  public static EntryBuilder createBuilderFrom(Entry prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  
  public MessageBuilder newBuilderForType() { return toBuilderInstance(); }
  
  protected MessageBuilder newBuilderForType(BuilderParent parent) {
    return newBuilderForParent(parent);
  }
  public MessageBuilder toBuilder() {
    return createBuilder();
  }
  protected Object writeReplace() {
    return super.writeReplace();
  }

  /**
   * The cast to T is unchecked, so the compiler accepts any Throwable here without a throws clause
   * at the call site.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
