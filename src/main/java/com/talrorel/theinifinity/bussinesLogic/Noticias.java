/*
 * Reads from the server whether news are enabled, lets that flag be changed, and downloads the
 * news list. Each yes/no call goes through Respuesta, which fetches a URL and expects a JSON
 * object whose Respuesta field reads "true". The list call parses a JSON array into Noticia
 * objects sorted by descending id. Network errors are printed and become false or an empty list,
 * so a failed check leaves the news hidden.
 */
package com.talrorel.theinifinity.bussinesLogic;

import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity.dataAccess.TratamientoDatos;
import com.talrorel.theinifinity.domain.Noticia;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Noticias {

    /**
     * Whether the news are shown to everyone; read from the server at start-up.
     */
    public static boolean noticias_activadas = false;

    public static void Comprobar_NoticiasActivas() {
        try {
            noticias_activadas = Respuesta(Datos.servidor_app() + "/noticias/noticias_activas.php");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean Envir_NoticiasActivas(boolean activas) {
        // Sends the new state as text through BooleanToString. It returns true only when the
        // server confirms the change.
        return Respuesta(Datos.servidor_app() + "/admin/noticias_activar.php?activas=" + TratamientoDatos.BooleanToString(activas));
    }

    /**
     * The news, the last inserted first.
     */
    public static ArrayList<Noticia> Noticias_OrdenadasUltimasInsertadas() {
        ArrayList<Noticia> resultado = new ArrayList<Noticia>();
        try {
            String url = Datos.servidor_app() + "/noticias/noticias.php";
            System.out.println(url);

            JSONParser parser = new JSONParser();
            URL obj = new URL(url);
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
            // Reading the stream sends the GET. A body that isn't a JSON array makes the cast
            // below throw, and the list comes back empty.
            Object obj_recibido = parser.parse(new InputStreamReader(con.getInputStream(), "UTF-8"));
            con.connect();

            JSONArray array = (JSONArray) obj_recibido;
            for (int i = 0; i < array.size(); i++)
                resultado.add(new Noticia((JSONObject) array.get(i)));
            // Sorts by descending id, so the highest id comes first.
            resultado.sort((a, b) -> b.id_noticia - a.id_noticia);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultado;
    }

    /**
     * Requests the URL and reads the server's {"Respuesta": ...} answer.
     */
    public static boolean Respuesta(String url) {
        boolean respuesta = false;
        try {
            System.out.println(url);
            HttpsURLConnection con = (HttpsURLConnection) new URL(url).openConnection();
            // Reading the stream performs the request. A body that isn't a JSON object, or has no
            // Respuesta key, throws and yields false.
            JSONObject jsonObject_recibido = (JSONObject) new JSONParser().parse(new InputStreamReader(con.getInputStream()));
            con.connect();
            // Compares the value as lower-cased text, so "true", "TRUE" or a JSON true all count;
            // anything else is false.
            respuesta = jsonObject_recibido.get("Respuesta").toString().toLowerCase().equals("true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return respuesta;
    }
}
