/*
 * Shows a dialog where an administrator types a nick and password, checks them on a background
 * thread through Admin_Ingresar, and on success opens MainAdmin_Activity. The nick and password of
 * the last successful login are kept in static fields and stored as a JSON object in a private app
 * file. newInstance loads that file before the dialog is shown, so onViewCreated can prefill the
 * inputs and show the delete button. Guardar_Datos_Organizador and Eliminar_Datos_Organizador
 * change the static fields, then rewrite the whole file through Escribir_Datos_Cuentas.
 */
package com.talrorel.theinifinity.gui.administracion.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity.bussinesLogicAdmin.Admin_Ingresar;
import com.talrorel.theinifinity.dataAccess.TratamientoDatos;
import com.talrorel.theinifinity.gui.administracion.MainAdmin_Activity;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class AdminDialog_Ingresar {

    public static IngresarComoAdmin_DialogFragment IngresarComoAdmin_DialogFragment_2;

    /**
     * Name of the file in the app's private storage; the load and the write both use it, so they
     * always address the same file.
     */
    private static final String nombre_archivo = "datos_cuentas.json";
    /**
     * Cached account state. organizador is true only when a successful login has been saved; if
     * the file is missing or unreadable, the fields keep their defaults of false and empty
     * strings.
     */
    private static boolean organizador;
    private static String organizador_nick = "";
    private static String organizador_pass = "";

    static public class IngresarComoAdmin_DialogFragment extends DialogFragment {

        /**
         * Shared by every instance. newInstance sets it and onViewCreated overwrites it; the
         * background login thread uses it to post back to the UI thread and to show toasts.
         */
        public static Activity activity;

        /**
         * The title goes into the arguments so it survives recreation of the fragment. The saved
         * account is loaded synchronously on the calling thread, so organizador and the stored
         * credentials are ready before onViewCreated reads them.
         */
        public static IngresarComoAdmin_DialogFragment newInstance(String title, Activity activity_2) {
            IngresarComoAdmin_DialogFragment frag = new IngresarComoAdmin_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);

            activity = activity_2;
            Cargar_Datos_Cuentas(activity);

            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.admin_fragment_ingresar, container);
        }

        @Override
        public void onStart() {
            super.onStart();

            Dialog dialog = getDialog();

            // getDialog() is null when the fragment is not shown as a dialog. Otherwise the window
            // is widened to full width and its height wraps the content.
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(width, height);
            }
        }

        @Override
        public void onViewCreated(final View rootView, Bundle savedInstanceState) {
            super.onViewCreated(rootView, savedInstanceState);

            // "Enter Name" is used only when no title argument was stored.
            final String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);
            // A fragment recreated with its activity (e.g. after a rotation) takes the new one.
            activity = getActivity();
            try {
                TextView titulo = rootView.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);
                ((TextView)rootView.findViewById(R.id.aviso1)).setTypeface(Fuentes.coffee);
                ((TextView)rootView.findViewById(R.id.aviso2)).setTypeface(Fuentes.coffee);

                TextInputLayout nick = rootView.findViewById(R.id.input_nick2);
                nick.setTypeface(Fuentes.coffee);
                EditText nick_texto = rootView.findViewById(R.id.input_nick);
                nick_texto.setTypeface(Fuentes.coffee);
                TextInputLayout password = rootView.findViewById(R.id.input_password2);
                password.setTypeface(Fuentes.coffee);
                EditText password_texto = rootView.findViewById(R.id.input_password);
                password_texto.setTypeface(Fuentes.coffee);

                Button boton_entrar = rootView.findViewById(R.id.btn_login);
                boton_entrar.setTypeface(Fuentes.hardcore_poster);

                rootView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // The spinner is shown before the thread starts and cannot be
                            // cancelled by the user; only the background thread dismisses it.
                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("Cargando...");
                            progressDialog.setTitle("Cargando");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            progressDialog.setCancelable(false);

                            // The inputs are read on the UI thread into final locals, because the
                            // worker thread must not touch views.
                            final String nick = ((EditText)rootView.findViewById(R.id.input_nick)).getText().toString();
                            final String pass = ((EditText)rootView.findViewById(R.id.input_password)).getText().toString();

                            Thread t = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        // The credential check runs off the main thread; its
                                        // result is handed back through runOnUiThread, because
                                        // toasts and activity starts belong on the UI thread.
                                        final boolean respuesta = Admin_Ingresar.IngresarEnLaCuenta_Admin(nick, pass);
                                        progressDialog.dismiss();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if(respuesta == true) {
                                                        // Credentials are saved only after a successful
                                                        // check, replacing any earlier saved pair. The admin
                                                        // activity is then started, but this dialog is not
                                                        // dismissed here.
                                                        Guardar_Datos_Organizador(activity, nick, pass);
                                                        Toast.makeText(activity, "Administrador logeado correctamente!", Toast.LENGTH_SHORT).show();
                                                        Intent intent = new Intent(activity, MainAdmin_Activity.class);
                                                        activity.startActivity(intent);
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

                final ImageButton borrar_cuenta = rootView.findViewById(R.id.borrar_cuenta);
                // organizador holds whatever the last load, save or delete left, normally the load
                // done in newInstance.
                if(organizador) {
                    borrar_cuenta.setVisibility(View.VISIBLE);

                    ((EditText)rootView.findViewById(R.id.input_nick)).setText(organizador_nick);
                    ((EditText)rootView.findViewById(R.id.input_password)).setText(organizador_pass);

                    // This listener is registered only when a saved account exists. It clears the
                    // stored data and the inputs, then hides the button itself.
                    borrar_cuenta.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Eliminar_Datos_Organizador(activity);
                                borrar_cuenta.setVisibility(View.GONE);
                                ((EditText)rootView.findViewById(R.id.input_nick)).setText("");
                                ((EditText)rootView.findViewById(R.id.input_password)).setText("");
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                    });
                }
                else
                    borrar_cuenta.setVisibility(View.GONE);

            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Reads the JSON object from the private file into the static fields. If the file does not
     * exist, openFileInput throws FileNotFoundException; the exception is caught, so the fields
     * keep their previous values. The keys must match those written by Escribir_Datos_Cuentas.
     */
    public static void Cargar_Datos_Cuentas(Activity activity) {
        try
        {
            FileInputStream fIn = activity.openFileInput(nombre_archivo);
            if (fIn != null){
                InputStreamReader archivo = new InputStreamReader(fIn);

                JSONParser parser = new JSONParser();
                JSONObject cargar_datos = (JSONObject) parser.parse(archivo);

                // The flag is stored as a string by BooleanToString and read back with
                // ConseguirParametros_JSON_Boolean, so the two helpers must agree on its format.
                organizador = TratamientoDatos.ConseguirParametros_JSON_Boolean(cargar_datos, "organizador");
                organizador_nick = TratamientoDatos.ConseguirParametros_JSON(cargar_datos, "organizador_nick");
                organizador_pass = TratamientoDatos.ConseguirParametros_JSON(cargar_datos, "organizador_pass");
                archivo.close();
            }
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Serializes all three static fields on every call. MODE_PRIVATE replaces the file's previous
     * contents, so the file always holds exactly the current in-memory state.
     */
    public static void Escribir_Datos_Cuentas(Activity activity) {
        try
        {
            JSONObject escribir_datos = new JSONObject();
            escribir_datos.put("organizador", TratamientoDatos.BooleanToString(organizador));
            escribir_datos.put("organizador_nick", organizador_nick);
            escribir_datos.put("organizador_pass", organizador_pass);

            OutputStreamWriter archivo = new OutputStreamWriter(activity.openFileOutput(nombre_archivo, activity.MODE_PRIVATE));
            archivo.write(escribir_datos.toJSONString());
            archivo.close();
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Memory is updated before the write. If the write fails, the exception is printed and the
     * in-memory state stays changed anyway.
     */
    public static void Guardar_Datos_Organizador(Activity activity, String nick, String pass) {
        try
        {
            organizador = true;
            organizador_nick = nick;
            organizador_pass = pass;
            Escribir_Datos_Cuentas(activity);

        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Resets the fields to their initial defaults and writes them out instead of deleting the
     * file, so the next load yields organizador false and empty credentials.
     */
    public static void Eliminar_Datos_Organizador(Activity activity) {
        try
        {
            organizador = false;
            organizador_nick = "";
            organizador_pass = "";
            Escribir_Datos_Cuentas(activity);
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }
}
