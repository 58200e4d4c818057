package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;
import com.torlelia.zhensuo.module.bytedance.core.EffectListener;
import com.torlelia.zhensuo.module.bytedance.core.algorithm.ResourcePathProvider;
import com.torlelia.zhensuo.module.bytedance.core.effect.EffectInterface;
import com.torlelia.zhensuo.module.bytedance.core.effect.config.EffectMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The face-effect renderer of a page (camera preview or still picture): it keeps the composer nodes
 * and their strengths, hands each frame's texture to the ByteDance RenderManager and reads the result
 * back for a capture. All calls but the constructor and the setters run on the GL thread.
 * While the engine has not started (its licence check refused), no frame is processed: the process
 * calls answer -1, nothing is drawn, capture answers null and no face is detected.
 */
public class Capturable {
    private final Context context;
    private final EffectMode mode;
    private final RenderManager renderManager = new RenderManager();
    private final ResourcePathProvider resources;

    private EffectInterface.OnEffectListener onEffectListener;
    private EffectListener effectListener;

    private boolean drawOnOriginalTexture;
    private boolean effectOn = true;
    private boolean initialized;
    private boolean frontCamera = true;

    private String[] composeNodes = new String[0];
    /** The strengths set on nodes, kept so that recoverStatus can apply them again. */
    private final Map<String, LabelItem> nodeValues = new LinkedHashMap<>();

    private int surfaceWidth;
    private int surfaceHeight;
    private int imageWidth;
    private int imageHeight;
    private int textureOrientation;
    private boolean textureMirrored;
    private float fov;

    /** The last processed texture and its size, read back by capture. */
    private int lastTexture = -1;
    private int lastWidth;
    private int lastHeight;
    private int[] frameBuffer;

    public Capturable(Context context, EffectMode mode) {
        this.context = context;
        this.mode = mode;
        this.resources = new ResourcePathProvider(context);
    }

    public void setIsDrawOnOriginalTexture(boolean drawOnOriginal) {
        this.drawOnOriginalTexture = drawOnOriginal;
    }

    public void setOnEffectListener(EffectInterface.OnEffectListener listener) {
        this.onEffectListener = listener;
    }

    public void setEffectListener(EffectListener listener) {
        this.effectListener = listener;
    }

    /** Starts the engine with the licence and models; the page hears of it once it is up. */
    public int init() {
        int result;
        try {
            result = renderManager.init(context, resources.getModelPath(""), resources.getLicensePath());
        } catch (Exception e) {
            // no external storage for the resource bundles
            result = BytedEffectConstants.BEF_RESULT_INVALID_LICENSE;
        }
        initialized = result == BytedEffectConstants.BEF_RESULT_SUC;
        if (!initialized) {
            Logger2.log("Capturable: effect engine not started, code " + result);
        } else if (onEffectListener != null) {
            onEffectListener.onEffectInitialized();
        }
        return result;
    }

    /** Whether the engine has started (its licence was accepted). */
    public boolean isReady() {
        return initialized;
    }

    /** Applies the composer nodes and the strengths set so far again, after a new init. */
    public void recoverStatus() {
        if (!initialized) {
            return;
        }
        renderManager.setComposerNodes(composeNodes);
        for (LabelItem item : nodeValues.values()) {
            renderManager.updateComposerNodes(item.getTitle(), item.getSubtitle(), item.getScale());
        }
    }

    public void destroy() {
        renderManager.release();
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        initialized = false;
        releaseFrameBuffer();
        lastTexture = -1;
    }

    public void setComposeNodes(String[] nodes) {
        composeNodes = nodes == null ? new String[0] : nodes;
        if (initialized) {
            renderManager.setComposerNodes(composeNodes);
        }
    }

    /** Sets one node's strength; with update false it is only kept for later. */
    public void updateComposeNode(LabelItem node, boolean update) {
        if (node == null) {
            return;
        }
        nodeValues.put(node.getTitle() + "_" + node.getSubtitle(), node);
        if (update && initialized) {
            renderManager.updateComposerNodes(node.getTitle(), node.getSubtitle(), node.getScale());
        }
    }

    public void setEffectOn(boolean on) {
        this.effectOn = on;
    }

    public void onSurfaceChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    public void onCameraChanged() {
        lastTexture = -1;
    }

    /** 1 is the front camera, 0 the back one. */
    public void setCameraPosition(int cameraPosition) {
        boolean front = cameraPosition == 1;
        if (front != frontCamera) {
            frontCamera = front;
            if (initialized) {
                renderManager.setCameraPostion(front);
            }
        }
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void adjustTextureBuffer(int orientation, boolean mirrored, boolean flipVertical) {
        textureOrientation = orientation;
        textureMirrored = mirrored;
    }

    public void setFov(float fov) {
        this.fov = fov;
    }

    /**
     * Renders one camera frame with the effects into a new texture and answers its id, or -1 when
     * the engine has not started.
     */
    public int processTexture(int srcTexture, BytedEffectConstants.TextureFormat format, int width, int height,
                              int orientation, int cameraPosition, BytedEffectConstants.Rotation rotation, long timestamp) {
        if (!initialized) {
            return -1;
        }
        return render(srcTexture, width, height, rotation, timestamp);
    }

    /** Renders a still picture's texture with the effects; -1 when the engine has not started. */
    public int processImageTexture(int srcTexture, int width, int height) {
        if (!initialized) {
            return -1;
        }
        return render(srcTexture, width, height, BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0, System.nanoTime());
    }

    private int render(int srcTexture, int width, int height, BytedEffectConstants.Rotation rotation, long timestamp) {
        if (!effectOn) {
            lastTexture = srcTexture;
        } else {
            int dst = drawOnOriginalTexture ? srcTexture : newTexture(width, height);
            if (!renderManager.processTexture(srcTexture, dst, width, height, rotation, timestamp)) {
                return -1;
            }
            lastTexture = dst;
        }
        lastWidth = width;
        lastHeight = height;
        if (effectListener != null) {
            BefFaceInfo faceInfo = renderManager.getFaceDetectResult();
            effectListener.onFaceChange(faceInfo != null && faceInfo.getFace106s().length > 0, faceInfo);
        }
        return lastTexture;
    }

    /** Draws a processed texture to the surface; nothing for -1. */
    public void drawFrame(int texture, BytedEffectConstants.TextureFormat format, int width, int height,
                          int rotation, int cameraPosition, boolean flipVertical) {
        if (texture == -1) {
            return;
        }
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        drawTexture(texture);
    }

    /** Draws a processed picture centred in the surface; nothing for -1. */
    public void drawFrameCenter(int texture, BytedEffectConstants.TextureFormat format, int width, int height) {
        if (texture == -1 || width <= 0 || height <= 0) {
            return;
        }
        float scale = Math.min(surfaceWidth / (float) width, surfaceHeight / (float) height);
        int w = (int) (width * scale);
        int h = (int) (height * scale);
        GLES20.glViewport((surfaceWidth - w) / 2, (surfaceHeight - h) / 2, w, h);
        drawTexture(texture);
    }

    private static final String VERTEX_SHADER = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
            + " void main() { gl_Position = aPos; vTex = aTex; }";
    private static final String FRAGMENT_SHADER = "precision mediump float; varying vec2 vTex; uniform sampler2D uTex;"
            + " void main() { gl_FragColor = texture2D(uTex, vTex); }";
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};
    private int program;

    /** Draws a 2D texture over the whole viewport. */
    private void drawTexture(int texture) {
        if (program == 0) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
        }
        GLES20.glUseProgram(program);
        java.nio.FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tex);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** The faces of the last frame; none while the engine has not started. */
    public BefFaceInfo getFaceDetectResult() {
        if (!initialized) {
            return new BefFaceInfo(null);
        }
        return renderManager.getFaceDetectResult();
    }

    /** Reads the last processed frame back as RGBA pixels; null when none was processed. */
    public CameraFrame capture() {
        if (lastTexture == -1 || lastWidth <= 0 || lastHeight <= 0) {
            return null;
        }
        if (frameBuffer == null) {
            frameBuffer = new int[1];
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, lastTexture, 0);
        ByteBuffer buffer = ByteBuffer.allocateDirect(lastWidth * lastHeight * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, lastWidth, lastHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        buffer.position(0);
        return new CameraFrame(buffer, lastWidth, lastHeight);
    }

    private final List<Integer> ownTextures = new ArrayList<>();

    private int newTexture(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // one output texture is enough: the previous one is deleted
        for (int id : ownTextures) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
        }
        ownTextures.clear();
        ownTextures.add(ids[0]);
        return ids[0];
    }

    private void releaseFrameBuffer() {
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer = null;
        }
        for (int id : ownTextures) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
        }
        ownTextures.clear();
    }
}
