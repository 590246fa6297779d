/*
 * Collects field values for an E2E$Message and turns them into immutable messages. The text field
 * is held as a String or a ByteString under presence bit 0x1, while the two nested messages live
 * in SingleFieldBuilder instances under bits 0x2 and 0x4. Values come in through the setters,
 * through mergeFrom from another message, or from a CodedInputStream. They go out through
 * buildPartial, which copies the fields and the bit word into a new message. isInitialized always
 * returns true, so build never throws and differs from buildPartial only by that check.
 */
package com.quanotor.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.SingleFieldBuilder;

import java.io.IOException;

/**
 * Builder for Message. The two message fields are kept in field builders, so that their own builders can be edited
 * in place through getSenderKeyDistributionMessageBuilder and getImageMessageBuilder.
 */
public final class E2E$Message$Builder extends GeneratedMessage.Builder<E2E$Message$Builder>
{
  /**
   * Presence bits: 0x1 conversation, 0x2 sender key distribution message, 0x4 image message.
   * buildPartial copies the whole word unchanged into each built message.
   */
  private int bitField0_;
  /**
   * Holds either a String or a ByteString; the two getters switch it between the forms on demand.
   */
  private Object conversation_ = "";
  /**
   * Starts from the default instance, so getMessage returns an empty message until a value is set,
   * merged or edited through the builder.
   */
  private final SingleFieldBuilder<E2E$Message$SenderKeyDistributionMessage, E2E$Message$SenderKeyDistributionMessage$Builder, MessageOrBuilder> senderKeyDistributionMessageBuilder_ =
      new SingleFieldBuilder<E2E$Message$SenderKeyDistributionMessage, E2E$Message$SenderKeyDistributionMessage$Builder, MessageOrBuilder>(
          E2E$Message$SenderKeyDistributionMessage.getDefaultInstance(), getParentForChildren(), isClean());
  /**
   * Same scheme as the sender key field builder, used for the image field.
   */
  private final SingleFieldBuilder<E2E$Message$ImageMessage, E2E$Message$ImageMessage$Builder, MessageOrBuilder> imageMessageBuilder_ =
      new SingleFieldBuilder<E2E$Message$ImageMessage, E2E$Message$ImageMessage$Builder, MessageOrBuilder>(
          E2E$Message$ImageMessage.getDefaultInstance(), getParentForChildren(), isClean());

  E2E$Message$Builder(SingleFieldBuilder<?, ?, ?> parent)
  {
    super(parent);
  }

  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return E2E.messageFieldAccessorTable.ensureFieldAccessorsInitialized(E2E$Message.class, E2E$Message$Builder.class);
  }

  public Descriptors.Descriptor getDescriptorForType()
  {
    return E2E.messageDescriptor();
  }

  public E2E$Message getDefaultInstanceForType()
  {
    return E2E$Message.getDefaultInstance();
  }

  /**
   * Resets all three fields and every presence bit. super.clear also resets the unknown fields
   * gathered by earlier merges.
   */
  public E2E$Message$Builder clear()
  {
    super.clear();
    this.conversation_ = "";
    this.senderKeyDistributionMessageBuilder_.clear();
    this.imageMessageBuilder_.clear();
    this.bitField0_ = 0;
    return this;
  }

  /**
   * Copies by building a partial message and merging it into a fresh builder, so the clone has its
   * own field builders.
   */
  public E2E$Message$Builder clone()
  {
    return E2E$Message.newBuilder().mergeFrom(buildPartial());
  }

  public E2E$Message build()
  {
    E2E$Message message = buildPartial();
    if (!message.isInitialized())
      throw newUninitializedMessageException(message);
    return message;
  }

  /**
   * The message takes the current values and bits as they are. A field whose bit is clear still
   * holds its default and is skipped when the message is written.
   */
  public E2E$Message buildPartial()
  {
    E2E$Message message = new E2E$Message(this);
    message.conversation_ = this.conversation_;
    // build on a field builder yields the nested message. If nothing was set or edited, this is
    // the default instance the field builder started from.
    message.senderKeyDistributionMessage_ = this.senderKeyDistributionMessageBuilder_.build();
    message.imageMessage_ = this.imageMessageBuilder_.build();
    message.bitField0_ = this.bitField0_;
    onBuilt();
    return message;
  }

  /**
   * A typed message takes the field-by-field path below. Any other Message goes through the base
   * class's descriptor-driven merge.
   */
  public E2E$Message$Builder mergeFrom(Message other)
  {
    if (other instanceof E2E$Message)
      return mergeFrom((E2E$Message)other);
    super.mergeFrom(other);
    return this;
  }

  /**
   * Merges only the fields present in other. The text replaces this builder's value, while each
   * nested message is merged into its existing builder: fields set in other override, and unset
   * ones are kept. The shared default instance has nothing set, so it returns at once.
   */
  public E2E$Message$Builder mergeFrom(E2E$Message other)
  {
    if (other == E2E$Message.getDefaultInstance())
      return this;
    if (other.hasConversation())
    {
      this.bitField0_ |= 0x1;
      this.conversation_ = other.conversation_;
      onChanged();
    }
    if (other.hasSenderKeyDistributionMessage())
      getSenderKeyDistributionMessageBuilder().mergeFrom(other.getSenderKeyDistributionMessage());
    if (other.hasImageMessage())
      getImageMessageBuilder().mergeFrom(other.getImageMessage());
    mergeUnknownFields(other.getUnknownFields());
    return this;
  }

  /**
   * If parsing fails part way, the finally block still merges what was read before the exception
   * propagates. The builder therefore keeps the partial content.
   */
  public E2E$Message$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException
  {
    E2E$Message parsed = null;
    try
    {
      parsed = E2E$Message.PARSER.parsePartialFrom(input, registry);
    }
    catch (InvalidProtocolBufferException e)
    {
      parsed = (E2E$Message)e.getUnfinishedMessage();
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

  public boolean hasConversation()
  {
    return (this.bitField0_ & 0x1) == 0x1;
  }

  /**
   * Decodes a ByteString and caches the String only when the bytes are valid UTF-8. Malformed
   * bytes stay stored so they are written back unchanged, while the returned text carries
   * replacement characters.
   */
  public String getConversation()
  {
    Object value = this.conversation_;
    if (value instanceof String)
      return (String)value;
    ByteString bytes = (ByteString)value;
    String str = bytes.toStringUtf8();
    if (bytes.isValidUtf8())
      this.conversation_ = str;
    return str;
  }

  /**
   * A String is encoded once and the ByteString is kept, so later calls and buildPartial reuse the
   * bytes.
   */
  public ByteString getConversationBytes()
  {
    Object value = this.conversation_;
    if (value instanceof String)
    {
      ByteString bytes = ByteString.copyFromUtf8((String)value);
      this.conversation_ = bytes;
      return bytes;
    }
    return (ByteString)value;
  }

  /**
   * Null is rejected before the bit is set, so a failed call leaves the builder unchanged.
   */
  public E2E$Message$Builder setConversation(String value)
  {
    if (value == null)
      throw new NullPointerException();
    this.bitField0_ |= 0x1;
    this.conversation_ = value;
    onChanged();
    return this;
  }

  public E2E$Message$Builder setConversationBytes(ByteString value)
  {
    if (value == null)
      throw new NullPointerException();
    this.bitField0_ |= 0x1;
    this.conversation_ = value;
    onChanged();
    return this;
  }

  public E2E$Message$Builder clearConversation()
  {
    this.bitField0_ &= ~0x1;
    this.conversation_ = "";
    onChanged();
    return this;
  }

  public boolean hasSenderKeyDistributionMessage()
  {
    return (this.bitField0_ & 0x2) == 0x2;
  }

  public E2E$Message$SenderKeyDistributionMessage getSenderKeyDistributionMessage()
  {
    return this.senderKeyDistributionMessageBuilder_.getMessage();
  }

  public E2E$Message$Builder setSenderKeyDistributionMessage(E2E$Message$SenderKeyDistributionMessage value)
  {
    this.senderKeyDistributionMessageBuilder_.setMessage(value);
    this.bitField0_ |= 0x2;
    return this;
  }

  public E2E$Message$Builder clearSenderKeyDistributionMessage()
  {
    this.senderKeyDistributionMessageBuilder_.clear();
    this.bitField0_ &= ~0x2;
    return this;
  }

  /**
   * Sets bit 0x2 even if the returned builder is never edited, so the field will be written,
   * possibly as an empty message.
   */
  public E2E$Message$SenderKeyDistributionMessage$Builder getSenderKeyDistributionMessageBuilder()
  {
    this.bitField0_ |= 0x2;
    onChanged();
    return this.senderKeyDistributionMessageBuilder_.getBuilder();
  }

  public boolean hasImageMessage()
  {
    return (this.bitField0_ & 0x4) == 0x4;
  }

  public E2E$Message$ImageMessage getImageMessage()
  {
    return this.imageMessageBuilder_.getMessage();
  }

  public E2E$Message$Builder setImageMessage(E2E$Message$ImageMessage value)
  {
    this.imageMessageBuilder_.setMessage(value);
    this.bitField0_ |= 0x4;
    return this;
  }

  public E2E$Message$Builder clearImageMessage()
  {
    this.imageMessageBuilder_.clear();
    this.bitField0_ &= ~0x4;
    return this;
  }

  /**
   * As with the sender key, asking for this builder marks the image as present.
   */
  public E2E$Message$ImageMessage$Builder getImageMessageBuilder()
  {
    this.bitField0_ |= 0x4;
    onChanged();
    return this.imageMessageBuilder_.getBuilder();
  }
}
