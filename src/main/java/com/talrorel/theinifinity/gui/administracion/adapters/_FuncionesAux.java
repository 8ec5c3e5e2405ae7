/*
 * Opens one shared date picker. Callers in this package set fechaTextView, and optionally anio,
 * mes and dia as the starting date, before calling ObtenerFecha, because the listener writes into
 * whatever those fields hold when the date is confirmed.
 */
package com.talrorel.theinifinity.gui.administracion.adapters;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * Date picker shared by the event dialogs: the chosen date is written as yyyy-MM-dd into
 * fechaTextView and kept in anio, mes (zero based) and dia.
 */
public class _FuncionesAux {

    static TextView fechaTextView;
    static int anio, mes, dia;

    static void ObtenerFecha(Activity activity) {
        try {
            DatePickerDialog recogerFecha = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    try {
                        anio = year;
                        mes = month;
                        dia = dayOfMonth;
                        String MES = "" + (mes + 1);
                        // DatePicker months are zero based, hence mes + 1. For example, mes 2
                        // gives "3", which is padded to "03".
                        if (mes + 1 < 10)
                            MES = "0" + MES;
                        String DIA = "" + dia;
                        // Day 7 becomes "07", so both parts are always two digits.
                        if (dia < 10)
                            DIA = "0" + DIA;
                        fechaTextView.setText("" + anio + "-" + MES + "-" + DIA);
                    } catch (Exception e) { e.printStackTrace(); }
                }
            }, anio, mes, dia);
            recogerFecha.show();
        } catch (Exception e) { e.printStackTrace(); }
    }
}
