/* Stand-in for the LAME MP3 encoder's JNI library (libmp3lame.so) that MP3Recorder loads with
 * System.loadLibrary("mp3lame"). No registry serves the app's build of it; this stand-in lets the
 * load succeed and encodes nothing: each call hands back no MP3 bytes. */
typedef void *JNIEnv;
typedef void *jclass;
typedef void *jarray;

void Java_com_selledex_component_utils_MP3Recorder_init(JNIEnv *env, jclass cls, int inSamplerate,
        int outChannel, int outSamplerate, int outBitrate, int mode) {
}

int Java_com_selledex_component_utils_MP3Recorder_encode(JNIEnv *env, jclass cls, jarray bufferLeft,
        jarray bufferRight, int samples, jarray mp3buf) {
    return 0;
}

int Java_com_selledex_component_utils_MP3Recorder_flush(JNIEnv *env, jclass cls, jarray mp3buf) {
    return 0;
}

void Java_com_selledex_component_utils_MP3Recorder_close(JNIEnv *env, jclass cls) {
}
