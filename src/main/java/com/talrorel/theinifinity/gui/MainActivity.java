/*
 * Main screen that wires each section button to its dialog or screen and fills the news list on a
 * worker thread. Entry into a session goes through IniciarSesion. It writes a round's settings and
 * the recording choices into the shared _General state before opening SesionPractica_Activity. The
 * practice dialog and the event test dialog both build a RondaEntrenamiento and call it. These
 * dialogs hand data to each other through static fields. The events dialog stores its activity and
 * the chosen event, and the test dialog reads both when its view is created.
 */
package com.talrorel.theinifinity.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Colores;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity._propietateak._Ajustes;
import com.talrorel.theinifinity.adapter.Adapter_Eventos;
import com.talrorel.theinifinity.adapter.Adapter_Noticias;
import com.talrorel.theinifinity.adapter.SpinnerBases;
import com.talrorel.theinifinity.adapter.SpinnerModosDeJuego;
import com.talrorel.theinifinity.bussinesLogic.Bases;
import com.talrorel.theinifinity.bussinesLogic.Eventos;
import com.talrorel.theinifinity.bussinesLogic.Noticias;
import com.talrorel.theinifinity.bussinesLogic.Permisos;
import com.talrorel.theinifinity.bussinesLogic.controladores.Entrenamiento_Personalizado;
import com.talrorel.theinifinity.bussinesLogic.controladores._General;
import com.talrorel.theinifinity.domain.Base;
import com.talrorel.theinifinity.domain.Evento;
import com.talrorel.theinifinity.domain.Noticia;
import com.talrorel.theinifinity.domain.Prueba;
import com.talrorel.theinifinity.domain.RondaEntrenamiento;
import com.talrorel.theinifinity.gui.administracion.adapters.AdminDialog_Ingresar;
import com.talrorel.theinifinity.gui.grabacion_reproducir.SesionPractica_Activity;
import com.talrorel.theinifinity.gui.grabaciones.Grabaciones_Activity;

import java.util.ArrayList;

/**
 * Main screen: the news, when they are shown, and the entry to every section of the app.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; the click handlers and the news callback use this field rather than
     * the enclosing instance.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        Colores.EstablecerTema(this);
        Permisos.ComrpobarPersmisos(this, true);

        try {
            ((TextView) findViewById(R.id.titulo)).setTypeface(Fuentes.hardcore_poster);
            ((TextView) findViewById(R.id.titulo_noticias)).setTypeface(Fuentes.hardcore_poster);
            // All five buttons get the same font. Everything shares one try, so a missing id
            // throws on the first null view and none of the later listeners get set.
            int[] botones = {R.id.button_sesion, R.id.button_entrenamiento, R.id.button_eventos, R.id.button_grabaciones, R.id.button_admin};
            for (int boton : botones)
                ((Button) findViewById(boton)).setTypeface(Fuentes.numeros);

            findViewById(R.id.button_sesion).setOnClickListener(v -> {
                try {
                    SesionPractica_DialogFragment.newInstance("", activity).show(getSupportFragmentManager(), "");
                } catch (Exception e) { e.printStackTrace(); }
            });
            findViewById(R.id.button_entrenamiento).setOnClickListener(v -> {
                try {
                    // Unlike the practice and events dialogs, this instance is kept in a static
                    // field before it is shown.
                    Entrenamiento_Personalizado.MenuDialogFragment_2 = Entrenamiento_Personalizado.MenuDialogFragment.newInstance("", activity);
                    Entrenamiento_Personalizado.MenuDialogFragment_2.show(getSupportFragmentManager(), "");
                } catch (Exception e) { e.printStackTrace(); }
            });
            findViewById(R.id.button_eventos).setOnClickListener(v -> {
                try {
                    Eventos_DialogFragment.newInstance("", activity).show(getSupportFragmentManager(), "");
                } catch (Exception e) { e.printStackTrace(); }
            });
            findViewById(R.id.button_grabaciones).setOnClickListener(v -> {
                try {
                    startActivity(new Intent(activity, Grabaciones_Activity.class));
                } catch (Exception e) { e.printStackTrace(); }
            });
            findViewById(R.id.button_admin).setOnClickListener(v -> {
                try {
                    AdminDialog_Ingresar.IngresarComoAdmin_DialogFragment_2 = AdminDialog_Ingresar.IngresarComoAdmin_DialogFragment.newInstance("", activity);
                    AdminDialog_Ingresar.IngresarComoAdmin_DialogFragment_2.show(getSupportFragmentManager(), "");
                } catch (Exception e) { e.printStackTrace(); }
            });
        } catch (Exception e) { e.printStackTrace(); }

        //Noticias
        try {
            final ListView listView = findViewById(R.id.listview_noticias);
            // With news turned off, both the heading and the list are hidden and nothing is
            // fetched.
            if (!Noticias.noticias_activadas) {
                findViewById(R.id.titulo_noticias).setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                // The news are loaded on a worker thread, and the adapter is attached through
                // runOnUiThread, since only the UI thread may change views.
                new Thread(() -> {
                    try {
                        final ArrayList<Noticia> noticias = Noticias.Noticias_OrdenadasUltimasInsertadas();
                        activity.runOnUiThread(() -> {
                            try {
                                listView.setAdapter(new Adapter_Noticias(MainActivity.this, noticias));
                            } catch (Exception e) { e.printStackTrace(); }
                        });
                    } catch (Exception e) { e.printStackTrace(); }
                }).start();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Hands the answer to any permission request made for this activity to
     * Permisos.RespuestaPermisos; the codes and results aren't read here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permisos.RespuestaPermisos(this);
    }

    /**
     * Sets the session state and opens the session screen. Recording uses the camera when the
     * settings prefer it (the session falls back to audio if the camera is refused).
     */
    public static void IniciarSesion(Activity activity, RondaEntrenamiento ronda, boolean grabar, int modo) {
        // All state is written before startActivity, because the session screen reads _General.
        // tiempo_infinito is reset so an untimed earlier session doesn't carry over. If anything
        // throws, the exception is printed and no screen opens, but the fields assigned before it
        // keep their new values.
        try {
            _General.tipo_de_sesion = ronda.tipo;
            _General.tiempo_establecido = ronda.tiempo;
            _General.estimulos_cada = ronda.estimulos_cada;
            _General.tiempo_infinito = false;
            _General.grabando = grabar;
            // The camera needs both recording and the setting: with grabar false this is false
            // whatever _Ajustes.priorizar_camara says.
            _General.camara_disponible = grabar && _Ajustes.priorizar_camara;
            _General.modo_entrenamiento_batalla = modo;
            Bases.BaseSeleccionada(activity, ronda.base);
            activity.startActivity(new Intent(activity, SesionPractica_Activity.class));
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * A single practice session: mode, base and whether to record, with a round's default time.
     */
    public static class SesionPractica_DialogFragment extends DialogFragment {
        /**
         * Set by newInstance and replaced in onViewCreated; the start button passes it to
         * IniciarSesion.
         */
        public static Activity activity;

        public static SesionPractica_DialogFragment newInstance(String title, Activity a) {
            SesionPractica_DialogFragment frag = new SesionPractica_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            activity = a;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_sesion_practica, container);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // A fragment recreated with its activity (e.g. after a rotation) takes the new one.
            activity = getActivity();
            try {
                ((TextView) view.findViewById(R.id.menu_titulo)).setTypeface(Fuentes.hardcore_poster);
                final Spinner spinner_modo = view.findViewById(R.id.spinner_modo);
                spinner_modo.setAdapter(new SpinnerModosDeJuego(activity));
                final ArrayList<Base> bases = Bases.bases();
                final Spinner spinner_base = view.findViewById(R.id.spinner_base);
                spinner_base.setAdapter(new SpinnerBases(activity, bases));
                final CheckBox grabar = view.findViewById(R.id.grabar);
                grabar.setTypeface(Fuentes.nba_font);
                Button button_empezar = view.findViewById(R.id.button_empezar);
                button_empezar.setTypeface(Fuentes.numeros);
                button_empezar.setOnClickListener(v -> {
                    try {
                        RondaEntrenamiento ronda = new RondaEntrenamiento();
                        // The spinner position becomes the session type directly, so the adapter's
                        // item order has to follow the codes listed on _General.tipo_de_sesion (0
                        // libre, 1 palabras, …).
                        ronda.tipo = spinner_modo.getSelectedItemPosition();
                        // The base spinner was filled from this same bases list, so the position
                        // picks the matching base. With no selection the position is -1, get
                        // throws, and the dialog stays open.
                        ronda.base = bases.get(spinner_base.getSelectedItemPosition());
                        // Mode 0 is practice. Time and stimulus interval stay as a new
                        // RondaEntrenamiento has them.
                        IniciarSesion(activity, ronda, grabar.isChecked(), 0);
                        // Reached even if IniciarSesion fails inside, because that method catches
                        // its own exceptions.
                        dismiss();
                    } catch (Exception e) { e.printStackTrace(); }
                });
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * The events, the last inserted first; choosing one opens its test.
     */
    public static class Eventos_DialogFragment extends DialogFragment {
        /**
         * Also read by PruebaEvento_DialogFragment, which has no activity field of its own.
         */
        public static Activity activity;

        public static Eventos_DialogFragment newInstance(String title, Activity a) {
            Eventos_DialogFragment frag = new Eventos_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            activity = a;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_listview, container);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // A fragment recreated with its activity (e.g. after a rotation) takes the new one.
            activity = getActivity();
            try {
                TextView tv_titulo = view.findViewById(R.id.menu_titulo);
                tv_titulo.setTypeface(Fuentes.hardcore_poster);
                tv_titulo.setText("EVENTOS");
                final ListView listView = view.findViewById(R.id.listview);
                // Events are fetched off the UI thread, and the adapter and click handler are
                // attached on it once the list arrives.
                new Thread(() -> {
                    try {
                        final ArrayList<Evento> listado = Eventos.Eventos_OrdenadosUltimosInsertados();
                        activity.runOnUiThread(() -> {
                            try {
                                listView.setAdapter(new Adapter_Eventos(activity, listado));
                                listView.setOnItemClickListener((AdapterView<?> parent, View fila, int position, long id) -> {
                                    try {
                                        // The chosen event goes into the static field before show,
                                        // because the test dialog reads it in onViewCreated. Using
                                        // getChildFragmentManager makes the test dialog a child of
                                        // this one.
                                        PruebaEvento_DialogFragment.evento = listado.get(position);
                                        new PruebaEvento_DialogFragment().show(getChildFragmentManager(), "");
                                    } catch (Exception e) { e.printStackTrace(); }
                                });
                            } catch (Exception e) { e.printStackTrace(); }
                        });
                    } catch (Exception e) { e.printStackTrace(); }
                }).start();
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * An event's test: nick, email and base; the session runs with the event's settings, records,
     * and its entry is sent at the end.
     */
    public static class PruebaEvento_DialogFragment extends DialogFragment {
        /**
         * Holds the event the list last set; the dialog is never created with it as an argument.
         */
        public static Evento evento = new Evento();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_prueba_evento, container);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            try {
                // Borrows the events dialog's activity, so that dialog must have had its view
                // created first.
                final Activity activity = Eventos_DialogFragment.activity;
                TextView tv_titulo = view.findViewById(R.id.menu_titulo);
                tv_titulo.setTypeface(Fuentes.hardcore_poster);
                tv_titulo.setText(evento.nombre);
                final EditText input_nick = view.findViewById(R.id.input_nick);
                final EditText input_email = view.findViewById(R.id.input_email);
                final ArrayList<Base> bases = Bases.bases();
                final Spinner spinner_base = view.findViewById(R.id.spinner_base);
                spinner_base.setAdapter(new SpinnerBases(activity, bases));
                view.findViewById(R.id.button_empezar).setOnClickListener(v -> {
                    try {
                        String nick = input_nick.getText().toString();
                        String email = input_email.getText().toString();
                        // Nick is checked before email, so when both are empty only the nick
                        // message shows. Beyond emptiness, no format check is made.
                        if (nick.length() == 0)
                            Toast.makeText(activity, "El NICK no puede estar vacio.", Toast.LENGTH_SHORT).show();
                        else if (email.length() == 0)
                            Toast.makeText(activity, "El EMAIL no puede estar vacio.", Toast.LENGTH_SHORT).show();
                        else {
                            // A fresh Prueba replaces any from an earlier test, so no earlier
                            // nick, email or result carries over into this entry.
                            _General.evento = evento;
                            _General.prueba = new Prueba();
                            _General.prueba.nick = nick;
                            _General.prueba.email = email;
                            RondaEntrenamiento ronda = new RondaEntrenamiento();
                            // The event fixes mode, time and stimulus interval; only the base is
                            // the user's choice.
                            ronda.tipo = evento.prueba_modo;
                            ronda.tiempo = evento.prueba_tiempo;
                            ronda.estimulos_cada = evento.prueba_estimulos;
                            ronda.base = bases.get(spinner_base.getSelectedItemPosition());
                            // Recording is forced on and mode 1 marks an event test, unlike the
                            // practice dialog's free choice and mode 0.
                            IniciarSesion(activity, ronda, true, 1);
                            dismiss();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                });
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
