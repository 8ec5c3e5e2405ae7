/*
 * Supplies the game-mode spinner from a fixed list of five labels built in the constructor. Each
 * row shows its label upper-cased, in the numeros typeface and Colores.letras_oscuras1 text color.
 * Since getItem returns null, a selection is only known by its index, which follows the order of
 * the adds below.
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
import com.talrorel.theinifinity._propietateak.Colores;
import com.talrorel.theinifinity._propietateak.Fuentes;

import java.util.ArrayList;

public class SpinnerModosDeJuego extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    ArrayList<String> modos;

    public SpinnerModosDeJuego(Activity activity) {
        try {
            this.context = activity;
            this.inflter = (LayoutInflater.from(activity));
            this.modos = new ArrayList<>();
            // Order matters: the spinner reports a position, 0 for MODO LIBRE up to 4 for OBJETOS.
            modos.add("MODO LIBRE");
            modos.add("PALABRAS");
            modos.add("CONCEPTOS");
            modos.add("TERMINACION");
            modos.add("OBJETOS");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        try {
            return modos.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if modos is null, which leaves the spinner empty instead of throwing.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        view = inflter.inflate(R.layout.item_spinner_texto, null);

        try {
            String modo = modos.get(i);
            TextView txt_modo = view.findViewById(R.id.textview);
            // The current labels are already upper-case, so this only changes labels added later
            // in lower case.
            txt_modo.setText(modo.toUpperCase());
            txt_modo.setTypeface(Fuentes.numeros);
            // setTextColor takes a color value, not a resource id, so Colores.letras_oscuras1 must
            // already hold a resolved color.
            txt_modo.setTextColor(Colores.letras_oscuras1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
