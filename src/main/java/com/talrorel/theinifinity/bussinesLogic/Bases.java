package com.talrorel.theinifinity.bussinesLogic;

import android.app.Activity;
import android.media.MediaPlayer;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.bussinesLogic.controladores._General;
import com.talrorel.theinifinity.domain.Base;

import java.util.ArrayList;

/**
 * The built-in beats. A custom training hands base n to round n, so there is one per possible
 * round.
 */
public class Bases {

    static ArrayList<Base> bases = new ArrayList<>();
    static int[] recursos = {R.raw.base_1, R.raw.base_2, R.raw.base_3, R.raw.base_4, R.raw.base_5,
            R.raw.base_6, R.raw.base_7, R.raw.base_8, R.raw.base_9, R.raw.base_10};

    public static void Inicializar() {
        try {
            bases.clear();
            for (int i = 1; i <= recursos.length; i++)
                bases.add(new Base(i, "Base " + i, "base_" + i, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Base> bases() {
        return new ArrayList<>(bases);
    }

    /**
     * The base with that id; an empty Base when none has it.
     */
    public static Base Conseguir_Base(int id) {
        try {
            for (Base base : bases)
                if (base.idBase == id)
                    return base;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Base();
    }

    /**
     * Prepares the chosen base to loop under the session, and keeps it as the session's base.
     */
    public static MediaPlayer BaseSeleccionada(Activity activity, Base base) {
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(activity, recursos[base.idBase - 1]);
            mediaPlayer.setLooping(true);
            _General.base = mediaPlayer;
            _General.base_de_fondo = base;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _General.base;
    }
}
