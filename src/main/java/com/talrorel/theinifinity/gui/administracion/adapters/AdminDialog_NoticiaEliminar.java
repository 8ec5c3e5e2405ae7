/*
 * Admin dialog that loads the news on a worker thread and shows them in a list. A tap asks for
 * confirmation. A yes deletes that item through Admin_Noticias.EliminarNoticia on a second worker
 * thread while a non-cancelable spinner covers the screen. The fragment keeps itself and its
 * activity in static fields, and the nested callbacks use them to show the result and to close the
 * dialog when the server confirms. Each result reaches the UI through runOnUiThread.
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

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity._propietateak.Utility;
import com.talrorel.theinifinity.adapter.Adapter_Noticias;
import com.talrorel.theinifinity.bussinesLogic.Noticias;
import com.talrorel.theinifinity.bussinesLogicAdmin.Admin_Noticias;
import com.talrorel.theinifinity.domain.Noticia;

import java.util.ArrayList;

/**
 * Lists the news and deletes the chosen one after a yes/no question.
 */
public class AdminDialog_NoticiaEliminar {

    /**
     * Set in onViewCreated to the fragment being shown; the delete callback closes the dialog
     * through it.
     */
    public static EliminarNoticia_DialogFragment EliminarNoticia_DialogFragment_2;

    static public class EliminarNoticia_DialogFragment extends DialogFragment {

        /**
         * Set by newInstance and replaced in onViewCreated. It is used for the adapter, the
         * dialogs, the toasts and runOnUiThread.
         */
        public static Activity activity;

        /**
         * Empty public constructor, which the framework needs to recreate the fragment; arguments
         * travel in the Bundle set by newInstance.
         */
        public EliminarNoticia_DialogFragment() {
        }

        public static EliminarNoticia_DialogFragment newInstance(String title, Activity activity_2) {
            EliminarNoticia_DialogFragment frag = new EliminarNoticia_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);

            activity = activity_2;

            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_listview, container);
        }

        @Override
        public void onStart() {
            super.onStart();

            // Makes the dialog span the screen width with height following its content. It is done
            // in onStart, after the dialog window exists, and skipped when the fragment isn't
            // shown as a dialog, where getDialog is null.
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

            // The "Enter Name" fallback applies only without a title argument. newInstance always
            // stores one, so an empty title from the caller gives an empty window title.
            final String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);
            // A fragment recreated with its activity (e.g. after a rotation) takes the new one.
            activity = getActivity();
            // Recorded here rather than in newInstance, so the static field points at the fragment
            // actually on screen, even after a recreation.
            EliminarNoticia_DialogFragment_2 = this;

            try {
                TextView titulo = rootView.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);
                titulo.setText("ELIMINAR NOTICIA");
            } catch (Exception e) { e.printStackTrace(); }

            try {
                final ListView listView = rootView.findViewById(R.id.listview);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both the fetch and the adapter's construction happen on this worker
                            // thread; only attaching them is posted back.
                            final ArrayList<Noticia> listado = Noticias.Noticias_OrdenadasUltimasInsertadas();
                            final Adapter_Noticias adapter_noticias = new Adapter_Noticias(activity, listado);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listView.setAdapter(adapter_noticias);
                                        // Runs after setAdapter so it measures the rows just
                                        // attached.
                                        Utility.setListViewHeightBasedOnChildren(listView);

                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                try {
                                                    // position indexes the same listado the adapter
                                                    // shows, so the tapped row and the deleted news item
                                                    // match.
                                                    final Noticia noticia = listado.get(position);

                                                    new AlertDialog.Builder(activity).setTitle("Eliminando noticia: " + noticia.titulo).setMessage("¿Estas seguro de que deseas eliminar esta noticia?").setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            try {
                                                                // The spinner is shown before the request starts and
                                                                // can't be cancelled, so nothing else can be tapped
                                                                // while the delete runs.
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
                                                                            // Blocking call on this worker thread; it returns
                                                                            // the server's answer as a boolean.
                                                                            final boolean respuesta = Admin_Noticias.EliminarNoticia(noticia);
                                                                            progressDialog.dismiss();
                                                                            activity.runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    try {
                                                                                        // On success the whole dialog closes, and opening it
                                                                                        // again reloads the list without the deleted item.
                                                                                        // On failure it stays open with the list unchanged.
                                                                                        if (respuesta) {
                                                                                            Toast.makeText(activity, "Noticia eliminada correctamente!", Toast.LENGTH_SHORT).show();
                                                                                            EliminarNoticia_DialogFragment_2.dismiss();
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
                            });
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                }).start();
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
