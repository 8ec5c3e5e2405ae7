/*
 * Shows DataAccess_Grabaciones.grabaciones in a list, and tapping a row passes its Grabacion to
 * Reproductor.Abrir_ReproduccionGrabacion. activity and listview are static so ActualizarInterfaz
 * can be called without an instance. It works only after onCreate has set them.
 */
package com.talrorel.theinifinity.gui.grabaciones;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.adapter.Adapter_Grabaciones;
import com.talrorel.theinifinity.bussinesLogic.controladores.Reproductor;
import com.talrorel.theinifinity.dataAccess.DataAccess_Grabaciones;
import com.talrorel.theinifinity.domain.Grabacion;

/**
 * The saved recordings; a row opens its replay, its delete icon removes it.
 */
public class Grabaciones_Activity extends AppCompatActivity {

    static Activity activity;
    static ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grabaciones);
        try {
            // Assigned before ActualizarInterfaz, which builds the adapter with this activity.
            activity = this;
            listview = (ListView) findViewById(R.id.listview);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // getItemAtPosition returns the adapter's item for the row, cast to
                        // Grabacion.
                        Reproductor.Abrir_ReproduccionGrabacion(activity, (Grabacion) parent.getItemAtPosition(position));
                    } catch (Exception e) { e.printStackTrace(); }
                }
            });
            ActualizarInterfaz();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Rebuilds the list from DataAccess_Grabaciones.grabaciones. */
    public static void ActualizarInterfaz() {
        try {
            // A new adapter is built on each call, so any change to the shared list appears after
            // the call.
            listview.setAdapter(new Adapter_Grabaciones(activity, DataAccess_Grabaciones.grabaciones));
        } catch (Exception e) { e.printStackTrace(); }
    }
}
