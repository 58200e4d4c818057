/*
 * Bridges audio engine callbacks to the GlobalHolder singleton. Each PCM hook copies the requested
 * slice of the engine's array into a fresh array and passes it on with a channel count of 2 for
 * stereo or 1 for mono, returning whatever the holder returns. Playback-finished, encoded-data and
 * release events are forwarded unchanged. It also caches one direct ByteBuffer for record and one
 * for playout, reused while the requested size stays the same.
 */
package com.bribetix.expansion;

import com.bribetix.audiocore.TTTAudioeApiExpansionCallBack;
import com.bribetix.library.GlobalHolder;
import com.bribetix.utils.PviewLog;

import java.nio.ByteBuffer;

public class TTTAudioApiExpansionImpl implements TTTAudioeApiExpansionCallBack {

    /**
     * Byte size of the cached record buffer; 0 means none has been allocated yet.
     */
    private int mWrarLastNeedMemory;
    private int mWratLastNeedMemory;
    private ByteBuffer wrarByteBuffer, wratByteBuffer;

    @Override
    public byte[] OnRemoteAndLocalMixPCMData(byte[] data, int dataOffset, int dataMaxLength,
                                             int sampleRate, boolean isStereo) {
        // Copies dataMaxLength bytes starting at dataOffset, so data must hold at least dataOffset
        // + dataMaxLength bytes or arraycopy throws IndexOutOfBoundsException.
        byte[] captureCallbackToByteFrame = new byte[dataMaxLength];
        System.arraycopy(data, dataOffset, captureCallbackToByteFrame, 0, dataMaxLength);
        return GlobalHolder.getInstance().notifyLocalAndRemoteAudioData(captureCallbackToByteFrame, dataMaxLength, sampleRate, isStereo ? 2 : 1);
    }

    @Override
    public void notifyAudioplayFinish(int id) {
        // An id of -1 marks the end of audio mixing; any other id names a finished effect.
        if (id == -1) {
            GlobalHolder.getInstance().notifyAudioMixingPlayFinish();
        } else {
            GlobalHolder.getInstance().notifyPlayEffectFinish(id);
        }
    }

    @Override
    public byte[] onPlaybackPCMData(byte[] data, int dataOffset, int dataMaxLength, int sampleRate,
                                    boolean isStereo) {
        byte[] playCallbackToByteFrame = new byte[dataMaxLength];
        System.arraycopy(data, dataOffset, playCallbackToByteFrame, 0, dataMaxLength);
        return GlobalHolder.getInstance().notifyRemoteAudioData(playCallbackToByteFrame, dataMaxLength, sampleRate, isStereo ? 2 : 1);
    }

    @Override
    public byte[] onRecordPCMDataProccessed(byte[] data, int dataOffset, int dataMaxLength,
                                            int sampleRate, boolean isStereo) {
        byte[] recordCallbackToByteFrame = new byte[dataMaxLength];
        System.arraycopy(data, dataOffset, recordCallbackToByteFrame, 0, dataMaxLength);
        return GlobalHolder.getInstance().notifyLocalAudioData(recordCallbackToByteFrame, dataMaxLength, sampleRate, isStereo ? 2 : 1);
    }

    @Override
    public ByteBuffer wrarAllocateDirect(int needMemory) {
        // Reallocates only when the size changes: requests of 960, 960, 1920 allocate twice, and
        // the second call returns the first buffer. A request of 0 allocates on every call, since
        // 0 also means nothing is cached.
        if (mWrarLastNeedMemory == 0 || mWrarLastNeedMemory != needMemory) {
            PviewLog.amd("WebRtcAudioRecord", "initRecording allocateDirect invoked! mWrarLastNeedMemory" +
                    ": " + mWrarLastNeedMemory + "| needMemory : " + needMemory);
            wrarByteBuffer = ByteBuffer.allocateDirect(needMemory);
            mWrarLastNeedMemory = needMemory;
        }
        return wrarByteBuffer;
    }

    @Override
    public ByteBuffer wratAllocateDirect(int needMemory) {
        // Same caching rule as the record buffer, kept in separate fields so record and playout
        // sizes never replace each other's buffer.
        if (mWratLastNeedMemory == 0 || mWratLastNeedMemory != needMemory) {
            PviewLog.amd("WebRtcAudioTrack", "initPlayout allocateDirect invoked! mWratLastNeedMemory" +
                    ": " + mWratLastNeedMemory + "| needMemory : " + needMemory);
            wratByteBuffer = ByteBuffer.allocateDirect(needMemory);
            mWratLastNeedMemory = needMemory;
        }
        return wratByteBuffer;
    }

    @Override
    public void encodedAudioCallBack(byte[] audioData) {
        GlobalHolder.getInstance().notifyAudioDataToWrite(audioData);
    }

    @Override
    public void releaseAudioResources() {
        GlobalHolder.getInstance().notifyAudioCaptureStop();
    }
}
