/*
 * Subscribes the device to a Firebase Cloud Messaging topic so it receives that topic's messages,
 * and only prints failures.
 */
package com.talrorel.theinifinity.notificaciones;

import com.google.firebase.messaging.FirebaseMessaging;

public class Notificacion_Datos {
    public static void Notificacion_Datos(){
        try{
            FirebaseMessaging.getInstance().subscribeToTopic("apps_externas__the_infinity");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
