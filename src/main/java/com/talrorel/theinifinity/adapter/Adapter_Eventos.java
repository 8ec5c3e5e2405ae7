/*
 * Feeds a list view with Evento rows. Each getView call inflates a new eventos_item_evento row and
 * loads the event's photo through Picasso into a circular image, or hides the photo block when
 * there is none. It then fills date, place, name and description in the coffee typeface. The
 * adapter keeps the caller's list by reference, so later changes to that list appear once the view
 * refreshes, and each row's position doubles as its id.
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
import com.talrorel.theinifinity.domain.Evento;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Adapter_Eventos extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<Evento> eventos;
    private LayoutInflater inflater;

    public Adapter_Eventos(Activity activity, ArrayList<Evento> eventos) {
        this.activity = activity;
        this.eventos = eventos;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return eventos.size();
    }

    @Override
    public Object getItem(int position) {
        return eventos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so an item's id changes if the list is reordered or an earlier
        // item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Evento e = eventos.get(position);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The incoming convertView is replaced by a freshly inflated row on every call, and with a
        // null parent the layout root's own layout params are not applied.
        convertView = inflater.inflate(R.layout.eventos_item_evento, null);

        // Photo and text sit in separate try blocks, so a failure while loading the picture still
        // leaves the text fields filled in.
        try {
            // e.foto is a flag for whether a picture exists, and e.foto() gives what Picasso
            // loads; when the flag is false the whole foto_layout is GONE so it takes no space in
            // the row.
            if (e.foto) {
                CircleImageView img = (CircleImageView) convertView.findViewById(R.id.foto);
                Picasso.with(activity).load(e.foto()).into(img);
            } else {
                convertView.findViewById(R.id.foto_layout).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            TextView txt_fecha = (TextView) convertView.findViewById(R.id.fecha);
            TextView txt_lugar = (TextView) convertView.findViewById(R.id.lugar);
            TextView txt_nombre = (TextView) convertView.findViewById(R.id.nombre);
            TextView txt_descripcion = (TextView) convertView.findViewById(R.id.descripcion);

            // Calendario.FechaEscrita turns the stored date into the text shown.
            txt_fecha.setText(Calendario.FechaEscrita(e.fecha));
            txt_fecha.setTypeface(Fuentes.coffee);

            txt_lugar.setText(e.lugar);
            txt_lugar.setTypeface(Fuentes.coffee);

            txt_nombre.setText(e.nombre);
            txt_nombre.setTypeface(Fuentes.coffee);

            txt_descripcion.setText(e.descripcion);
            txt_descripcion.setTypeface(Fuentes.coffee);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }
}
