/*
 * Robolectric checks of the admin news dialogs, run on a MainAdmin_Activity built by an
 * ActivityController so that one check can recreate it as a rotation would. Sending is verified by
 * its toast, by the server's entry with id 3 and by the notification path it requested. Deleting
 * goes through a list and a confirmation dialog, where the negative button keeps the entry and the
 * positive one removes it. Each check ends by asserting that the dialog fragment is no longer
 * added.
 */
package com.talrorel.theinifinity.gui.administracion.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.gui.administracion.MainAdmin_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.Servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdminDialog_NoticiasTest {

    /**
     * The controller is kept so that recreate can rebuild the activity later. The panel field
     * still points at the first instance.
     */
    ActivityController<MainAdmin_Activity> control;
    Activity panel;

    @Before
    public void preparar() {
        Entorno.preparar();
        Entorno.arrancar();
        // setup takes the activity through create, start and resume, so its buttons accept clicks.
        control = Robolectric.buildActivity(MainAdmin_Activity.class).setup();
        panel = control.get();
        Entorno.idle();
    }

    /**
     * Only the title is set here; callers that need a description fill it first.
     */
    static void enviar(View v, String titulo) {
        ((EditText) v.findViewById(R.id.input_titulo)).setText(titulo);
        v.findViewById(R.id.btn_enviar).performClick();
    }

    @Test
    public void noticiaEnviadaSePublicaYNotifica() {
        panel.findViewById(R.id.insertar_nueva_noticia).performClick();
        Entorno.idle();
        View v = AdminDialog_NoticiaEnviar.EnviarNoticia_DialogFragment_2.getView();
        ((EditText) v.findViewById(R.id.input_descripcion)).setText("Inscripciones abiertas & gratis");
        enviar(v, "Nueva batalla en Bilbao");

        assertTrue(Entorno.esperar(() -> "Noticia enviada correctamente!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The two existing items have ids 1 and 2, as the delete check shows, so the new item is
        // looked up at id 3.
        assertEquals("Nueva batalla en Bilbao", Servidor.noticia(3).get("titulo"));
        assertEquals("1", Servidor.noticia(3).get("foto"));
        // Title and description appear in the path unencoded, spaces and the ampersand included.
        assertEquals("/notificaciones/noti_noticia_nuevo.php?&titulo=Nueva batalla en Bilbao&descripcion=Inscripciones abiertas & gratis", Servidor.notificaciones.get(0));
        assertFalse(AdminDialog_NoticiaEnviar.EnviarNoticia_DialogFragment_2.isAdded());
    }

    @Test
    public void trasGirarLaPantallaElFormularioRecreadoEnviaYSeCierra() {
        panel.findViewById(R.id.insertar_nueva_noticia).performClick();
        Entorno.idle();
        // After recreate, the fragment manager restores the dialog into the new activity. It is
        // found there by the empty tag it was shown with, and its view is used instead of the one
        // held before.
        control.recreate();
        Entorno.idle();
        DialogFragment recreado = (DialogFragment) ((FragmentActivity) control.get()).getSupportFragmentManager().findFragmentByTag("");
        enviar(recreado.getView(), "Girada");

        assertTrue(Entorno.esperar(() -> "Noticia enviada correctamente!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("Girada", Servidor.noticia(3).get("titulo"));
        // The restored instance must dismiss itself after sending.
        assertFalse(recreado.isAdded());
    }

    @Test
    public void noticiaElegidaSeEliminaTrasConfirmar() {
        panel.findViewById(R.id.eliminar_noticia).performClick();
        Entorno.idle();
        View v = AdminDialog_NoticiaEliminar.EliminarNoticia_DialogFragment_2.getView();
        ListView lista = v.findViewById(R.id.listview);
        // The list loads asynchronously; this waits for both items.
        assertTrue(Entorno.esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 2, 10000));

        // Row 1 is clicked twice. The first confirmation is cancelled and the second accepted, so
        // only one deletion should reach the server.
        lista.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        lista.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Entorno.esperar(() -> "Noticia eliminada correctamente!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Row 1 holds item 1; item 2 must survive.
        assertNull(Servidor.noticia(1));
        assertNotNull(Servidor.noticia(2));
        assertFalse(AdminDialog_NoticiaEliminar.EliminarNoticia_DialogFragment_2.isAdded());
    }
}
