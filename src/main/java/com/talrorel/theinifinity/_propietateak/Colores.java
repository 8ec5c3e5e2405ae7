/*
 * Reads three text colours from the resources into static fields for views painted by hand, and
 * paints an activity's status bar and window background with the theme's colours.
 */
package com.talrorel.theinifinity._propietateak;

import android.app.Activity;

import com.talrorel.theinifinity.R;

/**
 * Colours read once from the resources, for code that paints views by hand.
 */
public class Colores {

    /**
     * These hold 0 until InicializarColores has run. If one lookup fails, the fields set before it
     * keep their new values and the rest keep their old ones.
     */
    public static int letras_oscuras1;
    public static int letras_oscuras3;
    public static int letras_claras1;

    public static void InicializarColores(Activity activity) {
        try {
            letras_oscuras1 = activity.getColor(R.color.letras_oscuras1);
            letras_oscuras3 = activity.getColor(R.color.letras_oscuras3);
            letras_claras1 = activity.getColor(R.color.letras_claras1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void EstablecerTema(Activity activity) {
        try {
            activity.getWindow().setStatusBarColor(activity.getColor(R.color.fondos_oscuros1));
            activity.getWindow().getDecorView().setBackgroundColor(activity.getColor(R.color.fondos_claros1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
