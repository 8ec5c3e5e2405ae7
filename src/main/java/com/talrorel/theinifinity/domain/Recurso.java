/*
 * Holds one stimulus item with an id, a type, its text and an accepted flag. It is loaded from
 * JSON under different text keys, written back under the key recurso, and compared with other
 * items by id only; tipo is never read from or written to JSON here.
 */
package com.talrorel.theinifinity.domain;

import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity.dataAccess.TratamientoDatos;

import org.json.simple.JSONObject;

public class Recurso {
    public int id;
    public int tipo;
    public String recurso;
    public boolean aceptado;
    /**
     * aceptado starts true, so a Recurso built without JSON counts as accepted; Grabacion hands
     * out one of these once its stimulus list is exhausted.
     */
    public Recurso() {
        id = 0;
        tipo = 0;
        recurso = "";
        aceptado = true;
    }

    public Recurso(String recurso){
        this.id = 0;
        this.tipo = 0;
        this.recurso = "";
        this.aceptado = true;
        this.recurso = recurso;
    }
    /**
     * Reads the same keys that JSONObject() writes; after a failure the fields already read keep
     * their values and the rest keep their defaults.
     */
    public Recurso(JSONObject objJSON){
        this.id = 0;
        this.tipo = 0;
        this.recurso = "";
        this.aceptado = true;
        try {
            id = Integer.parseInt(objJSON.get("id").toString());
            recurso = objJSON.get("recurso").toString();
            aceptado = TratamientoDatos.StringToBoolean(objJSON.get("aceptado").toString());
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * id is written as a string, e.g. 12 becomes "12".
     */
    public JSONObject JSONObject() {
        JSONObject JObject_Recurso = new JSONObject();
        try {
            JObject_Recurso.put("id", id + "");
            JObject_Recurso.put("recurso", recurso);
            JObject_Recurso.put("aceptado", TratamientoDatos.BooleanToString(aceptado));
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return JObject_Recurso;
    }

    /**
     * Cargar_Concepto, Cargar_Objeto, Cargar_Palabra and Cargar_Terminacion differ only in the key
     * that supplies the text: concepto, objeto, palabra or terminacion. Each overwrites this
     * object's fields in place.
     */
    public void Cargar_Concepto(JSONObject objJSON) {
        try {
            this.id = Integer.parseInt(objJSON.get("id").toString());
            this.recurso = objJSON.get("concepto").toString();
            this.aceptado = TratamientoDatos.StringToBoolean(objJSON.get("aceptado").toString());
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }
    public void Cargar_Objeto(JSONObject objJSON) {
        try {
            this.id = Integer.parseInt(objJSON.get("id").toString());
            this.recurso = objJSON.get("objeto").toString();
            this.aceptado = TratamientoDatos.StringToBoolean(objJSON.get("aceptado").toString());
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }
    public void Cargar_Palabra(JSONObject objJSON) {
        try {
            this.id = Integer.parseInt(objJSON.get("id").toString());
            this.recurso = objJSON.get("palabra").toString();
            this.aceptado = TratamientoDatos.StringToBoolean(objJSON.get("aceptado").toString());
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }
    public void Cargar_Terminacion(JSONObject objJSON) {
        try {
            this.id = Integer.parseInt(objJSON.get("id").toString());
            this.recurso = objJSON.get("terminacion").toString();
            this.aceptado = TratamientoDatos.StringToBoolean(objJSON.get("aceptado").toString());
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    @Override
    public boolean equals(Object objeto) {
        // Equality uses id alone, so two items with different text but the same id are equal,
        // which is what ArrayList contains and remove use.
        boolean resultado = false;
        try {

            if (objeto != null) {
                if (objeto instanceof Recurso) {
                    Recurso recurso = (Recurso)objeto;
                    if (this.id == recurso.id)
                        resultado = true;
                }
            }
        }
        catch (Exception ex) { ex.printStackTrace(); }

        return resultado;
    }

    /**
     * Builds an image address from the root server and the id, e.g. id 3 ends in obj_3.png; if
     * building it throws, an empty string is returned instead.
     */
    public String foto() {
        try {
        return Datos.servidor_root() + "/practica_tu_freestyle/media/obj_" + id + ".png";
        } catch (Exception ex) { return ""; }
    }
}
