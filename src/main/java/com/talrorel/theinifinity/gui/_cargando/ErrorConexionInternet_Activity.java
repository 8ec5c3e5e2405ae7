/*
 * Shows the no-connection layout in portrait. The start-up check opens this screen when the
 * version is not accepted and no connection was reported.
 */
package com.talrorel.theinifinity.gui._cargando;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.theinifinity.R;

public class ErrorConexionInternet_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_version_sin_internet_);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Takes the clicked View, reopens the start-up check and finishes this screen, so failed
     * retries never stack error screens on the back stack.
     */
    public void intentarlo(View view){
        startActivity(new Intent(this,MainComprobandoVersion_Activity.class));
        finish();
    }
}
