/*
 * Loads four typefaces from the app's assets into static fields. Building an instance is what
 * fills them, so one must be constructed before any view reads them.
 */
package com.talrorel.theinifinity._propietateak;

import android.app.Activity;
import android.graphics.Typeface;

/**
 * The app's four typefaces, loaded once from assets/fonts and shared through static fields.
 */
public class Fuentes {

    /**
     * Null until the constructor runs. If one asset fails to load, it and the fields after it in
     * the constructor keep their previous value.
     */
    public static Typeface coffee;
    public static Typeface nba_font;
    public static Typeface numeros;
    public static Typeface hardcore_poster;

    public Fuentes(Activity activity) {
        try {
            coffee = Typeface.createFromAsset(activity.getAssets(), "fonts/coffee.ttf");
            nba_font = Typeface.createFromAsset(activity.getAssets(), "fonts/nba_font.ttf");
            numeros = Typeface.createFromAsset(activity.getAssets(), "fonts/numeros.ttf");
            hardcore_poster = Typeface.createFromAsset(activity.getAssets(), "fonts/hardcore_poster.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
