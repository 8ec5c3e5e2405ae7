/*
 * Feeds a list view with Noticia rows. getView inflates noticias_item_noticia, shows the photo
 * through Picasso or hides its block, then sets date, title and description in the coffee
 * typeface. Almost every step is wrapped in try/catch that prints the error and carries on. A null
 * list makes getCount return 0, a bad position makes getItem return a new empty Noticia, and
 * getView still returns the inflated row with whatever parts succeeded.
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
import com.talrorel.theinifinity.domain.Noticia;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Adapter_Noticias extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<Noticia> noticias;
    private LayoutInflater inflater;

    /**
     * If activity is null, the fields already assigned keep their values and inflater stays null;
     * the exception is printed, not rethrown.
     */
    public Adapter_Noticias(Activity activity, ArrayList<Noticia> noticias) {
        try {
            this.activity = activity;
            this.noticias = noticias;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        try {
            return noticias.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        try {
            return noticias.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Noticia();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = inflater.inflate(R.layout.noticias_item_noticia, null);

        // The outer try covers noticias.get, so an out-of-range position yields the bare inflated
        // row instead of a crash; the inner tries keep a photo failure from blocking the text.
        try {
            Noticia n = noticias.get(position);

            try {
                // n.foto flags whether a picture exists, and n.foto() is the source Picasso loads
                // into the circular image.
                if (n.foto) {
                    CircleImageView img = (CircleImageView) convertView.findViewById(R.id.foto);
                    Picasso.with(activity).load(n.foto()).into(img);
                } else {
                    convertView.findViewById(R.id.foto_layout).setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                TextView txt_fecha = (TextView) convertView.findViewById(R.id.fecha);
                TextView txt_titulo = (TextView) convertView.findViewById(R.id.titulo);
                TextView txt_descripcion = (TextView) convertView.findViewById(R.id.descripcion);

                txt_fecha.setText(Calendario.FechaEscrita(n.fecha));
                txt_fecha.setTypeface(Fuentes.coffee);

                txt_titulo.setText(n.titulo);
                txt_titulo.setTypeface(Fuentes.coffee);

                txt_descripcion.setText(n.descripcion);
                txt_descripcion.setTypeface(Fuentes.coffee);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
