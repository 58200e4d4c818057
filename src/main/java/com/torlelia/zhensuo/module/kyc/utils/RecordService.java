package com.torlelia.zhensuo.module.kyc.utils;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

/**
 * Records the screen while the face analysis plays, into screenRecord.mp4 of the video folder
 * (MediaMuxerUtil later adds the music). Recording needs the screen-capture permission's
 * MediaProjection; startRecord does nothing until it is set.
 */
public class RecordService extends Service {

    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private boolean running;
    private int width = 720;
    private int height = 1280;
    private int dpi = 320;

    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }

    public class LocalBinder extends RecordBinder {
        public RecordService getService() {
            return RecordService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public void setMediaProjection(MediaProjection projection) {
        mediaProjection = projection;
    }

    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    public boolean isRecording() {
        return running;
    }

    /** False when there is nothing to record from yet, or already recording. */
    public boolean startRecord() {
        if (mediaProjection == null || running) {
            return false;
        }
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(MediaMuxerUtil.getVideoDirectory() + "/screenRecord.mp4");
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.prepare();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            return false;
        }
        virtualDisplay = mediaProjection.createVirtualDisplay("face_record", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        running = true;
        return true;
    }

    public boolean stopRecord() {
        if (!running) {
            return false;
        }
        running = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopping right after start leaves no valid file; the muxer then finds none
        }
        releaseRecorder();
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        return true;
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void onDestroy() {
        stopRecord();
        super.onDestroy();
    }
}
