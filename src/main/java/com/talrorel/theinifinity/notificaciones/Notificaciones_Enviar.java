/*
 * Asks the app server to push notifications about new events, deleted events and new news items.
 * Each method builds an HTTPS GET URL to its PHP endpoint from Datos.servidor_app() with
 * URL-encoded query values, prints it, opens the connection, reads and discards the first response
 * line, then closes. The calls block until the server answers, and any error is only printed, so
 * callers cannot tell whether the request went through.
 */
package com.talrorel.theinifinity.notificaciones;

import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity.bussinesLogic.Calendario;
import com.talrorel.theinifinity.domain.Evento;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class Notificaciones_Enviar {

    /**
     * Sends a GET request asking the server to push a new-event notification. Each value goes into
     * the query URL-encoded.
     */
    public static void Notificacion_NuevoEvento(String nombre, String fecha, String lugar){

        try{
            // UTF-8 encoding turns "A & B" into "A+%26+B", so a value with & or spaces cannot
            // break the query.
            String url = Datos.servidor_app() + "/notificaciones/noti_evento_nuevo.php?&nombre=" + URLEncoder.encode(nombre, "UTF-8") + "&fecha=" + URLEncoder.encode(fecha, "UTF-8") + "&lugar=" + URLEncoder.encode(lugar, "UTF-8");
            System.out.println(url);


            URL url_http = new URL(url);

            // The cast holds only when servidor_app() gives an https address, and otherwise the
            // exception is caught below.
            HttpsURLConnection conn = (HttpsURLConnection) url_http.openConnection();

            //Se prepara la conexión.
            conn.connect();

            //Se lee la respuesta.
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            // Reading forces the request to complete, the reply itself is not used, and an HTTP
            // error status makes getInputStream throw into the catch.
            br.readLine();
            br.close();
            conn.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for a deleted event, taking name, date and place from the Evento, with the date
     * passed through Calendario.FechaEscrita before encoding.
     */
    public static void Notificacion_EliminarEvento(Evento evento){

        try{
            String url = Datos.servidor_app() + "/notificaciones/noti_evento_eliminar.php?&nombre=" + URLEncoder.encode(evento.nombre, "UTF-8") + "&fecha=" + URLEncoder.encode(Calendario.FechaEscrita(evento.fecha), "UTF-8") + "&lugar=" + URLEncoder.encode(evento.lugar, "UTF-8");
            System.out.println(url);


            URL url_http = new URL(url);

            HttpsURLConnection conn = (HttpsURLConnection) url_http.openConnection();

            //Se prepara la conexión.
            conn.connect();

            //Se lee la respuesta.
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            br.readLine();
            br.close();
            conn.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same request pattern, for news items. The title and description are sent URL-encoded.
     */
    public static void Notificacion_NuevaNoticia(String titulo, String descripcion){

        try{
            String url = Datos.servidor_app() + "/notificaciones/noti_noticia_nuevo.php?&titulo=" + URLEncoder.encode(titulo, "UTF-8") + "&descripcion=" + URLEncoder.encode(descripcion, "UTF-8");
            System.out.println(url);


            URL url_http = new URL(url);

            HttpsURLConnection conn = (HttpsURLConnection) url_http.openConnection();

            //Se prepara la conexión.
            conn.connect();

            //Se lee la respuesta.
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            br.readLine();
            br.close();
            conn.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
