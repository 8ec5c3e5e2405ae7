/*
 * Robolectric checks of the admin event dialogs: create, edit and delete, opened on
 * MainAdmin_Activity without logging in. Creating rejects an empty name before any request.
 * Otherwise it stores event 3 and requests a notification path built from name, stored date and
 * place. A chosen date and photo change the stored date, the photo flag and the uploaded image.
 * Editing keeps fields the form does not touch. Deleting needs the positive button and notifies
 * with the date written out.
 */
package com.talrorel.theinifinity.gui.administracion.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.gui.administracion.MainAdmin_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import servidor.Servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminDialogs_EventosTest {

    Activity panel;

    @Before
    public void preparar() {
        Entorno.preparar();
        Entorno.arrancar();
        panel = Entorno.abrir(new Intent(RuntimeEnvironment.getApplication(), MainAdmin_Activity.class));
    }

    /**
     * Sets the text of the EditText with that id.
     */
    static void escribir(View v, int id, String texto) {
        ((EditText) v.findViewById(id)).setText(texto);
    }

    static boolean esperarToast(String texto) {
        return Entorno.esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /**
     * Opens the new-event dialog with description and place filled, and leaves the name empty so
     * each check decides it.
     */
    View nuevoEvento() {
        panel.findViewById(R.id.insertar_nuevo_evento).performClick();
        Entorno.idle();
        View v = AdminDialogs_Eventos.EnviarEvento_DialogFragment_2.getView();
        escribir(v, R.id.input_descripcion, "Batalla");
        escribir(v, R.id.input_lugar, "Plaza Nueva de Bilbao");
        return v;
    }

    /** Waits until the list dialog shows its events, sized to show every row. */
    static ListView lista(View dialogo, int filas) {
        ListView lista = AdminDialog_PruebasTest.lista(dialogo, filas);
        // Besides the row count, the list must have been given a positive fixed height.
        assertTrue(lista.getLayoutParams().height > 0);
        return lista;
    }

    @Test
    public void nuevoEventoSinNombreSeRechazaYConNombreSeEnviaYNotifica() {
        View v = nuevoEvento();
        // With no name, the toast appears and no request containing evento_nuevo is logged.
        v.findViewById(R.id.btn_enviar).performClick();
        Entorno.idle();
        assertEquals("El NOMBRE del evento no puede estar vacio.", ShadowToast.getTextOfLatestToast());
        assertFalse(Servidor.peticiones.toString().contains("evento_nuevo"));

        escribir(v, R.id.input_nombre, "Batalla del Norte");
        v.findViewById(R.id.btn_enviar).performClick();
        assertTrue(esperarToast("Evento enviado correctamente!"));
        assertEquals("Batalla del Norte", Servidor.evento(3).get("nombre"));
        assertEquals("1", Servidor.evento(3).get("foto"));
        // The path carries the event's stored fecha unchanged, read back from the server.
        assertEquals("/notificaciones/noti_evento_nuevo.php?&nombre=Batalla del Norte&fecha=" + Servidor.evento(3).get("fecha")
                + "&lugar=Plaza Nueva de Bilbao", Servidor.notificaciones.get(0));
        assertFalse(AdminDialogs_Eventos.EnviarEvento_DialogFragment_2.isAdded());
    }

    @Test
    public void nuevoEventoConFotoYFechaElegidas() throws Exception {
        View v = nuevoEvento();
        escribir(v, R.id.input_nombre, "Final");
        // DatePickerDialog months are zero-based, so updateDate(2026, 6, 5) is 5 July and the
        // label shows 2026-07-05.
        v.findViewById(R.id.seleccionar_fecha).performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        calendario.updateDate(2026, 6, 5);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Entorno.idle();
        assertEquals("2026-07-05", ((TextView) v.findViewById(R.id.fecha)).getText().toString());

        // An 8x8 PNG is built in memory and registered under a content URI, so the resolver
        // returns it when the dialog reads the picked photo.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri foto = Uri.parse("content://media/external/images/media/7");
        shadowOf(panel.getContentResolver()).registerInputStream(foto, new ByteArrayInputStream(png.toByteArray()));
        v.findViewById(R.id.button_foto_evento).performClick();
        // The photo button starts a chooser for result; feeding back RESULT_OK with the URI as
        // data stands in for the user's pick.
        Intent selector = shadowOf(panel).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        shadowOf(panel).receiveResult(selector, Activity.RESULT_OK, new Intent().setData(foto));
        Entorno.idle();
        // Once a photo is taken, its button is disabled.
        assertFalse(v.findViewById(R.id.button_foto_evento).isEnabled());

        v.findViewById(R.id.btn_enviar).performClick();
        assertTrue(esperarToast("Evento enviado correctamente!"));
        assertEquals("2026-07-05", Servidor.evento(3).get("fecha"));
        // With a photo, the foto field is "0" and evento_3.png is uploaded with content.
        assertEquals("0", Servidor.evento(3).get("foto"));
        assertTrue(Servidor.ficheros.get("/eventos/imagenes/evento_3.png").length > 0);
    }

    @Test
    public void editarEventoGuardaLosCambiosYConservaSusDatosDePrueba() {
        panel.findViewById(R.id.editar_evento).performClick();
        Entorno.idle();
        // Row 0 is event 2, Final Nacional, as the loaded name and the later server checks show.
        lista(AdminDialogs_Eventos.EditarEvento_Seleccionar_DialogFragment_2.getView(), 2).performItemClick(null, 0, 0);
        Entorno.idle();
        View v = AdminDialogs_Eventos.EditarEvento_DialogFragment_2.getView();
        assertEquals("Final Nacional", ((EditText) v.findViewById(R.id.input_nombre)).getText().toString());

        escribir(v, R.id.input_lugar, "Cadiz");
        v.findViewById(R.id.btn_enviar).performClick();
        assertTrue(esperarToast("Evento editado correctamente!"));
        // Only the place changed. Date and the test settings prueba_modo and prueba_estimulos must
        // keep their earlier values.
        assertEquals("Cadiz", Servidor.evento(2).get("lugar"));
        assertEquals("2026-09-12", Servidor.evento(2).get("fecha"));
        assertEquals("2", Servidor.evento(2).get("prueba_modo"));
        assertEquals("10", Servidor.evento(2).get("prueba_estimulos"));
        // The selection dialog closes too, not just the edit form.
        assertFalse(AdminDialogs_Eventos.EditarEvento_Seleccionar_DialogFragment_2.isAdded());
    }

    @Test
    public void eliminarEventoPreguntaYSoloConSiBorraYNotifica() {
        panel.findViewById(R.id.eliminar_evento).performClick();
        Entorno.idle();
        ListView lista = lista(AdminDialogs_Eventos.EliminarEvento_DialogFragment_2.getView(), 2);
        // Row 0 again refers to event 2. Cancelling with the negative button must leave it on the
        // server.
        lista.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Entorno.idle();
        assertNotNull(Servidor.evento(2));

        lista.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(esperarToast("Evento eliminado correctamente!"));
        assertNull(Servidor.evento(2));
        assertNotNull(Servidor.evento(1));
        // Unlike a new event's notification, this one carries the date written out in Spanish: the
        // stored 2026-09-12 becomes "12 de septiembre de 2026".
        assertEquals("/notificaciones/noti_evento_eliminar.php?&nombre=Final Nacional&fecha=12 de septiembre de 2026&lugar=Alameda de Sevilla",
                Servidor.notificaciones.get(0));
    }
}
