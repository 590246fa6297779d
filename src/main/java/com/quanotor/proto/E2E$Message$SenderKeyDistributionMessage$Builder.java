/*
 * Mutable builder for sender key distribution messages with two fields. groupId is held as a
 * String or ByteString under presence bit 0x1, and a raw ByteString payload sits under bit 0x2.
 * Setters and the two mergeFrom routes fill the fields. buildPartial hands the current values and
 * the bit word to a new message through its package-visible fields. build adds only the
 * isInitialized check, which always passes.
 */
package com.quanotor.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.SingleFieldBuilder;

import java.io.IOException;

public final class E2E$Message$SenderKeyDistributionMessage$Builder extends GeneratedMessage.Builder<E2E$Message$SenderKeyDistributionMessage$Builder>
{
  /**
   * Bit 0x1 groupId, bit 0x2 axolotl payload. buildPartial copies the word as is.
   */
  private int bitField0_;
  private Object groupId_ = "";
  private ByteString axolotlSenderKeyDistributionMessage_ = ByteString.EMPTY;

  E2E$Message$SenderKeyDistributionMessage$Builder(SingleFieldBuilder<?, ?, ?> parent)
  {
    super(parent);
  }

  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return E2E.senderKeyDistributionMessageFieldAccessorTable.ensureFieldAccessorsInitialized(
        E2E$Message$SenderKeyDistributionMessage.class, E2E$Message$SenderKeyDistributionMessage$Builder.class);
  }

  public Descriptors.Descriptor getDescriptorForType()
  {
    return E2E.senderKeyDistributionMessageDescriptor();
  }

  public E2E$Message$SenderKeyDistributionMessage getDefaultInstanceForType()
  {
    return E2E$Message$SenderKeyDistributionMessage.getDefaultInstance();
  }

  /**
   * Returns both fields to their defaults and clears every bit.
   */
  public E2E$Message$SenderKeyDistributionMessage$Builder clear()
  {
    super.clear();
    this.groupId_ = "";
    this.axolotlSenderKeyDistributionMessage_ = ByteString.EMPTY;
    this.bitField0_ = 0;
    return this;
  }

  public E2E$Message$SenderKeyDistributionMessage$Builder clone()
  {
    return E2E$Message$SenderKeyDistributionMessage.newBuilder().mergeFrom(buildPartial());
  }

  public E2E$Message$SenderKeyDistributionMessage build()
  {
    E2E$Message$SenderKeyDistributionMessage message = buildPartial();
    if (!message.isInitialized())
      throw newUninitializedMessageException(message);
    return message;
  }

  /**
   * Passes the current value references to the message rather than copying them. Later setter
   * calls on this builder replace its own references and leave the built message unchanged.
   */
  public E2E$Message$SenderKeyDistributionMessage buildPartial()
  {
    E2E$Message$SenderKeyDistributionMessage message = new E2E$Message$SenderKeyDistributionMessage(this);
    message.groupId_ = this.groupId_;
    message.axolotlSenderKeyDistributionMessage_ = this.axolotlSenderKeyDistributionMessage_;
    message.bitField0_ = this.bitField0_;
    onBuilt();
    return message;
  }

  public E2E$Message$SenderKeyDistributionMessage$Builder mergeFrom(Message other)
  {
    if (other instanceof E2E$Message$SenderKeyDistributionMessage)
      return mergeFrom((E2E$Message$SenderKeyDistributionMessage)other);
    super.mergeFrom(other);
    return this;
  }

  /**
   * Copies groupId as the raw String or ByteString object, without decoding. The payload goes
   * through its setter, which also sets bit 0x2 and calls onChanged. Fields absent from other keep
   * their current values.
   */
  public E2E$Message$SenderKeyDistributionMessage$Builder mergeFrom(E2E$Message$SenderKeyDistributionMessage other)
  {
    if (other == E2E$Message$SenderKeyDistributionMessage.getDefaultInstance())
      return this;
    if (other.hasGroupId())
    {
      this.bitField0_ |= 0x1;
      this.groupId_ = other.groupId_;
      onChanged();
    }
    if (other.hasAxolotlSenderKeyDistributionMessage())
      setAxolotlSenderKeyDistributionMessage(other.getAxolotlSenderKeyDistributionMessage());
    mergeUnknownFields(other.getUnknownFields());
    return this;
  }

  /**
   * On a parse error, the partial message read so far is merged before the exception is rethrown.
   */
  public E2E$Message$SenderKeyDistributionMessage$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException
  {
    E2E$Message$SenderKeyDistributionMessage parsed = null;
    try
    {
      parsed = E2E$Message$SenderKeyDistributionMessage.PARSER.parsePartialFrom(input, registry);
    }
    catch (InvalidProtocolBufferException e)
    {
      parsed = (E2E$Message$SenderKeyDistributionMessage)e.getUnfinishedMessage();
      throw e;
    }
    finally
    {
      if (parsed != null)
        mergeFrom(parsed);
    }
    return this;
  }

  public final boolean isInitialized()
  {
    return true;
  }

  public boolean hasGroupId()
  {
    return (this.bitField0_ & 0x1) == 0x1;
  }

  /**
   * Caches the decoded String only for valid UTF-8, so malformed bytes are kept and written back
   * unchanged.
   */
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
   * Encodes a String once and keeps the bytes, so repeated calls and builds reuse them.
   */
  public ByteString getGroupIdBytes()
  {
    Object value = this.groupId_;
    if (value instanceof String)
    {
      ByteString bytes = ByteString.copyFromUtf8((String)value);
      this.groupId_ = bytes;
      return bytes;
    }
    return (ByteString)value;
  }

  public E2E$Message$SenderKeyDistributionMessage$Builder setGroupId(String value)
  {
    if (value == null)
      throw new NullPointerException();
    this.bitField0_ |= 0x1;
    this.groupId_ = value;
    onChanged();
    return this;
  }

  public E2E$Message$SenderKeyDistributionMessage$Builder setGroupIdBytes(ByteString value)
  {
    if (value == null)
      throw new NullPointerException();
    this.bitField0_ |= 0x1;
    this.groupId_ = value;
    onChanged();
    return this;
  }

  public E2E$Message$SenderKeyDistributionMessage$Builder clearGroupId()
  {
    this.bitField0_ &= ~0x1;
    this.groupId_ = "";
    onChanged();
    return this;
  }

  public boolean hasAxolotlSenderKeyDistributionMessage()
  {
    return (this.bitField0_ & 0x2) == 0x2;
  }

  public ByteString getAxolotlSenderKeyDistributionMessage()
  {
    return this.axolotlSenderKeyDistributionMessage_;
  }

  /**
   * The payload is stored as given. An empty ByteString still sets bit 0x2 and is written as a
   * zero-length field.
   */
  public E2E$Message$SenderKeyDistributionMessage$Builder setAxolotlSenderKeyDistributionMessage(ByteString value)
  {
    if (value == null)
      throw new NullPointerException();
    this.bitField0_ |= 0x2;
    this.axolotlSenderKeyDistributionMessage_ = value;
    onChanged();
    return this;
  }

  public E2E$Message$SenderKeyDistributionMessage$Builder clearAxolotlSenderKeyDistributionMessage()
  {
    this.bitField0_ &= ~0x2;
    // Resetting to ByteString.EMPTY rather than null keeps the getter and buildPartial working
    // after a clear.
    this.axolotlSenderKeyDistributionMessage_ = ByteString.EMPTY;
    onChanged();
    return this;
  }
}
