package com.talrorel.theinifinity.bussinesLogicAdmin;

import com.talrorel.theinifinity._propietateak.Datos;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Admin_Ingresar {
	
    public static boolean IngresarEnLaCuenta_Admin(String nick,String pass){
        boolean respuesta=false;
        try{
            String url=Datos.servidor_app()+"/admin/_login.php?nick="+URLEncoder.encode(String.valueOf(nick),"UTF-8")+"&pass="+URLEncoder.encode(String.valueOf(pass),"UTF-8");
            // the password is left out of the log
            System.out.println(Datos.servidor_app()+"/admin/_login.php?nick="+nick);
            
            JSONParser parser = new JSONParser();
            URL obj = new URL(url);
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
            Object obj_recibido = parser.parse(new InputStreamReader(con.getInputStream()));
            con.connect();
            
            JSONObject jsonObject_recibido = (JSONObject)obj_recibido;
            respuesta=jsonObject_recibido.get("Respuesta").toString().toLowerCase().equals("true")?true:false;
        }catch(Exception e){
            e.printStackTrace();
        }
        
    return respuesta;
    }

}
