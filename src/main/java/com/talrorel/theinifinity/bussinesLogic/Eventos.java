/*
 * Talks to the app server about events: it downloads the event list and uploads the current
 * session's recording as an entry. Eventos_OrdenadosUltimosInsertados parses a JSON array into
 * Evento objects sorted by descending id. EnviarPrueba copies the session's settings from
 * Grabaciones.grabacionActual into the Prueba, sends them as query parameters, streams the
 * temporary recording file as the POST body and reads the server's Respuesta flag. Both calls
 * block on the network, so they must run off the main thread. On any failure they return an empty
 * list or false.
 */
package com.talrorel.theinifinity.bussinesLogic;

import android.app.Activity;

import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity.bussinesLogic.controladores.Grabaciones;
import com.talrorel.theinifinity.domain.Evento;
import com.talrorel.theinifinity.domain.Grabacion;
import com.talrorel.theinifinity.domain.Prueba;
import com.talrorel.theinifinity.domain.Recurso;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Eventos {

    /**
     * The events with their entries, the last inserted first.
     */
    public static ArrayList<Evento> Eventos_OrdenadosUltimosInsertados() {
        ArrayList<Evento> resultado = new ArrayList<Evento>();
        try {
            // While servidor_app() is still empty, this URL has no protocol, so new URL throws and
            // the list comes back empty.
            String url = Datos.servidor_app() + "/eventos/eventos.php";
            System.out.println(url);

            JSONParser parser = new JSONParser();
            URL obj = new URL(url);
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
            // Reading the input stream is what sends the request. The response must be a JSON
            // array, or the cast below throws and the list comes back empty.
            Object obj_recibido = parser.parse(new InputStreamReader(con.getInputStream(), "UTF-8"));
            con.connect();

            JSONArray array = (JSONArray) obj_recibido;
            for (int i = 0; i < array.size(); i++)
                resultado.add(new Evento((JSONObject) array.get(i)));
            // Sorts by descending id: ids 3, 7, 5 come out as 7, 5, 3.
            resultado.sort((a, b) -> b.id_evento - a.id_evento);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultado;
    }

    /**
     * Sends the session just recorded as the entry of the event: the recording file as the body,
     * and what the server needs to list and moderate it in the query.
     */
    public static boolean EnviarPrueba(Activity activity, Evento evento, Prueba prueba) {
        boolean respuesta = false;
        try {
            // The entry always describes the current recording. If grabacionActual is not set, the
            // copy throws and false is returned.
            Grabacion grabacion = Grabaciones.grabacionActual;
            prueba.evento = evento;
            prueba.base = grabacion.base;
            prueba.solo_audio = grabacion.solo_audio;
            prueba.tipo = grabacion.tipo;
            prueba.tiempo = grabacion.tiempo;
            prueba.estimulos_cada = grabacion.estimulos_cada;
            prueba.estimulos = grabacion.estimulos;

            // The stimuli are serialised to a JSON array string because they travel in the query
            // string, not in the body.
            JSONArray estimulos = new JSONArray();
            for (Recurso recurso : prueba.estimulos)
                estimulos.add(recurso.JSONObject());

            // The free-text values (nick, email and the stimuli) are URL-encoded; the numeric
            // values and solo_audio are sent without encoding.
            String url = Datos.servidor_app() + "/pruebas/prueba_enviar.php?id_evento=" + evento.id_evento
                    + "&nick=" + URLEncoder.encode(prueba.nick, "UTF-8")
                    + "&email=" + URLEncoder.encode(prueba.email, "UTF-8")
                    + "&id_base=" + prueba.base.idBase
                    + "&solo_audio=" + grabacion.solo_audio_String()
                    + "&tipo=" + prueba.tipo
                    + "&tiempo=" + prueba.tiempo
                    + "&estimulos_cada=" + prueba.estimulos_cada
                    + "&estimulos=" + URLEncoder.encode(estimulos.toJSONString(), "UTF-8");
            System.out.println(Datos.servidor_app() + "/pruebas/prueba_enviar.php?id_evento=" + evento.id_evento);

            HttpsURLConnection con = (HttpsURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/octet-stream");
            // The body is the temporary file for the same mode, audio or video, as the recording,
            // so this path must match the file the recorder wrote.
            InputStream archivo = new FileInputStream(Rutas.ConseguirRuta_GrabacionTemporal(activity, grabacion.solo_audio));
            OutputStream salida = con.getOutputStream();
            // Copies the file in 8 KB chunks so a long video never sits whole in memory; read
            // returns -1 at the end of the file.
            byte[] datos = new byte[8192];
            int leidos;
            while ((leidos = archivo.read(datos)) != -1)
                salida.write(datos, 0, leidos);
            salida.close();
            archivo.close();

            JSONObject jsonObject_recibido = (JSONObject) new JSONParser().parse(new InputStreamReader(con.getInputStream()));
            // An entry counts as accepted only when Respuesta's text is "true" in any letter case.
            // The result is also stored on the Prueba.
            respuesta = jsonObject_recibido.get("Respuesta").toString().toLowerCase().equals("true");
            prueba.prueba_enviada = respuesta;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return respuesta;
    }
}
