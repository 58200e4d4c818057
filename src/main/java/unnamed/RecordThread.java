package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.selledex.component.utils.MP3Recorder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records mono 16-bit PCM from the microphone and encodes it to the recorder's MP3 file with LAME.
 * Reports to the recorder's handler: 1 started, 2 stopped, -8 volume (obj: 0..100), and the errors
 * -1 no buffer size, -2 file not created, -3 recording not started, -4 read failed, -5 encode
 * failed, -6 write failed, -7 close failed.
 */
public class RecordThread extends Thread {
    public static final int MSG_REC_STARTED = 1;
    public static final int MSG_REC_STOPPED = 2;
    public static final int MSG_ERROR_GET_MIN_BUFFERSIZE = -1;
    public static final int MSG_ERROR_CREATE_FILE = -2;
    public static final int MSG_ERROR_REC_START = -3;
    public static final int MSG_ERROR_AUDIO_RECORD = -4;
    public static final int MSG_ERROR_AUDIO_ENCODE = -5;
    public static final int MSG_ERROR_WRITE_FILE = -6;
    public static final int MSG_ERROR_CLOSE_FILE = -7;
    public static final int MSG_VOLUME = -8;

    private final MP3Recorder recorder;

    public RecordThread(MP3Recorder recorder) {
        this.recorder = recorder;
    }

    private void send(int what) {
        Handler handler = MP3Recorder.getHandler(recorder);
        if (handler != null) handler.sendEmptyMessage(what);
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        int sampleRate = MP3Recorder.getSampleRate(recorder);
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize < 0) {
            send(MSG_ERROR_GET_MIN_BUFFERSIZE);
            return;
        }
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
        // 5 seconds of 16-bit samples, and LAME's worst case for them: 1.25 * n + 7200 bytes
        short[] buffer = new short[sampleRate * 5];
        byte[] mp3buffer = new byte[(int) (7200 + buffer.length * 2 * 1.25)];
        FileOutputStream output;
        try {
            output = new FileOutputStream(MP3Recorder.getFilePath(recorder));
        } catch (FileNotFoundException e) {
            send(MSG_ERROR_CREATE_FILE);
            audioRecord.release();
            return;
        }
        MP3Recorder.initEncoder(sampleRate, 1, sampleRate, 32);
        MP3Recorder.setRecording(recorder, true);
        MP3Recorder.setPaused(recorder, false);
        try {
            try {
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                send(MSG_ERROR_REC_START);
                audioRecord.release();
                return;
            }
            try {
                send(MSG_REC_STARTED);
                while (MP3Recorder.isRecording(recorder)) {
                    int readSize = audioRecord.read(buffer, 0, minBufferSize);
                    if (readSize < 0) {
                        send(MSG_ERROR_AUDIO_RECORD);
                        break;
                    }
                    if (readSize == 0 || MP3Recorder.isPaused(recorder)) continue;
                    sendVolume(buffer, readSize);
                    MP3Recorder.shiftSamples(recorder, buffer, 0, readSize);
                    int encResult = MP3Recorder.encode(buffer, buffer, readSize, mp3buffer);
                    if (encResult < 0) {
                        send(MSG_ERROR_AUDIO_ENCODE);
                        break;
                    }
                    if (encResult != 0) {
                        try {
                            output.write(mp3buffer, 0, encResult);
                        } catch (IOException e) {
                            send(MSG_ERROR_WRITE_FILE);
                            break;
                        }
                    }
                }
                int flushResult = MP3Recorder.flush(mp3buffer);
                if (flushResult < 0) send(MSG_ERROR_AUDIO_ENCODE);
                if (flushResult > 0) {
                    try {
                        output.write(mp3buffer, 0, flushResult);
                    } catch (IOException e) {
                        send(MSG_ERROR_WRITE_FILE);
                    }
                }
                audioRecord.stop();
            } finally {
                audioRecord.release();
            }
        } finally {
            try {
                output.close();
            } catch (IOException e) {
                send(MSG_ERROR_CLOSE_FILE);
            }
            MP3Recorder.close();
            MP3Recorder.setRecording(recorder, false);
        }
        send(MSG_REC_STOPPED);
    }

    /** Loudness of the read samples as 0..100 (root mean square of the 16-bit range). */
    private void sendVolume(short[] buffer, int size) {
        Handler handler = MP3Recorder.getHandler(recorder);
        if (handler == null) return;
        double sum = 0;
        for (int i = 0; i < size; i++) sum += buffer[i] * buffer[i];
        int volume = (int) Math.min(100, Math.sqrt(sum / size) * 100 / Short.MAX_VALUE);
        handler.sendMessage(handler.obtainMessage(MSG_VOLUME, volume));
    }
}
