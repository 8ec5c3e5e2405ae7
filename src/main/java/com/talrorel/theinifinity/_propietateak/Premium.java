/*
 * Counts finished sessions in a private JSON file and shows a preloaded interstitial ad each time
 * the count reaches cantidad, then resets the count. Cargar_Fichero restores the count at start-up
 * and hasieratuAnuntziuak requests the first ad. IncrementarNuevaTab advances the count and writes
 * it back through Guardar_Fichero on every call. An ad is shown only when it is loaded and
 * AdMob_desactivado is false; otherwise the count still resets and that turn passes without an ad.
 */
package com.talrorel.theinifinity._propietateak;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Interstitial ads: every 'cantidad' finished sessions one is shown, unless the version file turned
 * ads off. The count of finished sessions is kept in a private file.
 */
public class Premium {

    private static final String nombre_archivo = "premium.json";
    /**
     * This class never assigns it, so it is 0 until another class does. At 0 or 1, every call
     * reaches the threshold.
     */
    public static int cantidad;
    public static boolean AdMob_desactivado = false;
    public static int sesiones = 0;
    static InterstitialAd anuntzioa;

    public static void Cargar_Fichero(Context context) {
        try {
            FileInputStream fIn = context.openFileInput(nombre_archivo);
            JSONObject datos = (JSONObject) new JSONParser().parse(new InputStreamReader(fIn));
            // The count is stored as text, so it is parsed back. A missing file or key throws, and
            // sesiones keeps its current value.
            sesiones = Integer.parseInt(datos.get("sesiones").toString());
            fIn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void Guardar_Fichero(Context context) {
        try {
            JSONObject datos = new JSONObject();
            // Written as a string ("3", not 3), which is why Cargar_Fichero reads it back with
            // toString and parseInt.
            datos.put("sesiones", sesiones + "");
            // MODE_PRIVATE replaces the whole file on each save.
            OutputStreamWriter archivo = new OutputStreamWriter(context.openFileOutput(nombre_archivo, Context.MODE_PRIVATE));
            archivo.write(datos.toJSONString());
            archivo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hasieratuAnuntziuak(Activity activity) {
        try {
            anuntzioa = new InterstitialAd(activity);
            anuntzioa.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            anuntzioa.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called each time a session's post menu opens.
     */
    public static void IncrementarNuevaTab(Activity activity) {
        try {
            sesiones++;
            // With cantidad 3 the count goes 1, 2, 3. The third call resets it to 0 and tries to
            // show an ad, so at most one ad is shown every third call.
            if (sesiones >= cantidad) {
                sesiones = 0;
                if (!AdMob_desactivado && anuntzioa != null && anuntzioa.isLoaded()) {
                    anuntzioa.show();
                    // An interstitial can be shown only once, so the next one is requested at once
                    // to be ready for the next threshold.
                    anuntzioa.loadAd(new AdRequest.Builder().build());
                }
            }
            Guardar_Fichero(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
