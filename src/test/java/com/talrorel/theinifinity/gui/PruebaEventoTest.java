package com.talrorel.theinifinity.gui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak._Ajustes;
import com.talrorel.theinifinity.bussinesLogic.Rutas;
import com.talrorel.theinifinity.bussinesLogic.controladores.Grabaciones;
import com.talrorel.theinifinity.bussinesLogic.controladores._General;
import com.talrorel.theinifinity.bussinesLogicAdmin.Admin_Pruebas;
import com.talrorel.theinifinity.domain.Evento;
import com.talrorel.theinifinity.domain.Prueba;
import com.talrorel.theinifinity.domain.Recurso;
import com.talrorel.theinifinity.gui.grabacion_reproducir.Sesion;
import com.talrorel.theinifinity.gui.grabacion_reproducir.SesionPractica_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import servidor.Servidor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PruebaEventoTest {

    /**
     * Set by eventos(); tests read the screen's started intents from it.
     */
    Activity main;

    @Before
    public void preparar() {
        Entorno.preparar();
        // Camera preference off, since the static field could keep another test's value.
        _Ajustes.priorizar_camara = false;
    }

    /** Main screen → EVENTOS; returns the dialog's list once the events are in. */
    ListView eventos() {
        main = Entorno.arrancar();
        main.findViewById(R.id.button_eventos).performClick();
        Entorno.idle();
        // The events list sits in the dialog's own view, found through the activity's fragments.
        ListView lista = fragmento(main, MainActivity.Eventos_DialogFragment.class).getView().findViewById(R.id.listview);
        assertTrue(Entorno.esperar(() -> lista.getAdapter() != null, 20000));
        return lista;
    }

    /** Chooses the event at that row; returns the test dialog's view. */
    View prueba(int fila) {
        ListView lista = eventos();
        // A row built by the adapter is passed as the clicked view, with its position also used as
        // the id.
        lista.performItemClick(lista.getAdapter().getView(fila, null, lista), fila, fila);
        Entorno.idle();
        Fragment eventos = fragmento(main, MainActivity.Eventos_DialogFragment.class);
        // The test dialog is a child of the events dialog, so it is searched in that fragment's
        // child manager.
        return fragmento(eventos.getChildFragmentManager().getFragments(), MainActivity.PruebaEvento_DialogFragment.class).getView();
    }

    static <T extends Fragment> T fragmento(Activity a, Class<T> clase) {
        return fragmento(((FragmentActivity) a).getSupportFragmentManager().getFragments(), clase);
    }

    /**
     * The first fragment of the class is returned; if none matches, the test fails with the class
     * name.
     */
    static <T extends Fragment> T fragmento(List<Fragment> fragmentos, Class<T> clase) {
        for (Fragment f : fragmentos)
            if (clase.isInstance(f))
                return clase.cast(f);
        throw new AssertionError(clase.getSimpleName() + " not shown");
    }

    @Test
    public void eventosLaUltimaPrimeroConSusPruebas() {
        ListView lista = eventos();
        assertEquals(2, lista.getAdapter().getCount());
        // Newest first: item 0 is the national final and item 1 is the event with id 1.
        Evento primero = (Evento) lista.getAdapter().getItem(0), segundo = (Evento) lista.getAdapter().getItem(1);
        assertEquals("Final Nacional", primero.nombre);
        assertEquals("rima_sur", primero.pruebas.get(0).nick);
        assertEquals(90, primero.pruebas.get(0).tiempo);
        assertEquals(1, segundo.id_evento);
        assertEquals(2, segundo.pruebas.size());
        assertEquals("el_verso", segundo.pruebas.get(1).nick);
        assertEquals("libertad", segundo.pruebas.get(1).estimulos.get(0).recurso);
    }

    @Test
    public void laPruebaDeUnEventoGrabaLaSesionYLaEnviaSinModerar() throws Exception {
        // Event 1's stored test settings are changed before the dialog loads them; the time of 2
        // is read back below.
        Servidor.evento("1").put("prueba_tiempo", "2");
        Servidor.evento("1").put("prueba_estimulos", "1");
        // Row 1 holds event 1, since the list is newest first.
        View dialogo = prueba(1);
        ((EditText) dialogo.findViewById(R.id.input_nick)).setText("mc_prueba");
        ((EditText) dialogo.findViewById(R.id.input_email)).setText("prueba@example.com");
        ((Spinner) dialogo.findViewById(R.id.spinner_base)).setSelection(3);
        // Starting with nick, email and spinner position 3 must open the practice screen in event
        // mode; position 3 comes back as base 4.
        dialogo.findViewById(R.id.button_empezar).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SesionPractica_Activity.class.getName(), intent.getComponent().getClassName());
        // Mode 1, the event's time of 2 and recording on are all set before the session opens.
        assertEquals(1, _General.modo_entrenamiento_batalla);
        assertEquals(2, _General.tiempo_establecido);
        assertTrue(_General.grabando);
        assertFalse(_General.camara_disponible);

        Activity sesion = Entorno.abrir(intent);
        byte[] grabado = "audio grabado".getBytes(StandardCharsets.UTF_8);
        // The shadow recorder writes nothing, so bytes are placed at the temporary audio path for
        // the upload to send.
        Files.write(new File(Rutas.ConseguirRuta_GrabacionTemporal(sesion, true)).toPath(), grabado);
        // Waits up to 30000 ms for the session screen to finish on its own.
        assertTrue(Sesion.correr(sesion::isFinishing, 30000));

        Prueba enviada = null;
        // Finds the sent test by its nick in the unmoderated list.
        for (Prueba p : Admin_Pruebas.PruebasSinModerar())
            if (p.nick.equals("mc_prueba"))
                enviada = p;
        assertNotNull(enviada);
        assertEquals(1, enviada.evento.id_evento);
        assertEquals("prueba@example.com", enviada.email);
        assertEquals(4, enviada.base.idBase);
        // Sent tests await moderation: neither visible nor accepted.
        assertFalse(enviada.visible || enviada.aceptado);
        assertEquals("0", Servidor.prueba(enviada.idPrueba).get("solo_audio"));
        ArrayList<String> mostrados = new ArrayList<>(), enviados = new ArrayList<>();
        for (Recurso r : Grabaciones.grabacionActual.estimulos)
            mostrados.add(r.recurso);
        for (Recurso r : enviada.estimulos)
            enviados.add(r.recurso);
        assertFalse(mostrados.isEmpty());
        // The stimuli shown during the session are the ones stored with the test, in the same
        // order.
        assertEquals(mostrados, enviados);
        // The uploaded file is stored under the test's id with an .mp4 name and must hold exactly
        // the written bytes.
        assertArrayEquals(grabado, Servidor.ficheros.get("/pruebas/videos/prueba_" + enviada.idPrueba + ".mp4"));
    }

    @Test
    public void sinNickOSinEmailNoEmpiezaNada() {
        View dialogo = prueba(0);
        // With both fields empty, the nick is checked first.
        dialogo.findViewById(R.id.button_empezar).performClick();
        assertEquals("El NICK no puede estar vacio.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) dialogo.findViewById(R.id.input_nick)).setText("mc_prueba");
        // With a nick but no email, the email message shows and still nothing starts.
        dialogo.findViewById(R.id.button_empezar).performClick();
        assertEquals("El EMAIL no puede estar vacio.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
