/*
 * Robolectric checks of practice sessions, run through the Sesion helpers on the main looper's
 * advanced clock. Custom training must show accepted words, a new one every 6 s. Saving must write
 * grabaciones.json and move the temporary recording under the saved id. The single free session
 * must end without stimuli or post menu. Pausing must cancel the countdown and resuming must
 * restart it with the time left. Exiting must not leak into the next session, and pausing a
 * recorded session must pause and resume the recorder. Several checks read static fields such as
 * Tiempo_Estimulos.cuentaAtras and Grabaciones.grabacionActual, and one replaces
 * Grabaciones.recorder.
 */
package com.talrorel.theinifinity.gui.grabacion_reproducir;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.bussinesLogic.Rutas;
import com.talrorel.theinifinity.bussinesLogic.controladores.Entrenamiento_Personalizado;
import com.talrorel.theinifinity.bussinesLogic.controladores.Grabaciones;
import com.talrorel.theinifinity.bussinesLogic.controladores.Tiempo_Estimulos;
import com.talrorel.theinifinity.bussinesLogic.controladores._GeneralFunciones;
import com.talrorel.theinifinity.dataAccess.ManejoRecursos;
import com.talrorel.theinifinity.domain.Recurso;
import com.talrorel.theinifinity.gui.MainActivity;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeMap;

import servidor.Servidor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SesionPracticaTest {

    /**
     * Passed to Sesion.dialogo to find the post-training menu on a session screen.
     */
    static final Class<Entrenamiento_Personalizado.MenuPostDialogFragment> POST_ENTRENAMIENTO = Entrenamiento_Personalizado.MenuPostDialogFragment.class;

    Activity main;

    @Before
    public void preparar() {
        // Sesion.preparar is used instead of Entorno.preparar, so looping sounds last 10 min and a
        // session can run to its end under the advanced clock.
        Sesion.preparar();
        main = Entorno.arrancar();
    }

    @Test
    public void estimulosAceptadosSinRepetirUnoCadaNSegundosYGuardarLosEscribeConLaGrabacion() throws Exception {
        // One round of mode 1 lasting 20 s, with a new stimulus every 6 s.
        Activity sesion = Sesion.entrenamiento(main, 1, 1, 20, 6);
        // what the phone's recorder writes while recording
        File temporal = new File(Rutas.ConseguirRuta_GrabacionTemporal(sesion, true));
        // Three known bytes let the saved recording be compared with exactly what was written
        // during the session.
        Files.write(temporal.toPath(), new byte[]{7, 7, 7});

        List<String> vistos = Sesion.estimulosPorSegundo(sesion, 19);
        TreeMap<Integer, String> cambios = Sesion.cambios(vistos);
        List<String> mostrados = new ArrayList<>(cambios.values());
        List<Integer> segundos = new ArrayList<>(cambios.keySet());
        List<String> aceptadas = new ArrayList<>();
        for (Recurso r : ManejoRecursos.Palabras())
            aceptadas.add(r.recurso.toUpperCase());
        // Four changes within 19 sampled seconds, matching the accepted words as a set. The gaps
        // after the second change must be 6 s each, as set by cada.
        assertEquals(4, mostrados.size());
        assertEquals(new HashSet<>(aceptadas), new HashSet<>(mostrados));
        assertEquals(6, segundos.get(2) - segundos.get(1));
        assertEquals(6, segundos.get(3) - segundos.get(2));

        // The post menu only appears once the clock runs past the countdown's end.
        assertTrue(Sesion.correr(() -> Sesion.dialogo(sesion, POST_ENTRENAMIENTO) != null, 5000));
        View post = Sesion.dialogo(sesion, POST_ENTRENAMIENTO).getView();
        ((EditText) post.findViewById(R.id.guardar_nombre_archivo)).setText("Mi ronda");
        post.findViewById(R.id.icono_guardar).performClick();

        // Saving must leave one record with the typed name, idBase "1" and the stimuli in the
        // order they were shown.
        JSONArray guardadas = (JSONArray) JSONValue.parse(new String(Files.readAllBytes(sesion.getFileStreamPath("grabaciones.json").toPath()), "UTF-8"));
        assertEquals(1, guardadas.size());
        JSONObject guardada = (JSONObject) guardadas.get(0);
        assertEquals("Mi ronda", guardada.get("nombre"));
        assertEquals("1", guardada.get("idBase"));
        List<String> estimulos = new ArrayList<>();
        for (Object e : (JSONArray) guardada.get("estimulos"))
            estimulos.add(((JSONObject) e).get("recurso").toString().toUpperCase());
        assertEquals(mostrados, estimulos);
        // The path is built from the saved record's id. The file holds the temporary bytes and the
        // temporary file is gone, so the recording was moved, not copied.
        File fichero = new File(Rutas.ConseguirRuta_Grabacion(sesion, Integer.parseInt(guardada.get("id").toString()), true, 0));
        assertArrayEquals(new byte[]{7, 7, 7}, Files.readAllBytes(fichero.toPath()));
        assertFalse(temporal.exists());
    }

    @Test
    public void sesionUnicaModoLibreNoMuestraEstimulosYSinGrabarSeCierraAlAcabar() {
        main.findViewById(R.id.button_sesion).performClick();
        Entorno.idle();
        // Single session with default options, which per this check's name runs in free mode
        // without recording.
        Sesion.dialogo(main, MainActivity.SesionPractica_DialogFragment.class).getView().findViewById(R.id.button_empezar).performClick();
        Activity sesion = Sesion.siguiente(main);
        // Free mode hides the stimulus area from the start.
        assertNotEquals(View.VISIBLE, sesion.findViewById(R.id.layout_conceptos).getVisibility());
        Sesion.empezarCuenta();
        // Runs up to 61 s of clock until the activity finishes by itself.
        assertTrue(Sesion.correr(sesion::isFinishing, 61000));
        assertEquals("", ((TextView) sesion.findViewById(R.id.textview_concepto)).getText().toString());
        // Without recording, the session closes with no post menu.
        assertNull(Sesion.dialogo(sesion, _GeneralFunciones.MenuPostDialogFragment.class));
    }

    @Test
    public void modoObjetosCargaLaFotoDelObjetoDelServidor() {
        for (Recurso r : ManejoRecursos.Objetos())
            Picasso.with(main).invalidate(r.foto()); // Picasso may hold it from an earlier test
        Activity sesion = Sesion.entrenamiento(main, 1, 4, 20, 6);
        assertEquals(View.VISIBLE, sesion.findViewById(R.id.zona_foto).getVisibility());
        // The first stimulus shown is the upper-cased name of the object chosen in
        // Tiempo_Estimulos.recurso_imagen.
        String objeto = Sesion.estimulosPorSegundo(sesion, 1).get(0);
        Recurso recurso = Tiempo_Estimulos.recurso_imagen;
        assertEquals(recurso.recurso.toUpperCase(), objeto);
        assertTrue(ManejoRecursos.Objetos().contains(recurso));
        ImageView foto = sesion.findViewById(R.id.foto);
        // The photo must be requested from the server as obj_<id>.png and reach the image view.
        assertTrue(Sesion.correr(() -> Servidor.peticiones.contains("GET /practica_tu_freestyle/media/obj_" + recurso.id + ".png") && foto.getDrawable() != null, 10000));
        assertTrue(Sesion.correr(() -> Sesion.dialogo(sesion, POST_ENTRENAMIENTO) != null, 40000));
    }

    @Test
    public void pausaDetieneLaCuentaYReanudarSigueDondeParo() {
        Activity sesion = Sesion.entrenamiento(main, 1, 0, 20, 6);
        // Timer of the 20 s countdown, captured so its cancellation and replacement can be
        // checked.
        CountDownTimer cuenta = Sesion.empezarCuenta();
        // Pausing after 5 s leaves 15 s, which the resumed timer must get.
        Sesion.avanzar(5000);
        sesion.findViewById(R.id.button_pausa).performClick();
        Entorno.idle();
        View pausa = Sesion.dialogo(sesion, _GeneralFunciones.MenuPausaDialogFragment.class).getView();
        assertTrue(Entorno.esperar(() -> shadowOf(cuenta).isCancelled(), 5000));
        // 30 s more of clock while paused, with short real sleeps so the session threads run. No
        // post menu may appear and the timer must stay the same object.
        for (int i = 0; i < 300; i++) {
            Sesion.avanzar(100);
            Sesion.dormir(2);
        }
        assertNull(Sesion.dialogo(sesion, POST_ENTRENAMIENTO));
        assertEquals(cuenta, Tiempo_Estimulos.cuentaAtras);

        pausa.findViewById(R.id.button_reanudar).performClick();
        Entorno.idle();
        assertTrue(Entorno.esperar(() -> Tiempo_Estimulos.cuentaAtras != cuenta, 5000));
        // 20000 ms less the 5000 ms already run gives 15000 ms.
        assertEquals(15000, shadowOf(Tiempo_Estimulos.cuentaAtras).getMillisInFuture());
        assertTrue(Sesion.correr(() -> Sesion.dialogo(sesion, POST_ENTRENAMIENTO) != null, 16000));
    }

    @Test
    public void salirDesdeLaPausaTerminaSinMenuPostYLaSiguienteSesionTerminaUnaVez() {
        // Single session with recording checked, exited from the pause menu after 5 s.
        Activity sesion = sesionUnicaGrabando();
        Sesion.empezarCuenta();
        Sesion.avanzar(5000);
        sesion.findViewById(R.id.button_pausa).performClick();
        Entorno.idle();
        Sesion.dialogo(sesion, _GeneralFunciones.MenuPausaDialogFragment.class).getView().findViewById(R.id.button_salir).performClick();
        Entorno.idle();
        assertTrue(sesion.isFinishing());
        // A minute of clock after exiting; the finished session must not open its post menu.
        for (int i = 0; i < 600; i++) {
            Sesion.avanzar(100);
            Sesion.dormir(2);
        }
        assertNull(Sesion.dialogo(sesion, _GeneralFunciones.MenuPostDialogFragment.class));

        // the exited session's countdown does not come back to end the next session early or twice
        Activity otra = sesionUnicaGrabando();
        long inicio = SystemClock.uptimeMillis();
        assertTrue(Sesion.correr(() -> menusPost(otra) > 0, 70000));
        // The bound of 63300 ms equals the 3.3 s pre-countdown plus 60000 ms. An earlier menu
        // would mean the exited session's countdown ended this one.
        assertTrue(SystemClock.uptimeMillis() - inicio >= 63300);
        // No second post menu may follow within 2 s.
        assertFalse(Entorno.esperar(() -> menusPost(otra) > 1, 2000));
    }

    @Test
    public void salirDesdeLaPausaEnLaCuentaPreviaNoCambiaLosEstimulosDeLaSiguienteSesion() throws Exception {
        Activity sesion = Sesion.entrenamiento(main, 1, 1, 20, 6);
        sesion.findViewById(R.id.button_pausa).performClick();
        Entorno.idle();
        Sesion.dialogo(sesion, _GeneralFunciones.MenuPausaDialogFragment.class).getView().findViewById(R.id.button_salir).performClick();
        // Real-time pause so threads from the exited session can run before the next one starts.
        Thread.sleep(500);
        Activity otra = Sesion.entrenamiento(main, 1, 1, 20, 6);
        // The next session must still show four changes and record exactly four stimuli.
        assertEquals(4, Sesion.cambios(Sesion.estimulosPorSegundo(otra, 19)).size());
        assertEquals(4, Grabaciones.grabacionActual.estimulos.size());
    }

    /** The phone's recorder, noting pause and resume (Robolectric's recorder does not track them). */
    static class Grabadora extends MediaRecorder {
        final List<String> llamadas = new ArrayList<>();

        @Override
        public void pause() {
            llamadas.add("pause");
        }

        @Override
        public void resume() {
            llamadas.add("resume");
        }
    }

    @Test
    public void pausarUnaSesionGrabadaPausaLaGrabacionYReanudarOVolverAtrasLaSigue() {
        Activity sesion = sesionUnicaGrabando();
        Sesion.empezarCuenta();
        Grabadora grabadora = new Grabadora();
        // Set after the countdown started, so the session's pause and resume reach this recorder.
        Grabaciones.recorder = grabadora;

        sesion.findViewById(R.id.button_pausa).performClick();
        Entorno.idle();
        assertEquals(Arrays.asList("pause"), grabadora.llamadas);
        Sesion.dialogo(sesion, _GeneralFunciones.MenuPausaDialogFragment.class).getView().findViewById(R.id.button_reanudar).performClick();
        Entorno.idle();
        // LinkedHashSet drops repeats but keeps first-seen order, so ["pause", "pause", "resume"]
        // becomes ["pause", "resume"]. Repeated calls pass, but pause must come before resume.
        assertEquals(Arrays.asList("pause", "resume"), new ArrayList<>(new LinkedHashSet<>(grabadora.llamadas)));

        grabadora.llamadas.clear();
        sesion.findViewById(R.id.button_pausa).performClick();
        Entorno.idle();
        assertEquals(Arrays.asList("pause"), grabadora.llamadas);
        // Pressing back on the pause dialog must resume the recording just as the resume button
        // does.
        Sesion.dialogo(sesion, _GeneralFunciones.MenuPausaDialogFragment.class).getDialog().onBackPressed();
        Entorno.idle();
        assertEquals(Arrays.asList("pause", "resume"), new ArrayList<>(new LinkedHashSet<>(grabadora.llamadas)));
    }

    /**
     * Counts post menus among the fragments, so a session that ends twice shows as 2.
     */
    static int menusPost(Activity sesion) {
        int menus = 0;
        for (Object f : ((SesionPractica_Activity) sesion).getSupportFragmentManager().getFragments())
            menus += f instanceof _GeneralFunciones.MenuPostDialogFragment ? 1 : 0;
        return menus;
    }

    /**
     * Opens the single session with recording checked and returns the started session screen.
     */
    Activity sesionUnicaGrabando() {
        main.findViewById(R.id.button_sesion).performClick();
        Entorno.idle();
        View d = Sesion.dialogo(main, MainActivity.SesionPractica_DialogFragment.class).getView();
        ((CheckBox) d.findViewById(R.id.grabar)).setChecked(true);
        d.findViewById(R.id.button_empezar).performClick();
        return Sesion.siguiente(main);
    }
}
