/*
 * Feeds a list view with Prueba rows, each inflated from eventos_item_prueba and showing nick,
 * written date and a status banner. The banner depends on two flags checked in order: aceptado
 * wins no matter what visible is. Otherwise visible chooses between the available and the
 * moderation texts, each with its own text and background color. The banner strings are fixed in
 * code, not read from string resources.
 */
package com.talrorel.theinifinity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity.bussinesLogic.Calendario;
import com.talrorel.theinifinity.domain.Prueba;

import java.util.ArrayList;

public class Adapter_Pruebas extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<Prueba> pruebas;
    private LayoutInflater inflater;

    public Adapter_Pruebas(Activity activity, ArrayList<Prueba> pruebas) {
        this.activity = activity;
        this.pruebas = pruebas;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return pruebas.size();
    }

    @Override
    public Object getItem(int position) {
        return pruebas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Prueba e = pruebas.get(position);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = inflater.inflate(R.layout.eventos_item_prueba, null);

        try {
            TextView txt_nick = (TextView) convertView.findViewById(R.id.nombre_mc);
            TextView txt_fecha = (TextView) convertView.findViewById(R.id.fecha);
            TextView txt_situacion = (TextView) convertView.findViewById(R.id.situacion);

            // The date goes through e.fecha.getTime() before Calendario.FechaEscrita formats it; a
            // null fecha throws here, is caught, and leaves nick and status unset.
            txt_fecha.setText(Calendario.FechaEscrita(e.fecha.getTime()));
            txt_fecha.setTypeface(Fuentes.coffee);

            txt_nick.setText(e.nick);
            txt_nick.setTypeface(Fuentes.coffee);

            // The status uses the numeros typeface, while nick and date use coffee.
            txt_situacion.setTypeface(Fuentes.numeros);

            // Example: aceptado false and visible true gives VIDEO DISPONIBLE in letras_oscuras1
            // on letras_claras1, while aceptado true shows PRUEBA ACEPTADA even when visible is
            // false.
            if (e.aceptado) {
                txt_situacion.setText("PRUEBA ACEPTADA");
                // Context.getColor(int) needs API level 23 or higher.
                txt_situacion.setTextColor(activity.getColor(R.color.letras_destacadas3));
                txt_situacion.setBackgroundColor(activity.getColor(R.color.fondos_oscuros1));
            } else {
                if (e.visible) {
                    txt_situacion.setText("VIDEO DISPONIBLE");
                    txt_situacion.setTextColor(activity.getColor(R.color.letras_oscuras1));
                    txt_situacion.setBackgroundColor(activity.getColor(R.color.letras_claras1));
                } else {
                    txt_situacion.setText("VIDEO EN MODERACION");
                    txt_situacion.setTextColor(activity.getColor(R.color.letras_oscuras2));
                    txt_situacion.setBackgroundColor(activity.getColor(R.color.letras_claras3));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }
}
