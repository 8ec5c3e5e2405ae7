/*
 * Shows the maintenance layout locked to portrait and applies the shared colour theme; the
 * start-up check opens it, and finishes itself, whenever DataAccess_ComprobarVersion.Mantenimiento
 * is set.
 */
package com.talrorel.theinifinity.gui._cargando;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Colores;

public class Carga_Mantenimiento_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__carga_mantenimiento);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Colores.EstablecerTema(this);
    }
}
