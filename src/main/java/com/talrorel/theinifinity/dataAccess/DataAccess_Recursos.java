/*
 * Downloads the word-game resources from the root server and fills four static lists: palabras,
 * conceptos, terminaciones and objetos. Loading happens in the constructor, so each new instance
 * swaps in fresh empty lists and refills them from one blocking HTTPS GET. The reply must be a
 * JSON object holding four arrays. Each element becomes a new Recurso through the Cargar_ method
 * for its category, and ManejoRecursos then reads these lists to build filtered, shuffled
 * selections.
 */
package com.talrorel.theinifinity.dataAccess;

import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity.domain.Recurso;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class DataAccess_Recursos { 
    /**
     * Public static lists shared across the app; the constructor reassigns them, so a caller still
     * holding a reference taken earlier keeps the old list.
     */
    public static ArrayList<Recurso> palabras=new ArrayList<Recurso>(); 
    public static ArrayList<Recurso> conceptos=new ArrayList<Recurso>(); 
    public static ArrayList<Recurso> terminaciones=new ArrayList<Recurso>(); 
    public static ArrayList<Recurso> objetos=new ArrayList<Recurso>(); 

    /**
     * New lists are assigned before the request, so on any failure the categories are left empty
     * or only partly filled.
     */
    public DataAccess_Recursos() {
    	palabras=new ArrayList<Recurso>(); 
    	conceptos=new ArrayList<Recurso>(); 
    	terminaciones=new ArrayList<Recurso>(); 
    	objetos=new ArrayList<Recurso>(); 
        try {
            String url=Datos.servidor_root()+"/practica_tu_freestyle/datos.php";
            System.out.println(url);
            
            JSONParser parser = new JSONParser();
            URL obj = new URL(url);
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
            Object obj_recibido = parser.parse(new InputStreamReader(con.getInputStream()));
            con.connect();
            con.disconnect();
            
            JSONObject jsonOBj_recibido = (JSONObject)obj_recibido;
            
            // A missing key yields null and its loop below throws, which is caught. Loops run
            // conceptos, objetos, palabras, terminaciones, so if "objetos" is absent, conceptos is
            // filled and the other three stay empty.
            JSONArray jsonOBJarray_conceptos =(JSONArray)jsonOBj_recibido.get("conceptos");
            JSONArray jsonOBJarray_objetos =(JSONArray)jsonOBj_recibido.get("objetos");
            JSONArray jsonOBJarray_palabras =(JSONArray)jsonOBj_recibido.get("palabras");
            JSONArray jsonOBJarray_terminaciones =(JSONArray)jsonOBj_recibido.get("terminaciones");
            
            for (int i = 0; i < jsonOBJarray_conceptos.size(); i++) {
                JSONObject jsonObject_concepto = (JSONObject)jsonOBJarray_conceptos.get(i);
                Recurso recurso=new Recurso();
                recurso.Cargar_Concepto(jsonObject_concepto);
                conceptos.add(recurso);
            }
            
            for (int i = 0; i < jsonOBJarray_objetos.size(); i++) {
                JSONObject jsonObject_objeto = (JSONObject)jsonOBJarray_objetos.get(i);
                Recurso recurso=new Recurso();
                recurso.Cargar_Objeto(jsonObject_objeto);
                objetos.add(recurso);
            }
            
            for (int i = 0; i < jsonOBJarray_palabras.size(); i++) {
                JSONObject jsonObject_palabra = (JSONObject)jsonOBJarray_palabras.get(i);
                Recurso recurso=new Recurso();
                recurso.Cargar_Palabra(jsonObject_palabra);
                palabras.add(recurso);
            }
            
            for (int i = 0; i < jsonOBJarray_terminaciones.size(); i++) {
                JSONObject jsonObject_terminacion = (JSONObject)jsonOBJarray_terminaciones.get(i);
                Recurso recurso=new Recurso();
                recurso.Cargar_Terminacion(jsonObject_terminacion);
                terminaciones.add(recurso);
            }
            
            // Counts are logged so a partial load can be spotted.
            System.out.println("DataAccess_RecursosServidor");
            System.out.println("palabras: "+palabras.size());
            System.out.println("conceptos: "+conceptos.size());
            System.out.println("objetos: "+objetos.size());
            System.out.println("terminaciones: "+terminaciones.size());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
