package com.talrorel.theinifinity.gui;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.bussinesLogic.controladores.Entrenamiento_Personalizado;
import com.talrorel.theinifinity.domain.Noticia;
import com.talrorel.theinifinity.gui.administracion.adapters.AdminDialog_Ingresar;
import com.talrorel.theinifinity.gui.grabaciones.Grabaciones_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servidor.Servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    @Test
    public void listaLasNoticiasDelServidorLaUltimaPrimeroSoloSiEstanActivas() {
        Activity main = Entorno.arrancar();
        assertTrue(main instanceof MainActivity);
        ListView lista = main.findViewById(R.id.listview_noticias);
        // News arrive after the screen is built, so the looper runs until the adapter is set, for
        // up to 20000 ms.
        assertTrue(Entorno.esperar(() -> lista.getAdapter() != null, 20000));
        assertEquals(2, lista.getAdapter().getCount());
        // Two news are shown, with id 2 first, the newest on top.
        assertEquals(2, ((Noticia) lista.getAdapter().getItem(0)).id_noticia);
        // Builds row 1 through the adapter to read the title the list would show.
        View fila = lista.getAdapter().getView(1, null, lista);
        assertEquals("Abiertas las inscripciones", ((TextView) fila.findViewById(R.id.titulo)).getText().toString());

        // The setting is changed on the server, then the app starts up again to read it.
        Servidor.ajustes.setProperty("noticias_activas", "false");
        Activity sinNoticias = Entorno.arrancar();
        ListView oculta = sinNoticias.findViewById(R.id.listview_noticias);
        assertEquals(View.GONE, oculta.getVisibility());
        assertEquals(View.GONE, sinNoticias.findViewById(R.id.titulo_noticias).getVisibility());
        // With news off, no adapter is set on the hidden list.
        assertNull(oculta.getAdapter());
    }

    @Test
    public void cadaEntradaAbreSuDialogoOPantalla() {
        Activity main = Entorno.arrancar();
        abre(main, R.id.button_sesion, MainActivity.SesionPractica_DialogFragment.class);
        abre(main, R.id.button_entrenamiento, Entrenamiento_Personalizado.MenuDialogFragment.class);
        abre(main, R.id.button_eventos, MainActivity.Eventos_DialogFragment.class);
        abre(main, R.id.button_admin, AdminDialog_Ingresar.IngresarComoAdmin_DialogFragment.class);

        // Recordings open a screen instead of a dialog, so the started intent is checked.
        main.findViewById(R.id.button_grabaciones).performClick();
        assertEquals(Grabaciones_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks the entry and checks that a dialog of that class is showing, then closes it. */
    static void abre(Activity main, int boton, Class<? extends DialogFragment> clase) {
        main.findViewById(boton).performClick();
        Entorno.idle();
        DialogFragment abierto = null;
        // If several fragments of the class are present, the last one is kept.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (clase.isInstance(f))
                abierto = (DialogFragment) f;
        assertTrue(clase.getSimpleName(), abierto != null && abierto.getDialog().isShowing());
        // Dismissed and idled so the next click starts with no dialog open.
        abierto.dismiss();
        Entorno.idle();
    }
}
