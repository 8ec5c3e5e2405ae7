/*
 * Robolectric tests for the recordings list screen and the playback it opens. Before each test,
 * two recordings are written to grabaciones.json in the app's private files, and a one-byte file
 * is created at each recording's path from Rutas. The app is then started and the recordings
 * button is clicked, leaving the opened list activity in lista. The tests read rows straight from
 * the list adapter through fila, texto and icono. They check what each row shows, deletion behind
 * a confirmation dialog, replay of an entry added to DataAccess_Grabaciones after a restart, and
 * the order and spacing of stimuli during playback.
 */
package com.talrorel.theinifinity.gui.grabaciones;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.bussinesLogic.Rutas;
import com.talrorel.theinifinity.bussinesLogic.controladores.Reproductor;
import com.talrorel.theinifinity.bussinesLogic.controladores._General;
import com.talrorel.theinifinity.dataAccess.DataAccess_Grabaciones;
import com.talrorel.theinifinity.domain.Grabacion;
import com.talrorel.theinifinity.domain.Prueba;
import com.talrorel.theinifinity.gui.grabacion_reproducir.ReproducirGrabaciones_Activity;
import com.talrorel.theinifinity.gui.grabacion_reproducir.Sesion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GrabacionesTest {

    /**
     * The first entry has four stimuli stored with ids 3, 1, 4, 2, so the expected order LIBERTAD,
     * FUEGO, ESPEJO, CIUDAD follows the stored order, not the ids. Its estimulos_cada of 6 is the
     * gap the playback test measures, and its idBase of 2 is the background the test expects. The
     * second entry has no stimuli.
     */
    static final String GRABACIONES = "[{\"id\":\"1\",\"idBase\":\"2\",\"nombre\":\"Ronda de fuego\",\"tipo\":\"1\",\"estimulos_cada\":\"6\",\"tiempo\":\"20\","
            + "\"fecha\":\"2026-03-14\",\"solo_audio\":\"0\",\"estimulos\":[{\"id\":\"3\",\"recurso\":\"libertad\",\"aceptado\":\"0\"},"
            + "{\"id\":\"1\",\"recurso\":\"fuego\",\"aceptado\":\"0\"},{\"id\":\"4\",\"recurso\":\"espejo\",\"aceptado\":\"0\"},{\"id\":\"2\",\"recurso\":\"ciudad\",\"aceptado\":\"0\"}]},"
            + "{\"id\":\"2\",\"idBase\":\"5\",\"nombre\":\"Objetos en video\",\"tipo\":\"4\",\"estimulos_cada\":\"10\",\"tiempo\":\"60\","
            + "\"fecha\":\"2026-03-15\",\"solo_audio\":\"1\",\"estimulos\":[]}]";

    /**
     * The test that restarts the app reassigns lista and listview, so they always point at the
     * list screen currently open.
     */
    Activity lista;
    ListView listview;
    File audio, video;

    /** Two recordings saved on the phone by earlier sessions; the recordings screen opened from the main screen. */
    @Before
    public void preparar() throws Exception {
        Sesion.preparar();
        // openFileOutput writes to the same private-files path that guardadas reads back through
        // getFileStreamPath. This lets the delete test see the saved state as well as the list.
        try (FileOutputStream salida = RuntimeEnvironment.getApplication().openFileOutput("grabaciones.json", Context.MODE_PRIVATE)) {
            salida.write(GRABACIONES.getBytes("UTF-8"));
        }
        // The files are created after the app starts because Rutas needs the main activity to
        // build their paths. Recording 1 gets true as the third argument and recording 2 gets
        // false.
        Activity main = Entorno.arrancar();
        audio = new File(Rutas.ConseguirRuta_Grabacion(main, 1, true, 0));
        video = new File(Rutas.ConseguirRuta_Grabacion(main, 2, false, 0));
        // Both files must exist so the delete test can show that only the audio file disappears.
        Files.write(audio.toPath(), new byte[]{1});
        Files.write(video.toPath(), new byte[]{2});
        main.findViewById(R.id.button_grabaciones).performClick();
        // Sesion.siguiente returns the Activity the click started, and the list is looked up in
        // it.
        lista = Sesion.siguiente(main);
        listview = lista.findViewById(R.id.listview);
    }

    View fila(int i) {
        // No view is passed for reuse, so each call asks the adapter for a new row, and clicks on
        // its buttons reach the adapter's listeners.
        return listview.getAdapter().getView(i, null, listview);
    }

    static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    static int icono(View fila) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, so it can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) fila.findViewById(R.id.icono_grabacion)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void laListaMuestraNombreFechaModoEIconoDeCadaGrabacion() {
        assertEquals(2, listview.getAdapter().getCount());
        View fila = fila(0);
        assertEquals("Ronda de fuego", texto(fila, R.id.nombre));
        assertEquals("2026-03-14", texto(fila, R.id.fecha));
        // The mode is shown as text taken from tipo. The fixture's tipo 1 must show PALABRAS, and
        // tipo 4 (row 1) must show OBJETOS.
        assertEquals("PALABRAS", texto(fila, R.id.modo));
        assertEquals(R.drawable.icono_grabacion_audio, icono(fila));
        fila = fila(1);
        assertEquals("Objetos en video", texto(fila, R.id.nombre));
        assertEquals("OBJETOS", texto(fila, R.id.modo));
        assertEquals(R.drawable.icono_grabacion_video, icono(fila));
    }

    @Test
    public void borrarPreguntaAntesYSoloConSiQuitaFicheroFilaYEntrada() throws Exception {
        fila(0).findViewById(R.id.eliminar_batalla).performClick();
        AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(pregunta.isShowing());
        // The negative button must change nothing. Entorno.idle runs pending work first, so a
        // deletion queued anyway would show up in the checks below.
        pregunta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Entorno.idle();
        assertEquals(2, listview.getAdapter().getCount());
        assertTrue(audio.exists());
        assertTrue(guardadas().contains("Ronda de fuego"));

        fila(0).findViewById(R.id.eliminar_batalla).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal may finish after the click returns, so the test waits up to 5000 ms for the list
        // to shrink to one row.
        assertTrue(Entorno.esperar(() -> listview.getAdapter().getCount() == 1, 5000));
        assertEquals("Objetos en video", texto(fila(0), R.id.nombre));
        assertFalse(audio.exists());
        assertTrue(video.exists());
        assertFalse(guardadas().contains("Ronda de fuego"));
        assertTrue(guardadas().contains("Objetos en video"));
    }

    /**
     * Reads grabaciones.json as it is now on disk, to check that the entry was removed from
     * storage and not only from the list.
     */
    String guardadas() throws Exception {
        return new String(Files.readAllBytes(lista.getFileStreamPath("grabaciones.json").toPath()), "UTF-8");
    }

    @Test
    public void unaGrabacionDePruebaDeEventoGuardadaSeReproduceDeSuFicheroTrasVolverAArrancar() {
        Grabacion prueba = new Grabacion(new Prueba(3));
        // The new entry goes after the two from the fixture, so after the restart it appears at
        // position 2.
        DataAccess_Grabaciones.grabaciones.add(prueba);
        DataAccess_Grabaciones.EscribirGrabaciones(lista);
        Activity main = Entorno.arrancar();
        main.findViewById(R.id.button_grabaciones).performClick();
        lista = Sesion.siguiente(main);
        listview = lista.findViewById(R.id.listview);
        // The arguments are the row view, position 2 and id 2.
        listview.performItemClick(fila(2), 2, 2);
        Sesion.siguiente(lista);
        assertEquals(prueba.ruta(lista), shadowOf(Reproductor.videoView).getVideoPath());
    }

    @Test
    public void reproducirMuestraLosEstimulosGuardadosEnSuOrdenUnoCadaNSegundos() {
        listview.performItemClick(fila(0), 0, 0);
        Activity reproduccion = Sesion.siguiente(lista);
        assertTrue(reproduccion instanceof ReproducirGrabaciones_Activity);
        assertTrue(Reproductor.mediaPlayer.isPlaying());
        // Playback must load the audio file made in preparar. Comparing DataSource values checks
        // the exact path.
        assertEquals(DataSource.toDataSource(audio.getAbsolutePath()), shadowOf(Reproductor.mediaPlayer).getDataSource());
        assertEquals(2, _General.base_de_fondo.idBase);
        assertTrue(Reproductor.mediaPlayer_basefondo.isPlaying());

        // cambios pairs each change in the shown stimulus with its second. Its values, in key
        // order, give the stimuli in the order shown.
        List<String> vistos = Sesion.estimulosPorSegundo(reproduccion, 19);
        TreeMap<Integer, String> cambios = Sesion.cambios(vistos);
        List<String> mostrados = new ArrayList<>(cambios.values());
        List<Integer> segundos = new ArrayList<>(cambios.keySet());
        assertEquals(Arrays.asList("LIBERTAD", "FUEGO", "ESPEJO", "CIUDAD"), mostrados);
        // Only the gaps after the second stimulus are checked, and each must equal the 6 seconds
        // from estimulos_cada.
        assertEquals(6, segundos.get(2) - segundos.get(1));
        assertEquals(6, segundos.get(3) - segundos.get(2));
        // Playback must end on its own within 5000 ms, setting _General.salir, and the recording's
        // player must then be stopped.
        assertTrue(Sesion.correr(() -> _General.salir, 5000));
        assertFalse(Reproductor.mediaPlayer.isPlaying());
    }

    @Test
    public void salirEnLaCuentaPreviaYVolverAReproducirlaMuestraSusEstimulosEnOrden() throws Exception {
        listview.performItemClick(fila(0), 0, 0);
        // The playback activity is set up from the intent the click started and destroyed at once,
        // leaving during the countdown before any stimulus.
        Robolectric.buildActivity(ReproducirGrabaciones_Activity.class, shadowOf(lista).getNextStartedActivity()).setup().destroy();
        // Half a second passes before playing again, so work left by the destroyed screen can run
        // first.
        Thread.sleep(500);
        listview.performItemClick(fila(0), 0, 0);
        List<String> vistos = Sesion.estimulosPorSegundo(Sesion.siguiente(lista), 19);
        // The second playback must still show all four stimuli in stored order.
        assertEquals(Arrays.asList("LIBERTAD", "FUEGO", "ESPEJO", "CIUDAD"), new ArrayList<>(Sesion.cambios(vistos).values()));
    }
}
