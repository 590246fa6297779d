/*
 * Orders File objects by last-modified time, oldest first; arguments are cast to File, so any
 * other type throws ClassCastException.
 */
package com.lanvedor.util;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator
{
	private LastModifiedComparator()
	{
	}

	LastModifiedComparator(AccessMarker tag)
	{
		this();
	}

	public int compareByModified(File lhs, File rhs)
	{
		// Uses a three-way test rather than subtracting the long times, which could overflow when
		// narrowed to int; equal times give 0.
		return lhs.lastModified() == rhs.lastModified() ? 0 : (lhs
															   .lastModified()
															   < rhs
																   .lastModified() ?
																   -1 : 1);
	}

	@Override
	public int compare(Object object, Object other)
	{
		return compareByModified(((File) object), ((File) other));
	}
}
