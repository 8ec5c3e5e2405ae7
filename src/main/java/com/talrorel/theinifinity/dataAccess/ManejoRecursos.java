/*
 * Builds selections for callers from the four static lists in DataAccess_Recursos. Each category
 * has four variants: accepted items only, all items, items not accepted (awaiting moderation), and
 * a _JGR14 variant that copies the accepted selection. Every method returns a new shuffled
 * ArrayList holding the same Recurso objects. Changes to an element therefore show in the shared
 * list, while reordering or removing in the result does not. The lists must first have been filled
 * by constructing DataAccess_Recursos, otherwise each result is empty.
 */
package com.talrorel.theinifinity.dataAccess;

import com.talrorel.theinifinity.domain.Recurso;

import java.util.ArrayList;
import java.util.Collections;

public class ManejoRecursos {
	
    /**
     * Keeps only palabras with aceptado true; for example, [A accepted, B not, C accepted] gives A
     * and C in random order.
     */
    public static ArrayList<Recurso> Palabras(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            for(Recurso palabra:DataAccess_Recursos.palabras)
                if(palabra.aceptado)
                    resultado.add(palabra);
            // The shuffle uses a default random source, so two calls usually return different
            // orders.
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
    /**
     * Copies every palabra whatever its aceptado value; the result holds the same items as
     * Palabras and Palabras_SoloModeracion together.
     */
    public static ArrayList<Recurso> Palabras_Todas(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            resultado.addAll(DataAccess_Recursos.palabras);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
    /**
     * Complement of Palabras: only palabras whose aceptado is false.
     */
    public static ArrayList<Recurso> Palabras_SoloModeracion(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            for(Recurso palabra:DataAccess_Recursos.palabras)
                if(palabra.aceptado==false)
                    resultado.add(palabra);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
    
    /**
     * Palabras already returns a fresh shuffled list; copying it and shuffling again gives another
     * random order of the same accepted items.
     */
    public static ArrayList<Recurso> Palabras_JGR14(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            ArrayList<Recurso> palabras=ManejoRecursos.Palabras();
            for(Recurso recurso:palabras)
                resultado.add(recurso);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }

    /**
     * Same accepted-only filter as Palabras, applied to conceptos.
     */
    public static ArrayList<Recurso> Conceptos(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            for(Recurso concepto:DataAccess_Recursos.conceptos)
                if(concepto.aceptado)
                    resultado.add(concepto);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
    /**
     * Every concepto, accepted or not, in random order.
     */
    public static ArrayList<Recurso> Conceptos_Todas(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            resultado.addAll(DataAccess_Recursos.conceptos);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
    /**
     * Only conceptos still awaiting acceptance, the complement of Conceptos.
     */
    public static ArrayList<Recurso> Conceptos_SoloModeracion(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            for(Recurso concepto:DataAccess_Recursos.conceptos)
                if(concepto.aceptado==false)
                    resultado.add(concepto);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
    
    /**
     * Accepted conceptos through Conceptos, copied and reshuffled.
     */
    public static ArrayList<Recurso> Conceptos_JGR14(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            ArrayList<Recurso> conceptos=ManejoRecursos.Conceptos();
            for(Recurso recurso:conceptos)
                resultado.add(recurso);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }

    /**
     * Same accepted-only filter, applied to terminaciones.
     */
    public static ArrayList<Recurso> Terminaciones(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            for(Recurso terminacion:DataAccess_Recursos.terminaciones)
                if(terminacion.aceptado)
                    resultado.add(terminacion);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
    /**
     * Every terminacion, accepted or not, in random order.
     */
    public static ArrayList<Recurso> Terminaciones_Todas(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            resultado.addAll(DataAccess_Recursos.terminaciones);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
    /**
     * Only terminaciones with aceptado false.
     */
    public static ArrayList<Recurso> Terminaciones_SoloModeracion(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            for(Recurso terminacion:DataAccess_Recursos.terminaciones)
                if(terminacion.aceptado==false)
                    resultado.add(terminacion);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
    
    /**
     * Accepted terminaciones through Terminaciones, copied and reshuffled.
     */
    public static ArrayList<Recurso> Terminaciones_JGR14(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            ArrayList<Recurso> terminaciones=ManejoRecursos.Terminaciones();
            for(Recurso recurso:terminaciones)
                resultado.add(recurso);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }

    /**
     * Same accepted-only filter, applied to objetos.
     */
    public static ArrayList<Recurso> Objetos(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            for(Recurso objeto:DataAccess_Recursos.objetos)
                if(objeto.aceptado)
                    resultado.add(objeto);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
    /**
     * Every objeto, accepted or not, in random order.
     */
    public static ArrayList<Recurso> Objetos_Todas(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            resultado.addAll(DataAccess_Recursos.objetos);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
    /**
     * Only objetos with aceptado false.
     */
    public static ArrayList<Recurso> Objetos_SoloModeracion(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            for(Recurso objeto:DataAccess_Recursos.objetos)
                if(objeto.aceptado==false)
                    resultado.add(objeto);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
    
    /**
     * Accepted objetos through Objetos, copied and reshuffled.
     */
    public static ArrayList<Recurso> Objetos_JGR14(){
        ArrayList<Recurso> resultado=new ArrayList<Recurso>();
        try{
            ArrayList<Recurso> objetos=ManejoRecursos.Objetos();
            for(Recurso recurso:objetos)
                resultado.add(recurso);
            Collections.shuffle(resultado);
        }catch(Exception e){
            e.printStackTrace();
        }
    return resultado;
    }
}
