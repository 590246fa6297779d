/*
 * Holds a repeated field 1 of ItemRecord messages. The stream constructor appends each record to a
 * fresh ArrayList and wraps it as unmodifiable once parsing ends. A message with no records keeps
 * the shared empty list from initFields. writeTo, getSerializedSize and isInitialized walk the
 * same list, and the size and validity results are cached after their first computation.
 */
package com.google;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemList extends BaseMessage
    implements ItemListOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use ItemList.newBuilder() to construct.
  private ItemList(BuilderBase builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  private ItemList(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  /**
   * Package-level entry to the private builder constructor.
   */
  ItemList(BuilderBase builder, ConstructorMarker marker) { this(builder); }

  private ItemList(ContactInfo input, FieldStatsTimingKey extensionRegistry) {
    super();
    boolean bool = ProtoFlags.loopGuard;
    try {
      initFields();
      UnknownFieldSetBuilder unknownFields = UnknownFieldSet.newBuilder();
      // Bit 1 records whether items_ has been replaced by a new ArrayList; the empty list set by
      // initFields cannot be added to.
      int mutableBitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          // With the guard set, tag 0 is read as an unknown field, a rejected
          // unknown field falls through to the items case and only one tag is read.
          switch (tag) {
            case 0:
              if (!bool) {
                done = true;
                break;
              }
            default:
              if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                break;
              }
              done = true;
              if (!bool) {
                break;
              }
            // 10 is field 1, length-delimited. Each occurrence appends one record, so three tag-10
            // entries give a list of three in stream order.
            case 10:
              if ((mutableBitField0_ & 0x1) != 1) {
                this.items_ = new ArrayList();
                mutableBitField0_ |= 1;
              }
              this.items_.add(input.readMessage(ItemRecord.PARSER, extensionRegistry));
              break;
          }
          if (bool) break;
        }
      } catch (MessageParseException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new MessageParseException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Only a list created during this parse is wrapped; with no records, items_ stays the
        // empty list.
        if ((mutableBitField0_ & 0x1) == 1) {
          this.items_ = Collections.unmodifiableList(this.items_);
        }
        this.unknownFields = unknownFields.build();
        // Runs on failure as well, so the unfinished message passed with the exception has its
        // unknown fields set.
        makeExtensionsImmutable();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  ItemList(ContactInfo input, FieldStatsTimingKey extensionRegistry, ConstructorMarker marker) { this(input, extensionRegistry); }

  /**
   * All parseFrom and parseDelimitedFrom overloads delegate to this parser.
   */
  public static MessageParser PARSER = new ItemListParser();

  private static final ItemList DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ItemList(true);
    DEFAULT_INSTANCE.initFields();
  }

  private final UnknownFieldSet unknownFields;

  public ItemList getDefault() {
    return DEFAULT_INSTANCE;
  }

  public static ItemList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final Descriptor getDescriptor() {
    return ProtoTables.itemListDescriptor();
  }
  
  protected ItemListBuilder newBuilderForParent(BuilderParent parent)
  {
    return new ItemListBuilder(parent, null);
  }
  
  public ItemListBuilder createBuilder()
  {
    return createBuilderFrom(this);
  }
  
  public ItemListBuilder toBuilderInstance()
  {
    return newBuilder();
  }
  
  protected FieldAccessorTable internalGetFieldAccessorTable()
  {
    return ProtoTables.itemListFieldAccessors().ensureFieldAccessorsInitialized(ItemList.class, ItemListBuilder.class);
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
    boolean bool = ProtoFlags.loopGuard;
    
    // Fills the size caches, including each item's, before any length prefix is written.
    getSerializedSize();int i = 0;
    for (i = 0; i < this.items_.size(); i++) {
      // Each record is written as its own field 1 entry, in list order.
      output.writeMessage(1, (MessageLite)this.items_.get(i));
      // This uses the same break rule as getSerializedSize, so the cached size counts exactly the
      // items written here.
      if (bool) break;
    }
    getUnknownFields().writeTo(output);
  }
  
  /**
   * Raw List holding ItemRecord elements.
   */
  private List items_;
  public static final int ITEMS_FIELD_NUMBER = 1;
  public List<ItemRecord> getItems() {
    return this.items_;
  }
  /**
   * The same list typed by its builder interface; no copy is made.
   */
  public List<? extends ItemRecordOrBuilder> getItemList()
  {
    return this.items_;
  }
  public int getItemCount() { return this.items_.size(); }
  public ItemRecord getItems(int index) {
    return (ItemRecord)this.items_.get(index);
  }
  /**
   * Throws for an index outside 0 to getItemCount() - 1, as the list does.
   */
  public ItemRecordOrBuilder getItem(int index) {
    return (ItemRecordOrBuilder)this.items_.get(index);
  }

  private void initFields() {
    this.items_ = Collections.emptyList();
  }

  /**
   * -1 means not checked yet, 0 means false, 1 means true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    boolean bool = ProtoFlags.loopGuard;
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    // Fails when any item checked is uninitialized. An empty list passes.
    for (int i = 0; i < getItemCount(); i++) {
      if (!getItems(i).isInitialized()) {
        this.memoizedIsInitialized = 0;
        return false;
      }
      if (bool) {
        break;
      }
    }
    this.memoizedIsInitialized = 1;
    return true;
  }
  
  private int memoizedSize = -1;
  /**
   * The total is the sum of each item's message size plus the unknown fields. It is cached, so
   * later changes through setItemsRaw do not alter the returned value.
   */
  public int getSerializedSize() {
    boolean bool = ProtoFlags.loopGuard;int size = this.memoizedSize;
    if (size != -1) return size;
    
    size = 0;
    for (int i = 0; i < this.items_.size(); i++) {
      size += CodedOutputStream.computeMessageSize(1, (MessageLite)this.items_.get(i));
      if (bool) {
        break;
      }
    }
    size += getUnknownFields().getSerializedSize();
    this.memoizedSize = size;
    return size;
  }

  /**
   * Package-level raw accessors for the list slot; setItemsRaw stores the given list without
   * wrapping it.
   */
  static List getItemsRaw(ItemList x0) { return x0.items_; }
  static List setItemsRaw(ItemList x0, List x1) {
    x0.items_ = x1;return x1;
  }
  
  public static ItemList parseFrom(ContactInfo data)
  {
    return (ItemList)PARSER.parseFrom(data);
  }
  public static ItemList parseFrom(ContactInfo data, FieldStatsTimingKey extensionRegistry) { return (ItemList)PARSER.parseFrom(data, extensionRegistry); }
  public static ItemList parseFrom(byte[] data) {
    return (ItemList)PARSER.parseFrom(data);
  }
  public static ItemList parseFrom(byte[] data, FieldStatsTimingKey extensionRegistry) { return (ItemList)PARSER.parseFrom(data, extensionRegistry); }
  
  public static ItemList parseFrom(DriveCounters data) { return (ItemList)PARSER.parseFrom(data); }
  public static ItemList parseFrom(DriveCounters data, FieldStatsTimingKey extensionRegistry) {
    return (ItemList)PARSER.parseFrom(data, extensionRegistry);
  }
  public static ItemList parseFrom(InputStream input) { return (ItemList)PARSER.parseFrom(input); }
  public static ItemList parseFrom(InputStream input, FieldStatsTimingKey extensionRegistry)
  {
    return (ItemList)PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a length prefix, then exactly that many bytes as one ItemList.
   */
  public static ItemList parseDelimitedFrom(InputStream input) { return (ItemList)PARSER.parseDelimitedFrom(input); }
  public static ItemList parseDelimitedFrom(InputStream input, FieldStatsTimingKey extensionRegistry)
  {
    return (ItemList)PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  
  public static ItemListBuilder newBuilder() { return ItemListBuilder.create(); }
  public static ItemListBuilder createBuilderFrom(ItemList prototype) { return newBuilder().mergeFrom(prototype); }
  

  public MessageBuilder newBuilderForType() { return toBuilderInstance(); }
  
  protected MessageBuilder newBuilderForType(BuilderParent parent)
  {
    return newBuilderForParent(parent);
  }
  
  public MessageBuilder toBuilder() {
    return createBuilder();
  }
  
  protected Object writeReplace()
  {
    return super.writeReplace();
  }

  /**
   * Rethrows any Throwable unchanged without declaring it, relying on the unchecked cast to T.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
