/*
 * Hosts a practice session. onCreate clears the four recent lists in Tiempo_Estimulos and resets
 * the engine variables before handing this activity and its fragment manager to
 * _GeneralFunciones.Inicio_lInterfaz. That order keeps a new session from starting with the
 * previous one's history.
 */
package com.talrorel.theinifinity.gui.grabacion_reproducir;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.bussinesLogic.Permisos;
import com.talrorel.theinifinity.bussinesLogic.controladores.Tiempo_Estimulos;
import com.talrorel.theinifinity.bussinesLogic.controladores.Video;
import com.talrorel.theinifinity.bussinesLogic.controladores._General;
import com.talrorel.theinifinity.bussinesLogic.controladores._GeneralFunciones;

/**
 * Session screen: the engine (_GeneralFunciones, Tiempo_Estimulos, Video) runs on its views.
 */
public class SesionPractica_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sesion_practica);
        try {
            _General.terminado = false;
            Tiempo_Estimulos.palabras_recientes.clear();
            Tiempo_Estimulos.conceptos_recientes.clear();
            Tiempo_Estimulos.terminacions_recientes.clear();
            Tiempo_Estimulos.objetos_recientes.clear();
            _GeneralFunciones.Inicio_Variables();
            // Runs last, after all shared state has been reset.
            _GeneralFunciones.Inicio_lInterfaz(true, this, getSupportFragmentManager());
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are not inspected here. Permisos.RespuestaPermisos receives only the
        // activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            Permisos.RespuestaPermisos(this);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Back opens the pause menu, which offers resume and exit. */
    @Override
    public void onBackPressed() {
        try {
            _GeneralFunciones.Pausar();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Closes the camera if it is still this screen's (a next round's screen has its own by now). */
    @Override
    protected void onDestroy() {
        try {
            // This is a reference comparison. It matches only when Video still holds this layout's
            // texture view.
            if (Video.mTextureView != null && Video.mTextureView == findViewById(R.id.texture)) {
                Video.Cerrar_TemaCamara();
            }
        } catch (Exception e) { e.printStackTrace(); }
        super.onDestroy();
    }
}
