package com.quanotor;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Records a voice note with the platform's MediaRecorder into a scratch file; FileCheckHandler waits for the first
// bytes there and BackupWriter copies the scratch file into the note while it grows, so the note can be read (and
// sent) before the recording has ended. reset() prepares, close() starts, commit() stops and open() releases.
class FileHost extends StorageBackend {
	private final String basePath;
	private MediaRecorder session;
	private GuardedFile output;
	private boolean stopped;

	FileHost(String path, String format) {
		this.file = new File(path);
		this.basePath = path + ".rec";
	}

	static MediaRecorder getSession(FileHost host) {
		return host.session;
	}

	static String getBasePath(FileHost host) {
		return host.basePath;
	}

	static synchronized void setCurrentFile(FileHost host, GuardedFile current) {
		host.output = current;
		if (current != null && host.stopped) {
			current.lock();
		}
	}

	static GuardedFile getOutput(FileHost host) {
		return host.output;
	}

	static void copyInto(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer, 0, buffer.length)) >= 0) {
			out.write(buffer, 0, count);
		}
	}

	String getOutputPath() {
		return this.file.getPath();
	}

	@Override
	public void reset() {
		this.session = new MediaRecorder();
		this.session.setAudioSource(MediaRecorder.AudioSource.MIC);
		this.session.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		this.session.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		this.session.setOutputFile(this.basePath);
		try {
			this.session.prepare();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void close() {
		this.session.start();
		new FileCheckHandler(this, null).sendEmptyMessage(0);
	}

	@Override
	public void commit() {
		this.session.stop();
		synchronized (FileHost.class) {
			this.stopped = true;
			if (this.output != null) {
				this.output.lock();
			}
		}
	}

	@Override
	public void open() {
		if (this.session != null) {
			this.session.release();
			this.session = null;
		}
	}
}
