package com.talrorel.theinifinity.gui._cargando;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Colores;

/**
 * Shown when the server no longer accepts this version; a new one must be installed.
 */
public class VersionIncorrecta_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_incorrecta);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Colores.EstablecerTema(this);
    }
}
