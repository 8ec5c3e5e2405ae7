/*
 * Replays the recording held in Reproductor.grabacion, which must be set before this activity
 * starts. onCreate resets the shared engine flags and points Tiempo_Estimulos at this screen's
 * image view. It hides the photo area unless the recording's tipo is 4, then plays audio through a
 * MediaPlayer or video through the VideoView. If the recording has a base with idBase above 0, it
 * starts that base on a second player. Reproductor.Configurar_Interfaces runs last. Destroying the
 * activity raises the exit flags and stops each player.
 */
package com.talrorel.theinifinity.gui.grabacion_reproducir;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.bussinesLogic.Bases;
import com.talrorel.theinifinity.bussinesLogic.controladores.Reproductor;
import com.talrorel.theinifinity.bussinesLogic.controladores.Tiempo_Estimulos;
import com.talrorel.theinifinity.bussinesLogic.controladores._General;
import com.talrorel.theinifinity.bussinesLogic.controladores._GeneralFunciones;

/**
 * Replays Reproductor.grabacion (audio or video, with its base under it) while Reproductor shows
 * the countdown and the saved stimuli.
 */
public class ReproducirGrabaciones_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reproducir_grabaciones);
        // Each setup stage has its own try, so a failure in one still lets the later stages run.
        try {
            _General.terminado = false;
            _GeneralFunciones.Inicio_Variables();
            Tiempo_Estimulos.foto = (ImageView) findViewById(R.id.foto);
            if (Reproductor.grabacion.tipo != 4) {
                findViewById(R.id.zona_foto).setVisibility(View.GONE);
            }
        } catch (Exception e) { e.printStackTrace(); }

        try {
            Reproductor.videoView = (VideoView) findViewById(R.id.videoview);
            // Audio-only recordings hide the VideoView and play through Reproductor.mediaPlayer
            // instead.
            if (Reproductor.grabacion.solo_audio) {
                Reproductor.videoView.setVisibility(View.GONE);
                Reproductor.mediaPlayer = Reproductor.grabacion.MediaPlayer(this);
                Reproductor.mediaPlayer.start();
            } else {
                Reproductor.videoView.setVideoPath(Reproductor.grabacion.ruta(this));
                Reproductor.videoView.start();
            }
        } catch (Exception e) { e.printStackTrace(); }

        try {
            // Saved in Reproductor.basefondo so Detener only stops the background player when one
            // was started.
            Reproductor.basefondo = Reproductor.grabacion.base != null && Reproductor.grabacion.base.idBase > 0;
            if (Reproductor.basefondo) {
                Reproductor.mediaPlayer_basefondo = Bases.BaseSeleccionada(this, Reproductor.grabacion.base);
                Reproductor.mediaPlayer_basefondo.start();
            }
        } catch (Exception e) { e.printStackTrace(); }

        Reproductor.Configurar_Interfaces(this);
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the activity is torn down.
        Detener();
        super.onDestroy();
    }

    private void Detener() {
        // Sets the shared engine flags that mark this replay as over.
        _General.salir = true;
        _General.terminado = true;
        try {
            // Each stop is in its own try, so a failure stopping one player does not prevent
            // stopping the others.
            Reproductor.mediaPlayer.stop();
        } catch (Exception e) { e.printStackTrace(); }
        try {
            Reproductor.videoView.stopPlayback();
        } catch (Exception e) { e.printStackTrace(); }
        try {
            if (Reproductor.basefondo) Reproductor.mediaPlayer_basefondo.stop();
        } catch (Exception e) { e.printStackTrace(); }
    }
}
