package arranque;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import servidor.Servidor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (stand-in for the phone): starts the backend's stand-in, does what the phone
 * does before the app runs (the manifest's content providers, which start FirebaseApp; media info
 * for the app's sounds), launches the manifest's launcher activity, runs the main looper until the
 * next screen opens and prints that screen's texts. -Dstandin.apagado=true leaves the stand-in off (no connection). Not part of the test run:
 * mvn test -Dtest=Arranque (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        if (!Boolean.getBoolean("standin.apagado"))
            Servidor.iniciar();
        Application context = RuntimeEnvironment.getApplication();
        crearProveedores(context);
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(2000, 0));

        Intent lanzador = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity actividad = Robolectric.buildActivity(Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class), lanzador).setup().get();
        System.out.println("== " + actividad.getClass().getSimpleName());
        Intent siguiente = esperar(actividad, 30000);
        if (siguiente == null) {
            System.out.println("no screen opened");
            return;
        }
        Activity pantalla = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
        esperar(pantalla, 2000);
        System.out.println("== " + pantalla.getClass().getSimpleName());
        imprimir(pantalla.getWindow().getDecorView());
        Servidor.detener();
    }

    /** Creates every content provider that the app's manifest declares, as the phone does at start. */
    public static void crearProveedores(Application app) {
        try {
            for (ProviderInfo proveedor : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.buildContentProvider(Class.forName(proveedor.name).asSubclass(ContentProvider.class)).create(proveedor);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the activity starts another one, or the time is up. */
    static Intent esperar(Activity actividad, long milisegundos) throws InterruptedException {
        long fin = System.currentTimeMillis() + milisegundos;
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent siguiente = shadowOf(actividad).getNextStartedActivity();
            if (siguiente != null)
                return siguiente;
            Thread.sleep(50);
        }
        return null;
    }

    static void imprimir(View vista) {
        if (vista.getVisibility() != View.VISIBLE)
            return;
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0)
            System.out.println("  " + ((TextView) vista).getText());
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
                imprimir(((ViewGroup) vista).getChildAt(i));
    }
}
