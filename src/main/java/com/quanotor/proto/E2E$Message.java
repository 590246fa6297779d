/*
 * Top-level end-to-end message holding an optional text, an optional nested sender key
 * distribution message and an optional nested image message. A message is parsed by PARSER or
 * parseFrom, filled by E2E$Message$Builder through the package-visible fields, or shared as the
 * empty default instance. When parsing meets a nested field a second time, the new content is
 * merged into the earlier one, while a repeated text simply replaces it. writeTo and
 * getSerializedSize write fields 1 to 3 as length-delimited entries when their bits are set, with
 * nested messages prefixed by their cached sizes.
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
 * The end-to-end message: a text (conversation, presence bit 0x1), a group sender key (0x2) and an image (0x4).
 */
public final class E2E$Message extends GeneratedMessage
{
  static boolean flowFlag;

  public static final Parser<E2E$Message> PARSER = new AbstractParser<E2E$Message>()
  {
    public E2E$Message parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException
    {
      return new E2E$Message(input, registry);
    }
  };
  private static final E2E$Message defaultInstance = new E2E$Message();

  private final UnknownFieldSet unknownFields;
  /**
   * Bit 0x1 conversation, 0x2 sender key distribution message, 0x4 image message;
   * E2E$Message$Builder copies its own bit word here.
   */
  int bitField0_;
  Object conversation_ = "";
  /**
   * Default instances rather than null, so the getters always return a message even when the bit
   * is clear.
   */
  E2E$Message$SenderKeyDistributionMessage senderKeyDistributionMessage_ = E2E$Message$SenderKeyDistributionMessage.getDefaultInstance();
  E2E$Message$ImageMessage imageMessage_ = E2E$Message$ImageMessage.getDefaultInstance();
  private int memoizedSerializedSize = -1;

  E2E$Message(GeneratedMessage.Builder<?> builder)
  {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }

  private E2E$Message()
  {
    this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }

  /**
   * Tag 10 is field 1, and tags 18 and 26 are fields 2 and 3, all length-delimited (field number
   * times 8, plus 2).
   */
  private E2E$Message(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException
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
          this.conversation_ = input.readBytes();
          break;
        case 18:
        {
          // If field 2 was already seen, its earlier value becomes a builder so the new value can
          // be merged over it. Fields set in the new copy win, and the rest of the old one
          // survive.
          E2E$Message$SenderKeyDistributionMessage$Builder sub = hasSenderKeyDistributionMessage() ? this.senderKeyDistributionMessage_.toBuilder() : null;
          this.senderKeyDistributionMessage_ = input.readMessage(E2E$Message$SenderKeyDistributionMessage.PARSER, registry);
          if (sub != null)
            this.senderKeyDistributionMessage_ = sub.mergeFrom(this.senderKeyDistributionMessage_).buildPartial();
          // The bit is set only after readMessage returns. On a first occurrence, a failure inside
          // the nested message therefore leaves both the field and bit 0x2 untouched in the
          // unfinished message.
          this.bitField0_ |= 0x2;
          break;
        }
        case 26:
        {
          E2E$Message$ImageMessage$Builder sub = hasImageMessage() ? this.imageMessage_.toBuilder() : null;
          this.imageMessage_ = input.readMessage(E2E$Message$ImageMessage.PARSER, registry);
          if (sub != null)
            this.imageMessage_ = sub.mergeFrom(this.imageMessage_).buildPartial();
          this.bitField0_ |= 0x4;
          break;
        }
        default:
          if (!parseUnknownField(input, unknown, registry, tag))
            done = true;
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // Attaches the partial message so callers can recover what was parsed.
      throw e.setUnfinishedMessage(this);
    }
    catch (IOException e)
    {
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      // Runs on every exit, so an unfinished message also gets its unknown fields.
      this.unknownFields = unknown.build();
      makeExtensionsImmutable();
    }
  }

  /**
   * Throws InvalidProtocolBufferException for malformed data. isInitialized always returns true,
   * so no missing-field error arises.
   */
  public static E2E$Message parseFrom(byte[] data) throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data);
  }

  public static E2E$Message getDefaultInstance()
  {
    return defaultInstance;
  }

  public E2E$Message getDefaultInstanceForType()
  {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor getDescriptor()
  {
    return E2E.messageDescriptor();
  }

  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return E2E.messageFieldAccessorTable.ensureFieldAccessorsInitialized(E2E$Message.class, E2E$Message$Builder.class);
  }

  public Parser<E2E$Message> getParserForType()
  {
    return PARSER;
  }

  public final UnknownFieldSet getUnknownFields()
  {
    return this.unknownFields;
  }

  public boolean hasConversation()
  {
    return (this.bitField0_ & 0x1) == 0x1;
  }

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
   * Encodes a String on each call without caching it. Both getSerializedSize and writeTo call
   * this.
   */
  public ByteString getConversationBytes()
  {
    Object value = this.conversation_;
    return value instanceof String ? ByteString.copyFromUtf8((String)value) : (ByteString)value;
  }

  public boolean hasSenderKeyDistributionMessage()
  {
    return (this.bitField0_ & 0x2) == 0x2;
  }

  public E2E$Message$SenderKeyDistributionMessage getSenderKeyDistributionMessage()
  {
    return this.senderKeyDistributionMessage_;
  }

  public boolean hasImageMessage()
  {
    return (this.bitField0_ & 0x4) == 0x4;
  }

  public E2E$Message$ImageMessage getImageMessage()
  {
    return this.imageMessage_;
  }

  public final boolean isInitialized()
  {
    return true;
  }

  /**
   * Computing the size first also caches the nested messages' sizes, so writeMessage's length
   * prefixes reuse them instead of computing them again.
   */
  public void writeTo(CodedOutputStream output) throws IOException
  {
    getSerializedSize();
    if (hasConversation())
      output.writeBytes(1, getConversationBytes());
    if (hasSenderKeyDistributionMessage())
      output.writeMessage(2, this.senderKeyDistributionMessage_);
    if (hasImageMessage())
      output.writeMessage(3, this.imageMessage_);
    getUnknownFields().writeTo(output);
  }

  /**
   * Example: conversation "hi" alone gives 1 tag + 1 length + 2 bytes = 4. A present but empty
   * image message adds 1 tag + 1 zero length = 2, for 6 in total.
   */
  public int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1)
      return size;
    size = 0;
    if (hasConversation())
      size += CodedOutputStream.computeBytesSize(1, getConversationBytes());
    if (hasSenderKeyDistributionMessage())
      size += CodedOutputStream.computeMessageSize(2, this.senderKeyDistributionMessage_);
    if (hasImageMessage())
      size += CodedOutputStream.computeMessageSize(3, this.imageMessage_);
    size += getUnknownFields().getSerializedSize();
    this.memoizedSerializedSize = size;
    return size;
  }

  public static E2E$Message$Builder newBuilder()
  {
    return new E2E$Message$Builder(null);
  }

  public E2E$Message$Builder newBuilderForType()
  {
    return newBuilder();
  }

  /**
   * Present nested fields are merged through getSenderKeyDistributionMessageBuilder and
   * getImageMessageBuilder, which also set bits 0x2 and 0x4 in the new builder.
   */
  public E2E$Message$Builder toBuilder()
  {
    return newBuilder().mergeFrom(this);
  }

  protected E2E$Message$Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
  {
    // only a field builder of an enclosing message asks for a builder with a parent
    return new E2E$Message$Builder((SingleFieldBuilder<?, ?, ?>) parent);
  }
}
