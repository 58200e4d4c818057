/*
 * Builds an MP4 from two sources: the video tracks of screenRecord.mp4 in the app's video
 * directory and the audio tracks of the raw resource R.raw.music. The output is video_<millis>.mp4
 * in the same directory. mergeVideoWithMusic does all the work on a new thread. It fills the
 * static extractor fields, adds matching tracks to a MediaMuxer, starts it, then copies every
 * video sample and then every audio sample with generated timestamps. Last it releases the
 * extractors and muxer. The extractors are static, so every instance and thread shares the same
 * two fields. At the end the MediaComplete callback gets the output path, or null after an
 * IOException.
 */
package com.torlelia.zhensuo.module.kyc.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Environment;

import com.torlelia.zhensuo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.AppDirUtil;
import unnamed.ImageCachePaths;

/**
 * 合成视频，将视频与音乐合并
 */

public class MediaMuxerUtil {

    /**
     * Read only when the worker thread finishes, so it must be set before that point to be called.
     */
    public MediaComplete mediaCompleteCallback;
    // 需要合并的音频视频
    public static MediaExtractor videoExtractor;
    /**
     * Each merge assigns a new extractor here and sets the field back to null on release. Outside
     * a merge the getters may return null.
     */
    public static MediaExtractor audioExtractor;

    /**
     * 获取本地视频存储地址
     */
    public static String getVideoDirectory() {
        // When the card is unavailable this returns "", so the output path in mergeVideoWithMusic
        // becomes "/video_<millis>.mp4".
        if (ImageCachePaths.sdCardAvailable) {//判断SDcard的状态
            File f = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppDirUtil.getAppDirName() + "/video" );
            if (!f.exists()) {
                // The mkdirs result is not checked.
                f.mkdirs();
            }
            return f.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * Returns at once. The context stays referenced by the worker thread until the merge ends.
     */
    public void mergeVideoWithMusic(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The millisecond timestamp gives each call its own file name, unless two calls
                // land in the same millisecond.
                String videoPath = getVideoDirectory() + "/video_" + System.currentTimeMillis()+ ".mp4";
                // muscicPath is the source of the video track, not of the music.
                String muscicPath = getVideoDirectory() + "/screenRecord.mp4";
                //获取raw资源文件
                AssetFileDescriptor musicFileAssets = context.getResources().openRawResourceFd(R.raw.music);
                FileInputStream inputStream = null;

                try {
                    int version = Build.VERSION.SDK_INT;
                    // Only below API 24 is the output file deleted and created empty again. Errors
                    // in this step are printed and the merge goes on.
                    if (version < Build.VERSION_CODES.N) {//分API判断，N是API24
                        File sourceVideoFile = new File("/raw/music.mp4");
                        try {
                            inputStream = new FileInputStream(sourceVideoFile);//获取输入流
                            inputStream.getFD();//获取文件描述符
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        File videoPathFile = new File(videoPath);
                        try {
                            if (videoPathFile.exists()) {
                                videoPathFile.delete();
                            }
                            videoPathFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // An IOException from this constructor reaches the outer catch, which reports
                    // a null path.
                    MediaMuxer veido_muxer = new MediaMuxer(videoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    // 30 fps is used when the track format gives no frame rate. It only drives the
                    // generated timestamps.
                    long video_frame_rate = 30;
                    int video_max_input = 0;
                    int video = 0;
                    try {
                        setVideoExtractor(new MediaExtractor());
                        getVideoExtractor().setDataSource(muscicPath);
                        for (int i = 0; i < getVideoExtractor().getTrackCount(); i++) {
                            MediaFormat format = getVideoExtractor().getTrackFormat(i);
                            String mine = format.getString(MediaFormat.KEY_MIME);
                            long duration_us = format.getLong(MediaFormat.KEY_DURATION);
                            if (mine.startsWith("video")) {
                                getVideoExtractor().selectTrack(i);
                                // Sets the size of the buffer used later to copy video samples.
                                video_max_input = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                                if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                                    video_frame_rate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                                }
                                // Holds the muxer track index of the last video track found.
                                video = veido_muxer.addTrack(format);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On failure the extractor and muxer are released and the exception is
                        // thrown again, so the outer catch sets the path to null.
                        getVideoExtractor().release();
                        setVideoExtractor(null);
                        veido_muxer.release();
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        throw e;
                    }

                    int audio_max_input = 0;
                    int audio = 0;
                    long audio_frame_duration = 0;
                    try {
                        setAudioExtractor(new MediaExtractor());
                        // A null descriptor leaves the audio extractor with no data source.
                        if (musicFileAssets != null) {
                            // From API 24 the AssetFileDescriptor can be passed directly. Older
                            // levels need the fd plus offset and length, because the raw resource
                            // is a slice of the APK file.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                getAudioExtractor().setDataSource(musicFileAssets);
                            } else {
                                getAudioExtractor().setDataSource(musicFileAssets.getFileDescriptor(), musicFileAssets.getStartOffset(), musicFileAssets.getLength());
                            }
                        }
                        for (int i = 0; i < getAudioExtractor().getTrackCount(); i++) {
                            MediaFormat format = getAudioExtractor().getTrackFormat(i);
                            String mine = format.getString(MediaFormat.KEY_MIME);
                            long duration_us = format.getLong(MediaFormat.KEY_DURATION);
                            if (mine.startsWith("audio")) {
                                audio_max_input = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                                ByteBuffer in_buffer = ByteBuffer.allocate(audio_max_input);
                                getAudioExtractor().selectTrack(i);
                                // The gap between the first two sample times becomes a fixed step
                                // per audio frame. Times of 0 and 23219 give 23219 µs.
                                getAudioExtractor().readSampleData(in_buffer, 0);
                                long duration_temp0 = getAudioExtractor().getSampleTime();
                                getAudioExtractor().advance();
                                long duration_temp1 = getAudioExtractor().getSampleTime();
                                audio_frame_duration = Math.abs(duration_temp1 - duration_temp0);
                                getAudioExtractor().unselectTrack(i);
                                getAudioExtractor().selectTrack(i);
                                audio = veido_muxer.addTrack(format);
                            }
                        }
                    } catch (IOException e) {
                        // An audio failure is only printed, and the muxer is still started with
                        // whatever tracks were added.
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // MediaMuxer needs every addTrack call to come before start.
                    veido_muxer.start();

                    MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
                    // The source's own timestamps are not used. Because += runs before each write,
                    // at 30 fps the samples are stamped 33333, 66666 and so on (1000000/30 in long
                    // division).
                    videoBufferInfo.presentationTimeUs = 0;
                    ByteBuffer videoByteBuffer = ByteBuffer.allocate(video_max_input);
                    while (true) {
                        int sampleSize = getVideoExtractor().readSampleData(videoByteBuffer, 0);
                        // readSampleData returns -1 at end of stream. Zero also ends the loop.
                        if (sampleSize <= 0) {
                            break;
                        }
                        videoBufferInfo.offset = 0;
                        videoBufferInfo.size = sampleSize;
                        videoBufferInfo.flags = getVideoExtractor().getSampleFlags();
                        videoBufferInfo.presentationTimeUs += 1000000 / video_frame_rate;
                        veido_muxer.writeSampleData(video, videoByteBuffer, videoBufferInfo);
                        getVideoExtractor().advance();
                    }

                    // Audio is written only after all video, but its timestamps also start near
                    // zero, so the two tracks overlap in time.
                    MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
                    audioBufferInfo.presentationTimeUs = 0;
                    ByteBuffer audioByteBuffer = ByteBuffer.allocate(audio_max_input);
                    while (true) {
                        int sampleSize = getAudioExtractor().readSampleData(audioByteBuffer, 0);
                        if (sampleSize <= 0) {
                            break;
                        }
                        audioBufferInfo.offset = 0;
                        audioBufferInfo.size = sampleSize;
                        audioBufferInfo.flags = getAudioExtractor().getSampleFlags();
                        // Like the video, the first audio sample is stamped one step after zero.
                        audioBufferInfo.presentationTimeUs += audio_frame_duration;
                        veido_muxer.writeSampleData(audio, audioByteBuffer, audioBufferInfo);
                        getAudioExtractor().advance();
                    }

                    // stop finalizes the file. Failures here are only printed, so the callback
                    // still receives the non-null path.
                    try {
                        getVideoExtractor().release();
                        setVideoExtractor(null);

                        getAudioExtractor().release();
                        setAudioExtractor(null);

                        veido_muxer.stop();
                        veido_muxer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A null path is how failure reaches the callback.
                    videoPath = null;
                } finally {
                    // This sits in finally, so the callback fires even after an IOException, with
                    // a null path then. It runs on the worker thread.
                    if (getMediaCompleteCallback(MediaMuxerUtil.this) != null) {
                        getMediaCompleteCallback(MediaMuxerUtil.this).mediaComplete(videoPath);
                    }
                    // The raw resource descriptor is closed whether or not the merge succeeded.
                    if (musicFileAssets != null) {
                        try {
                            musicFileAssets.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Static accessor used by the worker thread to read the instance's callback.
     */
    public static MediaComplete getMediaCompleteCallback(MediaMuxerUtil util) {
        return util.mediaCompleteCallback;
    }

    public static MediaExtractor getVideoExtractor() {
        return videoExtractor;
    }

    public static MediaExtractor getAudioExtractor() {
        return audioExtractor;
    }

    public static void setVideoExtractor(MediaExtractor videoExtractor) {
        MediaMuxerUtil.videoExtractor = videoExtractor;
    }

    public static void setAudioExtractor(MediaExtractor audioExtractor) {
        MediaMuxerUtil.audioExtractor = audioExtractor;
    }

    /**
     * Call this before mergeVideoWithMusic so the result is not missed.
     */
    public void setMediaCompleteCallback(MediaComplete mediaCompleteCallback) {
        this.mediaCompleteCallback = mediaCompleteCallback;
    }

    /**
     * 合并完成回调; videoPath is null when the merge failed.
     */

    public interface MediaComplete {
        void mediaComplete(String videoPath);
    }
}
