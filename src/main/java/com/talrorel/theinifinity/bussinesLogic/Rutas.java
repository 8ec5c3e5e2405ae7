package com.talrorel.theinifinity.bussinesLogic;

import android.app.Activity;

import com.talrorel.theinifinity.bussinesLogic.controladores.Grabaciones;

import java.io.File;

/**
 * File paths of recordings, under the app's external cache folder.
 */
public class Rutas {

    static String extension(boolean soloAudio) {
        return soloAudio ? Grabaciones.extension_audio : Grabaciones.extension_video;
    }

    static String carpeta(Activity activity) {
        File carpeta = new File(activity.getExternalCacheDir().getAbsolutePath() + "/the_infinity");
        carpeta.mkdirs();
        return carpeta.getAbsolutePath();
    }

    /** Where a session records, until the recording is saved or sent. */
    public static String ConseguirRuta_GrabacionTemporal(Activity activity, boolean soloAudio) {
        try {
            return activity.getExternalCacheDir().getAbsolutePath() + "/grabacion_temporal." + extension(soloAudio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** A saved recording, by its id, kind and mode (0 freestyle, 1 event test). */
    public static String ConseguirRuta_Grabacion(Activity activity, int id, boolean solo_audio, int modo) {
        try {
            return carpeta(activity) + "/grabacion_" + modo + "_" + id + "." + extension(solo_audio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** An event entry downloaded for moderation. */
    public static String ConseguirRuta_GrabacionDescargada(Activity activity, boolean soloAudio) {
        try {
            return carpeta(activity) + "/prueba_descargada." + extension(soloAudio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
