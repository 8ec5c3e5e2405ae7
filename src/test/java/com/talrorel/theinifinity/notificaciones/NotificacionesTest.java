/*
 * Tests for push-notification handling through MyFirebaseMessagingService. The first test sends
 * two data messages and expects two notifications. Each must have the expected text, a tap intent
 * shared with its first action, and a launch of MainComprobandoVersion_Activity carrying the
 * message's tipo. The second test calls Notificacion_Datos and waits until the topic is queued in
 * the Google app-id preferences.
 */
package com.talrorel.theinifinity.notificaciones;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    @Test
    public void cadaMensajeRecibidoMuestraUnaNotificacionQueAbreLaAppConSuTipo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager gestor = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // setupService creates the service and runs its onCreate, as the system would before
        // delivering messages.
        MyFirebaseMessagingService servicio = Robolectric.setupService(MyFirebaseMessagingService.class);
        List<Notification> notificaciones;
        // Ids are random in 0..99: when the two clash, the second replaces the first, so the pair is sent again.
        do {
            // Each attempt starts with no notifications shown and with the tap intents of the
            // previous attempt cancelled.
            for (Notification anterior : shadowOf(gestor).getAllNotifications()) anterior.contentIntent.cancel();
            gestor.cancelAll();
            servicio.onMessageReceived(new RemoteMessage.Builder("1@gcm.googleapis.com")
                    .addData("title", "Nuevo evento").addData("body", "Batalla de Bilbao~15 de marzo").addData("tipo", "1").build());
            servicio.onMessageReceived(new RemoteMessage.Builder("2@gcm.googleapis.com")
                    .addData("title", "Nueva noticia").addData("body", "Resultados").addData("tipo", "2").build());
            notificaciones = shadowOf(gestor).getAllNotifications();
        } while (notificaciones.size() < 2);

        assertEquals(2, notificaciones.size());
        for (Notification notificacion : notificaciones) {
            // The notifications are told apart by title, since the test does not rely on their
            // order in the list.
            boolean evento = notificacion.extras.getCharSequence(Notification.EXTRA_TITLE).toString().equals("Nuevo evento");
            // In the body, '~' becomes a line break, so "Batalla de Bilbao~15 de marzo" must
            // appear as "Batalla de Bilbao\r\n15 de marzo".
            assertEquals(evento ? "Batalla de Bilbao\r\n15 de marzo" : "Resultados", notificacion.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
            assertSame(notificacion.contentIntent, notificacion.actions[0].actionIntent);
            // Sending the PendingIntent starts its activity, which Robolectric records on the
            // application's shadow for the next line to read.
            notificacion.contentIntent.send();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(MainComprobandoVersion_Activity.class.getName(), intent.getComponent().getClassName());
            assertEquals(evento ? "1" : "2", intent.getStringExtra("tipo"));
        }
    }

    @Test
    public void seSuscribeAlTemaDeLaApp() {
        Notificacion_Datos.Notificacion_Datos();
        Application app = RuntimeEnvironment.getApplication();
        // The subscription is written to this preferences file after the call returns, so the test
        // polls for up to 10000 ms for the topic text in topic_operation_queue.
        assertTrue(Entorno.esperar(() -> app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "").contains("S!apps_externas__the_infinity"), 10000));
    }
}
