/*
 * Immutable carrier for a group id and a serialized sender key distribution payload, parsed from
 * and written to the protobuf wire format. PARSER runs the parsing constructor. The builder fills
 * the package-visible fields after the builder constructor, and an empty shared instance stands in
 * when the value is absent. getGroupId turns stored bytes into text and keeps valid UTF-8 as a
 * String. writeTo and getSerializedSize emit fields 1 and 2 only when their presence bits are set,
 * then the unknown fields.
 */
package com.quanotor.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * A group's sender key sent end to end: groupId (presence bit 0x1) and the serialized axolotl sender key
 * distribution message (0x2).
 */
public final class E2E$Message$SenderKeyDistributionMessage extends GeneratedMessage
{
  public static final Parser<E2E$Message$SenderKeyDistributionMessage> PARSER = new AbstractParser<E2E$Message$SenderKeyDistributionMessage>()
  {
    public E2E$Message$SenderKeyDistributionMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
        throws InvalidProtocolBufferException
    {
      return new E2E$Message$SenderKeyDistributionMessage(input, registry);
    }
  };
  private static final E2E$Message$SenderKeyDistributionMessage defaultInstance = new E2E$Message$SenderKeyDistributionMessage();

  private final UnknownFieldSet unknownFields;
  /**
   * Package-visible so the builder's buildPartial can set them: bit 0x1 is groupId, bit 0x2 is the
   * payload.
   */
  int bitField0_;
  Object groupId_ = "";
  ByteString axolotlSenderKeyDistributionMessage_ = ByteString.EMPTY;
  /**
   * -1 until getSerializedSize first runs; later calls and writeTo reuse the cached value.
   */
  private int memoizedSerializedSize = -1;

  /**
   * Keeps the builder's unknown fields; the caller assigns field values and bits afterwards.
   */
  E2E$Message$SenderKeyDistributionMessage(GeneratedMessage.Builder<?> builder)
  {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }

  private E2E$Message$SenderKeyDistributionMessage()
  {
    this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }

  /**
   * Tag 10 is field 1 and tag 18 is field 2, both length-delimited (field number times 8, plus
   * wire type 2). A second occurrence of either replaces the first. Any other nonzero tag is
   * handed to parseUnknownField, and tag 0 ends the loop at end of input.
   */
  private E2E$Message$SenderKeyDistributionMessage(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException
  {
    UnknownFieldSet.Builder unknown = UnknownFieldSet.newBuilder();
    try
    {
      boolean done = false;
      while (!done)
      {
        int tag = input.readTag();
        switch (tag)
        {
        case 0:
          done = true;
          break;
        case 10:
          this.bitField0_ |= 0x1;
          this.groupId_ = input.readBytes();
          break;
        case 18:
          this.bitField0_ |= 0x2;
          this.axolotlSenderKeyDistributionMessage_ = input.readBytes();
          break;
        default:
          if (!parseUnknownField(input, unknown, registry, tag))
            done = true;
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // The exception carries this partly read message, so a builder can merge what arrived.
      throw e.setUnfinishedMessage(this);
    }
    catch (IOException e)
    {
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      // Runs on every exit, so unknown fields are set even when parsing fails.
      this.unknownFields = unknown.build();
      makeExtensionsImmutable();
    }
  }

  public static E2E$Message$SenderKeyDistributionMessage getDefaultInstance()
  {
    return defaultInstance;
  }

  public E2E$Message$SenderKeyDistributionMessage getDefaultInstanceForType()
  {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor getDescriptor()
  {
    return E2E.senderKeyDistributionMessageDescriptor();
  }

  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return E2E.senderKeyDistributionMessageFieldAccessorTable.ensureFieldAccessorsInitialized(
        E2E$Message$SenderKeyDistributionMessage.class, E2E$Message$SenderKeyDistributionMessage$Builder.class);
  }

  public Parser<E2E$Message$SenderKeyDistributionMessage> getParserForType()
  {
    return PARSER;
  }

  public final UnknownFieldSet getUnknownFields()
  {
    return this.unknownFields;
  }

  public boolean hasGroupId()
  {
    return (this.bitField0_ & 0x1) == 0x1;
  }

  public String getGroupId()
  {
    Object value = this.groupId_;
    if (value instanceof String)
      return (String)value;
    ByteString bytes = (ByteString)value;
    String str = bytes.toStringUtf8();
    if (bytes.isValidUtf8())
      this.groupId_ = str;
    return str;
  }

  /**
   * Unlike the builder, encodes a String on each call and does not cache the bytes.
   */
  public ByteString getGroupIdBytes()
  {
    Object value = this.groupId_;
    return value instanceof String ? ByteString.copyFromUtf8((String)value) : (ByteString)value;
  }

  public boolean hasAxolotlSenderKeyDistributionMessage()
  {
    return (this.bitField0_ & 0x2) == 0x2;
  }

  public ByteString getAxolotlSenderKeyDistributionMessage()
  {
    return this.axolotlSenderKeyDistributionMessage_;
  }

  public final boolean isInitialized()
  {
    return true;
  }

  /**
   * Calls getSerializedSize first so the size is cached before writing. Present fields then go out
   * in number order, followed by the unknown fields.
   */
  public void writeTo(CodedOutputStream output) throws IOException
  {
    getSerializedSize();
    if (hasGroupId())
      output.writeBytes(1, getGroupIdBytes());
    if (hasAxolotlSenderKeyDistributionMessage())
      output.writeBytes(2, this.axolotlSenderKeyDistributionMessage_);
    getUnknownFields().writeTo(output);
  }

  /**
   * Example: groupId "g1" with a 33-byte payload gives 1 tag + 1 length + 2 bytes for field 1 (4).
   * Field 2 adds 1 tag + 1 length + 33 bytes (35), for 39 before unknown fields.
   */
  public int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1)
      return size;
    size = 0;
    if (hasGroupId())
      size += CodedOutputStream.computeBytesSize(1, getGroupIdBytes());
    if (hasAxolotlSenderKeyDistributionMessage())
      size += CodedOutputStream.computeBytesSize(2, this.axolotlSenderKeyDistributionMessage_);
    size += getUnknownFields().getSerializedSize();
    this.memoizedSerializedSize = size;
    return size;
  }

  /**
   * With a null parent, the builder is not attached to any enclosing builder.
   */
  public static E2E$Message$SenderKeyDistributionMessage$Builder newBuilder()
  {
    return new E2E$Message$SenderKeyDistributionMessage$Builder(null);
  }

  public E2E$Message$SenderKeyDistributionMessage$Builder newBuilderForType()
  {
    return newBuilder();
  }

  public E2E$Message$SenderKeyDistributionMessage$Builder toBuilder()
  {
    return newBuilder().mergeFrom(this);
  }

  protected E2E$Message$SenderKeyDistributionMessage$Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
  {
    // only a field builder of an enclosing message asks for a builder with a parent
    return new E2E$Message$SenderKeyDistributionMessage$Builder((SingleFieldBuilder<?, ?, ?>) parent);
  }
}
