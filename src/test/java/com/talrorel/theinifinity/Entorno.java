package com.talrorel.theinifinity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.talrorel.theinifinity.dataAccess.ajustes.DataAccess_ComprobarVersion;
import com.talrorel.theinifinity.gui._cargando.MainComprobandoVersion_Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import arranque.Arranque;
import servidor.Servidor;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone does around the app in every test: the backend's stand-in from its starting data,
 * the manifest's content providers, media info for the app's sounds and the granted permissions;
 * and the start-up as a user sees it.
 */
public class Entorno {

    public static void preparar() {
        Servidor.iniciar();
        Servidor.reiniciar();
        Application app = RuntimeEnvironment.getApplication();
        // A phone starts the app in a fresh process; Robolectric keeps library statics between
        // tests, so the FirebaseApp made for an earlier test's application is forgotten first.
        FirebaseApp.clearInstancesForTest();
        Arranque.crearProveedores(app);
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        DataAccess_ComprobarVersion.Conexion_Internet = true;
        DataAccess_ComprobarVersion.Version_Aceptada = false;
    }

    /** Launches the start-up screen and returns the intent of the screen it opens (null if none). */
    public static Intent comprobarVersion() {
        Activity carga = Robolectric.buildActivity(MainComprobandoVersion_Activity.class).setup().get();
        final Intent[] siguiente = new Intent[1];
        esperar(() -> (siguiente[0] = shadowOf(carga).getNextStartedActivity()) != null, 20000);
        return siguiente[0];
    }

    /** Start-up until the screen it opens, which is built and returned. */
    public static Activity arrancar() {
        Intent siguiente = comprobarVersion();
        return abrir(siguiente);
    }

    public static Activity abrir(Intent intent) {
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and lets worker threads go on) until the condition holds. */
    public static boolean esperar(BooleanSupplier condicion, long milisegundos) {
        long fin = System.currentTimeMillis() + milisegundos;
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
