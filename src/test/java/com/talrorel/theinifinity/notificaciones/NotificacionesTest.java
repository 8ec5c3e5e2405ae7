package com.talrorel.theinifinity.notificaciones;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.talrorel.theinifinity.Entorno;
import com.talrorel.theinifinity.gui._cargando.MainComprobandoVersion_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    @Test
    public void unMensajeRecibidoMuestraUnaNotificacionQueAbreLaApp() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("1@gcm.googleapis.com")
                .addData("title", "Nuevo evento").addData("body", "Batalla de Bilbao~15 de marzo").addData("tipo", "2").build());

        Application app = RuntimeEnvironment.getApplication();
        List<Notification> notificaciones = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notificaciones.size());
        Notification notificacion = notificaciones.get(0);
        assertEquals("Nuevo evento", notificacion.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Batalla de Bilbao\r\n15 de marzo", notificacion.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        for (PendingIntent pendiente : new PendingIntent[]{notificacion.contentIntent, notificacion.actions[0].actionIntent}) {
            Intent intent = shadowOf(pendiente).getSavedIntent();
            assertEquals(MainComprobandoVersion_Activity.class.getName(), intent.getComponent().getClassName());
            assertEquals("2", intent.getStringExtra("tipo"));
        }
    }

    @Test
    public void seSuscribeAlTemaDeLaApp() {
        Notificacion_Datos.Notificacion_Datos();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Entorno.esperar(() -> app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "").contains("S!apps_externas__the_infinity"), 10000));
    }
}
