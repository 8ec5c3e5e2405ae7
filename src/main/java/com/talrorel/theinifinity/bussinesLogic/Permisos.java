/*
 * Checks microphone permission and, when asked, camera permission, and keeps the results in static
 * fields. ComrpobarPersmisos refreshes the grants through RespuestaPermisos and marks the camera
 * unavailable when it was wanted but not granted. It then requests whatever is missing under
 * CODIGO_PERMISOS. RespuestaPermisos is called again once the user has answered, to update
 * permissionToRecordAccepted.
 */
package com.talrorel.theinifinity.bussinesLogic;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talrorel.theinifinity.bussinesLogic.controladores._General;

/**
 * Microphone and camera permissions. Without the camera a session records audio only.
 */
public class Permisos {

    /**
     * Request code that identifies this request when the activity receives the permission result.
     */
    public static final int CODIGO_PERMISOS = 200;
    public static boolean permissionToRecordAccepted = false;

    public static void ComrpobarPersmisos(Activity activity, boolean camara) {
        try {
            boolean camara_aceptada = RespuestaPermisos(activity);
            // The camera is marked unavailable before asking, so a session that starts at once
            // records audio. This class never sets it back to true.
            if (camara && !camara_aceptada)
                _General.camara_disponible = false;
            if (!permissionToRecordAccepted || (camara && !camara_aceptada)) {
                // The microphone is in the request in both cases, even when only the camera is
                // missing.
                String[] permisos = camara ? new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}
                        : new String[]{Manifest.permission.RECORD_AUDIO};
                ActivityCompat.requestPermissions(activity, permisos, CODIGO_PERMISOS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the grants again (after the user answered); returns whether the camera is allowed.
     */
    public static boolean RespuestaPermisos(Activity activity) {
        try {
            permissionToRecordAccepted = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
