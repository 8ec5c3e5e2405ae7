package com.talrorel.theinifinity.gui.grabacion_reproducir;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak._Ajustes;
import com.talrorel.theinifinity.bussinesLogic.controladores.Entrenamiento_Personalizado;
import com.talrorel.theinifinity.bussinesLogic.controladores.Tiempo_Estimulos;
import com.talrorel.theinifinity.bussinesLogic.controladores._General;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the session screens on Robolectric's clock (test support, not a test). */
public class Sesion {

    /**
     * Entorno.preparar() with sounds of 10 min: Robolectric's MediaPlayer doubles a looping sound's
     * pending events at every loop, so a base of 2 s looping through a minute's session never ends.
     */
    public static void preparar() {
        Entorno.preparar();
        _Ajustes.priorizar_camara = false;
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** From the main screen: a custom training of the given rounds, each of mode tipo, tiempo s, a stimulus each cada s; returns the first session screen. */
    public static Activity entrenamiento(Activity main, int rondas, int tipo, int tiempo, int cada) {
        return entrenamiento(main, rondas, tipo, tiempo, cada, false);
    }

    public static Activity entrenamiento(Activity main, int rondas, int tipo, int tiempo, int cada, boolean video) {
        main.findViewById(R.id.button_entrenamiento).performClick();
        Entorno.idle();
        View d = Entrenamiento_Personalizado.MenuDialogFragment_2.getView();
        if (video)
            d.findViewById(R.id.grabacion_video).performClick();
        for (int i = 6; i > rondas; i--)
            d.findViewById(R.id.restar_ronda).performClick();
        for (int n = 1; n <= rondas; n++) {
            ((Spinner) d.findViewById(id(main, "spinner_ronda" + n))).setSelection(tipo);
            ((EditText) d.findViewById(id(main, "tiempo_ronda" + n))).setText("" + tiempo);
            ((EditText) d.findViewById(id(main, "estimulos_ronda" + n))).setText("" + cada);
        }
        Entorno.idle();
        d.findViewById(R.id.button_empezar).performClick();
        return siguiente(main);
    }

    static int id(Activity a, String nombre) {
        return a.getResources().getIdentifier(nombre, "id", a.getPackageName());
    }

    /** The screen the activity started, built. */
    public static Activity siguiente(Activity a) {
        return Entorno.abrir(shadowOf(a).getNextStartedActivity());
    }

    /** The shown dialog of that class, or null. */
    public static <T extends Fragment> T dialogo(Activity a, Class<T> clase) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (clase.isInstance(f) && f.getView() != null)
                return clase.cast(f);
        return null;
    }

    /** Moves the clock 100 ms at a time, letting the session's threads run, until the condition holds. */
    public static boolean correr(BooleanSupplier hasta, long maxMs) {
        for (long t = 0; t < maxMs && !hasta.getAsBoolean(); t += 100) {
            avanzar(100);
            dormir(5);
        }
        return Entorno.esperar(hasta, 5000);
    }

    public static void avanzar(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void dormir(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the 3.3 s pre-countdown; returns the session countdown's timer once it started. */
    public static CountDownTimer empezarCuenta() {
        final CountDownTimer previo = Tiempo_Estimulos.cuentaAtras;
        assertTrue(correr(() -> !_General.cuenta_atras_previa, 10000));
        assertTrue(Entorno.esperar(() -> Tiempo_Estimulos.cuentaAtras != previo, 5000));
        return Tiempo_Estimulos.cuentaAtras;
    }

    /** The stimuli as they changed on screen, by the second of each change. */
    public static TreeMap<Integer, String> cambios(List<String> vistos) {
        TreeMap<Integer, String> cambios = new TreeMap<>();
        for (int s = 0; s < vistos.size(); s++)
            if (s == 0 || !vistos.get(s).equals(vistos.get(s - 1)))
                cambios.put(s, vistos.get(s));
        return cambios;
    }

    /** From the session's start: the stimulus on screen at each of the first segundos seconds of the countdown. */
    public static List<String> estimulosPorSegundo(Activity a, int segundos) {
        final List<String> vistos = new ArrayList<>();
        ((TextView) a.findViewById(R.id.textview_concepto)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int c, int d) {}
            public void onTextChanged(CharSequence s, int i, int c, int d) {}
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("..."))
                    vistos.add(s.toString());
            }
        });
        empezarCuenta();
        for (int s = 0; s < segundos; s++) {
            if (s > 0)
                avanzar(1000);
            final int vistos_esperados = s + 1;
            assertTrue(Entorno.esperar(() -> vistos.size() >= vistos_esperados, 5000));
        }
        return vistos;
    }
}
