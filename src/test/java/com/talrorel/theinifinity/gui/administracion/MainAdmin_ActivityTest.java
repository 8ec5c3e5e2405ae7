/*
 * Checks the admin panel's news switch. Each press flips noticias_activas on the server, closes
 * the panel and the main screen, and restarts the version check, whose next main screen shows or
 * hides the list. alternarNoticias runs that whole cycle and checks the button's label first, so
 * two calls in a row test hiding and then showing.
 */
package com.talrorel.theinifinity.gui.administracion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.gui.MainActivity;
import com.talrorel.theinifinity.gui._cargando.MainComprobandoVersion_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servidor.Servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainAdmin_ActivityTest {

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    /** Presses the panel's show/hide button; returns the main screen the restarted check opens. */
    static Activity alternarNoticias(Activity main, String etiqueta) {
        // The panel is opened directly by intent rather than through the admin login.
        Activity panel = Entorno.abrir(new Intent(RuntimeEnvironment.getApplication(), MainAdmin_Activity.class));
        Button boton = panel.findViewById(R.id.noticias_activar_desactivar);
        // The label names the action the press will take, so it reflects the current state.
        assertEquals(etiqueta, boton.getText().toString());
        boton.performClick();
        final Intent[] reinicio = new Intent[1];
        // Waits up to 10000 ms for the panel to start the check again.
        assertTrue(Entorno.esperar(() -> (reinicio[0] = shadowOf(panel).getNextStartedActivity()) != null, 10000));
        assertEquals(MainComprobandoVersion_Activity.class.getName(), reinicio[0].getComponent().getClassName());
        // Both the old main screen and the panel must be closing.
        assertTrue(main.isFinishing() && panel.isFinishing());

        Activity carga = Entorno.abrir(reinicio[0]);
        final Intent[] siguiente = new Intent[1];
        assertTrue(Entorno.esperar(() -> (siguiente[0] = shadowOf(carga).getNextStartedActivity()) != null, 20000));
        assertEquals(MainActivity.class.getName(), siguiente[0].getComponent().getClassName());
        // The new main screen is returned for the next toggle or check.
        return Entorno.abrir(siguiente[0]);
    }

    @Test
    public void noticiasSeOcultanYSeMuestranParaTodosTrasReiniciarLaComprobacion() {
        Activity main = Entorno.arrancar();
        assertEquals(View.VISIBLE, main.findViewById(R.id.listview_noticias).getVisibility());

        main = alternarNoticias(main, "OCULTAR LAS NOTICIAS");
        assertEquals("false", Servidor.ajustes.getProperty("noticias_activas"));
        assertEquals(View.GONE, main.findViewById(R.id.listview_noticias).getVisibility());

        main = alternarNoticias(main, "MOSTRAR LAS NOTICIAS");
        assertEquals("true", Servidor.ajustes.getProperty("noticias_activas"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.listview_noticias).getVisibility());
    }
}
