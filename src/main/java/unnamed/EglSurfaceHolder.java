/*
 * Owns one EGL window surface and its tracked size, and hands creation, release, buffer swaps and
 * making the surface current to the shared Renderer. A surface must be created before makeCurrent
 * or swapBuffers2 is called. destroySurface returns the holder to its empty state, so
 * createSurface can run again.
 */
package unnamed;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLSurface;

import com.bribetix.utils.PviewLog;

// Component holding an EGL surface.
@TargetApi(21)
public class EglSurfaceHolder {
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * A value of -1 marks an unknown size, and destroySurface resets both dimensions to it.
     */
    public int surfaceWidth = -1;
    public int surfaceHeight = -1;
    public Renderer renderer;

    public EglSurfaceHolder(Renderer renderer) {
        this.renderer = renderer;
    }

    public void createSurface(Object surface) {
        // A second create without a destroy in between would lose the first surface, so it is
        // refused.
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        eglSurface = renderer.createWindowSurface(surface);
    }

    public void destroySurface() {
        renderer.releaseSurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        surfaceHeight = -1;
        surfaceWidth = -1;
    }

    public boolean swapBuffers2() {
        boolean result = renderer.swapBuffers(eglSurface);
        if (!result) {
            PviewLog.d("OPEN_GL", "WARNING: swapBuffers() failed");
        }
        return result;
    }

    public void makeCurrent() {
        renderer.makeCurrent(eglSurface);
    }
}
