/*
 * Owns one EGL14 display, config and rendering context, and creates, binds, swaps and destroys the
 * surfaces drawn through them. eglInit must run first: it opens the default display, picks an
 * RGBA8888 config through getConfig, optionally recordable, and creates a GLES3 context when asked
 * and possible, otherwise GLES2. The surface methods read that shared display and config, and
 * makeCurrent binds a caller-held surface to the single context. destory tears this state down so
 * eglInit can succeed again, while surfaces belong to the caller and are released separately with
 * destorySurface.
 */
package com.bribetix.videocore.imageprocessing.egl;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLUtils;
import android.view.Surface;

import com.bribetix.utils.PviewLog;
import com.bribetix.videocore.imageprocessing.utils.MyGLUtils;

@TargetApi(17)
public final class EGLHelper14 {
    private static final String TAG = EGLHelper14.class.getSimpleName();
    /**
     * Surface kinds understood by createSurface; of these, the public methods only ever request
     * the window kind.
     */
    private static final int SURFACE_PBUFFER = 1;
    private static final int SURFACE_PIM = 2;
    private static final int SURFACE_WINDOW = 3;
    /**
     * The flags are bits, so passing 3 asks for both a GLES3 attempt and a recordable config.
     */
    public static final int FLAG_TRY_GLES3 = 2;
    public static final int FLAG_RECORDABLE = 0x01;
    /**
     * Config attribute key that getConfig writes into its list when FLAG_RECORDABLE is set.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /**
     * Stays EGL_NO_DISPLAY until eglInit succeeds and again after destory; eglInit, destory,
     * finalize and the bind, swap and destroy-surface methods test it to tell whether the helper
     * is initialized.
     */
    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig mEglConfig = null;
    /**
     * Stays -1 until a context is created, then holds 3 or 2 to match the client version of that
     * context.
     */
    private int mGlVersion = -1;

    /**
     * Unknown kinds fall back to a pbuffer surface. For the pixmap kind, surface must be an
     * Integer or the cast throws.
     */
    private EGLSurface createSurface(int surfaceType, Object surface, int[] attrib_list) {
        switch (surfaceType) {
            case SURFACE_PIM:
                // The Integer is unboxed to the native pixmap handle that EGL expects.
                return EGL14.eglCreatePixmapSurface(mEglDisplay, mEglConfig, Integer
                        .valueOf((Integer) surface).intValue(), attrib_list, 0);
            case SURFACE_WINDOW:
                return EGL14.eglCreateWindowSurface(mEglDisplay, mEglConfig, surface,
                        attrib_list, 0);
            case SURFACE_PBUFFER:
                return EGL14.eglCreatePbufferSurface(mEglDisplay, mEglConfig, attrib_list, 0);
            default:
                break;
        }
        return EGL14.eglCreatePbufferSurface(mEglDisplay, mEglConfig, attrib_list, 0);
    }

    private EGLConfig getConfig(int flags, int version) {
        // Layout: indices 0-7 hold the RGBA sizes, 8-9 the renderable type, and 10 is the EGL_NONE
        // that ends the list, with 11-12 as spare slots. With version 3 the mask carries both the
        // ES3 and ES2 bits.
        int[] attribList = new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,//RGB颜色通道各8位
                EGL14.EGL_ALPHA_SIZE, 8,//A 8位
                EGL14.EGL_RENDERABLE_TYPE, version >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR | EGL14.EGL_OPENGL_ES2_BIT : EGL14.EGL_OPENGL_ES2_BIT,//可渲染的类型
                EGL14.EGL_NONE, 0, EGL14.EGL_NONE};
        // Overwrites the terminator at index 10 with the recordable key and the value 1, so the
        // list now ends at the EGL_NONE in index 12; for example flags 1 gives ...,
        // RENDERABLE_TYPE, mask, 0x3142, 1, EGL_NONE.
        if ((flags & FLAG_RECORDABLE) != 0) {
            attribList[10] = EGL_RECORDABLE_ANDROID;
            attribList[11] = 1;
        }
        // Only one config is asked for, the best-ranked match. If eglChooseConfig succeeds but
        // matches nothing, configs[0] stays null and null is returned, which eglInit treats as a
        // failure.
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        //查找最优配置
        if (!EGL14.eglChooseConfig(mEglDisplay, attribList, 0, configs, 0, 1, numConfigs, 0)) {
            logE("eglChooseConfig");
            return null;
        }
        return configs[0];
    }

    /**
     * Static debug helper that logs whatever display, context and draw surface are current on the
     * calling thread, not the ones this instance holds.
     */
    public static void logCurrent(String msg) {
        EGLDisplay dpy = EGL14.eglGetCurrentDisplay();
        EGLContext ctx = EGL14.eglGetCurrentContext();
        EGLSurface surface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        PviewLog.d(TAG, "Current EGL (" + msg + "): display=" + dpy + ", context=" + ctx + ", surface=" + surface);
    }

    private void logE(String msg) {
        MyGLUtils.checkEgl14Error(TAG, msg);
        EGL14.eglGetError();
        PviewLog.e(TAG, msg + " failed! reason : " + GLUtils.getEGLErrorString(EGL14.eglGetError()));
    }

    /**
     * Creates a pbuffer at EGL's default size, because zero dimensions leave out the width and
     * height attributes.
     */
    public EGLSurface createOffscreenSurface() {
        return createOffscreenSurface(0, 0);
    }

    public EGLSurface createWindowSurface(Object surface) {
        // Only a Surface or a SurfaceTexture is accepted as a native window; anything else throws
        // before EGL is called.
        if ((!(surface instanceof Surface)) && (!(surface instanceof SurfaceTexture))) {
            throw new RuntimeException("invalid surface: " + surface);
        }
        int[] attrib_list = new int[]{EGL14.EGL_NONE};
        EGLSurface eglSurface = createSurface(SURFACE_WINDOW, surface, attrib_list);
        // The error is read from eglGetError after the call, and on any error the result is
        // replaced with EGL_NO_SURFACE rather than null.
        int code = EGL14.eglGetError();
        if (code != EGL14.EGL_SUCCESS) {
            PviewLog.e(TAG, "createWindowSurface failed ! EGL error: 0x" + Integer.toHexString(code));
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
        return eglSurface;
    }

    /**
     * Unbinds first because EGL does not free a context while it is current, then destroys the
     * context, releases this thread's EGL state and terminates the display. Surfaces are not
     * destroyed here. The fields are reset so a later eglInit starts fresh.
     */
    public void destory() {
        //检查是否有效
        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            //无效参数，解绑所有当前上下文
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(mEglDisplay);
        }
        mEglDisplay = EGL14.EGL_NO_DISPLAY;
        mEglContext = EGL14.EGL_NO_CONTEXT;
        mEglConfig = null;
    }

    /**
     * Returns false without calling EGL for a null surface or an uninitialized helper.
     */
    public boolean destorySurface(EGLSurface eglSurface) {
        if (eglSurface == null) {
            PviewLog.e(TAG, "destorySurface -> EGLSurface obj is null!");
            return false;
        }
        if (mEglDisplay == null || mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            PviewLog.e(TAG, "destorySurface -> EglDisplay obj is null!");
            return false;
        }
        if (!EGL14.eglDestroySurface(mEglDisplay, eglSurface)) {
            logE("eglDestroySurface");
            return false;
        }
        return true;
    }

    /**
     * Asks for a recordable GLES2 config with no shared context.
     */
    public boolean eglInit() {
        return eglInit(FLAG_RECORDABLE, EGL14.EGL_NO_CONTEXT);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
                PviewLog.w(TAG, "WARNING: EGLHelper14 was not explicitly released -- state may be leaked");
                destory();
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Binds the same surface for both drawing and reading to the single context, on the calling
     * thread.
     */
    public boolean makeCurrent(EGLSurface eglSurface) {
        if (eglSurface == null) {
            PviewLog.e(TAG, "makeCurrent -> EGLSurface obj is null!");
            return false;
        }
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            PviewLog.e(TAG, "makeCurrent one args , NOTE: makeCurrent w/o display!");
            return false;
        }
        if (!EGL14.eglMakeCurrent(mEglDisplay, eglSurface, eglSurface, mEglContext)) {
            logE("eglMakeCurrent");
            return false;
        }
        return true;
    }

    /**
     * nsecs is the presentation timestamp in nanoseconds attached to the next buffer swapped on
     * that surface; the result of the call is not checked.
     */
    public void setPresentationTime(EGLSurface eglSurface, long nsecs) {
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            PviewLog.e(TAG, "setPresentationTime failed! , NOTE: swapBuffers w/o display!");
            return;
        }
        EGLExt.eglPresentationTimeANDROID(mEglDisplay, eglSurface, nsecs);
    }

    public boolean swapBuffers(EGLSurface eglSurface) {
        if (eglSurface == null) {
            PviewLog.e(TAG, "swapBuffers -> EGLSurface obj is null!");
            return false;
        }
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            PviewLog.e(TAG, "swapBuffers failed! , NOTE: swapBuffers w/o display!");
            return false;
        }
        if (!EGL14.eglSwapBuffers(mEglDisplay, eglSurface)) {
            logE("eglSwapBuffers");
            return false;
        }
        return true;
    }

    public EGLSurface createOffscreenSurface(int width, int height) {
        // A zero in either dimension drops both attributes: (640, 0) builds just {EGL_NONE}, while
        // (640, 480) passes both.
        int[] attrib_list = (width == 0 || height == 0) ? new int[]{
                EGL14.EGL_NONE}
                : new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height,
                EGL14.EGL_NONE};

        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, mEglConfig, attrib_list, 0);
        int code = EGL14.eglGetError();
        if (code != EGL14.EGL_SUCCESS) {
            PviewLog.e(TAG, "createOffscreenSurface failed ! EGL error: 0x" + Integer.toHexString(code));
            eglSurface = EGL14.EGL_NO_SURFACE;
        } else {
            PviewLog.d(TAG, "createOffscreenSurface! eglSurface : " + eglSurface + " | size : " + width + " * " + height);
        }

        return eglSurface;
    }

    public boolean eglInit(int flags) {
        return eglInit( flags, EGL14.EGL_NO_CONTEXT);
    }

    /**
     * Returns false if already initialized. sharedContext is the context to share objects with;
     * EGL_NO_CONTEXT means no sharing.
     */
    public boolean eglInit( int flags, EGLContext sharedContext) {
        // Guards against a second init, which leaves the existing context untouched.
        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            return false;
        }
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            logE("eglGetDisplay");
            return false;
        }
        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor into version[1]. On
        // failure the display is reset so the helper stays uninitialized.
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            mEglDisplay = EGL14.EGL_NO_DISPLAY;
            logE("eglInitialize");
            return false;
        }
        // The GLES3 attempt is silent: any failure leaves mEglContext at EGL_NO_CONTEXT and falls
        // through to the GLES2 path.
        if ((flags & FLAG_TRY_GLES3) != 0) {
            EGLConfig eglConfig = getConfig(flags, 3);
            if (eglConfig != null) {
                int[] attrib_list = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE};
                EGLContext ctx = EGL14.eglCreateContext(mEglDisplay, eglConfig, sharedContext, attrib_list, 0);
                if (ctx != EGL14.EGL_NO_CONTEXT) {
                    mEglConfig = eglConfig;
                    mEglContext = ctx;
                    mGlVersion = 3;
                }
            }
        }

        // Runs when FLAG_TRY_GLES3 was absent or the GLES3 attempt failed; a failure here returns
        // false while the display stays initialized.
        if (mEglContext == EGL14.EGL_NO_CONTEXT) {
            EGLConfig config = getConfig(flags, 2);
            if (config != null) {
                int[] attrib_list = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
                EGLContext context = EGL14.eglCreateContext(mEglDisplay, config, sharedContext, attrib_list, 0);
                if (context != EGL14.EGL_NO_CONTEXT) {
                    mEglConfig = config;
                    mEglContext = context;
                    mGlVersion = 2;
                } else {
                    logE("eglCreateContext");
                    return false;
                }
            } else {
                return false;
            }
        }
        int[] value = new int[1];
        // The client version the log reports; it matches mGlVersion.
        EGL14.eglQueryContext(mEglDisplay, mEglContext, EGL14.EGL_CONTEXT_CLIENT_VERSION, value, 0);
        PviewLog.d(TAG, "EGLContext created, client version " + value[0]);
        return true;
    }

    public int getGlVersion() {
        return mGlVersion;
    }

    public EGLContext getmEglContext() {
        return mEglContext;
    }

    /**
     * Compares only the draw surface; makeCurrent binds the same surface for reading.
     */
    public boolean isCurrent(EGLSurface eglSurface) {
        if (mEglContext.equals(EGL14.eglGetCurrentContext())
                && eglSurface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW))) {
            return true;
        }
        return false;
    }

    public String queryString(int what) {
        return EGL14.eglQueryString(mEglDisplay, what);
    }

    /**
     * Returns 0 if the query fails, because the array starts zero-filled and the result is not
     * checked.
     */
    public int querySurface(EGLSurface eglSurface, int what) {
        int[] value = new int[1];
        EGL14.eglQuerySurface(mEglDisplay, eglSurface, what, value, 0);
        return value[0];
    }
}
