/*
 * Base for single-pass OpenGL ES 2.0 renderers that draw one input texture onto a quad filling the
 * viewport. onDrawFrame drives each frame: it compiles and links the shader pair on first use,
 * lets a subclass react to a pending size change, then drawFrame binds the program, feeds quad and
 * texture coordinates through passShaderValues and draws a triangle strip. The coordinate buffers
 * are static, so every instance shares them and only records which variant it selects. Subclasses
 * can replace the shaders, add attribute bindings and hook handleSizeChange and quadraticDraw;
 * every GL call must run on the thread that owns the current EGL context.
 */
package com.bribetix.videocore.imageprocessing;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLUtils;
import android.os.Build;

import com.bribetix.utils.PviewLog;
import com.bribetix.videocore.imageprocessing.helper.Rotation;
import com.bribetix.videocore.imageprocessing.helper.TextureRotationUtil;
import com.bribetix.videocore.imageprocessing.input.CameraPreviewInput;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public abstract class GLRenderer {

    public static final String VARYING_TEXCOORD  = "v_TexCoord";

    public static final String ATTRIBUTE_POSITION  = "a_Position";
    public static final String ATTRIBUTE_TEXCOORD  = "a_TexCoord";

    /**
     * The default fragment shader samples this uniform, and initShaderHandles looks it up as
     * UNIFORM_TEXTUREBASE plus "0", which spells the same name, so replacement shaders must keep
     * it.
     */
    public static final String UNIFORM_TEXTURE0  = "u_Texture0";

    public static final String UNIFORM_TEXTUREBASE  = "u_Texture";

    public final static int ALLOCATE_TEXTURE_TYPE_DEF_00  = 1;

    public final static int ALLOCATE_TEXTURE_TYPE_DEF_01  = 2;

    public final static int ALLOCATE_TEXTURE_TYPE_DEF_10  = 3;

    public final static int ALLOCATE_TEXTURE_TYPE_DEF_11  = 4;

    private static final int ALLOCATE_RENDERER_TYPE_NORMAL = 1;
    private static final int ALLOCATE_RENDERER_TYPE_BOX = 2;
    private static final String TAG = "GLRenderer";
    /**
     * Shared by every instance and allocated at most once, lazily, by the first instance that
     * selects each variant.
     */
    private static FloatBuffer renderVertices;
    private static FloatBuffer textureVertices;
    private static FloatBuffer mBeautfyTextureVertices;
    private static FloatBuffer mMirrorTextureVertices;
    private static FloatBuffer mMirrorVerticalTextureVertices;
    private static FloatBuffer mBoxRenderVertices;
    public boolean initialized;
    /**
     * Input texture id; 0 means no texture, which makes drawFrame skip the frame.
     */
    public int texture_in;
    public int startX;
    public int startY;
    public int width;
    public int height;
    /**
     * Set by the size setters and consumed once by onDrawFrame, which calls handleSizeChange and
     * then clears it.
     */
    public boolean sizeChanged;
    public int textureHandle;
    public int positionHandle;
    public int texCoordHandle;
    public int programHandle;
    public int mLastWidth;
    public int mLastHeight;
    private Rotation curRotation;
    /**
     * Once setRenderSize sets this, setWidth and setHeight are ignored; nothing here clears it.
     */
    private boolean customSizeSet;
    private boolean mIsFilipVertical;
    private boolean mIsFlipForizontal;
    private int mRendererAllocateType;
    private int mTextureAllocateType;

    public GLRenderer() {
        curRotation = Rotation.NORMAL;
        startX = 0;
        startY = 0;

        // -1 marks "not chosen yet"; the setters called below replace both values before the
        // constructor returns.
        mRendererAllocateType = -1;
        mTextureAllocateType = -1;

        if (Build.MODEL.equals("nb6797_6c_m")) {// this device model uses the box render vertices
            setRenderVertices(ALLOCATE_RENDERER_TYPE_BOX);
        } else {
            setRenderVertices(ALLOCATE_RENDERER_TYPE_NORMAL);
        }

        // Starts every instance on the unflipped texture coordinates; subclasses switch variants
        // by calling setTextureVertices again.
        setTextureVertices(ALLOCATE_TEXTURE_TYPE_DEF_00);
    }

    /**
     * Diagnostic only: it never throws, since each GLException is caught at once and turned into a
     * warning. It first checks for a current EGL context and a thread named with the GLThread
     * prefix, then reads glGetError once; GL keeps one flag per error, so a single call reports at
     * most one pending error.
     */
    public static void glesCheckError(String op) {
        PviewLog.d(TAG, "--------------GLES20 check func : " + op + " --------------");
        if (hasValidEglContext()) {
            String threadName = Thread.currentThread().getName();
            if (!threadName.startsWith("GLThread")) {
                try {
                    throw new GLException(-1,
                            "call to OpenGL ES API outside GLThread : " + threadName);
                } catch (GLException e) {
                    String format = "GLES20 Error (%s) (%s): call to OpenGL ES API outside GLThread";
                    PviewLog.w(TAG, String.format(format, glesGetErrorModule(), op));
                }
            }
        } else {
            try {
                throw new GLException(-1,
                        "call to OpenGL ES API with no current context");
            } catch (GLException e) {
                String format = "GLES20 Error (%s) (%s): call to OpenGL ES API with no current context";
                PviewLog.w(TAG, String.format(format, glesGetErrorModule(), op));
            }
        }

        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            try {
                throw new GLException(error);
            } catch (GLException e) {
                String format = "GLES20 Error (%s) (%s): %s";
                PviewLog.w(TAG, String.format(format, glesGetErrorModule(), op, GLUtils.getEGLErrorString(error)));
            }
        }
    }

    /**
     * A context is valid only when EGL is reachable and the current context is neither null nor
     * EGL_NO_CONTEXT.
     */
    private static boolean hasValidEglContext() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        return egl != null
                && egl.eglGetCurrentContext() != null
                && !egl.eglGetCurrentContext().equals(EGL10.EGL_NO_CONTEXT);
    }

    /**
     * Records the selected type even if allocation fails, so getRenderVertices always follows the
     * last request.
     */
    private void setRenderVertices(int allocType) {
        try {
            String tag = getClass().getSimpleName();
            mRendererAllocateType = allocType;
            if (allocType == ALLOCATE_RENDERER_TYPE_NORMAL) {
                if (null == renderVertices) {
                    PviewLog.amd(tag, "setRenderVertices allocateDirect invoked! allocType: " + allocType);
                    float renderv[] = {-1.0f, -1.0f,
                            1.0f, -1.0f,
                            -1.0f, 1.0f,
                            1.0f, 1.0f};
                    // 8 floats (four x,y corners) times 4 bytes each gives 32 bytes; native byte
                    // order is needed because GL reads the direct buffer as raw memory.
                    renderVertices = ByteBuffer.allocateDirect(8 * 4)
                            .order(ByteOrder.nativeOrder())
                            .asFloatBuffer();
                    // Rewinding to 0 after put lets readers start at the first corner.
                    renderVertices.put(renderv).position(0);
                }
            } else if (allocType == ALLOCATE_RENDERER_TYPE_BOX) {
                if (null == mBoxRenderVertices) {
                    PviewLog.amd(tag, "setRenderVertices allocateDirect invoked! allocType: " + allocType);

                    // The same four corners with x negated, so the output is mirrored left to
                    // right; the order still forms a valid triangle strip.
                    float rota_render[] = {1.0f, -1.0f,
                            -1.0f, -1.0f,
                            1.0f, 1.0f,
                            -1.0f, 1.0f};

                    mBoxRenderVertices = ByteBuffer.allocateDirect(8 * 4)
                            .order(ByteOrder.nativeOrder())
                            .asFloatBuffer();
                    mBoxRenderVertices.put(rota_render).position(0);
                }
            }
        } catch (Exception e) {
            String str = GLRenderer.this + " : Exception - ";
            PviewLog.gldw("setTextureVertices", str + e.getLocalizedMessage());
        }
    }

    /**
     * Binds the shaders attributes.  Should be overriden if additional shader attributes are required
     */
    public void bindShaderAttributes() {
        // Locations 0 and 1 take effect only when the program is linked, which is why
        // initWithGLContext calls this before glLinkProgram.
        GLES20.glBindAttribLocation(programHandle, 0, ATTRIBUTE_POSITION);
        GLES20.glBindAttribLocation(programHandle, 1, ATTRIBUTE_TEXCOORD);
    }

    /**
     * Releases only the GL objects this instance created; zeroing texture_in makes drawFrame
     * return early until a new texture is set.
     */
    public void destroy() {
        if (this.texture_in != 0) {
            int[] textures = new int[1];
            textures[0] = this.texture_in;
            GLES20.glDeleteTextures(1, textures, 0);
            glCheck("glDeleteTextures");
            this.texture_in = 0;
        }
        if (this.programHandle != 0) {
            GLES20.glDeleteProgram(this.programHandle);
            glCheck("glDeleteProgram");
            this.programHandle = 0;
        }
        this.textureHandle = 0;
        this.positionHandle = 0;
        this.texCoordHandle = 0;
    }

    public void drawFrame() {
        if (this.texture_in == 0) {
            return;
        }

        // The clear uses whatever clear color is current at this point; glClearColor only affects
        // later clears.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glUseProgram(this.programHandle);
        // The viewport comes from startX/startY plus width/height, so the quad's -1..1 corners map
        // onto exactly that rectangle.
        GLES20.glViewport(this.startX, this.startY, this.width, this.height);
        passShaderValues();
        // CameraPreviewInput instances stop after passing shader values and do their own drawing
        // and cleanup.
        if (!(this instanceof CameraPreviewInput)) {
            // Four strip vertices make two triangles that cover the whole quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Subclass hook that runs after the main quad while the program and texture are still
            // bound.
            quadraticDraw();
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glDisableVertexAttribArray(this.positionHandle);
            GLES20.glDisableVertexAttribArray(this.texCoordHandle);
            GLES20.glUseProgram(0);
        }
    }

    /**
     * Any type other than BOX, including the unset -1, falls back to the normal quad.
     */
    public FloatBuffer getRenderVertices() {
        if (mRendererAllocateType == ALLOCATE_RENDERER_TYPE_BOX) {
            return mBoxRenderVertices;
        } else {
            return renderVertices;
        }
    }

    /**
     * Types other than 01, 10 and 11, including -1 or unknown values, return the unflipped default
     * buffer.
     */
    public FloatBuffer getTextureVertices() {
        if (mTextureAllocateType == ALLOCATE_TEXTURE_TYPE_DEF_01) {
            return mBeautfyTextureVertices;
        } else if (mTextureAllocateType == ALLOCATE_TEXTURE_TYPE_DEF_10) {
            return mMirrorTextureVertices;
        } else if (mTextureAllocateType == ALLOCATE_TEXTURE_TYPE_DEF_11) {
            return mMirrorVerticalTextureVertices;
        }
        return textureVertices;
    }

    /**
     * Runs even when linking failed; with programHandle 0 the lookups do not yield usable
     * locations.
     */
    public void initShaderHandles() {
        this.textureHandle = GLES20.glGetUniformLocation(this.programHandle, UNIFORM_TEXTUREBASE + "0");
        this.positionHandle = GLES20.glGetAttribLocation(this.programHandle, ATTRIBUTE_POSITION);
        this.texCoordHandle = GLES20.glGetAttribLocation(this.programHandle, ATTRIBUTE_TEXCOORD);
    }

    public void initWithGLContext() {
        // Load vertex and fragment shaders
        String vertShader = getVertexShader();
        String fragShader = getFragmentShader();
        // Compile vertex shader
        int vertHandle = GLES20.glCreateShader(35633);
        // Holds the info log of whichever shader failed last; it is reused for the fragment shader
        // below.
        String vlog = "none";
        if (vertHandle != GLES20.GL_FALSE) {
            GLES20.glShaderSource(vertHandle, vertShader);
            GLES20.glCompileShader(vertHandle);
            // Get info
            int[] status = new int[1];
            GLES20.glGetShaderiv(vertHandle, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == GLES20.GL_FALSE) {
                vlog = GLES20.glGetShaderInfoLog(vertHandle);
                GLES20.glDeleteShader(vertHandle);
                vertHandle = 0;
            }
        }
        if (vertHandle == GLES20.GL_FALSE) {
            PviewLog.gldw("initWithGLContext", this + ": Could not create vertex shader. Reason: " + vlog);
        }
        int fragHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        if (fragHandle != GLES20.GL_FALSE) {
            GLES20.glShaderSource(fragHandle, fragShader);
            GLES20.glCompileShader(fragHandle);
            // Get info
            int[] status = new int[1];
            GLES20.glGetShaderiv(fragHandle, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == GLES20.GL_FALSE) {
                vlog = GLES20.glGetShaderInfoLog(fragHandle);
                GLES20.glDeleteShader(fragHandle);
                fragHandle = 0;
            }
        }
        if (fragHandle == GLES20.GL_FALSE) {
            PviewLog.gldw("initWithGLContext", this + ": Could not create fragment shader. Reason: " + vlog);
        }
        // The program is built even if a shader failed, in which case the link is expected to fail
        // and the handle is reset to 0.
        this.programHandle = GLES20.glCreateProgram();
        if (this.programHandle != 0) {
            // Bind vertex and fragment shaders to program
            GLES20.glAttachShader(this.programHandle, vertHandle);
            GLES20.glAttachShader(this.programHandle, fragHandle);
            // Attribute binds. We need to bind shader args to values here
            bindShaderAttributes();
            // Link program handle
            GLES20.glLinkProgram(this.programHandle);
            int[] statusArray = new int[1];
            GLES20.glGetProgramiv(this.programHandle, GLES20.GL_LINK_STATUS, statusArray, 0);
            // On link failure the program is deleted and the handle zeroed, which destroy and the
            // log check below rely on.
            if (statusArray[0] == GLES20.GL_FALSE) {
                GLES20.glDeleteProgram(this.programHandle);
                this.programHandle = 0;
            }
        }
        if (this.programHandle == 0) {
            String format = "Could not create program.";
            PviewLog.gldw("initWithGLContext", format);
        }
        initShaderHandles();
        // Don't need these handles
        GLES20.glDeleteShader(vertHandle);
        GLES20.glDeleteShader(fragHandle);
    }

    /**
     * Reads an asset in 1 KB chunks, decodes each chunk with the default charset, and turns CRLF
     * line endings into LF. Returns null when opening or reading fails; the stream is closed in
     * every case.
     */
    public String loadShaderFile(Resources res, String file) {
        String data = "";
        InputStream inputStream = null;
        try {
            StringBuilder builder = new StringBuilder();
            inputStream = res.getAssets().open(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int size = inputStream.read(buffer);
                if (size == -1) {
                    break;
                }
                builder.append(new String(buffer, 0, size));
            }
            data = builder.toString();
            return data.replaceAll("\\r\\n", "\n");
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // ignore close failure
                }
            }
        }
    }

    /**
     * Order matters: shaders must exist before a subclass handles a size change, and both must
     * happen before drawing. initialized is set even if compilation failed, so failures are not
     * retried until reInitialize.
     */
    public void onDrawFrame() {
        if (!this.initialized) {
            initWithGLContext();
            this.initialized = true;
        }

        if (this.sizeChanged) {
            handleSizeChange();
            this.sizeChanged = false;
        }
        drawFrame();
    }

    /**
     * FloatBuffer positions are rewound because glVertexAttribPointer reads from the buffer's
     * current position. Stride 8 bytes is 2 floats times 4 bytes, one x,y pair per vertex.
     */
    public void passShaderValues() {
        FloatBuffer render = getRenderVertices();
        render.position(0);
        FloatBuffer texCo = getTextureVertices();
        texCo.position(0);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 8, render);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCo);
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        // Unit 0 is the value given to the sampler uniform below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture_in);
        GLES20.glUniform1i(this.textureHandle, 0);
    }

    public void quadraticDraw() {
    }

    /**
     * Forces the next onDrawFrame to compile and link again, as needed after the GL context is
     * recreated.
     */
    public void reInitialize() {
        this.initialized = false;
    }

    /**
     * Makes the next frame run handleSizeChange and clears the recorded last size.
     */
    public void reHandleSizeChanged() {
        this.sizeChanged = true;
        this.mLastWidth = 0;
        this.mLastHeight = 0;
    }

    public void setHeight(int height) {
        // Only a real change marks sizeChanged, so setting the same height twice does not trigger
        // handleSizeChange again.
        if (!this.customSizeSet && this.height != height) {
            this.height = height;
            this.sizeChanged = true;
        }
    }

    public void handleSizeChange() {
    }

    /**
     * Swaps dimensions for quarter-turn rotations: setRenderSize(640, 480) under ROTATION_90 gives
     * width 480 and height 640.
     */
    public void setRenderSize(int width, int height) {
        this.customSizeSet = true;
        if (this.curRotation == Rotation.ROTATION_90 || this.curRotation == Rotation.ROTATION_270) {
            this.width = height;
            this.height = width;
        } else {
            this.width = width;
            this.height = height;
        }
        this.sizeChanged = true;
    }

    /**
     * Records the type and flip flags even when the buffer already exists; an unknown type falls
     * back to the default buffer with both flags false.
     */
    public void setTextureVertices(int allocType) {
        try {
            String tag = getClass().getSimpleName();
            if (ALLOCATE_TEXTURE_TYPE_DEF_00 == allocType) {
                // Rotation changes only on the call that first allocates this shared buffer. Later
                // calls on any instance select it by type; flip fields are set on every call.
                if (null == textureVertices) {
                    PviewLog.amd(tag, "setTextureVertices allocateDirect invoked! allocType: " + allocType);
                    this.curRotation = Rotation.NORMAL;
                    this.mIsFlipForizontal = false;
                    this.mIsFilipVertical = false;
                    float texc0[] = TextureRotationUtil.getRotation(this.curRotation, false, false);
                    textureVertices = ByteBuffer.allocateDirect(texc0.length * 4)
                            .order(ByteOrder.nativeOrder())
                            .asFloatBuffer();
                    textureVertices.put(texc0).position(0);
                }
            } else if (ALLOCATE_TEXTURE_TYPE_DEF_01 == allocType) {
                if (null == mBeautfyTextureVertices) {
                    PviewLog.amd(tag, "setTextureVertices allocateDirect invoked! allocType: " + allocType);

                    this.curRotation = Rotation.NORMAL;
                    this.mIsFlipForizontal = false;
                    this.mIsFilipVertical = true;
                    float texc1[] = TextureRotationUtil.getRotation(this.curRotation, false, true);
                    mBeautfyTextureVertices = ByteBuffer.allocateDirect(texc1.length * 4)
                            .order(ByteOrder.nativeOrder())
                            .asFloatBuffer();
                    mBeautfyTextureVertices.put(texc1).position(0);
                }
            } else if (ALLOCATE_TEXTURE_TYPE_DEF_10 == allocType) {
                if (null == mMirrorTextureVertices) {
                    PviewLog.amd(tag, "setTextureVertices allocateDirect invoked! allocType: " + allocType);
                    this.curRotation = Rotation.NORMAL;
                    this.mIsFlipForizontal = true;
                    this.mIsFilipVertical = false;
                    float texc2[] = TextureRotationUtil.getRotation(this.curRotation, true, false);
                    mMirrorTextureVertices = ByteBuffer.allocateDirect(texc2.length * 4)
                            .order(ByteOrder.nativeOrder())
                            .asFloatBuffer();
                    mMirrorTextureVertices.put(texc2).position(0);
                }
            } else if (ALLOCATE_TEXTURE_TYPE_DEF_11 == allocType) {
                if (null == mMirrorVerticalTextureVertices) {
                    PviewLog.amd(tag, "setTextureVertices allocateDirect invoked! allocType: " + allocType);
                    this.curRotation = Rotation.NORMAL;
                    this.mIsFlipForizontal = true;
                    this.mIsFilipVertical = true;
                    float texc2[] = TextureRotationUtil.getRotation(this.curRotation, true, true);
                    mMirrorVerticalTextureVertices = ByteBuffer.allocateDirect(texc2.length * 4)
                            .order(ByteOrder.nativeOrder())
                            .asFloatBuffer();
                    mMirrorVerticalTextureVertices.put(texc2).position(0);
                }
            }
            // Flags come from the type alone: DEF_11 sets both true, DEF_01 only vertical, DEF_10
            // only horizontal, DEF_00 neither.
            this.mIsFlipForizontal = allocType == ALLOCATE_TEXTURE_TYPE_DEF_10
                    || allocType == ALLOCATE_TEXTURE_TYPE_DEF_11;
            this.mIsFilipVertical = allocType == ALLOCATE_TEXTURE_TYPE_DEF_01
                    || allocType == ALLOCATE_TEXTURE_TYPE_DEF_11;
            mTextureAllocateType = allocType;
        } catch (Exception e) {
            String str = GLRenderer.this + " : Exception - ";
            PviewLog.gldw("setTextureVertices", str + e.getLocalizedMessage());
        }
    }

    public void setWidth(int width) {
        if (!this.customSizeSet && this.width != width) {
            this.width = width;
            this.sizeChanged = true;
        }
    }

    /**
     * Class simple name plus hex hash code, so log lines can tell instances of the same renderer
     * apart.
     */
    private String getRealAddress() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    }

    private void glCheck(String op) {
        glesCheckError(getRealAddress() + " -> " + TAG + " -> " + op);
    }

    /**
     * Returns a frame several levels up the current stack as a text label of the calling site, and
     * an empty label if the stack is shorter than that.
     */
    private static String glesGetErrorModule() {
        try {
            return String.valueOf(Thread.currentThread().getStackTrace()[4]);
        } catch (IndexOutOfBoundsException e) {
            return "";
        }
    }

    public Rotation getCurRotation() {
        return this.curRotation;
    }

    /**
     * Samples the bound texture at the interpolated coordinate with no color change.
     */
    public String getFragmentShader() {
        return "precision mediump float;\n"
                + "uniform sampler2D " + UNIFORM_TEXTURE0 + ";\n"
                + "varying vec2 " + VARYING_TEXCOORD + ";\n"
                + "void main(){\n   "
                + "gl_FragColor = texture2D(" + UNIFORM_TEXTURE0 + "," + VARYING_TEXCOORD + ");\n"
                + "}\n";
    }

    public int getHeight() {
        return this.height;
    }

    public int getTexture_in() {
        return this.texture_in;
    }

    /**
     * Passes positions through unchanged and forwards texture coordinates to the fragment shader.
     */
    public String getVertexShader() {
        return "attribute vec4 " + ATTRIBUTE_POSITION + ";\n"
                + "attribute vec2 " + ATTRIBUTE_TEXCOORD + ";\n"
                + "varying vec2 " + VARYING_TEXCOORD + ";\n"
                + "void main() {\n  " + VARYING_TEXCOORD + " = " + ATTRIBUTE_TEXCOORD + ";\n"
                + "   gl_Position = " + ATTRIBUTE_POSITION + ";\n"
                + "}\n";
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Reflects the last setTextureVertices call, not the device-specific render vertices chosen in
     * the constructor.
     */
    public boolean ismIsFilipVertical() {
        return this.mIsFilipVertical;
    }

    public boolean ismIsFlipForizontal() {
        return this.mIsFlipForizontal;
    }
}
