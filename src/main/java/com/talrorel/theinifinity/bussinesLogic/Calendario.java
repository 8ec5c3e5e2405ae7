/*
 * Formats a date as Spanish words, using the default calendar and time zone.
 */
package com.talrorel.theinifinity.bussinesLogic;

import java.util.Calendar;
import java.util.Date;

public class Calendario {

    static String[] meses = {"enero", "febrero", "marzo", "abril", "mayo", "junio", "julio",
            "agosto", "septiembre", "octubre", "noviembre", "diciembre"};

    /**
     * The date in Spanish words, for example "18 de diciembre de 2026"; "" for no date.
     */
    public static String FechaEscrita(Date fecha) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(fecha);
            // Calendar.MONTH counts from 0, so it indexes meses directly: December is 11, giving
            // "diciembre". A null date throws in setTime, and the method returns "".
            return cal.get(Calendar.DAY_OF_MONTH) + " de " + meses[cal.get(Calendar.MONTH)] + " de " + cal.get(Calendar.YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
