/*
 * Records audio on a separate thread and encodes it to MP3 through native methods from the mp3lame
 * library. An instance holds the output path, the sample rate, a Handler and two volatile flags.
 * Its public methods only set fields, while the thread started by startRecording reads and writes
 * that state through the static accessors. The native init, encode, flush and close methods are
 * static and take no recorder argument.
 */
package com.selledex.component.utils;

import android.os.Handler;
import android.support.annotation.Keep;

import unnamed.RecordThread;

/**
 * Recording audio data and converting the raw audio stream to an MP3 file.
 */
@Keep
public class MP3Recorder {

    static {
        // Runs when the class is initialized, so the native methods below are bound before any of
        // them can be called.
        System.loadLibrary("mp3lame");
    }

    private String filePath;

    /**
     * These flags are volatile because one thread writes them and the recording thread reads them.
     */
    private volatile boolean recording = false;
    private volatile boolean paused = false;

    private int sampleRate;

    private Handler handler;

    // Accessors used by the recording thread.
    public static int getSampleRate(MP3Recorder recorder) {
        return recorder.sampleRate;
    }

    public static void shiftSamples(MP3Recorder recorder, short[] samples, int offset, int number) {
        recorder.shiftSamples(samples, offset, number);
    }

    /**
     * Returns the value it was given, so the call can be used inside an expression.
     */
    public static boolean setRecording(MP3Recorder recorder, boolean recording) {
        recorder.recording = recording;
        return recording;
    }

    public static Handler getHandler(MP3Recorder recorder) {
        return recorder.handler;
    }

    public static boolean setPaused(MP3Recorder recorder, boolean paused) {
        recorder.paused = paused;
        return paused;
    }

    public static String getFilePath(MP3Recorder recorder) {
        return recorder.filePath;
    }

    public static boolean isRecording(MP3Recorder recorder) {
        return recorder.recording;
    }

    public static boolean isPaused(MP3Recorder recorder) {
        return recorder.paused;
    }

    public MP3Recorder(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void startRecording() {

        // Returns without starting a second thread while the flag is set. This method does not set
        // the flag itself.
        if (recording) {
            return;
        }

        new RecordThread(this).start();
    }

    private void shiftSamples(short[] samples, int offset, int number) {
        // An arithmetic right shift by 2 divides each sample by 4, rounding down: 1000 becomes 250
        // and -5 becomes -2. Only the number samples starting at offset are changed.
        for (int i = 0; i < number; i++) {
            samples[i + offset] = (short) (samples[i + offset] >> 2);
        }
    }

    public void stopRecording() {
        recording = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public static void initEncoder(int inSamplerate, int outChannel, int outSamplerate, int outBitrate) {
        // Same as calling init with the mode argument fixed at 4.
        init(inSamplerate, outChannel, outSamplerate, outBitrate, 4);
    }

    public static native void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate, int mode);

    /**
     * @param buffer_l   PCM LEFT CHANNEL
     * @param buffer_r   PCM RIGHT CHANNEL
     * @param samples    PCM CHANNEL BUFFER SIZE
     * @param mp3buf     OUT MP3 BUFFER
     * @return 转码大小
     */
    public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();
}
