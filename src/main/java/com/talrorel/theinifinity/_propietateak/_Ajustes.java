/*
 * Loads and saves one user setting, priorizar_camara, in a private JSON file. ComprobarAjustes
 * reads the file into the static field, and GuardarAjustes writes the field back, replacing the
 * whole file. When the file is missing or can't be read, the field keeps its value, which is false
 * at first.
 */
package com.talrorel.theinifinity._propietateak;

import android.app.Activity;
import android.content.Context;

import com.talrorel.theinifinity.dataAccess.TratamientoDatos;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * User settings kept in a private JSON file: whether sessions record with the camera.
 */
public class _Ajustes {

    private static final String nombre_archivo = "ajustes.json";
    public static boolean priorizar_camara = false;

    public static void ComprobarAjustes(Activity activity) {
        try {
            FileInputStream fIn = activity.openFileInput(nombre_archivo);
            JSONObject ajustes = (JSONObject) new JSONParser().parse(new InputStreamReader(fIn));
            // The value was written as text by BooleanToString, so it is read back through a
            // TratamientoDatos helper instead of a cast to Boolean.
            priorizar_camara = TratamientoDatos.ConseguirParametros_JSON_Boolean(ajustes, "priorizar_camara");
            fIn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void GuardarAjustes(Activity activity) {
        try {
            JSONObject ajustes = new JSONObject();
            ajustes.put("priorizar_camara", TratamientoDatos.BooleanToString(priorizar_camara));
            // MODE_PRIVATE truncates the file, so each save replaces every setting. Any key added
            // later must also be put here, or it is lost on the next save.
            OutputStreamWriter archivo = new OutputStreamWriter(activity.openFileOutput(nombre_archivo, Context.MODE_PRIVATE));
            archivo.write(ajustes.toJSONString());
            archivo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
