/*
 * Parses a fixed-layout record from the RandomAccessFile at its current position. It reads an
 * 8-bit version, a skipped 24-bit field, four 32-bit values kept as start, end, size and offset,
 * sixteen more skipped bytes and finally a matrix through AffineMatrix.read. The text form shows
 * start and end as dates, offset divided by size, offset and the matrix, using three strings from
 * a table built at class load.
 */
package com.lanvedor.util;

import java.io.RandomAccessFile;

import jo.yousef.whatsapp.yo;

public class SummaryRecord extends FileRecord
{
	private static final String[] strings;
	/**
	 * The loop runs three times, filling slots 0, 1 and 2 in that order; the last pass publishes
	 * the array as strings.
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
						key = 57;
						break;
					case 1:
						key = 11;
						break;
					case 2:
						key = 85;
						break;
					case 3:
						key = 17;
						break;
					default:
						key = 51;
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
	int version;
	long start;
	long end;
	long size;
	long offset;
	/**
	 * Stays IDENTITY only until the constructor replaces it with the matrix read from the file.
	 */
	AffineMatrix kind = AffineMatrix.IDENTITY;

	public SummaryRecord(long offset, String id, RandomAccessFile source)
	{
		super(offset, id, source);
		// The reads must stay in this order, because each one advances the file pointer and a
		// missing skip would shift every later field.
		version = MediaAtomParser.readUint8(source);
		// The 24-bit value after the version is read only to move past it.
		MediaAtomParser.readUint24(source);
		start = MediaAtomParser.readUint32(source);
		end = MediaAtomParser.readUint32(source);
		size = MediaAtomParser.readUint32(source);
		this.offset = MediaAtomParser.readUint32(source);
		// Skips one 32-bit value, two 16-bit values and two more 32-bit values (16 bytes) before
		// the matrix.
		MediaAtomParser.readUint32(source);
		MediaAtomParser.readUint16(source);
		MediaAtomParser.readUint16(source);
		MediaAtomParser.readUint32(source);
		MediaAtomParser.readUint32(source);
		kind = AffineMatrix.read(source);
	}

	@Override
	public String toString()
	{
		// offset / size is long integer division that drops any remainder, for example 90000 / 600
		// gives 150; a size of 0 throws ArithmeticException.
		return ((((super.toString() + "")
				  + MediaAtomParser.toDate(start))
				 + "")
				+ MediaAtomParser.toDate(end)) + strings[2]
			   + offset / size + strings[0] + offset + strings[1] + kind
			   + "";
	}
}
