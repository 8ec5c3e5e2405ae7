/*
 * Logs an administrator in by POSTing the URL-encoded nick and password to the app server's admin
 * login script. The JSON object it gets back decides the result through its "Respuesta" field. Any
 * exception along the way (network, parse, cast or missing field) is printed and leaves the result
 * false, so callers see a rejected login and a failure the same way.
 */
package com.talrorel.theinifinity.bussinesLogicAdmin;

import com.talrorel.theinifinity._propietateak.Datos;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Admin_Ingresar {
	
    public static boolean IngresarEnLaCuenta_Admin(String nick,String pass){
        boolean respuesta=false;
        try{
            String url=Datos.servidor_app()+"/admin/_login.php";
            // the password is left out of the log
            System.out.println(Datos.servidor_app()+"/admin/_login.php?nick="+nick);
            
            JSONParser parser = new JSONParser();
            URL obj = new URL(url);
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
            // The account travels in the request's body, out of the address.
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStreamWriter salida = new OutputStreamWriter(con.getOutputStream(), "UTF-8");
            salida.write("nick="+URLEncoder.encode(nick,"UTF-8")+"&pass="+URLEncoder.encode(pass,"UTF-8"));
            salida.close();
            // getInputStream sends the request and blocks until the reply arrives; the body must
            // be a single JSON object for the cast below to succeed.
            Object obj_recibido = parser.parse(new InputStreamReader(con.getInputStream()));
            con.connect();
            con.disconnect();
            
            JSONObject jsonObject_recibido = (JSONObject)obj_recibido;
            // The field's string form is compared case-insensitively, so both a JSON boolean true
            // and the text "TRUE" count; a missing "Respuesta" key throws NullPointerException,
            // caught below, leaving false.
            respuesta=jsonObject_recibido.get("Respuesta").toString().toLowerCase().equals("true")?true:false;
        }catch(Exception e){
            e.printStackTrace();
        }
        
    return respuesta;
    }

}
