/* Stand-in for the LAME MP3 encoder's JNI library (libmp3lame.so) that MP3Recorder loads with
 * System.loadLibrary("mp3lame"). No registry serves the app's build of it; this stand-in encodes
 * no sound: for the samples it is given it hands back as many silent MP3 frames (a frame header
 * and empty side info) of the rate and bitrate set by init, so a recording's file grows with its
 * length as the real encoder's does. */
typedef void *JNIEnv;
typedef void *jclass;
typedef void *jarray;

/* The two JNI functions used, by their fixed places in the JNI function table. */
typedef int (*GetArrayLengthFn)(JNIEnv *env, jarray array);
typedef void (*SetByteArrayRegionFn)(JNIEnv *env, jarray array, int start, int len, const signed char *buf);
#define JNI_FUNCTION(env, index) (((void **) *(void **) (env))[index])

static unsigned char header[4];
static int frame_bytes;       /* 0: no frame for the rate and bitrate given */
static int samples_per_frame;
static int pending_samples;

static int index_of(const int *table, int n, int value) {
    for (int i = 1; i < n; i++) {
        if (table[i] == value) return i;
    }
    return -1;
}

void Java_com_selledex_component_utils_MP3Recorder_init(JNIEnv *env, jclass cls, int inSamplerate,
        int outChannel, int outSamplerate, int outBitrate, int mode) {
    static const int mpeg1_rates[] = {44100, 48000, 32000}, mpeg2_rates[] = {22050, 24000, 16000};
    static const int mpeg1_kbps[] = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    static const int mpeg2_kbps[] = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    int mpeg1 = -1, rate = -1;
    for (int i = 0; i < 3; i++) {
        if (mpeg1_rates[i] == outSamplerate) { mpeg1 = 1; rate = i; }
        if (mpeg2_rates[i] == outSamplerate) { mpeg1 = 0; rate = i; }
    }
    int kbps = rate < 0 ? -1 : index_of(mpeg1 ? mpeg1_kbps : mpeg2_kbps, 15, outBitrate);
    frame_bytes = 0;
    pending_samples = 0;
    if (kbps < 0) return;
    samples_per_frame = mpeg1 ? 1152 : 576;
    frame_bytes = (mpeg1 ? 144 : 72) * outBitrate * 1000 / outSamplerate;
    header[0] = 0xFF;
    header[1] = mpeg1 ? 0xFB : 0xF3;                     /* MPEG-1 or -2, Layer III, no CRC */
    header[2] = (unsigned char) (kbps << 4 | rate << 2);  /* no padding */
    header[3] = outChannel == 1 ? 0xC0 : 0x00;            /* mono, or stereo */
}

static int put_frames(JNIEnv *env, jarray mp3buf, int frames) {
    int room = ((GetArrayLengthFn) JNI_FUNCTION(env, 171))(env, mp3buf);
    signed char frame[1441] = {0};
    for (int i = 0; i < 4; i++) frame[i] = (signed char) header[i];
    int written = 0;
    for (; frames > 0 && written + frame_bytes <= room; frames--) {
        ((SetByteArrayRegionFn) JNI_FUNCTION(env, 208))(env, mp3buf, written, frame_bytes, frame);
        written += frame_bytes;
    }
    return written;
}

int Java_com_selledex_component_utils_MP3Recorder_encode(JNIEnv *env, jclass cls, jarray bufferLeft,
        jarray bufferRight, int samples, jarray mp3buf) {
    if (frame_bytes == 0 || samples <= 0) return 0;
    pending_samples += samples;
    int frames = pending_samples / samples_per_frame;
    pending_samples %= samples_per_frame;
    return put_frames(env, mp3buf, frames);
}

int Java_com_selledex_component_utils_MP3Recorder_flush(JNIEnv *env, jclass cls, jarray mp3buf) {
    if (frame_bytes == 0 || pending_samples == 0) return 0;
    pending_samples = 0;
    return put_frames(env, mp3buf, 1);
}

void Java_com_selledex_component_utils_MP3Recorder_close(JNIEnv *env, jclass cls) {
    pending_samples = 0;
}
