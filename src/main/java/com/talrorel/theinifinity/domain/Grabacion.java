/*
 * Describes one recording, either freestyle (mode 0) or made for an event test (mode 1, built from
 * a Prueba). It round-trips through JSON via JSONObject() and the JSON constructor, locates its
 * file through Rutas and opens it in a MediaPlayer. During playback, EmpezarReproduccion and
 * SiguienteEstimulo walk the estimulos list through the shared index field, returning a default
 * Recurso once the list runs out.
 */
package com.talrorel.theinifinity.domain;

import android.app.Activity;
import android.media.MediaPlayer;

import com.talrorel.theinifinity.bussinesLogic.Bases;
import com.talrorel.theinifinity.bussinesLogic.Rutas;
import com.talrorel.theinifinity.dataAccess.TratamientoDatos;

import java.util.ArrayList;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Grabacion {
    public int id;
    public String nombre;
    public Date fecha;
    public int tipo;
    public int tiempo;
    public ArrayList<Recurso> estimulos;
    public int estimulos_cada;
    public boolean solo_audio;
    public Base base;
    public int modo_grabacion;
    public Prueba grabacion_prueba;
    /**
     * Position of the stimulus last returned by the SiguienteEstimulo methods; EmpezarReproduccion
     * sets it to -1 so that the next increment gives 0.
     */
    public int index;

    public Grabacion() {
        this.id = 0;
        this.nombre = "";
        this.fecha = new Date();
        this.tipo = 0;
        this.tiempo = 0;
        this.estimulos = new ArrayList<>();
        this.estimulos_cada = 0;
        this.solo_audio = true;
        this.base = new Base();
        this.modo_grabacion = 0;
        this.grabacion_prueba = new Prueba();
        this.index = 0;
    }
    /**
     * Switches to mode 1 and copies id, type, time, interval, audio flag and base from the Prueba.
     * The estimulos list is new but holds the same Recurso objects, and base is the same object
     * the Prueba holds.
     */
    public Grabacion(Prueba prueba) {
        this.id = 0;
        this.nombre = "";
        this.fecha = new Date();
        this.tipo = 0;                                    //0-"Libro"; 1-"Aleatorio"; 2-"Random"; 3-"Contra Reloj"
        this.tiempo = 0;
        this.estimulos = new ArrayList<>();
        this.estimulos_cada = 0;
        this.solo_audio = true;                           //'true' si es solo audio. 'false' si es audio y vídeo.
        this.base = new Base();
        this.modo_grabacion = 0;                          //0-"Freestyle"; 1-"Prueba_evento";
        this.grabacion_prueba = new Prueba();
        this.index = 0;                                   //Index para recorrer la lista de 'estimulos' para mostrar los 'estimulos_cada' segundos.

        this.modo_grabacion = 1;                          //Modo "Prueba evento"
        this.grabacion_prueba = prueba;
        this.id = prueba.idPrueba;
        this.tipo = prueba.tipo;
        this.tiempo = prueba.tiempo;
        this.estimulos.addAll(prueba.estimulos);
        this.estimulos_cada = prueba.estimulos_cada;
        this.solo_audio = prueba.solo_audio;
        this.base = prueba.base;
    }
    /**
     * Reads the keys written by JSONObject(), using TratamientoDatos helpers for typed values and
     * Bases.Conseguir_Base to look the base up from idBase. A failure stops reading at that key
     * and leaves the later fields at their defaults.
     */
    public Grabacion(JSONObject objJSON) {
        this.id = 0;
        this.nombre = "";
        this.fecha = new Date();
        this.tipo = 0;                                    //0-"Libro"; 1-"Aleatorio"; 2-"Random"; 3-"Contra Reloj"
        this.tiempo = 0;
        this.estimulos = new ArrayList<>();
        this.estimulos_cada = 0;
        this.solo_audio = true;                           //'true' si es solo audio. 'false' si es audio y vídeo.
        this.base = new Base();
        this.modo_grabacion = 0;                          //0-"Freestyle"; 1-"Prueba_evento";
        this.grabacion_prueba = new Prueba();
        this.index = 0;                                   //Index para recorrer la lista de 'estimulos' para mostrar los 'estimulos_cada' segundos.

        try {
            System.out.println("Leer_Grabacion");
            id = TratamientoDatos.ConseguirParametros_JSON_Integer(objJSON, "id");
            base = Bases.Conseguir_Base(TratamientoDatos.ConseguirParametros_JSON_Integer(objJSON, "idBase"));
            nombre = TratamientoDatos.ConseguirParametros_JSON(objJSON, "nombre");
            tipo = TratamientoDatos.ConseguirParametros_JSON_Integer(objJSON, "tipo");
            estimulos_cada = TratamientoDatos.ConseguirParametros_JSON_Integer(objJSON, "estimulos_cada");
            tiempo = TratamientoDatos.ConseguirParametros_JSON_Integer(objJSON, "tiempo");
            fecha = TratamientoDatos.ConseguirParametros_JSON_Date(objJSON, "fecha");
            solo_audio = TratamientoDatos.ConseguirParametros_JSON_Boolean(objJSON, "solo_audio");
            modo_grabacion = TratamientoDatos.ConseguirParametros_JSON_Integer(objJSON, "modo_grabacion");

            estimulos = new ArrayList<>();
            JSONArray jsonArray = (JSONArray) objJSON.get("estimulos");
            for (int i = 0; i < jsonArray.size(); i++){
                // Each array element becomes a Recurso through Recurso(JSONObject), which reads
                // id, recurso and aceptado from it.
                JSONObject concepto = (JSONObject) jsonArray.get(i);
                estimulos.add(new Recurso(concepto));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Encodes solo_audio as "0" for audio only and "1" for audio with video; cargar_solo_audio
     * reads the same encoding back.
     */
    public String solo_audio_String() {
        if (solo_audio)
            return "0";
        else
            return "1";
    }
    public void cargar_solo_audio(String valor) {
        // Any value containing a 1 means audio with video, so "1" and "10" give false while "0"
        // gives true.
        solo_audio = !valor.contains("1");
    }
    /**
     * Numbers are written as strings, e.g. id 7 becomes "7". Only base.idBase is stored, and the
     * reading constructor looks the Base up again from it; grabacion_prueba and index are not
     * written.
     */
    public JSONObject JSONObject() {
        JSONObject objJSON = new JSONObject();
        try {
            objJSON.put("id", id + "");
            objJSON.put("idBase", base.idBase + "");
            objJSON.put("nombre", nombre);
            objJSON.put("tipo", tipo + "");
            objJSON.put("estimulos_cada", estimulos_cada + "");
            objJSON.put("tiempo", tiempo + "");
            objJSON.put("fecha", TratamientoDatos.DateToString(fecha));
            objJSON.put("solo_audio", TratamientoDatos.BooleanToString(solo_audio));
            objJSON.put("modo_grabacion", modo_grabacion + "");

            JSONArray jsonArray = new JSONArray();
            for (Recurso recurso:estimulos) {
                jsonArray.add(recurso.JSONObject());
            }
            objJSON.put("estimulos", jsonArray);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return objJSON;
    }


    public String ruta(Activity actividad) {
        // Delegates to Rutas.ConseguirRuta_Grabacion with the id, the audio flag and the recording
        // mode.
        return Rutas.ConseguirRuta_Grabacion(actividad, id, solo_audio, modo_grabacion);
    }
    public MediaPlayer MediaPlayer(Activity actividad) {
        // prepare() runs synchronously on the calling thread; if setting the source or preparing
        // fails, the error is printed and the unprepared player is still returned, so the caller
        // always gets an object.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(ruta(actividad));
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    @Override
    public boolean equals(Object objeto) {
        // Two recordings are equal whenever their ids match, whatever their other fields hold.
        boolean resultado = false;
        try {
            if (objeto != null) {
                if (objeto instanceof Grabacion) {
                    Grabacion o = (Grabacion)objeto;
                    if (this.id == o.id)
                        resultado = true;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return resultado;
    }
    /**
     * Restarts playback from the first stimulus: index becomes -1, and the pre-increment in
     * SiguienteEstimulo moves it to 0.
     */
    public Recurso EmpezarReproduccion() {
        index = -1;
        return SiguienteEstimulo();
    }
    /**
     * Advances index before reading, so repeated calls return entries 0, 1, 2 and onward; index
     * keeps growing after the end of the list.
     */
    public Recurso SiguienteEstimulo() {
        return SiguienteEstimulo(++index);
    }
    /**
     * Returns the entry at indice while it lies inside the list; at or past the end it returns a
     * default Recurso, e.g. with 3 stimuli index 3 gives the default. A negative index makes get
     * throw, which is printed and also yields the default Recurso.
     */
    public Recurso SiguienteEstimulo(int indice) {
        try {
            if (estimulos.size() > indice)
                return estimulos.get(indice);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return new Recurso();                             //Recurso vacío cuando se ha acabado la lista
    }
}
