/*
 * Holds Grabacion objects in a static list and persists them as a JSON array in an app-private
 * file. CargarGrabaciones replaces the list's contents with what the file holds.
 * EscribirGrabaciones overwrites the file with the list as it stands, so changes made to
 * grabaciones are lost on reload unless written back first.
 */
package com.talrorel.theinifinity.dataAccess;

import android.app.Activity;
import android.content.Context;

import com.talrorel.theinifinity.domain.Grabacion;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class DataAccess_Grabaciones {
	
	private static String nombre_archivo_grabaciones="grabaciones.json";
	/**
	 * Shared static list that other classes read and change directly; its order is the order
	 * written to the file.
	 */
	public static ArrayList<Grabacion> grabaciones=new ArrayList<Grabacion>();
	
	public static void CargarGrabaciones(Activity activity){
		try {
			// Cleared before the file is opened, so a missing file (openFileInput throws
			// FileNotFoundException) leaves the list empty rather than holding old entries.
			grabaciones.clear();
			FileInputStream fIn = activity.openFileInput(nombre_archivo_grabaciones);
			if (fIn!=null){
				
				InputStreamReader isr = new InputStreamReader(fIn);
	            Object object_recibido = new JSONParser().parse(isr);
	            isr.close();

	            JSONArray jsonArrayRecibido = (JSONArray)object_recibido;
	            System.out.println("CargarGrabaciones");
	            System.out.println(jsonArrayRecibido.toJSONString());
	            
	            for(int i=0;i<jsonArrayRecibido.size();i++){
		            JSONObject parametros = (JSONObject) jsonArrayRecibido.get(i);
		            grabaciones.add(new Grabacion(parametros));
	            }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void EscribirGrabaciones(Activity activity){
		try {
			JSONArray array=new JSONArray();
			for(Grabacion grabacion1:grabaciones)
				array.add(grabacion1.JSONObject());
			
			
			// MODE_PRIVATE replaces the file's previous content instead of appending to it.
			OutputStreamWriter fout =new OutputStreamWriter(activity.openFileOutput(nombre_archivo_grabaciones, Context.MODE_PRIVATE));  
			fout.write(array.toJSONString());
			fout.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
