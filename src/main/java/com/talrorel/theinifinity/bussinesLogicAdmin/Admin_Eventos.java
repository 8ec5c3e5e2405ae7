/*
 * Sends administrator changes to events to the app server and turns the answer into a boolean.
 * Creating and editing go through EnviarFormulario. It POSTs the given map as a URL-encoded form
 * over HTTPS to a path appended to Datos.servidor_app(), then parses the JSON reply. Deletion
 * instead builds a query-string URL for Noticias.Respuesta. Admin_Noticias reuses EnviarFormulario
 * for its own form.
 */
package com.talrorel.theinifinity.bussinesLogicAdmin;

import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity.bussinesLogic.Noticias;
import com.talrorel.theinifinity.domain.Evento;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Admin_Eventos {

    public static boolean NuevoEvento(Map params) {
        return EnviarFormulario("/admin/evento_nuevo.php", params);
    }

    public static boolean EditarEvento(Map params) {
        return EnviarFormulario("/admin/evento_editar.php", params);
    }

    public static boolean EliminarEvento(Evento evento) {
        return Noticias.Respuesta(Datos.servidor_app() + "/admin/evento_eliminar.php?id_evento=" + evento.id_evento);
    }

    /**
     * Posts the form fields (URL-encoded) and reads the server's {"Respuesta": ...} answer.
     */
    public static boolean EnviarFormulario(String recurso, Map params) {
        // Stays false unless the reply is read and parsed. Any exception is printed and ends in
        // false: a network error, an HTTP error status thrown by getInputStream, malformed JSON,
        // or a missing "Respuesta" key, whose null value fails at toString.
        boolean respuesta = false;
        try {
            String url = Datos.servidor_app() + recurso;
            System.out.println(url);

            StringBuilder cuerpo = new StringBuilder();
            // Joins the pairs as k=v&k=v. Each key and value goes through toString and is
            // URL-encoded in UTF-8, so a space becomes + and an & or = inside a value can't split
            // the body. Example: {nombre: "Copa A", id: 3} gives nombre=Copa+A&id=3, in the map's
            // key order. A null value throws here, so nothing is sent.
            for (Object clave : params.keySet()) {
                if (cuerpo.length() > 0)
                    cuerpo.append("&");
                cuerpo.append(URLEncoder.encode(clave.toString(), "UTF-8")).append("=").append(URLEncoder.encode(params.get(clave).toString(), "UTF-8"));
            }

            // The cast needs an https address; an http one would throw ClassCastException and the
            // method returns false.
            HttpsURLConnection con = (HttpsURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body is written and the writer closed before getInputStream, which sends the
            // request and waits for the reply.
            OutputStreamWriter salida = new OutputStreamWriter(con.getOutputStream(), "UTF-8");
            salida.write(cuerpo.toString());
            salida.close();

            JSONObject jsonObject_recibido = (JSONObject) new JSONParser().parse(new InputStreamReader(con.getInputStream()));
            // Compares the answer's text with "true" after lowercasing, so a JSON true or the
            // string "True" both count; any other value gives false.
            respuesta = jsonObject_recibido.get("Respuesta").toString().toLowerCase().equals("true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return respuesta;
    }
}
