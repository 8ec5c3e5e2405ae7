/*
 * Drives personalised training through the app's real start-up and session screens: two chained
 * rounds recording the microphone, the limits the setup dialog puts on rounds and times, playback
 * followed by back on the post-round menu, and the toast when a round left no file. The two
 * helpers at the end chain one round into the next, and every test relies on Sesion.preparar
 * having set up the session state first.
 */
package com.talrorel.theinifinity.bussinesLogic.controladores;

import android.app.Activity;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.bussinesLogic.Rutas;
import com.talrorel.theinifinity.dataAccess.ManejoRecursos;
import com.talrorel.theinifinity.domain.Recurso;
import com.talrorel.theinifinity.gui.grabacion_reproducir.Sesion;
import com.talrorel.theinifinity.gui.grabacion_reproducir.SesionPractica_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntrenamientoPersonalizadoTest {

    @Before
    public void preparar() {
        Sesion.preparar();
    }

    @Test
    public void dosRondasCorrenUnaTrasOtraGrabandoAudioYTerminan() {
        Activity main = Entorno.arrancar();
        // The first argument is the round count, as the two rounds listed below confirm.
        Activity ronda1 = Sesion.entrenamiento(main, 2, 1, 20, 6);
        assertTrue(ronda1 instanceof SesionPractica_Activity);
        assertEquals(2, Entrenamiento_Personalizado.rondas.size());

        // records the microphone to the temporary audio file; no camera preview
        ShadowMediaRecorder grabadora = shadowOf(Grabaciones.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, grabadora.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, grabadora.getAudioSource());
        // With true the temporary path is the audio one; VideoTest checks the false form for
        // video.
        assertEquals(Rutas.ConseguirRuta_GrabacionTemporal(ronda1, true), grabadora.getOutputPath());
        assertFalse(ronda1.findViewById(R.id.texture).isShown());

        // Ending round one must finish its screen and open the second round's.
        Activity ronda2 = terminarRonda(ronda1);
        assertTrue(ronda1.isFinishing());
        assertTrue(ronda2 instanceof SesionPractica_Activity);

        // the second session of the process still gets accepted words, none repeated
        List<String> palabras = new ArrayList<>();
        for (Recurso r : ManejoRecursos.Palabras())
            palabras.add(r.recurso);
        // Taken while the second round is the current recording, before terminarRonda ends it.
        List<Recurso> estimulos = Grabaciones.grabacionActual.estimulos;
        // null because round two is the last and nothing further starts.
        assertNull(terminarRonda(ronda2));
        assertEquals(4, estimulos.size());
        for (Recurso r : estimulos)
            assertTrue(r.recurso, palabras.contains(r.recurso));
        // A set of the same size as the list means no two stimuli are equal, so none repeats.
        assertEquals(4, new HashSet<>(estimulos).size());
        assertTrue(ronda2.isFinishing());
    }

    @Test
    public void lasRondasQuedanEntre1y10YElTiempoEntre20y90() {
        Activity main = Entorno.arrancar();
        main.findViewById(R.id.button_entrenamiento).performClick();
        Entorno.idle();
        View d = Entrenamiento_Personalizado.MenuDialogFragment_2.getView();
        View restar = d.findViewById(R.id.restar_ronda), sumar = d.findViewById(R.id.sumar_ronda);
        // Eight presses past the lower bound must leave 1, disable the minus button and hide round
        // 2's row.
        for (int i = 0; i < 8; i++)
            restar.performClick();
        assertEquals(1, Entrenamiento_Personalizado.rondas_validas);
        assertFalse(restar.isEnabled());
        assertEquals(View.GONE, d.findViewById(R.id.ronda2_layout).getVisibility());
        // From 1, twelve unbounded presses would reach 13, so landing on 10 shows the cap, and the
        // plus button turns off.
        for (int i = 0; i < 12; i++)
            sumar.performClick();
        assertEquals(10, Entrenamiento_Personalizado.rondas_validas);
        assertFalse(sumar.isEnabled());
        assertEquals("Rondas: 10", ((TextView) d.findViewById(R.id.rondas)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ronda10_layout).getVisibility());

        ((EditText) d.findViewById(R.id.tiempo_ronda1)).setText("5");
        // A time of 5 is below the range and reads back as the 20 minimum right after it is typed.
        assertEquals(20, Entrenamiento_Personalizado.ronda(1).tiempo);
        ((EditText) d.findViewById(R.id.tiempo_ronda10)).setText("300");
        // The 300 for round 10 is only checked after Empezar, where it is held to the 90 maximum.
        d.findViewById(R.id.button_empezar).performClick();
        assertEquals(10, Entrenamiento_Personalizado.rondas.size());
        assertEquals(90, Entrenamiento_Personalizado.ronda(10).tiempo);
        // The session's set time follows round 1, whose 5 became 20.
        assertEquals(20, _General.tiempo_establecido);
    }

    @Test
    public void escucharLaGrabacionYCerrarElMenuConAtrasPasaALaSiguienteRonda() {
        Activity sesion = Sesion.entrenamiento(Entorno.arrancar(), 2, 0, 20, 6);
        Sesion.empezarCuenta();
        Entrenamiento_Personalizado.MenuPostDialogFragment post = menuPost(sesion);
        // Listening to the recording and then closing the menu with back must still move on,
        // finishing this round's screen.
        post.getView().findViewById(R.id.button_reproducir).performClick();
        post.getDialog().onBackPressed();
        Entorno.idle();
        assertTrue(sesion.isFinishing());
        assertTrue(Sesion.siguiente(sesion) instanceof SesionPractica_Activity);
    }

    @Test
    public void guardarUnaRondaSinFicheroGrabadoAvisaDelError() {
        Activity sesion = Sesion.entrenamiento(Entorno.arrancar(), 1, 0, 20, 6);
        // the recorder wrote no file
        Sesion.empezarCuenta();
        // The save icon with no recording file must toast the error string.
        menuPost(sesion).getView().findViewById(R.id.icono_guardar).performClick();
        assertEquals(sesion.getString(R.string.error_al_guardar_el_archivo), ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the round's post menu and returns it. */
    static Entrenamiento_Personalizado.MenuPostDialogFragment menuPost(Activity sesion) {
        // Fails the test if the post-round dialog is not up within 25000 ms.
        assertTrue(Sesion.correr(() -> Sesion.dialogo(sesion, Entrenamiento_Personalizado.MenuPostDialogFragment.class) != null, 25000));
        // Looked up again because the waiting condition keeps no reference to the dialog.
        return Sesion.dialogo(sesion, Entrenamiento_Personalizado.MenuPostDialogFragment.class);
    }

    /** Runs a round to its post menu, goes on with SIGUIENTE and returns the next round's screen (null if none). */
    static Activity terminarRonda(Activity sesion) {
        Sesion.estimulosPorSegundo(sesion, 19);
        menuPost(sesion).getView().findViewById(R.id.button_salir).performClick();
        Entorno.idle();
        // peek leaves the started intent queued for Sesion.siguiente to use; none queued means the
        // last round ended the training.
        return shadowOf(sesion).peekNextStartedActivity() == null ? null : Sesion.siguiente(sesion);
    }
}
