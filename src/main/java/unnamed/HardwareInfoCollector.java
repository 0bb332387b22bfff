/*
 * Builds a JSON snapshot of the device's OS version, total RAM, CPU identifiers and GPU vendor and
 * renderer, and stores it as a string under hardware_info_str in the key-value store.
 * getHardwareInfo returns the stored string at once; when that string is empty, it queues
 * buildHardwareInfo on the I/O scheduler, so an early caller gets an empty string and later
 * callers get the JSON. The GPU strings come from the nested EglHelper, which must be initialized,
 * then made current on a throwaway SurfaceTexture, then read and torn down in a finally block. A
 * failure in the RAM or GPU step is reported and leaves that section empty without stopping the
 * rest of the snapshot.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLUtils;
import android.os.Build;
import android.text.TextUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

// Collects OS, RAM, CPU and GPU information and caches it as JSON.
public class HardwareInfoCollector {
    /**
     * Used only to look up the ActivityManager system service in buildHardwareInfo.
     */
    public final Context context;

    // Minimal EGL setup used to query the GPU vendor and renderer.
    public static class EglHelper {
        /**
         * initialize fills these fields and makeCurrent sets eglSurface; terminate clears
         * eglContext and eglDisplay and destroySurface clears eglSurface, while egl and eglConfig
         * keep their values.
         */
        public EGLContext eglContext;
        public EGL10 egl;
        public EGLDisplay eglDisplay;
        public EGLConfig eglConfig;
        public EGLSurface eglSurface;

        /**
         * Throws NullPointerException if initialize left eglContext null.
         */
        public GL10 getGL() {
            return (GL10) this.eglContext.getGL();
        }

        public void releaseSurface() {
            destroySurface();
        }

        /**
         * Creates a context that shares with no other context; the attribute list must end with
         * EGL_NONE.
         */
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // EGL_CONTEXT_CLIENT_VERSION 2
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        }

        /**
         * Asks for at most one matching config. It returns null when the call succeeds but nothing
         * matches, and throws with the EGL error text when the call itself fails. A null config
         * makes a later makeCurrent throw.
         */
        public final EGLConfig chooseConfig() {
            int[] numConfigs = new int[1];
            EGLConfig[] configs = new EGLConfig[1];
            if (this.egl.eglChooseConfig(this.eglDisplay, getConfigAttribs(), configs, 1, numConfigs)) {
                return numConfigs[0] > 0 ? configs[0] : null;
            }
            StringBuilder sb = new StringBuilder("eglChooseConfig failed ");
            sb.append(GLUtils.getEGLErrorString(this.egl.eglGetError()));
            throw new IllegalArgumentException(sb.toString());
        }

        /**
         * Key and value pairs ending in EGL_NONE: an OpenGL ES 2 renderable RGBA 8-8-8-8 config
         * with no depth or stencil buffer.
         */
        public final int[] getConfigAttribs() {
            return new int[]{EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE};
        }

        /**
         * Destroys the context while its display is still initialized, then terminates the
         * display. Setting both fields to null makes a second call do nothing.
         */
        public void terminate() {
            if (this.eglContext != null) {
                this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
                this.eglContext = null;
            }
            if (this.eglDisplay != null) {
                this.egl.eglTerminate(this.eglDisplay);
                this.eglDisplay = null;
            }
        }

        /**
         * Unbinds the surfaces and context from the thread before destroying the surface, so the
         * surface is not current when it is destroyed.
         */
        public final void destroySurface() {
            if (this.eglSurface != null && this.eglSurface != EGL10.EGL_NO_SURFACE) {
                this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
                this.eglSurface = null;
            }
        }

        /**
         * Preconditions are checked in the order egl, display, config, and each failure throws
         * RuntimeException. Any earlier surface is destroyed first. A null SurfaceTexture or a
         * failed window-surface creation leaves no surface and returns false; otherwise the method
         * returns the result of eglMakeCurrent.
         */
        public boolean makeCurrent(SurfaceTexture surfaceTexture) {
            if (this.egl == null) {
                throw new RuntimeException("egl not initialized");
            } else if (this.eglDisplay == null) {
                throw new RuntimeException("eglDisplay not initialized");
            } else if (this.eglConfig != null) {
                destroySurface();
                if (surfaceTexture != null) {
                    this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, surfaceTexture, null);
                } else {
                    this.eglSurface = null;
                }
                boolean current = false;
                if (!(this.eglSurface == null || this.eglSurface == EGL10.EGL_NO_SURFACE)) {
                    current = this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext);
                }
                return current;
            } else {
                throw new RuntimeException("mEglConfig not initialized");
            }
        }

        /**
         * Must run before makeCurrent. The two-element array receives the EGL major and minor
         * version. A missing or EGL_NO_CONTEXT context is set to null so terminate skips
         * destroying it.
         */
        public void initialize() {
            this.egl = (EGL10) EGLContext.getEGL();
            this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
                throw new RuntimeException("eglGetDisplay failed");
            } else if (!this.egl.eglInitialize(this.eglDisplay, new int[2])) {
                throw new RuntimeException("eglInitialize failed");
            } else {
                this.eglConfig = chooseConfig();
                this.eglContext = createContext(this.egl, this.eglDisplay, this.eglConfig);
                if (this.eglContext == null || this.eglContext == EGL10.EGL_NO_CONTEXT) {
                    this.eglContext = null;
                }
                this.eglSurface = null;
            }
        }
    }

    public HardwareInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * Each call made before a rebuild has stored its result queues another background rebuild;
     * once the string is stored, calls only read it.
     */
    public String getHardwareInfo(boolean z) {
        String cached = ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString()).getString("hardware_info_str", "");
        if (TextUtils.isEmpty(cached)) {
            IoScheduler.getInstance().execute(() -> buildHardwareInfoInBackground());
        }
        return cached;
    }

    private void buildHardwareInfoInBackground() {
        buildHardwareInfo();
    }

    public final void buildHardwareInfo() {
        String sizeKey = "size";
        String versionKey = "version";
        String modelKey = "model";
        String vendorKey = "vendor";
        JSONObject info = new JSONObject();
        try {
            JSONObject os = new JSONObject();
            os.put("platform", "android");
            os.put(versionKey, Build.VERSION.RELEASE);
            JSONObject ram = new JSONObject();
            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
                // totalMem is in bytes; dividing by 1024 and then by 1000 gives a rough megabyte
                // figure. For example, 4294967296 bytes becomes 4194304 and then 4194, stored as
                // the string "4194".
                ram.put(sizeKey, "" + ((memoryInfo.totalMem / 1024) / 1000));
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            JSONObject cpu = new JSONObject();
            String boardPlatform = PropertyReader.getInstance().getProperty("ro.board.platform");
            cpu.put(vendorKey, Build.HARDWARE);
            // The ro.board.platform property is preferred for the CPU model; Build.BOARD is used
            // when that property is null or empty.
            cpu.put(modelKey, TextUtils.isEmpty(boardPlatform) ? Build.BOARD : boardPlatform);
            JSONObject gpu = new JSONObject();
            EglHelper eglHelper = new EglHelper();
            SurfaceTexture surfaceTexture = null;
            try {
                eglHelper.initialize();
                // The SurfaceTexture serves as the native window for eglCreateWindowSurface, so
                // the GL strings can be read without a view on screen.
                surfaceTexture = new SurfaceTexture(0);
                // If makeCurrent returns false, the gpu object stays empty but is still stored.
                if (eglHelper.makeCurrent(surfaceTexture)) {
                    GL10 gl = eglHelper.getGL();
                    gpu.put(vendorKey, gl.glGetString(GL10.GL_VENDOR));
                    gpu.put(modelKey, gl.glGetString(GL10.GL_RENDERER));
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            } finally {
                // Tears down in order: the EGL surface first, which also unbinds the context, then
                // the SurfaceTexture it wrapped, then the context and display.
                eglHelper.releaseSurface();
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                eglHelper.terminate();
            }
            info.put("os", os);
            info.put("ram", ram);
            info.put("cpu", cpu);
            info.put("gpu", gpu);
            // Skipped when a JSONException is thrown outside the inner try blocks. Otherwise this
            // string is what getHardwareInfo returns from then on.
            ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString()).putString("hardware_info_str", info.toString());
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }
}
