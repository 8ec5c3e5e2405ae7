/*
 * Runs the camera side of a recording session with Camera2. It picks a camera and sizes, shows the
 * preview in mTextureView, and starts the session countdown either once the preview runs or as
 * soon as the camera proves unusable. mTextureView must be set before AbrirCamera, and the camera
 * callbacks arrive on mBackgroundHandler, which startBackgroundThread creates. AbrirCamera opens
 * the device, EmpezarPreview builds a repeating preview request, and Cerrar_TemaCamara tears
 * everything down, including Grabaciones.recorder, which is created here. The flag
 * cuenta_atras_pendiente ensures the countdown fires at most once per opening, even when success
 * and failure paths race.
 */
package com.talrorel.theinifinity.bussinesLogic.controladores;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.talrorel.theinifinity.gui.grabacion_reproducir.AutoFitTextureView;

import java.util.Collections;

/**
 * Camera2 preview of the session screen and the camera side of a video recording
 * (Grabaciones.EmpezarGrabacion builds the recording session on these fields).
 */
public class Video {

    /**
     * Set by the screen before AbrirCamera. Its SurfaceTexture must already exist when the camera
     * opens; otherwise EmpezarPreview throws and the session falls back to audio only.
     */
    public static AutoFitTextureView mTextureView;
    public static CameraDevice mCameraDevice;
    public static CameraCaptureSession mPreviewSession;
    public static CaptureRequest.Builder mPreviewBuilder;
    /**
     * mVideoSize is the recorder's output size. mPreviewSize has the same aspect ratio when the
     * camera offers one, so the preview frames what is recorded.
     */
    public static Size mVideoSize;
    public static Size mPreviewSize;
    /**
     * Degrees the sensor is turned from the device's natural orientation; 0 when the camera
     * doesn't report it.
     */
    public static int mSensorOrientation;
    /**
     * Thread and handler on which the camera and capture-session callbacks run, off the UI thread.
     * Both are null after Cerrar_TemaCamara.
     */
    public static HandlerThread mBackgroundThread;
    public static Handler mBackgroundHandler;

    /** Orientation hint for the recorder by display rotation: sensor at 90 (DEFAULT) or 270 (INVERSE). */
    public static final SparseIntArray DEFAULT_ORIENTATIONS = new SparseIntArray();
    public static final SparseIntArray INVERSE_ORIENTATIONS = new SparseIntArray();
    static {
        // With a 90° sensor and the phone upright (ROTATION_0), the hint is 90. Each quarter turn
        // of the display takes 90 off, modulo 360: ROTATION_180 gives 270.
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_0, 90);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_90, 0);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_180, 270);
        DEFAULT_ORIENTATIONS.append(Surface.ROTATION_270, 180);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_0, 270);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_90, 180);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_180, 90);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_270, 0);
    }

    /** True from AbrirCamera until this session's countdown has been started (once). */
    private static boolean cuenta_atras_pendiente = false;

    public static void startBackgroundThread() {
        try {
            // Creates a new thread on each call, so each call should be paired with
            // Cerrar_TemaCamara, which quits the thread.
            mBackgroundThread = new HandlerThread("CamaraFondo");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Opens the front camera (else the first one) into mTextureView and creates Grabaciones.recorder.
     * The countdown starts once the preview runs; without a usable camera the session goes on
     * recording audio only.
     */
    public static void AbrirCamera(final Activity activity, FragmentManager fragmentManager, int width, int height) {
        try {
            // Set before anything can fail, so whichever path ends first, preview success or any
            // failure, can claim the countdown exactly once.
            cuenta_atras_pendiente = true;
            CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            // ElegirCamara returns null when there is no camera. getCameraCharacteristics then
            // throws, and the catch falls back to audio only.
            String cameraId = ElegirCamara(manager);
            CameraCharacteristics caracteristicas = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = caracteristicas.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Integer orientacion = caracteristicas.get(CameraCharacteristics.SENSOR_ORIENTATION);
            mSensorOrientation = orientacion == null ? 0 : orientacion;
            mVideoSize = TamañoVideo(map.getOutputSizes(MediaRecorder.class));
            mPreviewSize = TamañoPreview(map.getOutputSizes(SurfaceTexture.class), mVideoSize);

            // Camera sizes are given in the sensor's landscape frame, so in portrait the ratio is
            // swapped: a 1440×1080 preview makes the view 1080:1440.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTextureView.setAspectRatio(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            } else {
                mTextureView.setAspectRatio(mPreviewSize.getHeight(), mPreviewSize.getWidth());
            }
            configureTransform(width, height, activity);

            // Created before the camera opens; Cerrar_TemaCamara releases it along with the
            // camera.
            Grabaciones.recorder = new MediaRecorder();

            // openCamera is asynchronous: it returns at once, and one of the callbacks below runs
            // later on mBackgroundHandler. Without the CAMERA permission it throws a
            // SecurityException, which lands in the catch below.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    mCameraDevice = camera;
                    EmpezarPreview(activity);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    try {
                        camera.close();
                        // Clears the shared field only if it still points at this device, so a
                        // late callback for an old camera can't wipe out a newer one.
                        if (mCameraDevice == camera) mCameraDevice = null;
                    } catch (Exception e) { e.printStackTrace(); }
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    try {
                        camera.close();
                        if (mCameraDevice == camera) mCameraDevice = null;
                    } catch (Exception e) { e.printStackTrace(); }
                    SinCamara(activity);
                }
            }, mBackgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            SinCamara(activity);
        }
    }

    private static void EmpezarPreview(final Activity activity) {
        try {
            // Any earlier session is closed first, so mPreviewSession only ever holds the session
            // created here.
            closePreviewSession();
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            // Makes the camera's output buffer the chosen preview size, the size
            // configureTransform scaled for.
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            Surface previewSurface = new Surface(texture);
            mPreviewBuilder.addTarget(previewSurface);
            // The session has a single output, the preview surface.
            mCameraDevice.createCaptureSession(Collections.singletonList(previewSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    try {
                        mPreviewSession = session;
                        // Frames start flowing before the countdown, so the camera image is
                        // already visible when it begins.
                        updatePreview();
                    } catch (Exception e) { e.printStackTrace(); }
                    // The countdown touches views, so it is posted to the UI thread.
                    // TomarCuentaAtras keeps it from starting a second time if a failure path
                    // already started it.
                    if (TomarCuentaAtras()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    _GeneralFunciones.Activar_CuentaAtras();
                                } catch (Exception e) { e.printStackTrace(); }
                            }
                        });
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    SinCamara(activity);
                }
            }, mBackgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            SinCamara(activity);
        }
    }

    public static void updatePreview() {
        try {
            if (mCameraDevice == null) return;
            // CONTROL_MODE_AUTO lets the device handle focus, exposure and white balance. The
            // repeating request keeps sending frames until the session is closed.
            mPreviewBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            mPreviewSession.setRepeatingRequest(mPreviewBuilder.build(), null, mBackgroundHandler);
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static void closePreviewSession() {
        try {
            if (mPreviewSession != null) {
                mPreviewSession.close();
                mPreviewSession = null;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Scales and rotates the preview buffer onto a view of the given size for the display rotation. */
    public static void configureTransform(int viewWidth, int viewHeight, Activity activity) {
        try {
            // Returns early when called before AbrirCamera has chosen a preview size.
            if (mTextureView == null || mPreviewSize == null || activity == null) return;
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            Matrix matrix = new Matrix();
            RectF vista = new RectF(0, 0, viewWidth, viewHeight);
            float centroX = vista.centerX();
            float centroY = vista.centerY();
            // For a sideways display, the buffer rectangle (preview height × width) is centred on
            // the view and mapped onto it. It is then scaled to cover the view and rotated:
            // ROTATION_90 (1) gives 90 × (1 − 2) = −90°, and ROTATION_270 (3) gives +90°. A
            // 1920×1080 view over a 1440×1080 preview scales by max(1080/1080, 1920/1440) ≈ 1.33.
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                RectF buffer = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());
                buffer.offset(centroX - buffer.centerX(), centroY - buffer.centerY());
                matrix.setRectToRect(vista, buffer, Matrix.ScaleToFit.FILL);
                float escala = Math.max((float) viewHeight / mPreviewSize.getHeight(), (float) viewWidth / mPreviewSize.getWidth());
                matrix.postScale(escala, escala, centroX, centroY);
                matrix.postRotate(90 * (rotation - 2), centroX, centroY);
            } else if (rotation == Surface.ROTATION_180) {
                // For an upside-down display, only a half turn is needed, with no scaling.
                matrix.postRotate(180, centroX, centroY);
            }
            mTextureView.setTransform(matrix);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Releases the preview session, the camera and the recorder, and stops the background thread. */
    public static void Cerrar_TemaCamara() {
        // Cleared first so that a camera callback still in flight can't start the countdown after
        // teardown.
        cuenta_atras_pendiente = false;
        // Each release has its own try, so one failure doesn't stop the later resources from being
        // freed.
        try {
            closePreviewSession();
        } catch (Exception e) { e.printStackTrace(); }
        try {
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
        } catch (Exception e) { e.printStackTrace(); }
        try {
            if (Grabaciones.recorder != null) {
                Grabaciones.recorder.release();
                Grabaciones.recorder = null;
            }
        } catch (Exception e) { e.printStackTrace(); }
        try {
            if (mBackgroundThread != null) {
                // quitSafely lets callbacks that are already queued finish before the looper
                // stops.
                mBackgroundThread.quitSafely();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** The camera could not be used: the session records audio only and its countdown starts now. */
    private static void SinCamara(final Activity activity) {
        try {
            // Does nothing if the countdown was already taken. This also keeps a second failure
            // path from running the fallback twice.
            if (!TomarCuentaAtras()) return;
            _General.camara_disponible = false;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // The preview view is hidden because no frames will arrive.
                        mTextureView.setVisibility(View.INVISIBLE);
                    } catch (Exception e) { e.printStackTrace(); }
                    try {
                        _GeneralFunciones.Activar_CuentaAtras();
                    } catch (Exception e) { e.printStackTrace(); }
                }
            });
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Synchronized because camera callbacks on the background thread and code on the calling
     * thread can both reach it. Reading and clearing the flag together means only the first caller
     * gets true.
     */
    private static synchronized boolean TomarCuentaAtras() {
        boolean pendiente = cuenta_atras_pendiente;
        cuenta_atras_pendiente = false;
        return pendiente;
    }

    private static String ElegirCamara(CameraManager manager) {
        try {
            String[] ids = manager.getCameraIdList();
            for (String id : ids) {
                Integer lado = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // The first front-facing camera is chosen; with none, the first listed camera is
                // used. An empty list makes ids[0] throw, and null is returned.
                if (lado != null && lado == CameraCharacteristics.LENS_FACING_FRONT) return id;
            }
            return ids[0];
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    /** First 4:3 size up to 1080 wide, else the last one offered. */
    private static Size TamañoVideo(Size[] opciones) {
        try {
            for (Size s : opciones) {
                // Checks for a 4:3 ratio in integers. 1440×1080 gives 1080 × 4 / 3 = 1440 but
                // fails the 1080-wide limit; 960×720 gives 960 and passes. The first match in the
                // camera's list order is the one returned.
                if (s.getWidth() == s.getHeight() * 4 / 3 && s.getWidth() <= 1080) return s;
            }
            // When no 4:3 size fits, the last offered size is taken, whatever its ratio.
            return opciones[opciones.length - 1];
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    /** Largest size up to 1920 wide with the video's ratio, else the first one offered. */
    private static Size TamañoPreview(Size[] opciones, Size proporcion) {
        try {
            Size elegido = null;
            for (Size s : opciones) {
                // Compares the ratio by cross-multiplying, which avoids rounding: 1280×960 against
                // 960×720 gives 1280 × 720 = 960 × 960 = 921600.
                boolean misma_proporcion = s.getWidth() * proporcion.getHeight() == s.getHeight() * proporcion.getWidth();
                if (misma_proporcion && s.getWidth() <= 1920
                        && (elegido == null || s.getWidth() * s.getHeight() > elegido.getWidth() * elegido.getHeight())) {
                    elegido = s;
                }
            }
            // When no size has the video's ratio, the first offered size is used.
            return elegido != null ? elegido : opciones[0];
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }
}
