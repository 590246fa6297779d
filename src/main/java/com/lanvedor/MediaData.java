package com.lanvedor;

import com.quanotor.MediaDownloader;
import com.quanotor.MediaFiles;
import com.quanotor.MediaTransferTask;

import java.io.File;
import java.io.Serializable;

// The local side of a media message (kept in the message's row, serialized): its file, its keys and
// the state of its transfer.
public class MediaData implements Serializable {
	private static final long serialVersionUID = 1L;

	public File file;
	public long fileSize;
	public boolean transferred;
	public boolean autodownloadRetryEnabled;
	public boolean dedupeDownload;
	public boolean forward;
	public boolean transcoded;
	public byte[] mediaKey;
	public byte[] refKey;
	public byte[] cipherKey;
	public byte[] hmacKey;
	public byte[] iv;
	// Centre of the face found in an image, -1 when none, 0 when not looked for.
	public int faceX;
	public int faceY;
	// Part of a video to send, in ms.
	public long trimFrom;
	public long trimTo;

	// The transfer in progress: not saved.
	public transient boolean transferring;
	public transient long progress;
	public transient MediaFiles transcoder;
	public transient MediaDownloader downloader;
	public transient MediaTransferTask uploader;

	public MediaData() {
	}

	// A copy of the saved part, for a new message with the same media.
	public MediaData(MediaData data) {
		file = data.file;
		fileSize = data.fileSize;
		transferred = data.transferred;
		autodownloadRetryEnabled = data.autodownloadRetryEnabled;
		dedupeDownload = data.dedupeDownload;
		forward = data.forward;
		transcoded = data.transcoded;
		mediaKey = data.mediaKey;
		refKey = data.refKey;
		cipherKey = data.cipherKey;
		hmacKey = data.hmacKey;
		iv = data.iv;
		faceX = data.faceX;
		faceY = data.faceY;
		trimFrom = data.trimFrom;
		trimTo = data.trimTo;
	}
}
