/*
 * A tree node for parsed entries that adds an array of child entries to the offset and label from
 * NamedEntry. Its text form uses a static four-string table built once at class load. It picks a
 * singular or plural ending from the child count.
 */
package com.lanvedor.util;

import jo.yousef.whatsapp.yo;

public class CompositeEntry extends NamedEntry
{
	private static final String[] strings;
	/**
	 * Each pass turns the current string into characters, XORs each one with a key chosen by its
	 * index modulo 5 and passes the result through yo.ApplyYou. Stage then moves from -1 to 0, 1
	 * and 2, filling slots 0, 1, 2 and 3 in turn, and the last pass publishes the array as strings
	 * and leaves the loop.
	 */
	static
	{
		// Decode the obfuscated string table
		String[] strs = new String[4];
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
						key = 98;
						break;
					case 1:
						key = 60;
						break;
					case 2:
						key = 124;
						break;
					case 3:
						key = 50;
						break;
					default:
						key = 95;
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
					string = "".intern();
					stage = 1;
					slot = 2;
					table = strs;
					array = table;
					continue;
				case 1:
					strs[slot] = decoded;
					stage = 2;
					slot = 3;
					table = strs;
					string = "".intern();
					array = table;
					continue;
				case 2:
					strs[slot] = decoded;
					strings = table;
					break;
				default:
					strs[slot] = decoded;
					string = "".intern();
					slot = 1;
					stage = 0;
					table = strs;
					array = table;
					continue;
			}
			break;
		}
	}
	protected NamedEntry[] children;

	protected CompositeEntry(long offset, String id, NamedEntry[] content)
	{
		super(offset, id);
		children = content;
	}

	public NamedEntry[] getChildren()
	{
		return children;
	}

	@Override
	public String toString()
	{
		// strings[3] is used when there is exactly one child and strings[1] for any other count,
		// including zero; a null children array throws NullPointerException here.
		return label + strings[2] + position + strings[0] + children.length
			   + (children.length
				  == 1 ? strings[3] : strings[1]);
	}
}
