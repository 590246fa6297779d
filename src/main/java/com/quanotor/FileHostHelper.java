package com.quanotor;

// Marks FileCheckHandler's package constructor (the one FileHost calls); it carries nothing.
final class FileHostHelper {
	private FileHostHelper() {
	}
}
