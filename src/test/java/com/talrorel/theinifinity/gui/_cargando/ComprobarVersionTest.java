package com.talrorel.theinifinity.gui._cargando;

import android.app.Activity;
import android.content.Intent;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity._propietateak.Premium;
import com.talrorel.theinifinity.dataAccess.ManejoRecursos;
import com.talrorel.theinifinity.dataAccess.ajustes.DataAccess_ComprobarVersion;
import com.talrorel.theinifinity.domain.Recurso;
import com.talrorel.theinifinity.gui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import servidor.Servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComprobarVersionTest {

    @Before
    public void preparar() {
        Entorno.preparar();
        // Reset because the flag is static and preparar leaves it as it was.
        DataAccess_ComprobarVersion.Mantenimiento = false;
    }

    @After
    public void restaurar() {
        Servidor.iniciar();
        Servidor.reiniciar();
        // Run directly, without a screen, to recompute the static flags from the restarted server.
        DataAccess_ComprobarVersion.ComprobarVersion();
    }

    @Test
    public void versionAceptadaAbreLaPantallaPrincipalConLosRecursosDelServidor() {
        Intent siguiente = Entorno.comprobarVersion();
        assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());

        // textos sorts each list, so server order does not matter; each category is split into a
        // main list and a SoloModeracion list.
        assertEquals(Arrays.asList("ciudad", "espejo", "fuego", "libertad"), textos(ManejoRecursos.Palabras()));
        assertEquals(Arrays.asList("tormenta"), textos(ManejoRecursos.Palabras_SoloModeracion()));
        assertEquals(Arrays.asList("El paso del tiempo", "La amistad", "La música urbana"), textos(ManejoRecursos.Conceptos()));
        assertEquals(Arrays.asList("El dinero"), textos(ManejoRecursos.Conceptos_SoloModeracion()));
        assertEquals(Arrays.asList("-ación", "-ando", "-ero"), textos(ManejoRecursos.Terminaciones()));
        assertEquals(Arrays.asList("-illa"), textos(ManejoRecursos.Terminaciones_SoloModeracion()));
        assertEquals(Arrays.asList("Guitarra", "Micrófono", "Reloj"), textos(ManejoRecursos.Objetos()));
        assertEquals(Arrays.asList("Paraguas"), textos(ManejoRecursos.Objetos_SoloModeracion()));
    }

    @Test
    public void elMantenimientoGanaAunqueLaVersionSeaAceptada() {
        Servidor.ajustes.setProperty("mantenimiento", "true");
        Intent siguiente = Entorno.comprobarVersion();
        assertEquals(Carga_Mantenimiento_Activity.class.getName(), siguiente.getComponent().getClassName());
        // The version was still accepted; maintenance decides the screen anyway.
        assertTrue(DataAccess_ComprobarVersion.Version_Aceptada);
    }

    @Test
    public void unaVersionQueNoEstaEnLaListaAbreVersionIncorrecta() {
        // A versions list holding only 11 leaves the app's version out.
        Servidor.ajustes.setProperty("versiones", "11");
        Intent siguiente = Entorno.comprobarVersion();
        assertEquals(VersionIncorrecta_Activity.class.getName(), siguiente.getComponent().getClassName());
    }

    @Test
    public void elFicheroDeVersionSeLeePorLineas() {
        // Several settings at once; the check must set each matching static field.
        Servidor.ajustes.setProperty("versiones", "2,1");
        Servidor.ajustes.setProperty("admob_desactivado", "true");
        Servidor.ajustes.setProperty("moderacion", "true");
        Datos.servidor_pulica_url = "";
        // Called without a screen, so the flags come from the check alone.
        DataAccess_ComprobarVersion.ComprobarVersion();
        assertTrue(DataAccess_ComprobarVersion.Version_Aceptada);
        assertTrue(Premium.AdMob_desactivado);
        assertTrue(DataAccess_ComprobarVersion.Moderacion);
        assertFalse(DataAccess_ComprobarVersion.Mantenimiento);
        // The app URL is taken from the server's url_app setting.
        assertEquals(Servidor.ajustes.getProperty("url_app"), Datos.servidor_app());
    }

    @Test
    public void sinServidorAvisaAunqueUnArranqueAnteriorFueraAceptadoYReintentarVuelveAComprobar() {
        // A first start-up is accepted, leaving Version_Aceptada true.
        assertEquals(MainActivity.class.getName(), Entorno.comprobarVersion().getComponent().getClassName());
        Servidor.detener();
        Intent siguiente = Entorno.comprobarVersion();
        // With the server stopped, the connection error wins over the earlier acceptance.
        assertEquals(ErrorConexionInternet_Activity.class.getName(), siguiente.getComponent().getClassName());
        Activity error = Entorno.abrir(siguiente);

        Servidor.iniciar();
        // The server returns with only version 9 listed, so the retry's result differs from the
        // first start and shows that a new check ran.
        Servidor.ajustes.setProperty("versiones", "9");
        error.findViewById(R.id.button_intentarlo).performClick();
        Intent reintento = shadowOf(error).getNextStartedActivity();
        assertEquals(MainComprobandoVersion_Activity.class.getName(), reintento.getComponent().getClassName());
        // Retrying restarts the loading screen and closes the error screen.
        assertTrue(error.isFinishing());

        Activity carga = Entorno.abrir(reintento);
        Intent[] despues = new Intent[1];
        // Same wait as Entorno.comprobarVersion, on the loading screen the retry started.
        assertTrue(Entorno.esperar(() -> (despues[0] = shadowOf(carga).getNextStartedActivity()) != null, 20000));
        assertEquals(VersionIncorrecta_Activity.class.getName(), despues[0].getComponent().getClassName());
    }

    /**
     * Sorts the texts so comparisons ignore the server's order.
     */
    private static List<String> textos(ArrayList<Recurso> recursos) {
        List<String> textos = new ArrayList<>();
        for (Recurso recurso : recursos)
            textos.add(recurso.recurso);
        Collections.sort(textos);
        return textos;
    }
}
