/*
 * Holds one event parsed from a JSON object, including its list of Prueba entries. While parsing,
 * each Prueba receives a reference to this Evento and copies its prueba_modo, prueba_tiempo and
 * prueba_estimulos, so the event and its tests share those settings. The other methods build the
 * event image address from the app server and return either a copy of all tests or only the
 * accepted ones.
 */
package com.talrorel.theinifinity.domain;

import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity.dataAccess.TratamientoDatos;

import java.util.ArrayList;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Evento {
    public int id_evento;
    public String nombre;
    public String descripcion;
    public Date fecha;
    public String lugar;
    public boolean foto;
    public ArrayList<Prueba> pruebas;
    public int prueba_modo;
    public int prueba_tiempo;
    public int prueba_estimulos;

    public Evento() {
        this.id_evento = 0;
        this.nombre = "";
        this.descripcion = "";
        this.fecha = new Date();
        this.lugar = "";
        this.foto = false;
        this.pruebas = new ArrayList<>();
        this.prueba_modo = 0;
        this.prueba_tiempo = 0;
        this.prueba_estimulos = 0;
    }
    /**
     * The id is assigned last, after all defaults, and every other field keeps its empty value.
     */
    public Evento(int id_evento) {
        this.id_evento = 0;
        this.nombre = "";
        this.descripcion = "";
        this.fecha = new Date();
        this.lugar = "";
        this.foto = false;
        this.pruebas = new ArrayList<>();
        this.prueba_modo = 0;
        this.prueba_tiempo = 0;
        this.prueba_estimulos = 0;
        this.id_evento = id_evento;
    }
    /**
     * Fields are filled one by one inside a single try, so a missing key or an unparsable number
     * stops parsing there: earlier fields keep their parsed values, later ones keep their
     * defaults, and the exception is only printed.
     */
    public Evento(JSONObject objJSON) {
        this.id_evento = 0;
        this.nombre = "";
        this.descripcion = "";
        this.fecha = new Date();
        this.lugar = "";
        this.foto = false;
        this.pruebas = new ArrayList<>();
        this.prueba_modo = 0;
        this.prueba_tiempo = 0;
        this.prueba_estimulos = 0;
        try {
            id_evento = Integer.parseInt(objJSON.get("id_evento").toString());
            nombre = objJSON.get("nombre").toString();
            descripcion = objJSON.get("descripcion").toString();
            fecha = TratamientoDatos.StringToDate(objJSON.get("fecha").toString());
            lugar = objJSON.get("lugar").toString();
            foto = TratamientoDatos.StringToBoolean(objJSON.get("foto").toString());
            // The three prueba_ values must be read before the pruebas array, because each Prueba
            // built below copies them from this Evento during its own construction.
            prueba_modo = Integer.parseInt(objJSON.get("prueba_modo").toString());
            prueba_tiempo = Integer.parseInt(objJSON.get("prueba_tiempo").toString());
            prueba_estimulos = Integer.parseInt(objJSON.get("prueba_estimulos").toString());

            pruebas.clear();
            JSONArray jsonArray = (JSONArray) objJSON.get("pruebas");
            for (int i = 0; i < jsonArray.size(); i++)
                pruebas.add(new Prueba((JSONObject) jsonArray.get(i), this));
        } catch (Exception ex) {
            ex.printStackTrace();
         }
    }

    public String foto() {
        return Datos.servidor_app()+ "/eventos/imagenes/evento_" + id_evento + ".png";
    }
    /**
     * Returns a new list holding the same Prueba objects, so adding or removing entries does not
     * change pruebas, but changes made to an element are seen through both lists.
     */
    public ArrayList<Prueba> todas() {
        ArrayList<Prueba> pruebaArrayList = new ArrayList<>();
        pruebaArrayList.addAll(this.pruebas);
        return pruebaArrayList;
    }
    /**
     * Keeps the original order and returns an empty list when no Prueba has aceptado set.
     */
    public ArrayList<Prueba> aceptadas() {
        ArrayList<Prueba> pruebaArrayList = new ArrayList<>();
        for (Prueba prueba:pruebas) {
            if (prueba.aceptado)
                pruebaArrayList.add(prueba);
        }
        return pruebaArrayList;
    }
}
