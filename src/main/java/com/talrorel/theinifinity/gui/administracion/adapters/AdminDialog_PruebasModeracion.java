/*
 * Lists the entries waiting for moderation and lets an admin open one, watch its downloaded
 * recording and keep or delete it. Both dialogs and their worker threads share the static
 * activity, fragmentManager and listView, which the list dialog sets in newInstance and again in
 * onViewCreated. Cargar_Pruebas fetches on a background thread and binds the adapter on the UI
 * thread. Tapping a row copies that entry into prueba_seleccionada and shows
 * ModerarPrueba_DialogFragment, which reads that field once when its view is created. Moderar
 * sends the decision and, on a true response, dismisses the dialog held in
 * ModerarPrueba_DialogFragment_2 and runs Cargar_Pruebas again.
 */
package com.talrorel.theinifinity.gui.administracion.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity._propietateak.Utility;
import com.talrorel.theinifinity.adapter.Adapter_Pruebas;
import com.talrorel.theinifinity.bussinesLogic.Rutas;
import com.talrorel.theinifinity.bussinesLogic.controladores.Grabaciones;
import com.talrorel.theinifinity.bussinesLogicAdmin.Admin_Pruebas;
import com.talrorel.theinifinity.domain.Prueba;

import java.util.ArrayList;

/**
 * Moderation of the entries sent to events: a list of the unmoderated ones, and for the chosen one
 * a dialog that downloads and plays its video and keeps or deletes it.
 */
public class AdminDialog_PruebasModeracion {

    public static VerPruebasSinModerar_DialogFragment VerPruebasSinModerar_DialogFragment;
    /**
     * The moderation dialog on screen. A row tap assigns it and onViewCreated replaces it with the
     * live instance, so Moderar always dismisses the dialog the admin is looking at.
     */
    public static ModerarPrueba_DialogFragment ModerarPrueba_DialogFragment_2;

    /**
     * These statics are shared by both dialogs and the threads they start. Every step that shows
     * or updates anything depends on them being set.
     */
    static Activity activity;
    static FragmentManager fragmentManager;
    static ListView listView;
    /**
     * Starts as an empty Prueba rather than null. A row tap overwrites it just before the
     * moderation dialog is shown, and that dialog copies it once in onViewCreated.
     */
    static Prueba prueba_seleccionada = new Prueba();

    /**
     * Reloads the unmoderated entries from the server into the list of the open list dialog.
     */
    static void Cargar_Pruebas() {
        try {
            // The fetch and the adapter construction run on a new thread so they do not block the
            // UI thread. Only the view changes are posted back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final ArrayList<Prueba> listado = Admin_Pruebas.PruebasSinModerar();
                        final Adapter_Pruebas adapter_pruebas = new Adapter_Pruebas(activity, listado);

                        // ListView changes must happen on the UI thread, so binding and listener
                        // setup are posted here.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listView.setAdapter(adapter_pruebas);
                                    Utility.setListViewHeightBasedOnChildren(listView);

                                    // The listener closes over this call's listado, which is the
                                    // list given to the adapter, so position indexes the same rows
                                    // the user sees. Each reload installs a new listener over the
                                    // new list.
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            try {
                                                // Stored before the dialog is created because
                                                // ModerarPrueba_DialogFragment reads
                                                // prueba_seleccionada in onViewCreated, not from its
                                                // arguments.
                                                prueba_seleccionada = listado.get(position);
                                                ModerarPrueba_DialogFragment_2 = ModerarPrueba_DialogFragment.newInstance("");
                                                // Shown with the static fragmentManager saved by the
                                                // list dialog.
                                                ModerarPrueba_DialogFragment_2.show(fragmentManager, "");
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

    // --------------------------------------------------------------------------------------------- LISTADO
    static public class VerPruebasSinModerar_DialogFragment extends DialogFragment {

        public VerPruebasSinModerar_DialogFragment() {
        }

        /**
         * Stores the activity and the fragment manager statically; the moderation dialog is shown
         * with that fragment manager.
         */
        public static VerPruebasSinModerar_DialogFragment newInstance(String title, Activity activity_2, FragmentManager fragmentManager_2) {
            VerPruebasSinModerar_DialogFragment frag = new VerPruebasSinModerar_DialogFragment();
            Bundle args = new Bundle();
            // The title travels in the arguments Bundle so it survives fragment recreation.
            // onViewCreated reads it back.
            args.putString("title", title);
            frag.setArguments(args);

            activity = activity_2;
            fragmentManager = fragmentManager_2;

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

            // getDialog returns null when the fragment is not shown as a dialog. The window can
            // only be resized when a dialog exists.
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Widens the dialog to the full screen width; the height follows the content.
                dialog.getWindow().setLayout(width, height);
            }
        }

        @Override
        public void onViewCreated(View rootView, Bundle savedInstanceState) {
            super.onViewCreated(rootView, savedInstanceState);

            // The "Enter Name" default applies only if the arguments lack the key.
            final String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);
            // A fragment recreated with its activity (e.g. after a rotation) takes the new one.
            activity = getActivity();
            fragmentManager = getParentFragmentManager();

            try {
                TextView titulo = rootView.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);
                titulo.setText("MODERAR PRUEBAS");
            } catch (Exception e) { e.printStackTrace(); }

            try {
                // listView must be assigned before Cargar_Pruebas, because its UI-thread step
                // binds the adapter into this field.
                listView = rootView.findViewById(R.id.listview);
                Cargar_Pruebas();
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
    // --------------------------------------------------------------------------------------------- LISTADO

    // --------------------------------------------------------------------------------------------- MODERAR
    static public class ModerarPrueba_DialogFragment extends DialogFragment {

        public ModerarPrueba_DialogFragment() {
        }

        /**
         * The row tap passes an empty title. The heading instead shows the entry's nick in
         * onViewCreated.
         */
        public static ModerarPrueba_DialogFragment newInstance(String title) {
            ModerarPrueba_DialogFragment frag = new ModerarPrueba_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.admin_fragment_moderar_prueba, container);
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
            getDialog().setTitle(title);
            // A fragment recreated with its activity (e.g. after a rotation) is the one dismissed.
            ModerarPrueba_DialogFragment_2 = this;

            try {
                // Copied to a local so this dialog's download and buttons keep working on this
                // entry even if prueba_seleccionada is later replaced.
                final Prueba prueba = prueba_seleccionada;

                TextView titulo = rootView.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);
                titulo.setText(prueba.nick);

                final TextView progreso = rootView.findViewById(R.id.progreso);
                progreso.setTypeface(Fuentes.numeros);
                // Reset to 0% each time the dialog opens. The same view is handed to
                // Grabaciones.DescargarGrabacion below.
                progreso.setText("0%");

                final VideoView video = rootView.findViewById(R.id.video);

                // DESCARGAR Y REPRODUCIR
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Grabaciones.DescargarGrabacion(prueba, activity, progreso);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The path is chosen only by prueba.solo_audio, so it
                                        // names the downloaded-recording location for that kind
                                        // rather than one tied to this entry.
                                        video.setVideoPath(Rutas.ConseguirRuta_GrabacionDescargada(activity, prueba.solo_audio));
                                        video.start();
                                    } catch (Exception e) { e.printStackTrace(); }
                                }
                            });
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                }).start();

                Button btn_mantener = rootView.findViewById(R.id.btn_mantener);
                btn_mantener.setTypeface(Fuentes.hardcore_poster);
                btn_mantener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // false keeps the entry.
                        Moderar(prueba, false);
                    }
                });

                Button btn_eliminar = rootView.findViewById(R.id.btn_eliminar);
                btn_eliminar.setTypeface(Fuentes.hardcore_poster);
                btn_eliminar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // true deletes the entry.
                        Moderar(prueba, true);
                    }
                });
            } catch (Exception e) { e.printStackTrace(); }
        }

        /**
         * Keeps (eliminar false) or deletes (eliminar true) the entry on a worker thread; on success
         * this dialog closes and the list reloads.
         */
        static void Moderar(final Prueba prueba, final boolean eliminar) {
            try {
                // Built with the static activity, because Moderar is static and has no fragment of
                // its own.
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Cargando...");
                progressDialog.setTitle("Cargando");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                // Not cancelable, so the admin cannot dismiss the spinner while the request is in
                // flight.
                progressDialog.setCancelable(false);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final boolean respuesta = Admin_Pruebas.Prueba_Moderar(prueba, eliminar);
                            progressDialog.dismiss();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Only a true response closes the dialog and reloads. On
                                        // false the dialog stays open, so the admin can press a
                                        // button again.
                                        if (respuesta) {
                                            Toast.makeText(activity, "Prueba moderada correctamente!", Toast.LENGTH_SHORT).show();
                                            ModerarPrueba_DialogFragment_2.dismiss();
                                            // Reloads from the server so the list reflects the
                                            // entry's new state.
                                            Cargar_Pruebas();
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
    }
    // --------------------------------------------------------------------------------------------- MODERAR
}
