package com.quanotor;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.CountDownLatch;

@TargetApi(16)
class AacFileRecorder extends StorageBackend {

    private static final String[] STRINGS;

    // decodes the string table used for file suffix, format keys and log messages
    static {
        String[] decoded = new String[18];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 55;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 50;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        STRINGS = decoded;
    }

    private Exception error;
    private Thread thread;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private CountDownLatch startLatch;

    boolean recording;

    public AacFileRecorder(String baseFileName) {
        int flag = activeCount;
        file = new File(baseFileName + STRINGS[0]);
        offset = (48000 * 2) / 3;
        if (DialogToastActivity.countEnabled) {
            flag++;
            activeCount = flag;
        }
    }

    @Override
    public void open() {

    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    @Override
    public void close() {
        if (thread != null) {
            throw new IllegalStateException();
        }
        recording = true;
        thread = new Thread(new SyncRunnable(this));
        startLatch = new CountDownLatch(1);
        thread.start();
        try {
            startLatch.await();
            if(error != null) {
                throw new RuntimeException(STRINGS[1], error);
            }
        } catch (InterruptedException e) {

           Log.logErrorWithCause(STRINGS[2], e);
        }

    }

    @Override
    public void commit() {
        recording = false;

        if (thread == null) {
            return;
        }

        try {
            thread.join();
            thread = null;
        } catch (InterruptedException e) {
           Log.logErrorWithCause(STRINGS[17], e);

        }
    }

    @Override
    public void reset() {
        // nop
    }

    static void setRecording(AacFileRecorder recorder, boolean recording) {
        recorder.recording = recording;
    }

    // recordLoop throws the IOException of the output file without declaring it.
    static void runRecordingLoop(AacFileRecorder recorder) throws IOException {
        recorder.recordLoop();
    }

    private static final int sampleRates[] = new int[]{

    };

    private static int sampleRateIndex(int sampleRate) {
        int flag = activeCount;
        for (int index = 0; index < sampleRates.length; index++) {
            if (sampleRate == sampleRates[index]) {
                return index;
            }
            if(flag != 0) {
                break;
            }
        }
        return 0;
    }

    void recordLoop() {
        try {
            int flag = activeCount;
            final int DESIRED_SAMPLE_RATE = 22050;
            final int DESIRED_CHANNEL_COUNT = 1;

            final int DESIRED_BIT_RATE = 32000;
            String mime = STRINGS[11];

            int minBufferSize = AudioRecord.getMinBufferSize(DESIRED_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // power of 2
            int AUDIO_BUFFER_SIZE = 1;
            while (AUDIO_BUFFER_SIZE < minBufferSize) {
                AUDIO_BUFFER_SIZE *= 2;
                if(flag != 0) {
                    break;
                }
            }

            MediaCodec codec = MediaCodec.createEncoderByType(mime);

            MediaFormat format = new MediaFormat();
            format.setString(STRINGS[13], STRINGS[14]);
            format.setInteger(STRINGS[3], DESIRED_CHANNEL_COUNT);
            format.setInteger(STRINGS[12], DESIRED_SAMPLE_RATE);
            format.setInteger(STRINGS[8], DESIRED_BIT_RATE);
            format.setInteger(STRINGS[16], MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(STRINGS[10], AUDIO_BUFFER_SIZE);


            try {
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (IllegalStateException e) {
                Log.logErrorException(e);
                error = e;
                codec.release();
                startLatch.countDown();
                throw e;
            }

            codec.start();

            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            final int PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
            final int FREQ_IDX = sampleRateIndex(DESIRED_SAMPLE_RATE);
            final int CHAN_CFG = DESIRED_CHANNEL_COUNT;
            final int PACKET_SIZE = 7;

            final byte[] ADDS = new byte[PACKET_SIZE];
            // 0: syncword 12 bits (ff f)
            // 1: syncword 4 last bits (1) + mpeg identifier 1 bit (0 mpeg4; 1 mpeg2)
            // layer 2 bits (00) channel protection 1 (no CRC = 1, 0 = CRC)
            ADDS[0] = (byte) 0xFF;
            ADDS[1] = (byte) 0xF1;
            // 2: profile: 2 bits
            // Sample rate index: 4 bits
            // private bit: 1 bit
            // channel config: first bit
            ADDS[2] = (byte) ((PROFILE - 1) << 6);
            byte x2 = (byte) (FREQ_IDX << 2);
            x2 |= (((byte) CHAN_CFG) >> 2) & 1;
            ADDS[2] |= x2;
            // frame size: 4 bit
            // frame size continued - 2 bit (zero fill)
            // buffer fullness: 5 bits (frame) continued
            ADDS[3] = (byte) 0;

            ADDS[4] = (byte) 0;

            ADDS[5] = (byte) 0;
            // buffer fullness: 6 bits (chunk)
            // num es: 2 bits
            ADDS[6] = (byte) (0xFC);

            final int DEQUEUE_TIMEOUT_US = 1000000;

            final byte[] mAudioInputData = new byte[AUDIO_BUFFER_SIZE];
            final AudioRecord mAudioRecord = new AudioRecord(audioSource,
                    DESIRED_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, AUDIO_BUFFER_SIZE);

            try {
                mAudioRecord.startRecording();
            } catch (IllegalStateException e) {
                Log.logErrorException(e);
                error = e;
                codec.stop();
                codec.release();
                startLatch.countDown();
                throw e;
            }

            startLatch.countDown();

            FileOutputStream fos = null;
            WritableByteChannel chan = null;

            try {
                fos = new FileOutputStream(getFile());
                chan = fos.getChannel();

                while (true) {
                    boolean endOfStream = !recording;
                    int len = mAudioRecord.read(mAudioInputData, 0, mAudioInputData.length);

                    int inputIndex = codec.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
                    if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = inputBuffers[inputIndex];
                        try {
                            inputBuffer.clear();
                            inputBuffer.put(mAudioInputData);
                        } catch (IllegalStateException e) {
                            throw e;
                        }

                        int flags = 0;
                        if (endOfStream) {
                            flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                        }
                        codec.queueInputBuffer(inputIndex, 0, len, 0, flags);
                    }

                    int outputIndex = codec.dequeueOutputBuffer(info, 0);
                    while (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                        if (outputIndex >= 0) {
                            ByteBuffer outputBuffer = outputBuffers[outputIndex];

                            // seems backwards ... but (1) offset tells where
                            // the output is (2) limit tells where it ends
                            outputBuffer.position(info.offset);
                            outputBuffer.limit(info.offset + info.size);

                            // are also config buffers; therefore ignore
                            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                int chunkSize = info.size - info.offset;
                                int value;

                                value = chunkSize + PACKET_SIZE;

                                ADDS[3] = (byte) (((value >> 11) & 3) | 0x40);
                                ADDS[4] = (byte) ((value >> 3) & 0xFF);
                                ADDS[5] = (byte) (((value & 7) << 5) | 0x1F);

                                chan.write(ByteBuffer.wrap(ADDS));
                                chan.write(outputBuffer);
                            }

                            try {
                                outputBuffer.clear();
                                codec.releaseOutputBuffer(outputIndex, false);
                            } catch (IllegalStateException e) {
                                throw e;
                            }
                        } else if(outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            outputBuffers = codec.getOutputBuffers();
                            try {
                                Log.i(STRINGS[15]);
                            } catch (IllegalStateException e) {
                                throw e;
                            }
                        } else if(outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            // this is the actual output format
                            MediaFormat outputFormat = codec.getOutputFormat();
                            Log.i(STRINGS[5] + outputFormat);
                        }

                        outputIndex = codec.dequeueOutputBuffer(info, 0);
                        if(flag != 0) {
                            break;
                        }
                    } /* while more output */

                    if (endOfStream || flag != 0) {
                        break;
                    }
                } /*while record / eos*/

            } finally {

                try {
                    codec.stop();
                    codec.release();
                    try {
                        if (fos != null) {
                            chan.close();
                        }
                    } catch (IOException e) {
                       Log.logErrorWithCause(STRINGS[6], e);
                    }
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                       Log.logErrorWithCause(STRINGS[4], e);
                    } finally {
                        mAudioRecord.stop();
                        mAudioRecord.release();
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }

    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
