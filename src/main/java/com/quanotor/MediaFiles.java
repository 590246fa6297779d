/*
 * The static checks read either the file's first eight bytes or its track formats through
 * MediaExtractor, and answer false or null when the file can't be read. An instance takes the
 * input, the output and trim times in milliseconds; trim and transcode both end in copyRange,
 * which runs on the calling thread. The volatile flags let another thread watch the copy through
 * isActive and isDone and end it with stop, and the listener receives progress as a percentage.
 */
package com.quanotor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.lanvedor.util.Log;
import com.lanvedor.util.ProcessingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Video checks, and the conversion of a video to be sent: the chosen time range is copied, track by track, into a
 * new MPEG-4 file. Re-encoding at a lower bit rate is the native converter's work (com.lanvedor.VideoFrameConverter,
 * not available here), so a transcode copies the streams as they are.
 */
public class MediaFiles {
    private static final byte[] MP4_BRAND_BOX = { 'f', 't', 'y', 'p' };

    private final File input;
    private final File output;
    private final long trimFromMs;
    private final long trimToMs;
    private IndexFilter listener;
    private float quality;
    private volatile boolean active;
    private volatile boolean done;
    private volatile boolean cancelled;

    public MediaFiles(File input, File output, long trimFromMs, long trimToMs) {
        this.input = input;
        this.output = output;
        this.trimFromMs = trimFromMs;
        this.trimToMs = trimToMs;
    }

    /** True for a file in an MPEG-4 container, whose samples can be reached by time. */
    public static boolean isSeekable(File file) {
        // An MPEG-4 file opens with its type box: four size bytes, then the four-byte type
        // compared here with bytes 4 to 7. A file shorter than 8 bytes gives false, as does any
        // read error.
        byte[] header = new byte[8];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(header) == 8 && Arrays.equals(Arrays.copyOfRange(header, 4, 8), MP4_BRAND_BOX);
        } catch (IOException e) {
            return false;
        }
    }

    /** True when the video track is H.264, the format sent without conversion. */
    public static boolean isCompressed(File file) {
        return MediaFormat.MIMETYPE_VIDEO_AVC.equals(videoMime(file));
    }

    public static boolean isVideo(File file) {
        return videoMime(file) != null;
    }

    public static boolean isTranscodable(File file) {
        String mime = videoMime(file);
        return MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime) || MediaFormat.MIMETYPE_VIDEO_MPEG4.equals(mime) || MediaFormat.MIMETYPE_VIDEO_H263.equals(mime);
    }

    public static boolean canTrimWithoutTranscode(File file) {
        return isSeekable(file) && isCompressed(file);
    }

    /**
     * Returns the mime of the first track that starts with video/, or null when there is none or
     * the file can't be opened; the extractor is released either way.
     */
    private static String videoMime(File file) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.getAbsolutePath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    return mime;
                }
            }
        } catch (IOException e) {
            Log.w("mediafiles/mime " + file + " " + e);
        } finally {
            extractor.release();
        }
        return null;
    }

    public void setListener(IndexFilter listener) {
        this.listener = listener;
    }

    public void setQuality(float quality) {
        this.quality = quality;
    }

    public void trim() throws IOException, ProcessingException {
        copyRange(this.trimFromMs, this.trimToMs);
    }

    public void transcode() throws IOException, ProcessingException {
        Log.i("mediafiles/transcode quality " + this.quality + " without the native converter, streams are copied");
        // Only a negative start is clamped to 0 here; quality is logged but not used by the copy.
        copyRange(Math.max(this.trimFromMs, 0), this.trimToMs);
    }

    public void stop() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isDone() {
        return this.done;
    }

    /** Copies the samples between the two times (the whole file for an end of 0 or less) into the output file. */
    private void copyRange(long fromMs, long toMs) throws IOException, ProcessingException {
        this.active = true;
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(this.input.getAbsolutePath());
            int trackCount = extractor.getTrackCount();
            if (trackCount == 0) {
                throw new ProcessingException();
            }
            muxer = new MediaMuxer(this.output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[trackCount];
            // At least 1 MiB, raised to the largest sample size any track declares, so a sample of
            // a track that declares its maximum fits the buffer.
            int bufferSize = 1 << 20;
            long durationUs = 0;
            // Every track is selected and added to the muxer before start, which the muxer needs;
            // tracks maps each extractor index to its muxer index.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
            long startUs = fromMs * 1000L;
            // An end of 0 or less means the longest track's duration; if no track gives one, endUs
            // stays 0 and the loop runs to the end of the stream.
            long endUs = toMs > 0 ? toMs * 1000L : durationUs;
            // The copy begins at the sync sample at or before the start, so the first frame copied
            // can be decoded on its own.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = -1;
            while (!this.cancelled) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                // The loop ends at the end of the stream, where the size is negative, or at the
                // first sample past the end time.
                if (info.size < 0 || (endUs > 0 && extractor.getSampleTime() > endUs)) {
                    break;
                }
                // Times are shifted so the start becomes 0, and samples the seek took from before
                // it are clamped to 0: copying from 2000 ms with a sync at 1500 ms gives that
                // sample 0 rather than -500000 µs.
                info.presentationTimeUs = Math.max(0, extractor.getSampleTime() - startUs);
                // Sync samples keep the key frame flag in the output.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                // Progress over the range: start 0, end 10 s and a sample at 2.5 s give 25, and an
                // empty range gives 0. The listener is called only when the value changes, and the
                // value is capped at 100.
                int percent = endUs > startUs ? (int) (100 * (extractor.getSampleTime() - startUs) / (endUs - startUs)) : 0;
                if (percent != lastPercent && this.listener != null) {
                    lastPercent = percent;
                    this.listener.accept(Math.min(100, percent));
                }
                extractor.advance();
            }
            muxer.stop();
            // Done only when the loop ended without stop being called.
            this.done = !this.cancelled;
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
            // Cleared even when the copy throws, so isActive is false after a failure.
            this.active = false;
        }
    }
}
