/*
 * Base for parsed entries: a byte position and a label set by the constructor.
 */
package com.lanvedor.util;

public abstract class NamedEntry
{
	public static int instanceCount;
	protected long position;
	protected String label;

	protected NamedEntry(long offset, String id)
	{
		position = offset;
		label = id;
	}
}
