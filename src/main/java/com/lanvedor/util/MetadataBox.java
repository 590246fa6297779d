package com.lanvedor.util;

import java.io.RandomAccessFile;

// Handler reference box: version and flags, pre-defined, then the four-character handler type.
public class MetadataBox extends FileRecord
{
	public String handlerType;

	public MetadataBox(long offset, String id, RandomAccessFile source)
	{
		super(offset, id, source);
		MediaAtomParser.readUint32(source);
		MediaAtomParser.readUint32(source);
		handlerType = MediaAtomParser.readString(source, 4);
	}
}
