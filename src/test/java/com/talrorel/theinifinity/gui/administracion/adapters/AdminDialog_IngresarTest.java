/*
 * Robolectric checks of the admin login dialog, driven from the main screen that Entorno starts.
 * The entrar helper fills nick and password, presses login, waits for the toast and then reads
 * which activity was started. A good login opens MainAdmin_Activity and fills the next dialog with
 * the same account until its clear button is pressed. A wrong password shows an error, starts
 * nothing and writes no accounts file.
 */
package com.talrorel.theinifinity.gui.administracion.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.gui.administracion.MainAdmin_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servidor.Servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminDialog_IngresarTest {

    Activity main;

    @Before
    public void preparar() {
        Entorno.preparar();
        main = Entorno.arrancar();
    }

    /** Opens the login dialog from the main screen's admin button and returns its view. */
    View abrirDialogo() {
        main.findViewById(R.id.button_admin).performClick();
        // The dialog is shown through a fragment transaction that only takes effect once the main
        // looper runs, so the view is read after idling.
        Entorno.idle();
        return AdminDialog_Ingresar.IngresarComoAdmin_DialogFragment_2.getView();
    }

    /**
     * The login reply arrives asynchronously, so this waits up to 10 s for a toast before asking
     * for the started intent. That intent is null when nothing was started.
     */
    Intent entrar(View dialogo, String nick, String pass) {
        ((EditText) dialogo.findViewById(R.id.input_nick)).setText(nick);
        ((EditText) dialogo.findViewById(R.id.input_password)).setText(pass);
        dialogo.findViewById(R.id.btn_login).performClick();
        Entorno.esperar(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Reads the current text of the EditText with that id.
     */
    static String texto(View dialogo, int id) {
        return ((EditText) dialogo.findViewById(id)).getText().toString();
    }

    @Test
    public void buenIngresoAbreElPanelRecuerdaLaCuentaYSePuedeOlvidar() {
        Intent panel = entrar(abrirDialogo(), "organizador", "clave123");
        assertEquals(MainAdmin_Activity.class.getName(), panel.getComponent().getClassName());
        assertEquals("Administrador logeado correctamente!", ShadowToast.getTextOfLatestToast());
        // The password travels in the request's body, never in its address.
        assertTrue(Servidor.peticiones.contains("POST /the_infinity/admin/_login.php"));
        assertFalse(Servidor.peticiones.toString().contains("clave123"));

        // Reopening after a good login must show the stored nick and password and make the
        // clear-account button visible.
        View otra = abrirDialogo();
        assertEquals("organizador", texto(otra, R.id.input_nick));
        assertEquals("clave123", texto(otra, R.id.input_password));
        View borrar = otra.findViewById(R.id.borrar_cuenta);
        assertEquals(View.VISIBLE, borrar.getVisibility());

        // Clearing hides the button and empties the fields at once. The third opening shows that
        // the stored account is gone too, not just the text in this dialog.
        borrar.performClick();
        assertEquals(View.GONE, borrar.getVisibility());
        assertEquals("", texto(otra, R.id.input_nick));
        View tercera = abrirDialogo();
        assertEquals("", texto(tercera, R.id.input_nick));
        assertEquals(View.GONE, tercera.findViewById(R.id.borrar_cuenta).getVisibility());
    }

    @Test
    public void claveIncorrectaMuestraErrorYNoEntra() {
        assertNull(entrar(abrirDialogo(), "organizador", "mala"));
        assertEquals("ERROR!", ShadowToast.getTextOfLatestToast());
        // No accounts file may be written after a rejected login.
        assertFalse(main.getFileStreamPath("datos_cuentas.json").exists());
    }
}
