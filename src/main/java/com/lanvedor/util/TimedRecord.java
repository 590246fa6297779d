/*
 * Parses a fixed-layout record from the file just after the base entry. It reads an 8-bit count, a
 * skipped 24-bit field, 32-bit start and end values, two skipped 32-bit values, a 32-bit length
 * and then 16 skipped bytes. It then reads a matrix, and two values through readFixed1616 kept as
 * ratio and weight. After parsing it bumps the static NamedEntry counter while
 * DialogToastActivity.flagEnabled is set. The text form uses three strings from a table built at
 * class load.
 */
package com.lanvedor.util;

import com.quanotor.DialogToastActivity;

import java.io.RandomAccessFile;

import jo.yousef.whatsapp.yo;

public class TimedRecord extends FileRecord
{
	private static final String[] strings;
	/**
	 * The loop runs three times, filling slots 0, 1 and 2; the last pass publishes the array as
	 * strings.
	 */
	static
	{
		// Decode the obfuscated string table
		String[] strs = new String[3];
		String[] array = strs;
		int slot = 0;
		int stage = -1;
		String string = "".intern();
		String[] table = array;
		for (;;)
		{
			char[] chars = string.toCharArray();
			int length = chars.length;
			for (int index = 0; length > index; index++)
			{
				char c = chars[index];
				int key;
				switch (index % 5)
				{
					case 0:
						key = 42;
						break;
					case 1:
						key = 93;
						break;
					case 2:
						key = 31;
						break;
					case 3:
						key = 104;
						break;
					default:
						key = 91;
						break;
				}
				chars[index] = (char) (c ^ key);
			}
			string = new String(chars).intern();
			String decoded = yo.ApplyYou(string);
			switch (stage)
			{
				case 0:
					strs[slot] = decoded;
					slot = 2;
					array = table;
					table = strs;
					string = "".intern();
					stage = 1;
					continue;
				case 1:
					strs[slot] = decoded;
					strings = table;
					break;
				default:
					strs[slot] = decoded;
					string = "".intern();
					slot = 1;
					array = table;
					table = strs;
					stage = 0;
					continue;
			}
			break;
		}
	}
	int count;
	AffineMatrix type = AffineMatrix.IDENTITY;
	long startOffset;
	long endOffset;
	long length;
	double ratio;
	double weight;

	public TimedRecord(long offset, String id, RandomAccessFile source)
	{
		super(offset, id, source);
		// The reads must stay in this order, because each one advances the file pointer and a
		// missing skip would shift every later field.
		count = MediaAtomParser.readUint8(source);
		MediaAtomParser.readUint24(source);
		startOffset = MediaAtomParser.readUint32(source);
		endOffset = MediaAtomParser.readUint32(source);
		// The two 32-bit values between end and length are skipped.
		MediaAtomParser.readUint32(source);
		MediaAtomParser.readUint32(source);
		length = MediaAtomParser.readUint32(source);
		// Skips two 32-bit values and four 16-bit values (16 bytes) before the matrix.
		MediaAtomParser.readUint32(source);
		MediaAtomParser.readUint32(source);
		MediaAtomParser.readUint16(source);
		MediaAtomParser.readUint16(source);
		MediaAtomParser.readUint16(source);
		MediaAtomParser.readUint16(source);
		type = AffineMatrix.read(source);
		ratio = MediaAtomParser.readFixed1616(source);
		weight = MediaAtomParser.readFixed1616(source);
		// instanceCount is static and shared by every NamedEntry subclass; it changes only when
		// the flag is true.
		int bypassCounter = NamedEntry.instanceCount;
		if (DialogToastActivity.flagEnabled)
		{
			bypassCounter++;
			NamedEntry.instanceCount = bypassCounter;
		}
	}

	@Override
	public String toString()
	{
		// The text form shows start and end as dates, then length, the matrix, ratio, weight and
		// the rotation reported by the matrix.
		return ((((super.toString() + "")
				  + MediaAtomParser.toDate(startOffset))
				 + "")
				+ MediaAtomParser.toDate(endOffset)) + strings[1]
			   + length + strings[2] + type + " " + ratio + ""
			   + weight + strings[0] + type.getRotation() + "";
	}
}
