/*
 * Supplies spinner rows for a list of Base items, each showing its name followed by its duration
 * in seconds. For example, a base named X with duracion_segundos 90 reads X (90''). Because
 * getItem returns null, callers must look the selection up in their own list by position.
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
import com.talrorel.theinifinity.domain.Base;

import java.util.ArrayList;

public class SpinnerBases extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    ArrayList<Base> bases;

    public SpinnerBases(Activity activity, ArrayList<Base> bases) {
        this.context = activity;
        this.inflter = (LayoutInflater.from(activity));
        this.bases = bases;
    }

    @Override
    public int getCount() {
        return bases.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null; take the selected Base from the list passed in, using the reported
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A new item_spinner_texto row is inflated on every call; with no getDropDownView
        // override, BaseAdapter uses this same view for the open dropdown.
        view = inflter.inflate(R.layout.item_spinner_texto, null);

        try {
            Base b = bases.get(i);
            TextView txt_base = view.findViewById(R.id.textview);
            txt_base.setText(b.nombre + " (" + b.duracion_segundos + "'')");
            txt_base.setTypeface(Fuentes.nba_font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
