/*
 * Builds the descriptors of a small protobuf schema by hand when the class is first loaded,
 * instead of parsing a .proto file. The static block describes each nested type, puts both into
 * Message, and validates the whole file with FileDescriptor.buildFrom. It then picks the resolved
 * descriptors out by position and builds one FieldAccessorTable per type. The package-level
 * accessors return these shared, never-reassigned values.
 */
package com.quanotor.proto;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

/**
 * Descriptors of the end-to-end message protocol: Message (conversation = 1, senderKeyDistributionMessage = 2,
 * imageMessage = 3) with its nested SenderKeyDistributionMessage (groupId = 1, axolotlSenderKeyDistributionMessage = 2)
 * and ImageMessage (url = 1 up to thumbnail = 9, numbered in the order of the builder's presence bits).
 */
public final class E2E
{
  static int flowCounter;

  private static final Descriptors.Descriptor messageDescriptor;
  private static final Descriptors.Descriptor senderKeyDistributionMessageDescriptor;
  private static final Descriptors.Descriptor imageMessageDescriptor;
  /**
   * Each table matches its name array to the descriptor's fields by position, so the names must
   * stay in field-number order.
   */
  static final GeneratedMessage.FieldAccessorTable messageFieldAccessorTable;
  static final GeneratedMessage.FieldAccessorTable senderKeyDistributionMessageFieldAccessorTable;
  private static final GeneratedMessage.FieldAccessorTable imageMessageFieldAccessorTable;

  private E2E()
  {
  }

  /**
   * Every field built here is optional. A null typeName leaves the type name unset, which suits
   * scalar fields; message fields need it to resolve. For example, field("url", 1, TYPE_STRING,
   * null) describes an optional string url = 1.
   */
  private static FieldDescriptorProto field(String name, int number, FieldDescriptorProto.Type type, String typeName)
  {
    FieldDescriptorProto.Builder builder = FieldDescriptorProto.newBuilder().setName(name).setNumber(number)
        .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL).setType(type);
    if (typeName != null)
      builder.setTypeName(typeName);
    return builder.build();
  }

  static Descriptors.Descriptor messageDescriptor()
  {
    return messageDescriptor;
  }

  static Descriptors.Descriptor senderKeyDistributionMessageDescriptor()
  {
    return senderKeyDistributionMessageDescriptor;
  }

  static Descriptors.Descriptor _access$1300()
  {
    return imageMessageDescriptor;
  }

  static GeneratedMessage.FieldAccessorTable _access$1400()
  {
    return imageMessageFieldAccessorTable;
  }

  static
  {
    DescriptorProto senderKeyDistributionMessage = DescriptorProto.newBuilder().setName("SenderKeyDistributionMessage")
        .addField(field("groupId", 1, FieldDescriptorProto.Type.TYPE_STRING, null))
        .addField(field("axolotlSenderKeyDistributionMessage", 2, FieldDescriptorProto.Type.TYPE_BYTES, null)).build();
    DescriptorProto imageMessage = DescriptorProto.newBuilder().setName("ImageMessage")
        .addField(field("url", 1, FieldDescriptorProto.Type.TYPE_STRING, null))
        .addField(field("mimetype", 2, FieldDescriptorProto.Type.TYPE_STRING, null))
        .addField(field("caption", 3, FieldDescriptorProto.Type.TYPE_STRING, null))
        .addField(field("fileSha256", 4, FieldDescriptorProto.Type.TYPE_BYTES, null))
        .addField(field("fileLength", 5, FieldDescriptorProto.Type.TYPE_UINT64, null))
        .addField(field("height", 6, FieldDescriptorProto.Type.TYPE_UINT32, null))
        .addField(field("width", 7, FieldDescriptorProto.Type.TYPE_UINT32, null))
        .addField(field("mediaKey", 8, FieldDescriptorProto.Type.TYPE_BYTES, null))
        .addField(field("thumbnail", 9, FieldDescriptorProto.Type.TYPE_BYTES, null)).build();
    // The type names begin with a dot and are fully qualified. The file sets no package, so
    // ".Message.ImageMessage" names the nested type added below.
    DescriptorProto message = DescriptorProto.newBuilder().setName("Message")
        .addField(field("conversation", 1, FieldDescriptorProto.Type.TYPE_STRING, null))
        .addField(field("senderKeyDistributionMessage", 2, FieldDescriptorProto.Type.TYPE_MESSAGE, ".Message.SenderKeyDistributionMessage"))
        .addField(field("imageMessage", 3, FieldDescriptorProto.Type.TYPE_MESSAGE, ".Message.ImageMessage"))
        .addNestedType(senderKeyDistributionMessage).addNestedType(imageMessage).build();
    Descriptors.FileDescriptor file;
    try
    {
      // The empty dependency array means the file imports nothing, so every type name has to
      // resolve inside this file.
      file = Descriptors.FileDescriptor.buildFrom(FileDescriptorProto.newBuilder().setName("E2E.proto").addMessageType(message).build(),
          new Descriptors.FileDescriptor[0]);
    }
    catch (Descriptors.DescriptorValidationException e)
    {
      // Rethrowing from the static block makes class initialization fail. Under standard JVM
      // rules, any later use of the class then gets NoClassDefFoundError.
      throw new ExceptionInInitializerError(e);
    }
    messageDescriptor = file.getMessageTypes().get(0);
    // Indexes 0 and 1 follow the order of the addNestedType calls above. Reordering those calls
    // would swap these two descriptors.
    senderKeyDistributionMessageDescriptor = messageDescriptor.getNestedTypes().get(0);
    imageMessageDescriptor = messageDescriptor.getNestedTypes().get(1);
    messageFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(messageDescriptor,
        new String[] { "Conversation", "SenderKeyDistributionMessage", "ImageMessage" });
    senderKeyDistributionMessageFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(senderKeyDistributionMessageDescriptor,
        new String[] { "GroupId", "AxolotlSenderKeyDistributionMessage" });
    imageMessageFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(imageMessageDescriptor,
        new String[] { "Url", "Mimetype", "Caption", "FileSha256", "FileLength", "Height", "Width", "MediaKey", "Thumbnail" });
  }
}
