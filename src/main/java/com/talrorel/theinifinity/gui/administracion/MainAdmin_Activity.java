/*
 * Admin panel with four sections: events, tests awaiting moderation, accepted tests and news. Each
 * section is wired in its own try block, so a missing view in one section leaves the other
 * sections working. Most buttons store a new dialog instance in a static field of its holder class
 * and then show it through the support fragment manager. The static activity field hands this
 * screen to those dialogs and to the worker thread behind the news toggle. That toggle sends the
 * inverted news flag, closes MainActivity and this screen, and restarts the start-up check so the
 * news state is loaded again.
 */
package com.talrorel.theinifinity.gui.administracion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity.bussinesLogic.Noticias;
import com.talrorel.theinifinity.gui.MainActivity;
import com.talrorel.theinifinity.gui._cargando.MainComprobandoVersion_Activity;
import com.talrorel.theinifinity.gui.administracion.adapters.AdminDialog_NoticiaEliminar;
import com.talrorel.theinifinity.gui.administracion.adapters.AdminDialog_NoticiaEnviar;
import com.talrorel.theinifinity.gui.administracion.adapters.AdminDialog_PruebasAceptar;
import com.talrorel.theinifinity.gui.administracion.adapters.AdminDialog_PruebasModeracion;
import com.talrorel.theinifinity.gui.administracion.adapters.AdminDialogs_Eventos;

public class MainAdmin_Activity extends AppCompatActivity {

    /**
     * Set in onCreate and read by every click handler and by the worker thread. It holds the most
     * recently created instance, so a recreated screen replaces the old reference.
     */
    static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_main);

        // Must be assigned before any listener can fire, since each handler passes this static
        // reference to the dialog it builds.
        activity = this;

        //Eventos
        try {
            // If a lookup returns null, the setTypeface calls below throw, and only the rest of
            // the event section is skipped.
            TextView titulo = (TextView) (findViewById(R.id.titulo_eventos));
            Button btnEnviar = (Button) (findViewById(R.id.insertar_nuevo_evento));
            Button btnEditar = (Button) (findViewById(R.id.editar_evento));
            Button btnDesactivar = (Button) (findViewById(R.id.eliminar_evento));

            titulo.setTypeface(Fuentes.hardcore_poster);
            btnEnviar.setTypeface(Fuentes.coffee);
            btnDesactivar.setTypeface(Fuentes.coffee);
            btnEditar.setTypeface(Fuentes.coffee);

            btnEnviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The new dialog is kept in a static field of AdminDialogs_Eventos before
                        // show, so the open dialog stays reachable through that class.
                        AdminDialogs_Eventos.EnviarEvento_DialogFragment_2 = AdminDialogs_Eventos.EnviarEvento_DialogFragment.newInstance("", activity);
                        AdminDialogs_Eventos.EnviarEvento_DialogFragment_2.show(getSupportFragmentManager(), "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            btnDesactivar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same pattern as btnEnviar, with EliminarEvento_DialogFragment_2 as the
                        // holding field.
                        AdminDialogs_Eventos.EliminarEvento_DialogFragment_2 = AdminDialogs_Eventos.EliminarEvento_DialogFragment.newInstance("", activity);
                        AdminDialogs_Eventos.EliminarEvento_DialogFragment_2.show(getSupportFragmentManager(), "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            btnEditar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Built, stored and shown like the other two event dialogs, but through
                        // EditarEvento_Seleccionar_DialogFragment_2.
                        AdminDialogs_Eventos.EditarEvento_Seleccionar_DialogFragment_2 = AdminDialogs_Eventos.EditarEvento_Seleccionar_DialogFragment.newInstance("", activity);
                        AdminDialogs_Eventos.EditarEvento_Seleccionar_DialogFragment_2.show(getSupportFragmentManager(), "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex){ex.printStackTrace();}

        //Pruebas
        try {
            // A null view in this section skips only its own wiring, not the accepted-test or news
            // sections.
            TextView titulo = (TextView) (findViewById(R.id.titulo_pruebas));
            Button btnPruebasVer = (Button) (findViewById(R.id.ver_pruebas));

            titulo.setTypeface(Fuentes.hardcore_poster);
            btnPruebasVer.setTypeface(Fuentes.coffee);

            btnPruebasVer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Unlike the event dialogs, this dialog is also given the support fragment
                        // manager when it is created.
                        AdminDialog_PruebasModeracion.VerPruebasSinModerar_DialogFragment = AdminDialog_PruebasModeracion.VerPruebasSinModerar_DialogFragment.newInstance("", activity, getSupportFragmentManager());
                        AdminDialog_PruebasModeracion.VerPruebasSinModerar_DialogFragment.show(getSupportFragmentManager(), "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex){ex.printStackTrace();}


        //Pruebas Aceptadas
        try {
            TextView titulo = (TextView) (findViewById(R.id.titulo_aceptados));
            Button btnPruebasAceptar = (Button) (findViewById(R.id.aceptar_pruebas));

            titulo.setTypeface(Fuentes.hardcore_poster);
            btnPruebasAceptar.setTypeface(Fuentes.coffee);

            btnPruebasAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // This newInstance takes no arguments, so the activity and the fragment
                        // manager are handed over through static fields. They are assigned before
                        // the dialog is built and shown.
                        AdminDialog_PruebasAceptar.activity = activity;
                        AdminDialog_PruebasAceptar.fragmentManager = getSupportFragmentManager();
                        AdminDialog_PruebasAceptar.EventoSeleccionar_DialogFragment = AdminDialog_PruebasAceptar.EventoSeleccionar_DialogFragment.newInstance();
                        AdminDialog_PruebasAceptar.EventoSeleccionar_DialogFragment.show(getSupportFragmentManager(), "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex){ex.printStackTrace();}


        //Noticias
        try {
            // The news section has three buttons. Insert and delete follow the dialog pattern,
            // while the third toggles whether news is shown.
            TextView titulo = (TextView) (findViewById(R.id.titulo_noticias));
            Button insertar = (Button) (findViewById(R.id.insertar_nueva_noticia));
            Button eliminar = (Button) (findViewById(R.id.eliminar_noticia));
            Button modificarActivas = (Button) (findViewById(R.id.noticias_activar_desactivar));

            titulo.setTypeface(Fuentes.hardcore_poster);
            insertar.setTypeface(Fuentes.coffee);
            eliminar.setTypeface(Fuentes.coffee);
            modificarActivas.setTypeface(Fuentes.coffee);

            insertar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Stored in EnviarNoticia_DialogFragment_2 before show, like the event
                        // dialogs.
                        AdminDialog_NoticiaEnviar.EnviarNoticia_DialogFragment_2 = AdminDialog_NoticiaEnviar.EnviarNoticia_DialogFragment.newInstance("", activity);
                        AdminDialog_NoticiaEnviar.EnviarNoticia_DialogFragment_2.show(getSupportFragmentManager(), "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            eliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same pattern, using EliminarNoticia_DialogFragment_2 as the holding
                        // field.
                        AdminDialog_NoticiaEliminar.EliminarNoticia_DialogFragment_2 = AdminDialog_NoticiaEliminar.EliminarNoticia_DialogFragment.newInstance("", activity);
                        AdminDialog_NoticiaEliminar.EliminarNoticia_DialogFragment_2.show(getSupportFragmentManager(), "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // The label reflects Noticias.noticias_activadas as read once, at creation. The toggle
            // below never relabels the button; it restarts the start-up screen instead.
            if (Noticias.noticias_activadas)
                modificarActivas.setText("OCULTAR LAS NOTICIAS");
            else
                modificarActivas.setText("MOSTRAR LAS NOTICIAS");

            modificarActivas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A spinner stays up while the flag is sent, and it is made non-cancelable
                        // so the user cannot dismiss it mid-send.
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
                                    // Sends the opposite of the current flag, so true becomes
                                    // false. This runs on the worker thread, and the restart below
                                    // only begins after it returns.
                                    Noticias.Envir_NoticiasActivas(!Noticias.noticias_activadas);
                                    progressDialog.dismiss();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // MainActivity is closed through its static activity
                                                // reference in its own try block, so an error there
                                                // does not stop the restart below.
                                                MainActivity.activity.finish();
                                            } catch(Exception ex){ex.printStackTrace();}

                                            try{
                                                // The restarted start-up check calls
                                                // Noticias.Comprobar_NoticiasActivas again, so the
                                                // new flag is loaded before any route is taken.
                                                // Finishing this screen keeps it off the back stack.
                                                activity.startActivity(new Intent(activity,MainComprobandoVersion_Activity.class));
                                                activity.finish();
                                            } catch(Exception ex){ex.printStackTrace();}
                                        }
                                    });
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            });
        } catch (Exception ex){ex.printStackTrace();}
    }
}
