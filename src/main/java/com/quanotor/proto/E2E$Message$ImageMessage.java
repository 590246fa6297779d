/*
 * Immutable image payload with nine optional fields, read from and written to the protobuf wire
 * format. A message comes from one of three places: the parsing constructor run by PARSER, the
 * builder constructor, or the shared empty default instance. After the builder constructor, the
 * package-level _access methods can set fields and bits. Getters for url, mimetype and caption
 * convert between String and ByteString through text and bytes. The other getters return fields as
 * stored. writeTo and getSerializedSize visit the present fields in field-number order 1 to 9,
 * then add the unknown fields kept from parsing.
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
 * An image sent end to end: nine optional fields, with presence bits 0x1 url up to 0x100 thumbnail as in its builder.
 */
public final class E2E$Message$ImageMessage extends GeneratedMessage
  implements E2E$Message$ImageMessageOrBuilder
{
  public static final Parser<E2E$Message$ImageMessage> PARSER = new AbstractParser<E2E$Message$ImageMessage>()
  {
    public E2E$Message$ImageMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
        throws InvalidProtocolBufferException
    {
      return new E2E$Message$ImageMessage(input, registry);
    }
  };
  private static final E2E$Message$ImageMessage defaultInstance = new E2E$Message$ImageMessage();

  private final UnknownFieldSet unknownFields;
  /**
   * Presence bits: 0x1 url, 0x2 mimetype, 0x4 caption, 0x8 fileSha256, 0x10 fileLength, 0x20
   * height, 0x40 width, 0x80 mediaKey, 0x100 thumbnail.
   */
  private int bitField0_;
  /**
   * The three text fields hold either a String or the ByteString read from the wire.
   */
  private Object url_ = "";
  private Object mimetype_ = "";
  private Object caption_ = "";
  private ByteString fileSha256_ = ByteString.EMPTY;
  private long fileLength_;
  private int height_;
  private int width_;
  private ByteString mediaKey_ = ByteString.EMPTY;
  private ByteString thumbnail_ = ByteString.EMPTY;
  /**
   * -1 means not yet computed. The first computed size is reused by later calls and by writeTo.
   */
  private int memoizedSerializedSize = -1;

  /**
   * Takes only the builder's unknown fields. The field values and bits are not set here and must
   * be assigned afterwards.
   */
  E2E$Message$ImageMessage(GeneratedMessage.Builder<?> builder, E2E$1 marker)
  {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }

  private E2E$Message$ImageMessage()
  {
    this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }

  /**
   * Reads tags until tag 0 at end of input, or until parseUnknownField reports the end of the
   * message. Each tag is the field number shifted left by three, plus the wire type. For example,
   * 10 is field 1 as length-delimited bytes (1<<3 | 2), and 40 is field 5 as a varint (5<<3 | 0).
   * A field seen twice keeps the later value, and unmatched tags go into the unknown-field set.
   */
  private E2E$Message$ImageMessage(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException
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
        // Text is stored as raw bytes here; decoding waits until a getter asks for a String.
        case 10:
          this.bitField0_ |= 0x1;
          this.url_ = input.readBytes();
          break;
        case 18:
          this.bitField0_ |= 0x2;
          this.mimetype_ = input.readBytes();
          break;
        case 26:
          this.bitField0_ |= 0x4;
          this.caption_ = input.readBytes();
          break;
        case 34:
          this.bitField0_ |= 0x8;
          this.fileSha256_ = input.readBytes();
          break;
        // readUInt64 returns the raw 64 bits in a long, so lengths above Long.MAX_VALUE appear
        // negative.
        case 40:
          this.bitField0_ |= 0x10;
          this.fileLength_ = input.readUInt64();
          break;
        // In the same way, a uint32 above Integer.MAX_VALUE reads as a negative int.
        case 48:
          this.bitField0_ |= 0x20;
          this.height_ = input.readUInt32();
          break;
        case 56:
          this.bitField0_ |= 0x40;
          this.width_ = input.readUInt32();
          break;
        case 66:
          this.bitField0_ |= 0x80;
          this.mediaKey_ = input.readBytes();
          break;
        case 74:
          this.bitField0_ |= 0x100;
          this.thumbnail_ = input.readBytes();
          break;
        default:
          if (!parseUnknownField(input, unknown, registry, tag))
            done = true;
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // The partly filled message travels with the exception, so a builder's mergeFrom can keep
      // what was read.
      throw e.setUnfinishedMessage(this);
    }
    catch (IOException e)
    {
      // Other I/O failures are wrapped the same way, so the parser only ever throws
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      // Runs on success and on failure alike, so even an unfinished message has its unknown fields
      // set.
      this.unknownFields = unknown.build();
      makeExtensionsImmutable();
    }
  }

  public static E2E$Message$ImageMessage getDefaultInstance()
  {
    return defaultInstance;
  }

  public E2E$Message$ImageMessage getDefaultInstanceForType()
  {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor getDescriptor()
  {
    return E2E._access$1300();
  }

  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return E2E._access$1400().ensureFieldAccessorsInitialized(E2E$Message$ImageMessage.class, E2E$Message$ImageMessage$Builder.class);
  }

  public Parser<E2E$Message$ImageMessage> getParserForType()
  {
    return PARSER;
  }

  public final UnknownFieldSet getUnknownFields()
  {
    return this.unknownFields;
  }

  /**
   * Exposes the base class flag alwaysUseFieldBuilders to other classes of the package.
   */
  static boolean _access$1800()
  {
    return alwaysUseFieldBuilders;
  }

  /**
   * These accessors let other classes of the package read the raw text fields and overwrite any
   * field or the presence bits directly. A field setter leaves the bits alone, so the caller must
   * also set bitField0_ through _access$2902 for the field to count as present.
   */
  static Object _access$2000(E2E$Message$ImageMessage message)
  {
    return message.url_;
  }

  static Object _access$2100(E2E$Message$ImageMessage message)
  {
    return message.mimetype_;
  }

  static Object _access$2200(E2E$Message$ImageMessage message)
  {
    return message.caption_;
  }

  static void _access$2002(E2E$Message$ImageMessage message, Object value)
  {
    message.url_ = value;
  }

  static void _access$2102(E2E$Message$ImageMessage message, Object value)
  {
    message.mimetype_ = value;
  }

  static void _access$2202(E2E$Message$ImageMessage message, Object value)
  {
    message.caption_ = value;
  }

  static void _access$2302(E2E$Message$ImageMessage message, ByteString value)
  {
    message.fileSha256_ = value;
  }

  static void _access$2402(E2E$Message$ImageMessage message, long value)
  {
    message.fileLength_ = value;
  }

  static void _access$2502(E2E$Message$ImageMessage message, int value)
  {
    message.height_ = value;
  }

  static void _access$2602(E2E$Message$ImageMessage message, int value)
  {
    message.width_ = value;
  }

  static void _access$2702(E2E$Message$ImageMessage message, ByteString value)
  {
    message.mediaKey_ = value;
  }

  static void _access$2802(E2E$Message$ImageMessage message, ByteString value)
  {
    message.thumbnail_ = value;
  }

  static void _access$2902(E2E$Message$ImageMessage message, int value)
  {
    message.bitField0_ = value;
  }

  /** A text field holds a String or the ByteString it was read as; valid UTF-8 is kept as the String. */
  private static String text(Object value, E2E$Message$ImageMessage message, int field)
  {
    if (value instanceof String)
      return (String)value;
    ByteString bytes = (ByteString)value;
    String str = bytes.toStringUtf8();
    if (bytes.isValidUtf8())
    {
      // The field argument picks where the decoded String is cached: 0x1 url, 0x2 mimetype, any
      // other value caption. getCaption passes 0x4.
      if (field == 0x1)
        message.url_ = str;
      else if (field == 0x2)
        message.mimetype_ = str;
      else
        message.caption_ = str;
    }
    return str;
  }

  /**
   * Encodes a String afresh on every call and keeps no copy, unlike the text path, which caches.
   */
  private static ByteString bytes(Object value)
  {
    return value instanceof String ? ByteString.copyFromUtf8((String)value) : (ByteString)value;
  }

  public boolean hasUrl()
  {
    return (this.bitField0_ & 0x1) == 0x1;
  }

  public String getUrl()
  {
    return text(this.url_, this, 0x1);
  }

  public ByteString getUrlBytes()
  {
    return bytes(this.url_);
  }

  public boolean hasMimetype()
  {
    return (this.bitField0_ & 0x2) == 0x2;
  }

  public String getMimetype()
  {
    return text(this.mimetype_, this, 0x2);
  }

  public ByteString getMimetypeBytes()
  {
    return bytes(this.mimetype_);
  }

  public boolean hasCaption()
  {
    return (this.bitField0_ & 0x4) == 0x4;
  }

  public String getCaption()
  {
    return text(this.caption_, this, 0x4);
  }

  public ByteString getCaptionBytes()
  {
    return bytes(this.caption_);
  }

  public boolean hasFileSha256()
  {
    return (this.bitField0_ & 0x8) == 0x8;
  }

  public ByteString getFileSha256()
  {
    return this.fileSha256_;
  }

  public boolean hasFileLength()
  {
    return (this.bitField0_ & 0x10) == 0x10;
  }

  public long getFileLength()
  {
    return this.fileLength_;
  }

  public boolean hasHeight()
  {
    return (this.bitField0_ & 0x20) == 0x20;
  }

  public int getHeight()
  {
    return this.height_;
  }

  public boolean hasWidth()
  {
    return (this.bitField0_ & 0x40) == 0x40;
  }

  public int getWidth()
  {
    return this.width_;
  }

  public boolean hasMediaKey()
  {
    return (this.bitField0_ & 0x80) == 0x80;
  }

  public ByteString getMediaKey()
  {
    return this.mediaKey_;
  }

  public boolean hasThumbnail()
  {
    return (this.bitField0_ & 0x100) == 0x100;
  }

  public ByteString getThumbnail()
  {
    return this.thumbnail_;
  }

  public final boolean isInitialized()
  {
    return true;
  }

  /**
   * Fields go out in number order, each only when its presence bit is set, followed by the unknown
   * fields. A set bit writes the field even when it holds a default such as width 0.
   */
  public void writeTo(CodedOutputStream output) throws IOException
  {
    getSerializedSize();
    if (hasUrl())
      output.writeBytes(1, getUrlBytes());
    if (hasMimetype())
      output.writeBytes(2, getMimetypeBytes());
    if (hasCaption())
      output.writeBytes(3, getCaptionBytes());
    if (hasFileSha256())
      output.writeBytes(4, this.fileSha256_);
    if (hasFileLength())
      output.writeUInt64(5, this.fileLength_);
    if (hasHeight())
      output.writeUInt32(6, this.height_);
    if (hasWidth())
      output.writeUInt32(7, this.width_);
    if (hasMediaKey())
      output.writeBytes(8, this.mediaKey_);
    if (hasThumbnail())
      output.writeBytes(9, this.thumbnail_);
    getUnknownFields().writeTo(output);
  }

  /**
   * Example: with only width 640 present, the size is 1 tag byte (56) plus 2 varint bytes, since
   * 640 needs two seven-bit groups. That gives 3, plus the size of the unknown fields.
   */
  public int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1)
      return size;
    size = 0;
    if (hasUrl())
      size += CodedOutputStream.computeBytesSize(1, getUrlBytes());
    if (hasMimetype())
      size += CodedOutputStream.computeBytesSize(2, getMimetypeBytes());
    if (hasCaption())
      size += CodedOutputStream.computeBytesSize(3, getCaptionBytes());
    if (hasFileSha256())
      size += CodedOutputStream.computeBytesSize(4, this.fileSha256_);
    if (hasFileLength())
      size += CodedOutputStream.computeUInt64Size(5, this.fileLength_);
    if (hasHeight())
      size += CodedOutputStream.computeUInt32Size(6, this.height_);
    if (hasWidth())
      size += CodedOutputStream.computeUInt32Size(7, this.width_);
    if (hasMediaKey())
      size += CodedOutputStream.computeBytesSize(8, this.mediaKey_);
    if (hasThumbnail())
      size += CodedOutputStream.computeBytesSize(9, this.thumbnail_);
    size += getUnknownFields().getSerializedSize();
    this.memoizedSerializedSize = size;
    return size;
  }

  /**
   * Obtains the builder through a package accessor of the builder class.
   */
  public static E2E$Message$ImageMessage$Builder newBuilder()
  {
    return E2E$Message$ImageMessage$Builder._access$1600();
  }

  public E2E$Message$ImageMessage$Builder newBuilderForType()
  {
    return newBuilder();
  }

  public E2E$Message$ImageMessage$Builder toBuilder()
  {
    return newBuilder().mergeFrom(this);
  }

  protected E2E$Message$ImageMessage$Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
  {
    // only a field builder of an enclosing message asks for a builder with a parent
    return new E2E$Message$ImageMessage$Builder((SingleFieldBuilder<?, ?, ?>) parent, null);
  }
}
