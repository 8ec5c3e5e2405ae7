/*
 * Holds one event test: who submitted it, its status flags, its Base and the stimuli used. It can
 * be built alone from JSON, taking its timing settings from the JSON, or from JSON inside an
 * Evento, taking them from that event; both paths look up the Base through Bases by id. urlVideo
 * gives the address of the test's video on the app server.
 */
package com.talrorel.theinifinity.domain;

import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity.bussinesLogic.Bases;
import com.talrorel.theinifinity.dataAccess.TratamientoDatos;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Prueba {
    public int idPrueba;
    public String nick;
    public String email;
    /**
     * Set to the current moment at construction and not read from JSON by any constructor here.
     */
    public Calendar fecha;
    public boolean prueba_enviada;
    public boolean visible;
    public boolean aceptado;
    public Evento evento;
    public Base base;
    /**
     * Starts false in every constructor and no JSON constructor reads it, so a Grabacion built
     * from a Prueba gets false, which Grabacion treats as audio with video.
     */
    public boolean solo_audio;
    public int tipo;
    public int tiempo;
    public int estimulos_cada;
    public ArrayList<Recurso> estimulos;

    public Prueba() {
        this.idPrueba = 0;
        this.nick = "";
        this.email = "";
        this.fecha = Calendar.getInstance();
        this.prueba_enviada = false;
        this.visible = false;
        this.aceptado = false;
        this.evento = new Evento();
        this.base = new Base();
        this.solo_audio = false;
        this.tipo = 0;
        this.tiempo = 0;
        this.estimulos_cada = 0;
        this.estimulos = new ArrayList<>();
    }
    public Prueba(int idPrueba) {
        this.idPrueba = 0;
        this.nick = "";
        this.email = "";
        this.fecha = Calendar.getInstance();
        this.prueba_enviada = false;
        this.visible = false;
        this.aceptado = false;
        this.evento = new Evento();
        this.base = new Base();
        this.solo_audio = false;
        this.tipo = 0;
        this.tiempo = 0;
        this.estimulos_cada = 0;
        this.estimulos = new ArrayList<>();
        this.idPrueba = idPrueba;
    }
    /**
     * Builds a test read on its own: only id_evento is taken for the event, giving an Evento whose
     * other fields stay empty, while tipo, tiempo and estimulos_cada come from this JSON. Reading
     * stops at the first failing key, leaving later fields at defaults.
     */
    public Prueba(JSONObject objJSON) {
        this.idPrueba = 0;
        this.nick = "";
        this.email = "";
        this.fecha = Calendar.getInstance();
        this.prueba_enviada = false;
        this.visible = false;
        this.aceptado = false;
        this.evento = new Evento();
        this.base = new Base();
        this.solo_audio = false;
        this.tipo = 0;
        this.tiempo = 0;
        this.estimulos_cada = 0;
        this.estimulos = new ArrayList<>();
        try {
            // Parsed first, so a missing id_evento leaves every field at its default.
            this.evento = new Evento(Integer.parseInt(objJSON.get("id_evento").toString()));
            this.idPrueba = Integer.parseInt(objJSON.get("id_prueba").toString());
            this.nick = objJSON.get("nick").toString();
            this.email = objJSON.get("email").toString();
            this.prueba_enviada = TratamientoDatos.StringToBoolean(objJSON.get("prueba_enviada").toString());
            this.visible = TratamientoDatos.StringToBoolean(objJSON.get("visible").toString());
            this.aceptado = TratamientoDatos.StringToBoolean(objJSON.get("aceptado").toString());
            this.base = Bases.Conseguir_Base(TratamientoDatos.ConseguirParametros_JSON_Integer(objJSON, "id_base"));
            this.tipo = TratamientoDatos.ConseguirParametros_JSON_Integer(objJSON, "tipo");
            this.tiempo = TratamientoDatos.ConseguirParametros_JSON_Integer(objJSON, "tiempo");
            this.estimulos_cada = TratamientoDatos.ConseguirParametros_JSON_Integer(objJSON, "estimulos_cada");

            estimulos = new ArrayList<>();
            JSONArray jsonArray = (JSONArray) objJSON.get("estimulos");
            for (int i = 0; i < jsonArray.size(); i++){
                JSONObject concepto = (JSONObject) jsonArray.get(i);
                estimulos.add(new Recurso(concepto));
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }
    /**
     * Used by Evento while parsing its pruebas array: evento is the passed object itself, and
     * tipo, tiempo and estimulos_cada are copied from its prueba_modo, prueba_tiempo and
     * prueba_estimulos, so those must already be set on eventoP.
     */
    public Prueba(JSONObject objJSON, Evento eventoP) {
        this.idPrueba = 0;
        this.nick = "";
        this.email = "";
        this.fecha = Calendar.getInstance();
        this.prueba_enviada = false;
        this.visible = false;
        this.aceptado = false;
        this.evento = new Evento();
        this.base = new Base();
        this.solo_audio = false;
        this.tipo = 0;
        this.tiempo = 0;
        this.estimulos_cada = 0;
        this.estimulos = new ArrayList<>();
        try {
            this.evento = eventoP;
            this.idPrueba = Integer.parseInt(objJSON.get("id_prueba").toString());
            this.base = Bases.Conseguir_Base(TratamientoDatos.ConseguirParametros_JSON_Integer(objJSON, "id_base"));
            this.nick = objJSON.get("nick").toString();
            this.email = objJSON.get("email").toString();
            this.prueba_enviada = TratamientoDatos.StringToBoolean(objJSON.get("prueba_enviada").toString());
            this.visible = TratamientoDatos.StringToBoolean(objJSON.get("visible").toString());
            this.aceptado = TratamientoDatos.StringToBoolean(objJSON.get("aceptado").toString());
            // Example: an Evento with prueba_modo 2 and prueba_tiempo 60 gives each of its tests
            // tipo 2 and tiempo 60, whatever the test's JSON holds.
            this.tipo = this.evento.prueba_modo;
            this.tiempo = this.evento.prueba_tiempo;
            this.estimulos_cada = this.evento.prueba_estimulos;

            // A missing or non-array estimulos value throws here and ends parsing with an empty
            // stimulus list.
            estimulos = new ArrayList<>();
            JSONArray jsonArray = (JSONArray) objJSON.get("estimulos");
            for (int i = 0; i < jsonArray.size(); i++){
                JSONObject concepto = (JSONObject) jsonArray.get(i);
                estimulos.add(new Recurso(concepto));
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Example: idPrueba 5 gives the app server address followed by /pruebas/videos/prueba_5.mp4.
     */
    public String urlVideo() {return Datos.servidor_app()+ "/pruebas/videos/prueba_" + idPrueba + ".mp4";}
}
