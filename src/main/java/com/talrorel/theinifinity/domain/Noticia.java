/*
 * Holds one news item parsed from JSON and builds its image address from the app server and its
 * id.
 */
package com.talrorel.theinifinity.domain;

import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity.dataAccess.TratamientoDatos;

import java.util.Date;

import org.json.simple.JSONObject;

public class Noticia {
    public int id_noticia;
    public String titulo;
    public String descripcion;
    public Date fecha;
    public boolean foto;

    public Noticia() {
        this.id_noticia = 0;
        this.titulo = "";
        this.descripcion = "";
        this.fecha = new Date();
        this.foto = false;
    }
    /**
     * The id is assigned after the defaults, and the other fields stay empty.
     */
    public Noticia(int id_noticia) {
        this.id_noticia = 0;
        this.titulo = "";
        this.descripcion = "";
        this.fecha = new Date();
        this.foto = false;
        this.id_noticia = id_noticia;
    }
    /**
     * Fields are read in order inside one try; a missing key or unparsable value stops there,
     * leaving the remaining fields at defaults. fecha is parsed with StringToDateLargo, not the
     * StringToDate that Evento uses.
     */
    public Noticia(JSONObject objJSON) {
        this.id_noticia = 0;
        this.titulo = "";
        this.descripcion = "";
        this.fecha = new Date();
        this.foto = false;
        try {
            this.id_noticia = Integer.parseInt(objJSON.get("id_noticia").toString());
            this.titulo = objJSON.get("titulo").toString();
            this.descripcion = objJSON.get("descripcion").toString();
            this.fecha = TratamientoDatos.StringToDateLargo(objJSON.get("fecha").toString());
            this.foto = TratamientoDatos.StringToBoolean(objJSON.get("foto").toString());
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * For example, id 4 gives the app server address followed by /noticias/imagenes/noticia_4.png.
     */
    public String foto() {
        return Datos.servidor_app()+ "/noticias/imagenes/noticia_" + id_noticia + ".png";
    }
}
