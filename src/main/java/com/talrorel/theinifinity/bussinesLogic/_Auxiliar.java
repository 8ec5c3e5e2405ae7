package com.talrorel.theinifinity.bussinesLogic;

import android.app.Activity;

import com.talrorel.theinifinity.R;

public class _Auxiliar {

    /**
     * The name of a session mode, in the order SpinnerModosDeJuego lists them.
     */
    public static String Nombre_TipoDeSesion(int tipo, Activity activity) {
        try {
            int[] nombres = {R.string.modo_libre, R.string.palabras, R.string.conceptos, R.string.terminacion, R.string.objetos};
            return activity.getString(nombres[tipo]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
