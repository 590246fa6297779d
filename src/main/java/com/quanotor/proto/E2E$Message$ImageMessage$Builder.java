/*
 * Collects the fields of one image record and turns them into an immutable
 * E2E$Message$ImageMessage. Each of the nine fields has a value slot and a bit in bitField0_:
 * setters and merges set the bit and call onChanged, and the clear methods drop the bit and
 * restore the default. buildPartial copies every slot plus the presence bits into a new message,
 * and build also checks initialization. The mergeFrom overloads fold in another message, or a
 * message parsed from a stream, one present field at a time. clear and buildPartial also read and
 * update the static E2E$Message.flowFlag and E2E.flowCounter, which are shared with other classes.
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

public final class E2E$Message$ImageMessage$Builder extends GeneratedMessage.Builder<E2E$Message$ImageMessage$Builder>
  implements E2E$Message$ImageMessageOrBuilder
{
  /**
   * Presence mask with one bit per field, in declaration order: 0x1 url, 0x2 mimetype, 0x4
   * caption, 0x8 fileSha256, 0x10 fileLength, 0x20 height, 0x40 width, 0x80 mediaKey, 0x100
   * thumbnail. A clear bit means the field counts as unset, even if its slot holds a value.
   */
  private int bitField0_;
  /**
   * The three text fields hold either a String or a ByteString, and their getters convert between the two
   * on demand.
   */
  private Object url_ = "";
  private Object mimetype_ = "";
  private Object caption_ = "";
  /**
   * The byte fields start as ByteString.EMPTY rather than null, and their setters refuse null, so
   * getters never return null.
   */
  private ByteString fileSha256_ = ByteString.EMPTY;
  /**
   * The numeric fields default to zero; only the presence bit tells an explicit zero apart from an
   * unset field.
   */
  private long fileLength_;
  private int height_;
  private int width_;
  private ByteString mediaKey_ = ByteString.EMPTY;
  private ByteString thumbnail_ = ByteString.EMPTY;

  public static final Descriptors.Descriptor getDescriptor()
  {
    return E2E._access$1300();
  }

  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    // Binds reflective field access to both the message and builder classes;
    // ensureFieldAccessorsInitialized makes sure the table is ready before it is returned.
    return E2E._access$1400().ensureFieldAccessorsInitialized(E2E$Message$ImageMessage.class, E2E$Message$ImageMessage$Builder.class);
  }

  private E2E$Message$ImageMessage$Builder()
  {
    maybeForceBuilderInitialization();
  }

  /**
   * Used when this builder is nested in a parent message's builder, so that edits here can be
   * reported to the parent through onChanged.
   */
  private E2E$Message$ImageMessage$Builder(SingleFieldBuilder<?, ?, ?> paramParent)
  {
    super(paramParent);
    maybeForceBuilderInitialization();
  }

  /**
   * The extra E2E$1 parameter is never read; it only gives enclosing code a non-private route to
   * the private constructor.
   */
  E2E$Message$ImageMessage$Builder(SingleFieldBuilder<?, ?, ?> paramParent, E2E$1 paramMarker)
  {
    this(paramParent);
  }

  /**
   * Package-level entry to the private create(), so the message class can hand out fresh builders.
   */
  static E2E$Message$ImageMessage$Builder _access$1600()
  {
    return create();
  }

  private void maybeForceBuilderInitialization()
  {
    if (E2E$Message$ImageMessage._access$1800());
  }

  private static E2E$Message$ImageMessage$Builder create()
  {
    return new E2E$Message$ImageMessage$Builder();
  }

  public E2E$Message$ImageMessage$Builder clear()
  {
    // The flag's value is captured before any work, so the flip below is based on the value on
    // entry, not any later one.
    boolean bool = E2E$Message.flowFlag;
    super.clear();
    this.url_ = "";
    // Each mask is the complement of the field's bit: -2 is ~0x1, -3 is ~0x2, and so on up to
    // -257, which is ~0x100. When clear() returns, all nine presence bits are zero.
    this.bitField0_ &= -2;
    this.mimetype_ = "";
    this.bitField0_ &= -3;
    this.caption_ = "";
    this.bitField0_ &= -5;
    this.fileSha256_ = ByteString.EMPTY;
    this.bitField0_ &= -9;
    this.fileLength_ = 0L;
    this.bitField0_ &= -17;
    this.height_ = 0;
    this.bitField0_ &= -33;
    this.width_ = 0;
    this.bitField0_ &= -65;
    this.mediaKey_ = ByteString.EMPTY;
    this.bitField0_ &= -129;
    this.thumbnail_ = ByteString.EMPTY;
    this.bitField0_ &= -257;
    // flips the shared flow flag whenever the counter is non-zero
    if (E2E.flowCounter != 0)
      E2E$Message.flowFlag = !bool;
    return this;
  }

  public E2E$Message$ImageMessage$Builder clone()
  {
    // Snapshots the current state with buildPartial and merges it into a fresh builder. Only
    // fields whose bits are set are carried over, and the snapshot also triggers buildPartial's
    // counter update.
    return create().mergeFrom(buildPartial());
  }

  public Descriptors.Descriptor getDescriptorForType()
  {
    return E2E._access$1300();
  }

  public E2E$Message$ImageMessage getDefaultInstanceForType()
  {
    return E2E$Message$ImageMessage.getDefaultInstance();
  }

  public E2E$Message$ImageMessage build()
  {
    E2E$Message$ImageMessage localImageMessage = buildPartial();
    // The check is made on the built message, not on this builder, and an uninitialized result
    // surfaces as an unchecked exception.
    if (!localImageMessage.isInitialized())
      throw newUninitializedMessageException(localImageMessage);
    return localImageMessage;
  }

  public E2E$Message$ImageMessage buildPartial()
  {
    // Read on entry; if it is true, the counter is incremented once the message has been built.
    boolean bool = E2E$Message.flowFlag;
    // The message is built directly from this builder's state, and its slots are then overwritten
    // one by one below.
    E2E$Message$ImageMessage localImageMessage = new E2E$Message$ImageMessage(this, null);
    int i = this.bitField0_;
    int j = 0;
    // Every value slot is copied regardless of its bit, while j collects only the set bits. For
    // example, bitField0_ = 0x21 (url and height set) gives j = 0x21, so a stale value in an unset
    // slot travels along but reads as absent.
    if ((i & 0x1) == 1)
      j = 0x0 | 0x1;
    E2E$Message$ImageMessage._access$2002(localImageMessage, this.url_);
    if ((i & 0x2) == 2)
      j |= 2;
    E2E$Message$ImageMessage._access$2102(localImageMessage, this.mimetype_);
    if ((i & 0x4) == 4)
      j |= 4;
    E2E$Message$ImageMessage._access$2202(localImageMessage, this.caption_);
    if ((i & 0x8) == 8)
      j |= 8;
    E2E$Message$ImageMessage._access$2302(localImageMessage, this.fileSha256_);
    if ((i & 0x10) == 16)
      j |= 16;
    E2E$Message$ImageMessage._access$2402(localImageMessage, this.fileLength_);
    if ((i & 0x20) == 32)
      j |= 32;
    E2E$Message$ImageMessage._access$2502(localImageMessage, this.height_);
    if ((i & 0x40) == 64)
      j |= 64;
    E2E$Message$ImageMessage._access$2602(localImageMessage, this.width_);
    if ((i & 0x80) == 128)
      j |= 128;
    E2E$Message$ImageMessage._access$2702(localImageMessage, this.mediaKey_);
    if ((i & 0x100) == 256)
      j |= 256;
    E2E$Message$ImageMessage._access$2802(localImageMessage, this.thumbnail_);
    // Stores the collected presence bits, which the message's has-methods then consult.
    E2E$Message$ImageMessage._access$2902(localImageMessage, j);
    // Notifies the base builder that a message was produced from the current state.
    onBuilt();
    if (bool)
      E2E.flowCounter += 1;
    return localImageMessage;
  }

  /**
   * Parses a message from the stream and merges its present fields into this builder.
   */
  public E2E$Message$ImageMessage$Builder mergeFrom(CodedInputStream paramInput, ExtensionRegistryLite paramRegistry)
  {
    E2E$Message$ImageMessage localImageMessage = null;
    try
    {
      // Uses a partial parse, so a message that is still missing fields is accepted here instead
      // of being rejected.
      localImageMessage = (E2E$Message$ImageMessage)E2E$Message$ImageMessage.PARSER.parsePartialFrom(paramInput, paramRegistry);
    }
    catch (InvalidProtocolBufferException localParseException)
    {
      // keep whatever was parsed before the failure
      localImageMessage = (E2E$Message$ImageMessage)localParseException.getUnfinishedMessage();
      // Rethrows the original InvalidProtocolBufferException, which is checked, even though this
      // method declares no throws clause.
      throw rethrowUnchecked(localParseException);
    }
    finally
    {
      // Runs on success and on failure alike, so fields parsed before an error are merged in
      // before the exception leaves the method.
      if (localImageMessage != null)
        mergeFrom(localImageMessage);
    }
    return this;
  }

  public E2E$Message$ImageMessage$Builder mergeFrom(Message paramMessage)
  {
    // A message of the same type takes the field-by-field path; any other Message falls back to
    // the reflective merge in the base class.
    if ((paramMessage instanceof E2E$Message$ImageMessage))
      return mergeFrom((E2E$Message$ImageMessage)paramMessage);
    super.mergeFrom(paramMessage);
    return this;
  }

  public E2E$Message$ImageMessage$Builder mergeFrom(E2E$Message$ImageMessage paramImageMessage)
  {
    // Compared by identity: merging the shared default instance changes nothing and skips even the
    // unknown-field merge.
    if (paramImageMessage == E2E$Message$ImageMessage.getDefaultInstance())
      return this;
    if (paramImageMessage.hasUrl())
    {
      this.bitField0_ |= 1;
      // The raw slot is copied as it is, String or ByteString, so no UTF-8 conversion happens
      // while merging.
      this.url_ = E2E$Message$ImageMessage._access$2000(paramImageMessage);
      onChanged();
    }
    if (paramImageMessage.hasMimetype())
    {
      this.bitField0_ |= 2;
      this.mimetype_ = E2E$Message$ImageMessage._access$2100(paramImageMessage);
      onChanged();
    }
    if (paramImageMessage.hasCaption())
    {
      this.bitField0_ |= 4;
      this.caption_ = E2E$Message$ImageMessage._access$2200(paramImageMessage);
      onChanged();
    }
    // The remaining fields go through their setters, which set the presence bit and call
    // onChanged. Fields absent in the source leave this builder's values untouched.
    if (paramImageMessage.hasFileSha256())
      setFileSha256(paramImageMessage.getFileSha256());
    if (paramImageMessage.hasFileLength())
      setFileLength(paramImageMessage.getFileLength());
    if (paramImageMessage.hasHeight())
      setHeight(paramImageMessage.getHeight());
    if (paramImageMessage.hasWidth())
      setWidth(paramImageMessage.getWidth());
    if (paramImageMessage.hasMediaKey())
      setMediaKey(paramImageMessage.getMediaKey());
    if (paramImageMessage.hasThumbnail())
      setThumbnail(paramImageMessage.getThumbnail());
    // Fields this type does not define, kept from the source, are merged into this builder's
    // unknown-field set.
    mergeUnknownFields(paramImageMessage.getUnknownFields());
    return this;
  }

  public boolean hasUrl()
  {
    return (this.bitField0_ & 0x1) == 1;
  }

  /**
   * Decodes the stored bytes as UTF-8 if needed. The String is cached only when the bytes are
   * valid UTF-8, so invalid bytes stay stored as they are and are decoded again on each call.
   */
  public String getUrl()
  {
    Object localObject = this.url_;
    if (!(localObject instanceof String))
    {
      ByteString localBytes = (ByteString)localObject;
      String str = localBytes.toStringUtf8();
      if (localBytes.isValidUtf8())
        this.url_ = str;
      return str;
    }
    return (String)localObject;
  }

  /**
   * Encodes a cached String to UTF-8 once and replaces the slot with the bytes, so repeated calls
   * and serialization reuse them.
   */
  public ByteString getUrlBytes()
  {
    Object localObject = this.url_;
    if ((localObject instanceof String))
    {
      ByteString localBytes = ByteString.copyFromUtf8((String)localObject);
      this.url_ = localBytes;
      return localBytes;
    }
    return (ByteString)localObject;
  }

  /**
   * Null is rejected before the bit is set, so a failed call leaves the builder unchanged.
   */
  public E2E$Message$ImageMessage$Builder setUrl(String paramString)
  {
    if (paramString == null)
      throw new NullPointerException();
    this.bitField0_ |= 1;
    this.url_ = paramString;
    onChanged();
    return this;
  }

  /**
   * Stores the bytes without checking them; any UTF-8 validation happens only when getUrl decodes
   * them.
   */
  public E2E$Message$ImageMessage$Builder setUrlBytes(ByteString paramBytes)
  {
    if (paramBytes == null)
      throw new NullPointerException();
    this.bitField0_ |= 1;
    this.url_ = paramBytes;
    onChanged();
    return this;
  }

  public E2E$Message$ImageMessage$Builder clearUrl()
  {
    this.bitField0_ &= -2;
    // Resets to the default instance's value, so the slot matches a fresh builder as well as
    // clearing the bit.
    this.url_ = E2E$Message$ImageMessage.getDefaultInstance().getUrl();
    onChanged();
    return this;
  }

  public boolean hasMimetype()
  {
    return (this.bitField0_ & 0x2) == 2;
  }

  /**
   * Works like getUrl: valid UTF-8 bytes are swapped for the decoded String, and invalid bytes are
   * kept.
   */
  public String getMimetype()
  {
    Object localObject = this.mimetype_;
    if (!(localObject instanceof String))
    {
      ByteString localBytes = (ByteString)localObject;
      String str = localBytes.toStringUtf8();
      if (localBytes.isValidUtf8())
        this.mimetype_ = str;
      return str;
    }
    return (String)localObject;
  }

  /**
   * Works like getUrlBytes: the String is encoded once and the slot then holds bytes.
   */
  public ByteString getMimetypeBytes()
  {
    Object localObject = this.mimetype_;
    if ((localObject instanceof String))
    {
      ByteString localBytes = ByteString.copyFromUtf8((String)localObject);
      this.mimetype_ = localBytes;
      return localBytes;
    }
    return (ByteString)localObject;
  }

  public E2E$Message$ImageMessage$Builder setMimetype(String paramString)
  {
    if (paramString == null)
      throw new NullPointerException();
    this.bitField0_ |= 2;
    this.mimetype_ = paramString;
    onChanged();
    return this;
  }

  public E2E$Message$ImageMessage$Builder setMimetypeBytes(ByteString paramBytes)
  {
    if (paramBytes == null)
      throw new NullPointerException();
    this.bitField0_ |= 2;
    this.mimetype_ = paramBytes;
    onChanged();
    return this;
  }

  public E2E$Message$ImageMessage$Builder clearMimetype()
  {
    this.bitField0_ &= -3;
    this.mimetype_ = E2E$Message$ImageMessage.getDefaultInstance().getMimetype();
    onChanged();
    return this;
  }

  public boolean hasCaption()
  {
    return (this.bitField0_ & 0x4) == 4;
  }

  /**
   * Same lazy decoding as getUrl, applied to the caption slot.
   */
  public String getCaption()
  {
    Object localObject = this.caption_;
    if (!(localObject instanceof String))
    {
      ByteString localBytes = (ByteString)localObject;
      String str = localBytes.toStringUtf8();
      if (localBytes.isValidUtf8())
        this.caption_ = str;
      return str;
    }
    return (String)localObject;
  }

  public ByteString getCaptionBytes()
  {
    Object localObject = this.caption_;
    if ((localObject instanceof String))
    {
      ByteString localBytes = ByteString.copyFromUtf8((String)localObject);
      this.caption_ = localBytes;
      return localBytes;
    }
    return (ByteString)localObject;
  }

  public E2E$Message$ImageMessage$Builder setCaption(String paramString)
  {
    if (paramString == null)
      throw new NullPointerException();
    this.bitField0_ |= 4;
    this.caption_ = paramString;
    onChanged();
    return this;
  }

  public E2E$Message$ImageMessage$Builder setCaptionBytes(ByteString paramBytes)
  {
    if (paramBytes == null)
      throw new NullPointerException();
    this.bitField0_ |= 4;
    this.caption_ = paramBytes;
    onChanged();
    return this;
  }

  public E2E$Message$ImageMessage$Builder clearCaption()
  {
    this.bitField0_ &= -5;
    this.caption_ = E2E$Message$ImageMessage.getDefaultInstance().getCaption();
    onChanged();
    return this;
  }

  public boolean hasFileSha256()
  {
    return (this.bitField0_ & 0x8) == 8;
  }

  public ByteString getFileSha256()
  {
    return this.fileSha256_;
  }

  /**
   * Bytes are stored as given, without checking their length.
   */
  public E2E$Message$ImageMessage$Builder setFileSha256(ByteString paramBytes)
  {
    if (paramBytes == null)
      throw new NullPointerException();
    this.bitField0_ |= 8;
    this.fileSha256_ = paramBytes;
    onChanged();
    return this;
  }

  public E2E$Message$ImageMessage$Builder clearFileSha256()
  {
    this.bitField0_ &= -9;
    this.fileSha256_ = E2E$Message$ImageMessage.getDefaultInstance().getFileSha256();
    onChanged();
    return this;
  }

  public boolean hasFileLength()
  {
    return (this.bitField0_ & 0x10) == 16;
  }

  public long getFileLength()
  {
    return this.fileLength_;
  }

  /**
   * Any long is accepted, including negative values; the setter does no range check.
   */
  public E2E$Message$ImageMessage$Builder setFileLength(long paramLong)
  {
    this.bitField0_ |= 16;
    this.fileLength_ = paramLong;
    onChanged();
    return this;
  }

  public E2E$Message$ImageMessage$Builder clearFileLength()
  {
    // Clearing the bit alone would leave the old number in the slot, and buildPartial copies it
    // into the message; resetting it to 0 avoids that.
    this.bitField0_ &= -17;
    this.fileLength_ = 0L;
    onChanged();
    return this;
  }

  public boolean hasHeight()
  {
    return (this.bitField0_ & 0x20) == 32;
  }

  public int getHeight()
  {
    return this.height_;
  }

  /**
   * Any int is accepted; there is no check that it is positive.
   */
  public E2E$Message$ImageMessage$Builder setHeight(int paramInt)
  {
    this.bitField0_ |= 32;
    this.height_ = paramInt;
    onChanged();
    return this;
  }

  public E2E$Message$ImageMessage$Builder clearHeight()
  {
    this.bitField0_ &= -33;
    this.height_ = 0;
    onChanged();
    return this;
  }

  public boolean hasWidth()
  {
    return (this.bitField0_ & 0x40) == 64;
  }

  public int getWidth()
  {
    return this.width_;
  }

  public E2E$Message$ImageMessage$Builder setWidth(int paramInt)
  {
    this.bitField0_ |= 64;
    this.width_ = paramInt;
    onChanged();
    return this;
  }

  public E2E$Message$ImageMessage$Builder clearWidth()
  {
    this.bitField0_ &= -65;
    this.width_ = 0;
    onChanged();
    return this;
  }

  public boolean hasMediaKey()
  {
    return (this.bitField0_ & 0x80) == 128;
  }

  public ByteString getMediaKey()
  {
    return this.mediaKey_;
  }

  /**
   * The key bytes are stored as given and flagged as present with bit 0x80.
   */
  public E2E$Message$ImageMessage$Builder setMediaKey(ByteString paramBytes)
  {
    if (paramBytes == null)
      throw new NullPointerException();
    this.bitField0_ |= 128;
    this.mediaKey_ = paramBytes;
    onChanged();
    return this;
  }

  public E2E$Message$ImageMessage$Builder clearMediaKey()
  {
    this.bitField0_ &= -129;
    this.mediaKey_ = E2E$Message$ImageMessage.getDefaultInstance().getMediaKey();
    onChanged();
    return this;
  }

  public boolean hasThumbnail()
  {
    return (this.bitField0_ & 0x100) == 256;
  }

  public ByteString getThumbnail()
  {
    return this.thumbnail_;
  }

  public E2E$Message$ImageMessage$Builder setThumbnail(ByteString paramBytes)
  {
    if (paramBytes == null)
      throw new NullPointerException();
    this.bitField0_ |= 256;
    this.thumbnail_ = paramBytes;
    onChanged();
    return this;
  }

  public E2E$Message$ImageMessage$Builder clearThumbnail()
  {
    this.bitField0_ &= -257;
    this.thumbnail_ = E2E$Message$ImageMessage.getDefaultInstance().getThumbnail();
    onChanged();
    return this;
  }

  /**
   * Always reports this builder as complete, whichever bits are set.
   */
  public final boolean isInitialized()
  {
    return true;
  }

  // throws a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable paramThrowable) throws T
  {
    // The unchecked cast to T lets the caller throw a checked exception without declaring it; the
    // return type exists only so callers can write throw rethrowUnchecked(e).
    throw (T)paramThrowable;
  }
}
