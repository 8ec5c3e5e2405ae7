/*
 * Admin-side calls for moderating Prueba records on the app server. Each method opens an HTTPS GET
 * to a server script, parses the reply with json-simple, and prints and swallows any exception, so
 * a failure shows up as an empty list or false. The listing call expects a JSON array whose
 * elements each build one Prueba. The two action calls send the test and event ids plus a flag
 * encoded by TratamientoDatos.BooleanToString, then read a "Respuesta" field.
 */
package com.talrorel.theinifinity.bussinesLogicAdmin;

import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity.dataAccess.TratamientoDatos;
import com.talrorel.theinifinity.domain.Prueba;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Admin_Pruebas {
	
    /**
     * Each array element becomes one Prueba; if an element fails to parse or cast, the list keeps
     * the ones added before it and the rest are dropped.
     */
    public static ArrayList<Prueba> PruebasSinModerar(){
        ArrayList<Prueba> resultado=new ArrayList<Prueba>();
        try{
            String url=Datos.servidor_app()+"/pruebas/pruebas_moderacion.php";
            System.out.println(url);
           
            JSONParser parser = new JSONParser();
            URL obj = new URL(url);
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
            Object obj_recibido = parser.parse(new InputStreamReader(con.getInputStream()));
            con.connect();
            con.disconnect();
            
            
            JSONArray array=(JSONArray)obj_recibido;               
            for(int i=0;i<array.size();i++){
                JSONObject jsonObject_recibido = (JSONObject)array.get(i);
                resultado.add(new Prueba(jsonObject_recibido));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    return resultado;
    }

    public static boolean Prueba_Moderar(Prueba prueba,boolean eliminar){
        boolean respuesta=false;
        try{
            // The ids go into the query as their string form, and BooleanToString maps true to
            // "0", so eliminar=true is sent as eliminar=0.
            String recurso="/pruebas/pruebas_moderacion_moderar.php?id_prueba="+prueba.idPrueba+"&id_evento="+prueba.evento.id_evento+"&eliminar="+TratamientoDatos.BooleanToString(eliminar);
            String url=Datos.servidor_app()+recurso;
            System.out.println(url);
           
            JSONParser parser = new JSONParser();
            URL obj = new URL(url);
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
            Object obj_recibido = parser.parse(new InputStreamReader(con.getInputStream()));
            con.connect();
            con.disconnect();
            
            JSONObject jsonObject_recibido = (JSONObject)obj_recibido;
            // Same reading as the login call: "true" in any case gives true, and a missing field
            // or a non-object reply ends in the catch with false.
            respuesta=jsonObject_recibido.get("Respuesta").toString().toLowerCase().equals("true")?true:false;
        }catch (Exception e) {
            e.printStackTrace();
        }
    return respuesta;
    }
    
    /**
     * Same request and reply shape as Prueba_Moderar, but against the admin script with an aceptar
     * flag; for example, aceptar=false is sent as aceptar=1.
     */
    public static boolean Prueba_Aceptar(Prueba prueba,boolean aceptar){
		boolean respuesta=false;
		try{
			String recurso="/admin/pruebas_aceptar.php?id_prueba="+prueba.idPrueba+"&id_evento="+prueba.evento.id_evento+"&aceptar="+TratamientoDatos.BooleanToString(aceptar);
			String url=Datos.servidor_app()+recurso;
			System.out.println(url);
		   
			JSONParser parser = new JSONParser();
			URL obj = new URL(url);
			HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
			Object obj_recibido = parser.parse(new InputStreamReader(con.getInputStream()));
			con.connect();
			con.disconnect();
			
			JSONObject jsonObject_recibido = (JSONObject)obj_recibido;
			respuesta=jsonObject_recibido.get("Respuesta").toString().toLowerCase().equals("true")?true:false;
		}catch (Exception e) {
			e.printStackTrace();
		}
	return respuesta;
	}
}
