/*
 * Checks that Premium's session count, written by IncrementarNuevaTab, survives a reload through
 * Cargar_Fichero. It also checks that the tab reaching cantidad sets the count back to zero while
 * the main screen stays open and starts nothing.
 */
package com.talrorel.theinifinity._propietateak;

import android.app.Activity;

import com.talrorel.theinifinity.Entorno;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    @Test
    public void laCuentaDeSesionesSeGuardaYAlLlegarACantidadEmpiezaDeNuevo() {
        Activity principal = Entorno.arrancar();
        assertFalse(Premium.AdMob_desactivado);
        for (int i = 1; i < Premium.cantidad; i++)
            Premium.IncrementarNuevaTab(principal);
        // Zeroing the field first shows that the cantidad - 1 read back comes from the file; with
        // cantidad 5, four tabs give 4.
        Premium.sesiones = 0;
        Premium.Cargar_Fichero(principal);
        assertEquals(Premium.cantidad - 1, Premium.sesiones);

        Premium.IncrementarNuevaTab(principal);
        // -1 cannot survive a real load, so reading 0 shows the stored count wrapped.
        Premium.sesiones = -1;
        Premium.Cargar_Fichero(principal);
        assertEquals(0, Premium.sesiones);
        Entorno.idle();
        assertFalse(principal.isFinishing());
        assertNull(shadowOf(principal).getNextStartedActivity());
    }
}
