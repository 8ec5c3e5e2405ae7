/*
 * Start-up screen that prepares shared state and then chooses where the user goes. On the main
 * thread it initialises ads, premium data, colours, fonts, bases, notification data, recordings
 * and settings. A background thread then loads resources and runs the version check and the news
 * check. It posts the routing decision back to the UI thread. The decision reads static flags on
 * DataAccess_ComprobarVersion in a fixed order: maintenance, then accepted version, then
 * connection. The flags are read only after ComprobarVersion has returned on that same thread.
 */
package com.talrorel.theinifinity.gui._cargando;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Colores;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity._propietateak.Premium;
import com.talrorel.theinifinity._propietateak._Ajustes;
import com.talrorel.theinifinity.bussinesLogic.Bases;
import com.talrorel.theinifinity.bussinesLogic.Noticias;
import com.talrorel.theinifinity.dataAccess.DataAccess_Grabaciones;
import com.talrorel.theinifinity.dataAccess.DataAccess_Recursos;
import com.talrorel.theinifinity.dataAccess.ajustes.DataAccess_ComprobarVersion;
import com.talrorel.theinifinity.gui.MainActivity;
import com.talrorel.theinifinity.notificaciones.Notificacion_Datos;

public class MainComprobandoVersion_Activity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_comprobando_version);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Assigned before hasieratuAnuntziuak runs, so that call and every later reader see 300.
        Premium.cantidad = 300;
        Premium.hasieratuAnuntziuak(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Premium.Cargar_Fichero(getApplicationContext());
        Colores.InicializarColores(this);
        new Fuentes(this);
        Bases.Inicializar();
        Notificacion_Datos.Notificacion_Datos();

        DataAccess_Grabaciones.CargarGrabaciones(this);

        _Ajustes.ComprobarAjustes(this);

        // The checks run off the main thread, and the routing is posted back with runOnUiThread so
        // the screen changes happen on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The instance is not kept; only its constructor's effects are needed, and
                    // they finish before the version check starts.
                    new DataAccess_Recursos();
                    DataAccess_ComprobarVersion.ComprobarVersion();
                    Noticias.Comprobar_NoticiasActivas();
                    MainComprobandoVersion_Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Maintenance takes priority: when it is set, the version and
                                // connection flags are never consulted.
                                if (DataAccess_ComprobarVersion.Mantenimiento) {
                                    startActivity(new Intent(MainComprobandoVersion_Activity.this, Carga_Mantenimiento_Activity.class));
                                    MainComprobandoVersion_Activity.this.finish();
                                } else
                                    //Si la version es aceptada continuamos
                                    if (DataAccess_ComprobarVersion.Version_Aceptada) {
                                        // The accepted branch does not finish here; the finish
                                        // after the whole if chain is what closes this screen for
                                        // this case.
                                        startActivity(new Intent(MainComprobandoVersion_Activity.this, MainActivity.class));
                                    } else
                                        //Si la version no es la actual, descargar nueva
                                        //PERO SI NO HAY INTERNET ELSE AVISAR QUE NO HAY CONEXION A INTERNET
                                        if (DataAccess_ComprobarVersion.Conexion_Internet) {
                                            // Version not accepted but a connection exists, so the
                                            // user is sent to the update screen.
                                            startActivity(new Intent(MainComprobandoVersion_Activity.this, VersionIncorrecta_Activity.class));
                                            MainComprobandoVersion_Activity.this.finish();
                                        } else {
                                            // No connection, so the user goes to the error screen,
                                            // whose retry button restarts this activity.
                                            startActivity(new Intent(MainComprobandoVersion_Activity.this, ErrorConexionInternet_Activity.class));
                                            MainComprobandoVersion_Activity.this.finish();
                                        }
                                // Runs after every branch, so whichever screen was opened, this
                                // start-up screen always ends finished.
                                MainComprobandoVersion_Activity.this.finish();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception ex) {
                    // If any check throws, nothing is posted to the UI thread and no route is
                    // taken, leaving this screen open.
                    ex.printStackTrace();
                }
            }
        }).start();
    }
}
