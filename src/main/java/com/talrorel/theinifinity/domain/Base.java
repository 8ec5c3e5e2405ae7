package com.talrorel.theinifinity.domain;

import android.net.Uri;

/**
 * An audio base, located either by a local path in ruta or by a device Uri; uri stays null unless
 * set elsewhere.
 */
public class Base {

    public int idBase;
    public String nombre;
    public String ruta;                     //En el caso de que sea una ruta local
    public int duracion_segundos;
    public Uri uri;                         //En el caso de que sea una ruta de un móvil.


    public Base() {
        this.idBase = 0;
        this.nombre = "";
        this.ruta = "";
        this.duracion_segundos = 0;
    }
    public Base(int idBase, String nombre, String ruta, int duracion_segundos) {
        this.idBase = idBase;
        this.nombre = nombre;
        this.ruta = ruta;
        this.duracion_segundos = duracion_segundos;
    }
}
