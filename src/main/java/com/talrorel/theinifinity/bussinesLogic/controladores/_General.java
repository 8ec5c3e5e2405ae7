package com.talrorel.theinifinity.bussinesLogic.controladores;

import android.media.MediaPlayer;

import com.talrorel.theinifinity.domain.Base;
import com.talrorel.theinifinity.domain.Evento;
import com.talrorel.theinifinity.domain.Prueba;

/**
 * State of the session in course, shared by the session screen, its countdowns, the recorder and
 * the replay screen.
 */
public class _General {

    public static boolean pausa = false;
    public static boolean salir = false;
    public static boolean terminado = true;
    public static boolean terminado_previa = true;
    public static boolean cuenta_atras_previa = true;

    public static int tipo_de_sesion = 0;                 //0 libre; 1 palabras; 2 conceptos; 3 terminaciones; 4 objetos
    public static int estimulos_cada = 10;
    public static int tiempo_establecido = 60;
    public static boolean tiempo_infinito = false;

    public static boolean grabando = false;
    public static boolean camara_disponible = false;
    public static int modo_entrenamiento_batalla = 0;     //0 práctica; 1 prueba de evento; 2 entrenamiento personalizado

    public static MediaPlayer base = new MediaPlayer();
    public static Base base_de_fondo = new Base();
    public static Evento evento = new Evento();
    public static Prueba prueba = new Prueba();
}
