package com.talrorel.theinifinity.gui._cargando;

import android.content.Intent;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.dataAccess.ManejoRecursos;
import com.talrorel.theinifinity.domain.Recurso;
import com.talrorel.theinifinity.gui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import servidor.Servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComprobarVersionTest {

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    @Test
    public void versionAceptadaAbreLaPantallaPrincipalConLosRecursosDelServidor() {
        Intent siguiente = Entorno.comprobarVersion();
        assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());

        ArrayList<String> palabras = new ArrayList<>();
        for (Recurso recurso : ManejoRecursos.Palabras())
            palabras.add(recurso.recurso);
        assertEquals(4, palabras.size());
        assertEquals(1, ManejoRecursos.Palabras_SoloModeracion().size());
        assertTrue(palabras.contains("fuego"));
    }
}
