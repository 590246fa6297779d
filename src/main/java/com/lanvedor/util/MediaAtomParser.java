/*
 * Reads a file as a tree of size-prefixed boxes in the ISO base media (MP4) layout. parse walks
 * the whole file with readBoxes, which recurses into types in containerTypeSet and builds typed
 * records for some others through createBox. getMetadata then searches that tree for a TimedRecord
 * whose level also holds a MetadataBox with a matching handler type, and returns its AffineMatrix.
 * The static readers decode big-endian integers and fixed-point numbers at the current file
 * position.
 */
package com.lanvedor.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import jo.yousef.whatsapp.yo;

public class MediaAtomParser
{
  /**
   * Box types whose content is itself a list of boxes; containerTypeSet holds the same strings for
   * lookup.
   */
  public static final String[] containerTypes;
  public static final HashSet containerTypeSet;
  /**
   * Top-level boxes from the last parse; null until parse runs.
   */
  private NamedEntry[] boxes;
  /**
   * Six strings: index 0 is compared with a handler type, 1 and 2 are error texts, 3 to 5 are box
   * types that createBox checks.
   */
  private static final String[] messages;

  static
  {
	String [] $strings = new String[6];
	String [] $messages = null;
	String [] $types = null;
	int $pos = 0;
	int $state = -1;
	int $xor = 0;

	// One pass per string with $state counting through them: the first six land in messages and
	// the next fourteen in containerTypes.
	do {

	  String $intern = "";

	  char[] $chars = $intern.toCharArray();
	  for ($pos = 0, $xor = $chars.length; $pos < $xor; $pos++) {
		switch ($pos % 5) {
		  case 0: $chars[$pos] ^= 85; break;
		  case 1: $chars[$pos] ^= 13; break;
		  case 2: $chars[$pos] ^= 97; break;
		  case 3: $chars[$pos] ^= 39; break;
		  default: $chars[$pos] ^= 74; break;
		}
	  }

	  $intern = yo.ApplyYou(new String($chars).intern());

	  switch ($state) {

		case 0: $strings[1] = $intern;
				$state = 1; break;
		case 1: $strings[2] = $intern;
				$state = 2; break;
		case 2: $strings[3] = $intern;
				$state = 3; break;
		case 3: $strings[4] = $intern;
				$state = 4; break;
		case 4: $strings[5] = $intern;
				$messages = $strings;
				$state = 5;

				String [] $strings2 = new String[14];
				$strings = $strings2;
				break;
		case 5: $strings[0] = $intern;
				$state = 6; break;
		case 6: $strings[1] = $intern;
				$state = 7; break;
		case 7: $strings[2] = $intern;
				$state = 8; break;
		case 8: $strings[3] = $intern;
				$state = 9; break;
		case 9: $strings[4] = $intern;
				$state = 10; break;
		case 10: $strings[5] = $intern;
				$state = 11; break;
		case 11: $strings[6] = $intern;
				$state = 12; break;
		case 12: $strings[7] = $intern;
				$state = 13; break;
		case 13: $strings[8] = $intern;
				$state = 14; break;
		case 14: $strings[9] = $intern;
				$state = 15; break;
		case 15: $strings[10] = $intern;
				$state = 16; break;
		case 16: $strings[11] = $intern;
				$state = 17; break;
		case 17: $strings[12] = $intern;
				$state = 18; break;
		case 18: $strings[13] = $intern;
				$types = $strings;
				$state = -1; break;
		default: $strings[0] = $intern;
				$state = 0; break;
	  }

	} while ($state >= 0);

	messages = $messages;
	containerTypes = $types;
	containerTypeSet = new HashSet();
	for (int $idx = 0; $idx < containerTypes.length; $idx++) {
	  containerTypeSet.add(containerTypes[$idx]);
	}
  }

  /**
   * Combines four bytes big-endian, e.g. 00 00 01 02 gives 258; they are joined as an int before
   * widening, so a first byte of 0x80 or more gives a negative result, and a short read leaves
   * missing bytes as zero.
   */
  public static long readUint32(RandomAccessFile file)
  {
    try {
      byte[] bytes = new byte[4];
      file.read(bytes, 0, bytes.length);
      return bytes[3] & 0xFF | (bytes[0] << 24 & 0xFF000000 | 0x0 | bytes[1] << 16 & 0xFF0000 | bytes[2] << 8 & 0xFF00);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Called with the file just past the box header; types equal to messages 4, 3 and 5 get
   * MetadataBox, SummaryRecord and TimedRecord, any other type a plain FileRecord.
   */
  private static FileRecord createBox(long size, String type, RandomAccessFile file)
  {
    if (messages[4].equals(type))
      return new MetadataBox(size, type, file);
    if (messages[3].equals(type))
      return new SummaryRecord(size, type, file);
    if(messages[5].equals(type))
      return new TimedRecord(size, type, file);
    return new FileRecord(size, type, file);
  }

  /**
   * Depth-first: the children of a CompositeEntry are searched before later siblings, and a match
   * needs the exact class, so subclasses of type are not found.
   */
  private static NamedEntry findBox(NamedEntry[] entries, Class type)
  {
	int bypassOverride = NamedEntry.instanceCount;

    for (int j = 0; j < entries.length; j++)
    {
        NamedEntry entry = entries[j];
        if ((entry instanceof CompositeEntry)) {
          CompositeEntry composite = (CompositeEntry)entry;
          NamedEntry found = findBox(composite.getChildren(), type);
          if (found != null)
            return found;
          if (bypassOverride == 0) continue;
        }

        if (entry.getClass() == type) {
          return entry;
        }
        if (bypassOverride != 0) break;
    }
    return null;
  }

  private static AffineMatrix findBoxData(NamedEntry[] entries)
  {
	int bypassOverride = NamedEntry.instanceCount;

    for (int j = 0; j < entries.length; j++)
    {
        NamedEntry entry = entries[j];
        if ((entry instanceof CompositeEntry))
        {
          CompositeEntry composite = (CompositeEntry)entry;
          AffineMatrix matrix = findBoxData(composite.getChildren());
          if (matrix != null)
            return matrix;
          if (bypassOverride == 0) continue;
        }
        // The MetadataBox is looked up on this TimedRecord's own level, including inside its
        // composites, and must carry the handler type messages[0].
        if (entry instanceof TimedRecord) {
          MetadataBox metadataBox = (MetadataBox)findBox(entries, MetadataBox.class);
          if ((metadataBox != null) && (messages[0].equals(metadataBox.handlerType)))
          {
            TimedRecord timedRecord = (TimedRecord)entry;
            return timedRecord.type;
          }
        }

        if (bypassOverride != 0) break;
    }
    return null;
  }

  /**
   * Decodes with the platform default charset; a short read leaves trailing zero bytes in the
   * string.
   */
  public static String readString(RandomAccessFile file, int length)
  {
    try {
      byte[] bytes = new byte[length];
      file.read(bytes, 0, bytes.length);
      return new String(bytes);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // converts seconds since 1904-01-01 to a Date
  public static Date toDate(long seconds)
  {
    // Subtracting this offset turns the count into Unix seconds, so seconds equal to 2082844800
    // give Unix time zero.
    int i = 2082844800;
    return new Date(1000L * (seconds - i));
  }

  /**
   * Each header is a 32-bit size covering the whole box, then a four-byte type; a box at offset 8
   * with size 24 is followed by one at offset 32.
   */
  protected static NamedEntry[] readBoxes(RandomAccessFile file, long start, long end)
  {
    try {
	  int bypassOverride = NamedEntry.instanceCount;

      ArrayList list = new ArrayList();
      long offset = start;
      while (offset < end)
      {
        file.seek(offset);
        long size = readUint32(file);

        // Only the size fit before end, leaving no room for a type.
        if (file.getFilePointer() == end && bypassOverride == 0) break;

        byte[] typeBytes = new byte[4];
        int i = typeBytes.length;
        if (file.read(typeBytes, 0, i) != i)
          throw new IOException(messages[1]);
        String type = new String(typeBytes);
        // A size of 1 means the real size follows as a 64-bit value, making the header 16 bytes.
        if (size == 1L)
          size = readUint64(file);
        // The box must end inside the file, otherwise an IOException carries messages[2] and the
        // size.
        if ((size < 0L) || (offset + size > file.length()))
        {
          throw new IOException(messages[2] + size);
        }
        Object entry;
        if (containerTypeSet.contains(type))
        {
          // Children run from just after this header to the end of this box; for a size-0
          // container that end lies before the start, so it gets no children.
          NamedEntry[] children = readBoxes(file, file.getFilePointer(), offset + size);
          entry = new CompositeEntry(size, type, children);
        } else {
          entry = createBox(size, type, file);
        }
        list.add(entry);

        // a size of 0 means the box runs to the end of the file
        if (size == 0L) {
          offset = file.length();
          if(bypassOverride != 0) {
            offset += size;
          }
        } else {
          offset += size;
        }

        if (bypassOverride != 0) break;
      }
      NamedEntry[] entries = new NamedEntry[list.size()];
      list.toArray(entries);
      return entries;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static long readUint64(RandomAccessFile file) {
    // High 32 bits are read first, then the low 32 bits.
    return 0L + (readUint32(file) << 32) + readUint32(file);
  }

  /**
   * Signed 16.16 fixed point: 0x00018000 gives 1.5.
   */
  public static double readFixed1616(RandomAccessFile file) {
    try {
      byte[] bytes = new byte[4];
      file.read(bytes, 0, bytes.length);
      int i = bytes[0] << 24 & 0xFF000000 | 0x0 | bytes[1] << 16 & 0xFF0000 | bytes[2] << 8 & 0xFF00;
      i = bytes[3] & 0xFF | i;
      return i / 65536.0D;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Signed 2.30 fixed point: 0x40000000 gives 1.0.
   */
  public static double readFixed0230(RandomAccessFile file) {
    try {
      byte[] bytes = new byte[4];
      file.read(bytes, 0, bytes.length);
      int i = bytes[0] << 24 & 0xFF000000 | 0x0 | bytes[1] << 16 & 0xFF0000 | bytes[2] << 8 & 0xFF00;
      i = bytes[3] & 0xFF | i;
      return i / 1073741824.0D;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Three bytes big-endian, e.g. 01 00 00 gives 65536.
   */
  public static int readUint24(RandomAccessFile file) {
    try {
      byte[] bytes = new byte[3];
      file.read(bytes, 0, bytes.length);
      return bytes[2] & 0xFF | (bytes[0] << 16 & 0xFF0000 | 0x0 | bytes[1] << 8 & 0xFF00);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static int readUint8(RandomAccessFile file) {
    try {
      // readByte is signed, so bytes of 0x80 and above come back negative.
      return file.readByte();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static int readUint16(RandomAccessFile file) {
    try {
      return file.readByte() << 8 | file.readByte();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * parse must have run; while boxes is null the search throws a NullPointerException.
   */
  public AffineMatrix getMetadata()
  {
    return findBoxData(this.boxes);
  }

  public void parse(File file) throws IOException
  {
    try {
      RandomAccessFile randomAccessFile = new RandomAccessFile(file, "");
      this.boxes = readBoxes(randomAccessFile, 0L, randomAccessFile.length());
      randomAccessFile.close();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
