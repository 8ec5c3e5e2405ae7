/*
 * Two-step admin flow for accepting event entries. The first dialog loads the events on a worker
 * thread. A tap stores the event in evento_seleccionado and opens the second dialog through the
 * saved fragmentManager. The second dialog lists evento_seleccionado.todas() and, after a
 * confirmation, flips the tapped entry's acceptance on the server through
 * Admin_Pruebas.Prueba_Aceptar. activity and fragmentManager are refreshed only when the first
 * dialog's view is created. The second dialog reads them together with the selected event but sets
 * none of them.
 */
package com.talrorel.theinifinity.gui.administracion.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity._propietateak.Utility;
import com.talrorel.theinifinity.adapter.Adapter_Eventos;
import com.talrorel.theinifinity.adapter.Adapter_Pruebas;
import com.talrorel.theinifinity.bussinesLogic.Eventos;
import com.talrorel.theinifinity.bussinesLogicAdmin.Admin_Pruebas;
import com.talrorel.theinifinity.domain.Evento;
import com.talrorel.theinifinity.domain.Prueba;

import java.util.ArrayList;

/**
 * Accepting entries: choose an event, then accept one of its entries or withdraw the acceptance.
 * activity and fragmentManager must be set before newInstance and show.
 */
public class AdminDialog_PruebasAceptar {

    /**
     * Set only in the event dialog's onViewCreated. The entries dialog just reads it, so it holds
     * the activity of the last event dialog whose view was created.
     */
    public static Activity activity;
    /**
     * Comes from the event dialog's parent manager, so the entries dialog opens beside it rather
     * than as its child.
     */
    public static FragmentManager fragmentManager;
    public static EventoSeleccionar_DialogFragment EventoSeleccionar_DialogFragment;
    /**
     * Holds the entries dialog opened by the last event tap.
     */
    public static PruebasEvento_DialogFragment PruebasEvento_DialogFragment_2;

    /**
     * Set on each event tap before the entries dialog is created; that dialog reads it for its
     * title and its entries. It starts as a new Evento rather than null.
     */
    static Evento evento_seleccionado = new Evento();

    // --------------------------------------------------------------------------------------------- SELECCIONAR EVENTO
    static public class EventoSeleccionar_DialogFragment extends DialogFragment {

        /**
         * Empty public constructor, which the framework needs to recreate the fragment.
         */
        public EventoSeleccionar_DialogFragment() {
        }

        /**
         * Stores an empty title, so onViewCreated's "Enter Name" fallback is not used and the
         * window title is blank.
         */
        public static EventoSeleccionar_DialogFragment newInstance() {
            EventoSeleccionar_DialogFragment frag = new EventoSeleccionar_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", "");
            frag.setArguments(args);
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_listview, container);
        }

        @Override
        public void onStart() {
            super.onStart();

            // Full screen width with height following content, once the dialog window exists; this
            // is skipped when there is no dialog.
            Dialog dialog = getDialog();

            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(width, height);
            }
        }

        @Override
        public void onViewCreated(View rootView, Bundle savedInstanceState) {
            super.onViewCreated(rootView, savedInstanceState);

            final String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);
            // A fragment recreated with its activity (e.g. after a rotation) takes the new one.
            activity = getActivity();
            // Saved so the click handler, which runs later, can show the entries dialog on the
            // same manager.
            fragmentManager = getParentFragmentManager();

            try {
                TextView titulo = rootView.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);
                titulo.setText("ACEPTAR PRUEBAS");
            } catch (Exception e) { e.printStackTrace(); }

            try {
                final ListView listView = rootView.findViewById(R.id.listview);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The events are fetched and the adapter built off the UI thread;
                            // binding and the click listener run back on it.
                            final ArrayList<Evento> listado = Eventos.Eventos_OrdenadosUltimosInsertados();
                            final Adapter_Eventos adapter_eventos = new Adapter_Eventos(activity, listado);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listView.setAdapter(adapter_eventos);
                                        Utility.setListViewHeightBasedOnChildren(listView);

                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                try {
                                                    // The selection is stored before newInstance, so the
                                                    // new dialog finds it when its view is created.
                                                    evento_seleccionado = listado.get(position);
                                                    PruebasEvento_DialogFragment_2 = PruebasEvento_DialogFragment.newInstance();
                                                    // Shown through the static manager rather than this
                                                    // fragment's own, so it needs the assignment made in
                                                    // onViewCreated.
                                                    PruebasEvento_DialogFragment_2.show(fragmentManager, "");
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                        });
                                    } catch (Exception e) { e.printStackTrace(); }
                                }
                            });
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                }).start();
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
    // --------------------------------------------------------------------------------------------- SELECCIONAR EVENTO

    // --------------------------------------------------------------------------------------------- PRUEBAS DEL EVENTO
    static public class PruebasEvento_DialogFragment extends DialogFragment {

        public PruebasEvento_DialogFragment() {
        }

        public static PruebasEvento_DialogFragment newInstance() {
            PruebasEvento_DialogFragment frag = new PruebasEvento_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", "");
            frag.setArguments(args);
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_listview, container);
        }

        @Override
        public void onStart() {
            super.onStart();

            Dialog dialog = getDialog();

            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(width, height);
            }
        }

        @Override
        public void onViewCreated(View rootView, Bundle savedInstanceState) {
            super.onViewCreated(rootView, savedInstanceState);

            final String title = getArguments().getString("title", "Enter Name");
            // newInstance always stores an empty title, so the window title is blank here too.
            getDialog().setTitle(title);

            try {
                TextView titulo = rootView.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);
                titulo.setText(evento_seleccionado.nombre);
            } catch (Exception e) { e.printStackTrace(); }

            try {
                final ListView listView = rootView.findViewById(R.id.listview);
                // Unlike the event list, the entries are read on the UI thread, straight from the
                // selected event.
                final ArrayList<Prueba> listado = evento_seleccionado.todas();
                final Adapter_Pruebas adapter_pruebas = new Adapter_Pruebas(activity, listado);
                listView.setAdapter(adapter_pruebas);
                Utility.setListViewHeightBasedOnChildren(listView);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            final Prueba prueba = listado.get(position);
                            // Each tap toggles the flag. An accepted entry gets the withdraw
                            // question and an unaccepted one the accept question. Example:
                            // aceptado=false gives aceptar=true and the title "Aceptando prueba: "
                            // plus the nick.
                            final boolean aceptar = !prueba.aceptado;

                            String titulo_dialogo = aceptar ? "Aceptando prueba: " + prueba.nick : "Retirando aceptacion: " + prueba.nick;
                            String mensaje = aceptar ? "¿Estas seguro de que deseas aceptar esta prueba?" : "¿Estas seguro de que deseas retirar la aceptacion de esta prueba?";

                            new AlertDialog.Builder(activity).setTitle(titulo_dialogo).setMessage(mensaje).setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Non-cancelable spinner shown before the request, so no
                                        // second tap can start another change while this one runs.
                                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                                        progressDialog.setMessage("Cargando...");
                                        progressDialog.setTitle("Cargando");
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        progressDialog.show();
                                        progressDialog.setCancelable(false);

                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Sends the wanted new state, not a toggle command,
                                                    // so the server is told the exact value the row
                                                    // should end with.
                                                    final boolean respuesta = Admin_Pruebas.Prueba_Aceptar(prueba, aceptar);
                                                    progressDialog.dismiss();
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                if (respuesta) {
                                                                    // The row object changes only after the server
                                                                    // confirms, and notifyDataSetChanged redraws it
                                                                    // without a reload. On ERROR the flag keeps its old
                                                                    // value, so the next tap asks the same question
                                                                    // again.
                                                                    prueba.aceptado = aceptar;
                                                                    if (aceptar)
                                                                        Toast.makeText(activity, "Prueba aceptada correctamente!", Toast.LENGTH_SHORT).show();
                                                                    else
                                                                        Toast.makeText(activity, "Aceptacion retirada correctamente!", Toast.LENGTH_SHORT).show();
                                                                    adapter_pruebas.notifyDataSetChanged();
                                                                } else {
                                                                    Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                                                }
                                                            } catch (Exception e) { e.printStackTrace(); }
                                                        }
                                                    });
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                        }).start();
                                    } catch (Exception e) { e.printStackTrace(); }
                                }
                            }).setNegativeButton("No", null).show();
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                });
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
    // --------------------------------------------------------------------------------------------- PRUEBAS DEL EVENTO
}
