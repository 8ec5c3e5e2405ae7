/*
 * Robolectric checks of the admin test-moderation and acceptance dialogs, opened on
 * MainAdmin_Activity without logging in. The moderar helper picks a row of the unmoderated list
 * and waits until the dialog has downloaded the video to its local path. It then checks the
 * progress label and the file bytes against what the server holds, and presses keep or delete. The
 * acceptance flow picks an event, lists its entries and flips one entry's accepted flag twice
 * through confirmation dialogs. Server state is polled together with the toast text, since both
 * change asynchronously.
 */
package com.talrorel.theinifinity.gui.administracion.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.bussinesLogic.Rutas;
import com.talrorel.theinifinity.gui.administracion.MainAdmin_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import servidor.Servidor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminDialog_PruebasTest {

    Activity panel;

    @Before
    public void preparar() {
        Entorno.preparar();
        Entorno.arrancar();
        panel = Entorno.abrir(new Intent(RuntimeEnvironment.getApplication(), MainAdmin_Activity.class));
    }

    /**
     * Fails the check unless the adapter holds exactly filas rows within 10 s. The events checks
     * reuse it.
     */
    static ListView lista(View dialogo, int filas) {
        ListView lista = dialogo.findViewById(R.id.listview);
        assertTrue(Entorno.esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == filas, 10000));
        return lista;
    }

    /**
     * True only when the latest toast equals the given text and the server check also holds within
     * the same 10 s wait.
     */
    static boolean esperar(String toast, BooleanSupplier servidor) {
        return Entorno.esperar(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && servidor.getAsBoolean(), 10000);
    }

    /** Chooses the entry at that row: its dialog downloads and plays the video, then a button is pressed. */
    void moderar(View listado, int filas, int fila, byte[] video, int boton) throws Exception {
        lista(listado, filas).performItemClick(null, fila, fila);
        Entorno.idle();
        View v = AdminDialog_PruebasModeracion.ModerarPrueba_DialogFragment_2.getView();
        // The video view is expected to end up playing this downloaded path. That proves the
        // download finished before playback.
        String descargado = Rutas.ConseguirRuta_GrabacionDescargada(panel, false);
        assertTrue(Entorno.esperar(() -> descargado.equals(shadowOf((VideoView) v.findViewById(R.id.video)).getVideoPath()), 10000));
        assertEquals("100%", ((TextView) v.findViewById(R.id.progreso)).getText().toString());
        // The downloaded bytes must match what the server served for the chosen entry.
        assertArrayEquals(video, Files.readAllBytes(Paths.get(descargado)));
        // Clears earlier toasts so that the following wait cannot match the message left by a
        // previous moderation.
        ShadowToast.reset();
        v.findViewById(boton).performClick();
    }

    @Test
    public void pruebaSinModerarSeMantieneOSeElimina() throws Exception {
        // With this change the list below is expected to hold two rows: entry 1 at row 0 and entry
        // 3 at row 1.
        Servidor.prueba(1).put("visible", "1");
        // Entry 1 gets its own 3000-byte payload, set apart by its first byte, while entry 3 is
        // expected to play the stub prueba.mp4.
        byte[] video1 = new byte[3000], video3 = Files.readAllBytes(Paths.get("stubs/datos/prueba.mp4"));
        video1[0] = 1;
        Servidor.ficheros.put("/pruebas/videos/prueba_1.mp4", video1);
        panel.findViewById(R.id.ver_pruebas).performClick();
        Entorno.idle();
        View listado = AdminDialog_PruebasModeracion.VerPruebasSinModerar_DialogFragment.getView();

        // Keeping row 1 (entry 3) must set its visible field to "0" and its aceptado field to "1".
        moderar(listado, 2, 1, video3, R.id.btn_mantener);
        assertTrue(esperar("Prueba moderada correctamente!", () -> "0".equals(Servidor.prueba(3).get("visible"))));
        assertEquals("1", Servidor.prueba(3).get("aceptado"));

        // After the first moderation one row remains. Deleting it removes both the entry and its
        // video file, and the list then empties.
        moderar(listado, 1, 0, video1, R.id.btn_eliminar);
        assertTrue(esperar("Prueba moderada correctamente!", () -> Servidor.prueba(1) == null));
        assertNull(Servidor.ficheros.get("/pruebas/videos/prueba_1.mp4"));
        lista(listado, 0);
    }

    @Test
    public void pruebaDeUnEventoSeAceptaYSeRetira() {
        panel.findViewById(R.id.aceptar_pruebas).performClick();
        Entorno.idle();
        // Row 1 of the two events is the one whose title the next dialog shows.
        lista(AdminDialog_PruebasAceptar.EventoSeleccionar_DialogFragment.getView(), 2).performItemClick(null, 1, 1);
        Entorno.idle();
        View v = AdminDialog_PruebasAceptar.PruebasEvento_DialogFragment_2.getView();
        assertEquals("Batalla de Primavera", ((TextView) v.findViewById(R.id.menu_titulo)).getText().toString());
        ListView pruebas = lista(v, 2);

        // Confirming on row 1 accepts entry 2, whose aceptado goes to "0".
        pruebas.performItemClick(null, 1, 1);
        AlertDialog pregunta = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Aceptando prueba: el_verso", shadowOf(pregunta).getTitle().toString());
        pregunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(esperar("Prueba aceptada correctamente!", () -> "0".equals(Servidor.prueba(2).get("aceptado"))));

        // The same row again retracts the acceptance and sets aceptado back to "1". Entry 1 keeps
        // "0" throughout.
        pruebas.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(esperar("Aceptacion retirada correctamente!", () -> "1".equals(Servidor.prueba(2).get("aceptado"))));
        assertEquals("0", Servidor.prueba(1).get("aceptado"));
    }
}
