/*
 * Checks video recording of a training round. With a back and a front camera registered and video
 * chosen, the session shows the camera view and waits. Once the view gets its surface, the base
 * starts playing and the camera surface is recorded to the temporary video path. The After step
 * puts the static camera preference back so later tests record audio.
 */
package com.talrorel.theinifinity.bussinesLogic.controladores;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.util.Size;
import android.view.TextureView;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak._Ajustes;
import com.talrorel.theinifinity.bussinesLogic.Rutas;
import com.talrorel.theinifinity.gui.grabacion_reproducir.Sesion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void preparar() {
        Sesion.preparar();
    }

    @After
    public void volverAlAudio() {
        _Ajustes.priorizar_camara = false; // the choice is kept in a static field, not to reach other tests
    }

    /**
     * Builds a fake camera facing the given side, with sensor orientation 270, offering 1920x1080,
     * 1280x960 and 640x480 outputs.
     */
    static CameraCharacteristics camara(int lado) {
        CameraCharacteristics camara = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camara).set(CameraCharacteristics.LENS_FACING, lado);
        shadowOf(camara).set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadowOf(camara).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(1920, 1080)).addOutputSize(new Size(1280, 960)).addOutputSize(new Size(640, 480)).build());
        return camara;
    }

    @Test
    public void conVideoLaCuentaEmpiezaCuandoLaCamaraFrontalSeVeYGrabaLaCamara() {
        CameraManager camaras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        // Two cameras, back as "0" and front as "1", are registered before start-up so the app can
        // find them.
        shadowOf(camaras).addCamera("0", camara(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(camaras).addCamera("1", camara(CameraCharacteristics.LENS_FACING_FRONT));
        Activity main = Entorno.arrancar();
        Activity sesion = Sesion.entrenamiento(main, 1, 0, 20, 6, true);
        TextureView vista = sesion.findViewById(R.id.texture);
        assertTrue(vista.isShown());
        assertFalse(_General.base.isPlaying()); // the session waits for the camera's picture

        // the phone gives the view its surface
        SurfaceTexture superficie = new SurfaceTexture(0);
        vista.setSurfaceTexture(superficie);
        // The listener is called by hand with a portrait 1080x1920 surface, as the phone would
        // once the view is ready.
        vista.getSurfaceTextureListener().onSurfaceTextureAvailable(superficie, 1080, 1920);
        // Recording starts asynchronously, so the looper runs for up to 5000 ms until the recorder
        // exists and is recording.
        assertTrue(Entorno.esperar(() -> Grabaciones.recorder != null && shadowOf(Grabaciones.recorder).getState() == ShadowMediaRecorder.STATE_RECORDING, 5000));
        assertTrue(_General.base.isPlaying());
        ShadowMediaRecorder grabadora = shadowOf(Grabaciones.recorder);
        assertEquals(MediaRecorder.VideoSource.SURFACE, grabadora.getVideoSource());
        // Of the three offered sizes, the recorder is set to the 640-wide one.
        assertEquals(640, grabadora.getVideoWidth());
        // false selects the temporary video path, where the audio rounds use true.
        assertEquals(Rutas.ConseguirRuta_GrabacionTemporal(sesion, false), grabadora.getOutputPath());
        assertFalse(Grabaciones.grabacionActual.solo_audio);
        // The round must still reach its post-round menu within 40000 ms.
        assertTrue(Sesion.correr(() -> Sesion.dialogo(sesion, Entrenamiento_Personalizado.MenuPostDialogFragment.class) != null, 40000));
    }
}
