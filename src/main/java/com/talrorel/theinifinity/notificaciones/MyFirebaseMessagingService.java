/*
 * Turns each incoming Firebase data message into a system notification. The title, body and tipo
 * keys of the data map become the notification text and an extra on the intent that opens
 * MainComprobandoVersion_Activity when the notification or its action button is tapped. On Android
 * 8.0 and later the channel is registered before posting, and a failure while parsing or posting
 * is printed and the message dropped.
 */
package com.talrorel.theinifinity.notificaciones;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity.gui._cargando.MainComprobandoVersion_Activity;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        remoteMessage.getNotification();

        //Map con todos los datos.
        Map<String, String> datos = remoteMessage.getData();

        // These fallback values are kept when parsing below fails, though a missing title key
        // still yields null from the map.
        String titulo = "";
        String descripcion = "";
        int tipo = 0;

        try{
            titulo = datos.get("title");
            // A "~" in the body marks a line break, so "Hola~Adiós" shows as two lines.
            if (datos.get("body") != null) descripcion = datos.get("body").replaceAll("~", "\r\n");
            // This is parsed last, so a missing or non-numeric tipo, which throws here, keeps the
            // title and body already read and leaves tipo at 0.
            tipo = Integer.parseInt(datos.get("tipo"));
        }catch(Exception e){
            e.printStackTrace();
        }

        try {
            Context context = getApplicationContext();
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

            Intent intent = new Intent(context, MainComprobandoVersion_Activity.class);
            // It is sent as a string, so tipo 3 arrives in the activity as the extra "3".
            intent.putExtra("tipo", tipo + "");

            // If the activity is already in the task, the activities above it are closed and it
            // comes to the front.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Ids fall in 0..99. If a new id matches one still on screen, it replaces that
            // notification. The id is also the request code, so each notification has its own intent.
            int id = new Random().nextInt(100);

            // FLAG_ONE_SHOT lets this intent fire only once, whether through the tap or the action
            // button.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT);

            // "channel_id" must match the channel created below for the notification to appear on
            // Android 8.0 and later.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel_id")
                    .setContentTitle(titulo)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(descripcion))
                    .addAction(R.mipmap.ic_launcher, "Mostrar en la aplicación", pendingIntent)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent)
                    .setContentInfo(titulo)
                    .setLargeIcon(bm)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.mipmap.ic_launcher);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // This runs for every message, and re-creating an existing channel keeps any settings
            // the user has changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_DEFAULT);

                notificationChannel.setDescription("channel description");
                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});

                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationManager.notify(id/* ID of notification */, notificationBuilder.build());
        }catch(Exception e){
            // Errors are only printed, so a failed notification is lost without notice.
            e.printStackTrace();
        }
    }
}
