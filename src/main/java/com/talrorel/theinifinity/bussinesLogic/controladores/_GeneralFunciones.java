/*
 * Runs a timed session screen through static state shared with _General. Inicio_Variables resets
 * the session flags, and Inicio_lInterfaz remembers the activity and fragment manager, tailors the
 * layout, and either opens the camera or starts the countdown at once. Activar_CuentaAtras starts
 * the base player and an optional recording, then runs a preliminary countdown and the main
 * countdown on a worker thread, with a second thread for stimuli, and hands over to PostSesion on
 * the UI thread. PostSesion picks an ending by _General.modo_entrenamiento_batalla, and the pause
 * and post-session dialogs act on the same static activity, dialog handles and flags.
 */
package com.talrorel.theinifinity.bussinesLogic.controladores;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Colores;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity._propietateak.Premium;
import com.talrorel.theinifinity.bussinesLogic.Eventos;
import com.talrorel.theinifinity.bussinesLogic.Permisos;
import com.talrorel.theinifinity.gui.grabacion_reproducir.AutoFitTextureView;

/**
 * All members are static, so only one session screen can be driven at a time. The dialog handles,
 * activity and fragment manager below are shared by the dialogs' listeners and by the worker
 * threads started in Activar_CuentaAtras.
 */
public class _GeneralFunciones {

    //MENUS
    public static MenuPausaDialogFragment MenuPausaDialogFragment_2;
    /**
     * Holds the post-session dialog shown by PostSesion in mode 0, so that dialog's exit button
     * and onDismiss can dismiss it through this static reference.
     */
    public static MenuPostDialogFragment MenuPostDialogFragment_2;
    /**
     * Written by the pause menu paths: its onViewCreated and onDismiss, Reanudar and Salir.
     * MenuPostDialogFragment declares its own instance field of the same name, which hides this
     * one inside that class.
     */
    static boolean boton_pulsado;
    /**
     * Set by Inicio_lInterfaz and read by the countdown threads, PostSesion and both dialogs, so
     * Inicio_lInterfaz must run before any of them or they meet a null activity.
     */
    static Activity activity_actual;
    static FragmentManager fragmentManager_actual;

    /**
     * Must run before each session. Salir leaves _General.salir true in static state, and the
     * countdown thread in Activar_CuentaAtras skips every stage while it is true. The base player
     * is set to loop so it keeps repeating until it is stopped at the end of the session or by
     * Salir.
     */
    public static void Inicio_Variables(){
        try {
            //CONFIGURACIÓN
            _General.pausa=false;
            _General.salir=false;
            _General.cuenta_atras_previa=true;
            _General.base.setLooping(true);
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * conPausa decides whether the pause button is wired to Pausar or hidden. Each section below
     * sits in its own try block, so a missing view or a failing call in one section still lets the
     * later sections run.
     */
    public static void Inicio_lInterfaz(boolean conPausa, final Activity activity, final FragmentManager fragmentManager){
        try {

            //INICIO VARIABLES
            _GeneralFunciones.activity_actual=activity;
            _GeneralFunciones.fragmentManager_actual=fragmentManager;

            //ZONA CONCEPTOS
            try{
                RelativeLayout layout_conceptos= (RelativeLayout) activity.findViewById(R.id.layout_conceptos);
                // Session type 0 hides the concepts panel, only type 4 shows the photo zone, and
                // an infinite time setting hides the time zone. For example, with tipo_de_sesion 4
                // and a finite time, the concepts panel, the photo zone and the time zone all stay
                // visible.
                if (_General.tipo_de_sesion==0){
                    layout_conceptos.setVisibility(View.GONE);
                }
                RelativeLayout zona_foto= (RelativeLayout) activity.findViewById(R.id.zona_foto);
                // The photo view is handed to Tiempo_Estimulos even when its zone is hidden.
                Tiempo_Estimulos.foto= (ImageView) activity.findViewById(R.id.foto);
                if(_General.tipo_de_sesion!=4){
                    zona_foto.setVisibility(View.GONE);
                }
                RelativeLayout zona_tiempo= (RelativeLayout) activity.findViewById(R.id.zona_tiempo);
                if(_General.tiempo_infinito){
                    zona_tiempo.setVisibility(View.GONE);
                }
            }catch (Exception e){e.printStackTrace();}

            //BOTON DE PAUSA
            try {
                 if(conPausa){
                     activity.findViewById(R.id.button_pausa).setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             try {
                                 Pausar();
                             }catch (Exception e){e.printStackTrace();}
                         }
                     });
                 }else{
                     activity.findViewById(R.id.button_pausa).setVisibility(View.GONE);
                 }
           }catch (Exception e){e.printStackTrace();}

            //CAMARA
            try {
                Video.mTextureView = (AutoFitTextureView) activity.findViewById(R.id.texture);
                Permisos.ComrpobarPersmisos(activity, _General.camara_disponible);

                // Without a camera, the preview is made invisible and the countdown starts
                // immediately. With a camera, the background thread is started before the camera
                // is opened.
                if (!_General.camara_disponible){
                    Video.mTextureView.setVisibility(View.INVISIBLE);
                    Activar_CuentaAtras();
                }


                 else{
                    Video.mTextureView.setVisibility(View.VISIBLE);
                    Video.startBackgroundThread();

                    // If the texture surface already exists, the camera opens with the surface's
                    // current size. Otherwise opening waits for onSurfaceTextureAvailable, which
                    // supplies the size once the surface is ready.
                    if (Video.mTextureView.isAvailable()) {
                        Video.AbrirCamera(activity, fragmentManager, Video.mTextureView.getWidth(), Video.mTextureView.getHeight());
                    } else {
                        Video.mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                            @Override
                            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                                try {
                                    Video.AbrirCamera(activity, fragmentManager, width, height );
                                }catch (Exception e){e.printStackTrace();}

                            }

                            @Override
                            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                                // Recomputes the preview transform whenever the surface size
                                // changes.
                                Video.configureTransform(width, height, activity);
                            }

                            @Override
                            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                                // Returning true lets the TextureView release the SurfaceTexture
                                // itself once it is destroyed.
                                return true;
                            }

                            @Override
                            public void onSurfaceTextureUpdated(SurfaceTexture texture) {

                            }
                        });
                    }

                }
            }catch (Exception e){e.printStackTrace();}


        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Reads activity_actual, so it works only after Inicio_lInterfaz, which calls it directly when
     * no camera is available. It starts the base player and, when _General.grabando is set, the
     * recording, passing whether the camera is unavailable.
     */
    public static void Activar_CuentaAtras() {
        try {

            _General.base.start();
            if (_General.grabando) {
                Grabaciones.EmpezarGrabacion(activity_actual, !_General.camara_disponible);
            }


            // Both views are looked up here on the calling thread and captured as finals by the
            // worker threads, which receive them along with the activity.
            final TextView textview_concepto = (TextView) activity_actual.findViewById(R.id.textview_concepto);
            final TextView tiempo = (TextView) activity_actual.findViewById(R.id.tiempo);


            new Thread(new Runnable() {
                public void run() {
                    try {

                        // Each stage re-checks _General.salir, so once Salir has run the thread
                        // skips the remaining countdowns and never reaches PostSesion. The fixed
                        // 3300 goes to the preliminary countdown, and cuenta_atras_previa is
                        // cleared before the main countdown runs with _General.tiempo_establecido.
                        if (!_General.salir) {
                            Tiempo_Estimulos.CuentaRegresivaPrevia(3300, tiempo, activity_actual);
                        }

                        if (!_General.salir) {
                            _General.cuenta_atras_previa = false;
                            Tiempo_Estimulos.CuentaRegresiva(_General.tiempo_establecido, tiempo, activity_actual);
                        }

                        if (!_General.salir) {
                            // The end-of-session work is posted to the UI thread because it stops
                            // the player, shows a dialog or finishes the activity, all of which
                            // belong on that thread rather than this worker.
                            activity_actual.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        _General.base.stop();
                                        if (_General.grabando) {
                                            Grabaciones.DetenerGrabacion();
                                        }
                                        PostSesion();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // Session type 0 hides the concepts panel again here and starts no stimulus thread.
            // Every other type runs the stimulus countdown in parallel with the timer thread, on
            // textview_concepto with Colores.letras_oscuras1.
            if (_General.tipo_de_sesion == 0) {
                activity_actual.findViewById(R.id.layout_conceptos).setVisibility(View.INVISIBLE);
            } else {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Tiempo_Estimulos.CuentaRegresiva_Estimulos(textview_concepto, activity_actual, Colores.letras_oscuras1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }


        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Chooses the ending by _General.modo_entrenamiento_batalla. Modes 0 and 2 show a post-session
     * dialog when the session was recorded and otherwise finish the activity, and mode 1 sends the
     * result. Any other value leaves the screen as it is.
     */
    private static void PostSesion() {
        try {

            if (_General.modo_entrenamiento_batalla==0) {
                if (_General.grabando) {
                    MenuPostDialogFragment_2 = MenuPostDialogFragment.newInstance("");
                    MenuPostDialogFragment_2.show(fragmentManager_actual, "");
                } else {
                    activity_actual.finish();
                }
            }

            if (_General.modo_entrenamiento_batalla==1){
                // The indeterminate progress dialog stays up while Eventos.EnviarPrueba runs on a
                // worker thread. Dismissing it and finishing the activity are posted back to the
                // UI thread after the send returns.
                final ProgressDialog dialogResponderRonda= ProgressDialog.show(activity_actual, "Enviando prueba", "..." , true);
                new Thread(new Runnable() {public void run() {try {
                    Eventos.EnviarPrueba(activity_actual, _General.evento, _General.prueba);
                    activity_actual.runOnUiThread(new Runnable() {    public void run() {try {
                        dialogResponderRonda.dismiss();
                        activity_actual.finish();
                    }catch (Exception e){ e.printStackTrace(); } }   });
                }catch (Exception e){e.printStackTrace();}}  }).start();
            }

            if (_General.modo_entrenamiento_batalla==2){
                if (_General.grabando) {
                    // Mode 2 uses the dialog class nested in Entrenamiento_Personalizado instead
                    // of this file's MenuPostDialogFragment, and builds it from the activity
                    // rather than from a title.
                    Entrenamiento_Personalizado.MenuPostDialogFragment_2 = Entrenamiento_Personalizado.MenuPostDialogFragment.newInstance(activity_actual);
                    Entrenamiento_Personalizado.MenuPostDialogFragment_2.show(fragmentManager_actual, "");
                } else {
                    activity_actual.finish();
                }
            }

        }catch (Exception e){e.printStackTrace();}


    }

    /**
     * Post-session menu for replaying the recording, saving it under a typed name, or leaving. Its
     * own boton_pulsado makes sure the exit button and onDismiss do not both close the camera and
     * finish the activity.
     */
    public static class MenuPostDialogFragment extends DialogFragment {

        public boolean boton_pulsado=false;

        /**
         * The title travels in the fragment arguments, which Android keeps when it recreates the
         * fragment.
         */
        public static MenuPostDialogFragment newInstance(String title) {
            MenuPostDialogFragment frag = new MenuPostDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            return frag;
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.pantalla_sesion_menu_post, container);
        }

        public void onViewCreated(final View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // "Enter Name" is used only when no title argument is stored.
            String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);

            boton_pulsado=false;

            Premium.IncrementarNuevaTab(activity_actual);

            //BOTONES
            try {
                TextView textView = (TextView) view.findViewById(R.id.terminado);
                textView.setTypeface(Fuentes.hardcore_poster);
            }
            catch (Exception e){e.printStackTrace();}
            try {
               final Button  button_reproducir = (Button) view.findViewById(R.id.button_reproducir);
                button_reproducir.setTypeface(Fuentes.numeros);
                // Replay is enabled only if Permisos.permissionToRecordAccepted was true when the
                // view was created; later changes do not re-enable it here.
                button_reproducir.setEnabled(Permisos.permissionToRecordAccepted);
                button_reproducir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Reproductor.ReproducirGrabacion_PostGrabacion();
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
            }
            catch (Exception e){e.printStackTrace();}

            //Guardar
            try {
                TextView textView = (TextView) view.findViewById(R.id.guardar_escrito);
                textView.setTypeface(Fuentes.nba_font);

                final EditText guardar_nombre_archivo =(EditText) view.findViewById(R.id.guardar_nombre_archivo);
                guardar_nombre_archivo.setTypeface(Fuentes.nba_font);

                final View icono_guardar = view.findViewById(R.id.icono_guardar);
                icono_guardar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The typed text becomes the name of the current recording before
                            // saving. The boolean from GuardarGrabacion picks the success or the
                            // error toast, and the dialog stays open either way.
                            Grabaciones.grabacionActual.nombre=guardar_nombre_archivo.getText().toString();
                            if (Grabaciones.GuardarGrabacion(Grabaciones.grabacionActual, activity_actual)){
                                Toast.makeText(activity_actual, activity_actual.getString(R.string.archivo_guardado_correctamente), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(activity_actual, activity_actual.getString(R.string.error_al_guardar_el_archivo), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
            }
            catch (Exception e){e.printStackTrace();}

            try {
               final Button  button_exit = (Button) view.findViewById(R.id.button_salir);
                button_exit.setTypeface(Fuentes.numeros);
                button_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Set before the dismiss so the onDismiss it triggers skips its own
                            // camera close and finish, which this handler does itself.
                            boton_pulsado=true;
                            MenuPostDialogFragment_2.dismiss();
                            Video.Cerrar_TemaCamara();
                            activity_actual.finish();
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
            }
            catch (Exception e){e.printStackTrace();}



        }

        /**
         * Runs on every dismissal, including a back press or an outside tap. Replay is always
         * stopped, and unless the exit button already handled it, the dialog, the camera and the
         * activity are closed here.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            try{
                Reproductor.DetenerReproducirGrabacion_PostGrabacion();

                if (!boton_pulsado) {
                    boton_pulsado=true;
                    if (MenuPostDialogFragment_2!= null) {
                        MenuPostDialogFragment_2.dismiss();
                    }
                    Video.Cerrar_TemaCamara();
                    if (activity_actual!= null) {
                        activity_actual.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Pausing pauses the base player and, in a recorded session, the recording, and sets pausa.
     * The countdown threads are expected to watch _General.pausa themselves.
     */
    public static void Pausar() {try {
        _General.base.pause();
        if (_General.grabando) Grabaciones.PausarGrabacion();
    }catch (Exception e){e.printStackTrace();}

        // Kept in a separate try block from the media pausing above, so a failure pausing the
        // player or the recording still lets the pause menu appear.
        try{
            _General.pausa=true;
            MenuPausaDialogFragment_2=MenuPausaDialogFragment.newInstance();
            MenuPausaDialogFragment_2.show(fragmentManager_actual, "");
        } catch (Exception e)  {e.printStackTrace();}

    }
    /**
     * Pause menu with resume and exit. Its onViewCreated and onDismiss set the outer static
     * boton_pulsado, since this class declares none.
     */
    public static class MenuPausaDialogFragment extends DialogFragment {

        public static MenuPausaDialogFragment newInstance() {
            MenuPausaDialogFragment frag = new MenuPausaDialogFragment();
            Bundle args = new Bundle();
            frag.setArguments(args);
            return frag;
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.pantalla_sesion_menu_pausa, container);
        }

        public void onViewCreated(final View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            boton_pulsado=false;

            //BOTONES
            try {
                TextView textView = (TextView) view.findViewById(R.id.menu_de_pausa);
                textView.setTypeface(Fuentes.hardcore_poster);
            }
            catch (Exception e){e.printStackTrace();}
            try {
               final Button  button_reanudar = (Button) view.findViewById(R.id.button_reanudar);
               button_reanudar.setTypeface(Fuentes.numeros);
               button_reanudar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                           Reanudar();
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
            }
            catch (Exception e){e.printStackTrace();}
            try {
               final Button  button_exit = (Button) view.findViewById(R.id.button_salir);
                button_exit.setTypeface(Fuentes.numeros);
                button_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Salir();
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
            }
            catch (Exception e){e.printStackTrace();}



        }

        /**
         * Runs on every dismissal of this dialog, including the one Reanudar triggers and a back
         * press. Unless the session is being left, it restarts the base player, resumes a
         * recording and clears pausa, so closing the menu by any route resumes the session.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            if(!_General.salir){
                boton_pulsado=true;
                _General.base.start();
                if (_General.grabando) Grabaciones.VolverGrabacion();
                _General.pausa=false;
                MenuPausaDialogFragment_2.dismiss();
            }
        }

    }

    /**
     * Resumes by restarting the base player and the recording, clearing pausa and dismissing the
     * pause menu. That dismissal also runs the dialog's onDismiss, because _General.salir is still
     * false.
     */
    public static void Reanudar() {try {
        boton_pulsado=true;
        _General.base.start();
        if (_General.grabando) Grabaciones.VolverGrabacion();
        _General.pausa=false;
        MenuPausaDialogFragment_2.dismiss();
    }catch (Exception e){e.printStackTrace();}}
    /**
     * The player is stopped rather than paused. _General.salir is set before the dismiss so the
     * pause dialog's onDismiss does not resume, and so the countdown thread skips its remaining
     * stages and PostSesion; then pausa is cleared and the activity is finished.
     */
    public static void Salir() {try {
        boton_pulsado=true;
        _General.base.stop();
        _General.salir=true;
        _General.pausa=false;
        MenuPausaDialogFragment_2.dismiss();
        activity_actual.finish();
    }catch (Exception e){e.printStackTrace();}}


}
