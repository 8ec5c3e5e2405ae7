/*
 * Holds one training round's settings, defaulting to type 0, tiempo 60, a stimulus every 10 units
 * and an empty Base.
 */
package com.talrorel.theinifinity.domain;

public class RondaEntrenamiento {

    public int tipo;
    public int tiempo;
    public int estimulos_cada;
    public Base base;

    public RondaEntrenamiento() {
        tipo = 0;              //0-Libro; 1-Aleatorio; 2-Random; 3-Contra Reloj; 4-Música Libre.
        tiempo = 60;
        estimulos_cada = 10;
        base = new Base();
    }
}
