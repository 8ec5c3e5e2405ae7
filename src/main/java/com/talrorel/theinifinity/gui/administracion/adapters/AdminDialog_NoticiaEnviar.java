/*
 * Shows a dialog where an administrator writes a news title and description, can pick one image
 * from the device, and sends it through Admin_Noticias on a background thread. On success, a
 * new-news notification is sent and the dialog closes. The picked image is held in static fields
 * set by onActivityResult after the chooser opened by the photo button, and it is encoded as
 * Base64 JPEG when Send is pressed. The activity, the photo button and the fragment reference are
 * static and refreshed in onViewCreated, so only the most recently created dialog is tracked.
 */
package com.talrorel.theinifinity.gui.administracion.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity.bussinesLogicAdmin.Admin_Noticias;
import com.talrorel.theinifinity.dataAccess.TratamientoDatos;
import com.talrorel.theinifinity.notificaciones.Notificaciones_Enviar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class AdminDialog_NoticiaEnviar {

    /**
     * Set in onViewCreated to the current fragment; the success callback dismisses the dialog
     * through it.
     */
    public static EnviarNoticia_DialogFragment EnviarNoticia_DialogFragment_2;

    /**
     * Holds the last picked image. It is sent only while imagen_seleccionada is true.
     */
    static Bitmap bitmap;
    /**
     * onViewCreated resets this to false, so an image picked in an earlier dialog is not sent with
     * a new one, even though bitmap may still hold it.
     */
    static boolean imagen_seleccionada;
    /**
     * Request code passed to the chooser and matched again in onActivityResult.
     */
    static int PICK_IMAGE_REQUEST = 1;
    /**
     * Static so that onActivityResult can disable it after a pick.
     */
    static Button button_foto_evento;

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then Base64-encodes it.
     * Base64.DEFAULT wraps the output with line breaks, so the receiver must accept line-wrapped
     * Base64.
     */
    static String getStringImagen(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    static public class EnviarNoticia_DialogFragment extends DialogFragment {

        public static Activity activity;

        /**
         * Only stores the title and the activity; unlike the login dialog, it loads nothing from a
         * file.
         */
        public static EnviarNoticia_DialogFragment newInstance(String title, Activity activity_2) {
            EnviarNoticia_DialogFragment frag = new EnviarNoticia_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);

            activity = activity_2;

            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.admin_fragment_nuevo_noticia, container);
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
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Only a successful result for this request code with a content Uri is used. A
            // cancelled pick leaves the previous image state untouched.
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri filePath = data.getData();
                try {
                    // The full image is decoded on the UI thread. If decoding fails,
                    // imagen_seleccionada is not set, so the failed pick is not sent.
                    bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), filePath);
                    imagen_seleccionada = true;
                    // Disabling the button after a successful pick limits each dialog to one
                    // image.
                    button_foto_evento.setEnabled(false);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    Toast.makeText(activity, "ERROR! No se pudo cargar la imagen.", Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        public void onViewCreated(final View rootView, Bundle savedInstanceState) {
            super.onViewCreated(rootView, savedInstanceState);

            final String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);
            // A fragment recreated with its activity (e.g. after a rotation) takes the new one.
            activity = getActivity();
            EnviarNoticia_DialogFragment_2 = this;

            try
            {
                TextView titulo = rootView.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);
                ((TextView)rootView.findViewById(R.id.aviso1)).setTypeface(Fuentes.coffee);
                ((TextView)rootView.findViewById(R.id.aviso2)).setTypeface(Fuentes.coffee);

                TextInputLayout input_titulo_2 = rootView.findViewById(R.id.input_titulo2);
                input_titulo_2.setTypeface(Fuentes.coffee);
                final EditText input_titulo = rootView.findViewById(R.id.input_titulo);
                input_titulo.setTypeface(Fuentes.coffee);
                TextInputLayout input_descripcion_2 = rootView.findViewById(R.id.input_descripcion2);
                input_descripcion_2.setTypeface(Fuentes.coffee);
                final EditText input_descripcion = rootView.findViewById(R.id.input_descripcion);
                input_descripcion.setTypeface(Fuentes.coffee);

                button_foto_evento = rootView.findViewById(R.id.button_foto_evento);
                button_foto_evento.setTypeface(Fuentes.nba_font);

                imagen_seleccionada = false;
                button_foto_evento.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try
                        {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // The call is made on the fragment rather than the activity, so the
                            // result is delivered to this fragment's onActivityResult.
                            startActivityForResult(Intent.createChooser(intent, "Selecciona la imagen"), PICK_IMAGE_REQUEST);
                        } catch(Exception ex) { ex.printStackTrace(); }
                    }
                });

                Button btn_enviar = rootView.findViewById(R.id.btn_enviar);
                btn_enviar.setTypeface(Fuentes.hardcore_poster);

                btn_enviar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("Cargando...");
                            progressDialog.setTitle("Cargando");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            progressDialog.setCancelable(false);

                            // The text is read on the UI thread, before the worker starts, into
                            // final locals the worker can capture.
                            final String titulo = input_titulo.getText().toString();
                            final String descripcion = input_descripcion.getText().toString();
                            final String imagen_bool = TratamientoDatos.BooleanToString(imagen_seleccionada);

                            // Hashtable rejects null keys and values; getText().toString() never
                            // yields null. With no image, the map holds only titulo, descripcion
                            // and imagen_bool, and imagen_bool tells the receiver whether an
                            // imagen entry follows.
                            final Map params = new Hashtable<String, String>();
                            params.put("titulo", titulo);
                            params.put("descripcion", descripcion);
                            params.put("imagen_bool", imagen_bool);
                            // Encoding happens on the UI thread before the thread starts, so a
                            // large image delays the click handler.
                            if(imagen_seleccionada == true)
                                params.put("imagen", getStringImagen(bitmap));

                            Thread t = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        // The notification is sent only after a successful insert,
                                        // using the same title and description that were sent.
                                        final boolean respuesta = Admin_Noticias.InsertarNuevo(params);
                                        if(respuesta == true)
                                            Notificaciones_Enviar.Notificacion_NuevaNoticia(titulo, descripcion);
                                        progressDialog.dismiss();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if(respuesta == true) {
                                                        Toast.makeText(activity, "Noticia enviada correctamente!", Toast.LENGTH_SHORT).show();
                                                        // Dismissed through the static reference, which
                                                        // points at the dialog whose view was created last.
                                                        EnviarNoticia_DialogFragment_2.dismiss();
                                                    } else {
                                                        Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                        });
                                    } catch (Exception e) { e.printStackTrace(); }
                                }
                            });
                            t.start();

                        } catch (Exception e) { e.printStackTrace(); }
                    }
                });

            } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
