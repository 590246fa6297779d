/*
 * A leaf entry that keeps only the offset and label from NamedEntry. Its constructor takes the
 * RandomAccessFile but reads nothing from it, so subclasses parse their own fields from the file's
 * current position. The text form joins label and position with two strings from a table built at
 * class load.
 */
package com.lanvedor.util;

import java.io.RandomAccessFile;

import jo.yousef.whatsapp.yo;

public class FileRecord extends NamedEntry
{
	private static final String[] strings;
	/**
	 * The loop runs twice: the first pass (stage -1) fills slot 0, and the second (stage 0) fills
	 * slot 1, publishes the array as strings and exits.
	 */
	static
	{
		// Decode the obfuscated string table
		String[] strs = new String[2];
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
						key = 24;
						break;
					case 1:
						key = 51;
						break;
					case 2:
						key = 41;
						break;
					case 3:
						key = 114;
						break;
					default:
						key = 29;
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
					strings = table;
					break;
				default:
					strs[slot] = decoded;
					string = "".intern();
					array = table;
					stage = 0;
					table = strs;
					slot = 1;
					continue;
			}
			break;
		}
	}

	public FileRecord(long offset, String id, RandomAccessFile source)
	{
		super(offset, id);
	}

	@Override
	public String toString()
	{
		// The text form is the label, strings[1], the position, then strings[0].
		return label + strings[1] + position + strings[0];
	}
}
