/*
 * Lists saved recordings and lets the user delete them. getView inflates a grabaciones_item row
 * per recording and sets name, formatted date and session type, each with its own typeface. It
 * then picks an audio or video icon from solo_audio and wires the delete icon to a confirmation
 * dialog. Confirming runs Grabaciones.EliminarGrabacion on a background thread, then posts
 * Grabaciones_Activity.ActualizarInterfaz back to the UI thread. This adapter copies the given
 * items into its own list, so later changes to the caller's list are not seen here.
 */
package com.talrorel.theinifinity.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity.bussinesLogic._Auxiliar;
import com.talrorel.theinifinity.bussinesLogic.controladores.Grabaciones;
import com.talrorel.theinifinity.dataAccess.TratamientoDatos;
import com.talrorel.theinifinity.domain.Grabacion;
import com.talrorel.theinifinity.gui.grabaciones.Grabaciones_Activity;

import java.util.ArrayList;

public class Adapter_Grabaciones extends BaseAdapter {

    protected Activity activity;
    /**
     * Created here and filled by addAll in the constructor, so the adapter holds its own snapshot;
     * a null argument throws at that addAll.
     */
    protected ArrayList<Grabacion> grabaciones = new ArrayList<>();
    private LayoutInflater inflater;

    public Adapter_Grabaciones(Activity activity, ArrayList<Grabacion> grabaciones) {
        this.activity = activity;
        this.grabaciones.addAll(grabaciones);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return grabaciones.size();
    }

    @Override
    public Object getItem(int position) {
        return grabaciones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The local grabacion is effectively final, which is what lets the anonymous click
        // listeners below capture it for deletion.
        Grabacion grabacion = grabaciones.get(position);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = inflater.inflate(R.layout.grabaciones_item, null);

        // Each field is set in its own try block, so one failing field does not stop the name,
        // date, type or icon after it.
        try {
            TextView txt_nombre = convertView.findViewById(R.id.nombre);
            txt_nombre.setTypeface(Fuentes.nba_font);
            txt_nombre.setText(grabacion.nombre);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            TextView txt_fecha = convertView.findViewById(R.id.fecha);
            txt_fecha.setTypeface(Fuentes.numeros);
            txt_fecha.setText(TratamientoDatos.DateToString(grabacion.fecha));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            TextView txt_modo = convertView.findViewById(R.id.modo);
            txt_modo.setTypeface(Fuentes.hardcore_poster);
            // The session type label comes from _Auxiliar.Nombre_TipoDeSesion, given the stored
            // tipo and the activity.
            txt_modo.setText(_Auxiliar.Nombre_TipoDeSesion(grabacion.tipo, activity));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            ImageView img_icono = convertView.findViewById(R.id.icono_grabacion);
            // Context.getDrawable(int) needs API level 21 or higher.
            if (grabacion.solo_audio)
                img_icono.setImageDrawable(activity.getDrawable(R.drawable.icono_grabacion_audio));
            else
                img_icono.setImageDrawable(activity.getDrawable(R.drawable.icono_grabacion_video));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            ImageView img_borrar = convertView.findViewById(R.id.eliminar_batalla);
            img_borrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.grabaciones));
                    builder.setMessage(activity.getString(R.string.estas_seguro_de_que_quieres_borrar_la_grabacion));
                    // Not cancelable, so back or an outside tap does not close it; only Si or No
                    // does.
                    builder.setCancelable(false);
                    builder.setPositiveButton(activity.getString(R.string.si), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The delete runs off the main thread, and the refresh has to go back
                            // through runOnUiThread because views may only be touched on the main
                            // thread.
                            Thread h = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Grabaciones.EliminarGrabacion(grabacion, activity);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Grabaciones_Activity.ActualizarInterfaz();
                                        }
                                    });
                                }
                            });
                            h.start();
                        }
                    });
                    // No only lets the dialog dismiss itself; nothing is deleted.
                    builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    });
                    builder.show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }
}
