/*
 * Conversion helpers used across the app: booleans to and from "0"/"1" flags, accent stripping,
 * number, date and time formatting, and tolerant reads of json-simple fields. Most helpers catch
 * exceptions and return a default (false, 0, "" or null) instead of throwing. As a result, a
 * missing or malformed field reads as that default.
 */
package com.talrorel.theinifinity.dataAccess;

import java.sql.Time;
import java.text.DateFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.simple.JSONObject;

public class TratamientoDatos{
	
/**
 * Patterns used by StringToDate and StringToDateLargo; parse reads from the start of the text and
 * ignores anything after the match.
 */
static DateFormat format=new SimpleDateFormat("yyyy-MM-dd");
static DateFormat format_largo=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Only "0" means true; "1" or any other text gives false, and null throws
	 * NullPointerException, which is caught, so it also gives false.
	 */
	public static boolean StringToBoolean(String bool){
		boolean resultado=false;
		try{
			resultado=bool.equals("0")?true:false;
		}catch(Exception e){
			e.printStackTrace();
		}
		return resultado;
	}
	
	public static String BooleanToString(boolean bool){
		// Inverse of StringToBoolean: true becomes "0" and false becomes "1".
		return bool?"0":"1";
	}

	public static String limpiarAcentos(String texto) { // elimina las tildes
		String resultado = null;
		if (texto != null) {
			try {
				// The text is uppercased, then NFD splits accented letters into a base letter plus
				// combining marks. The class keeps ASCII plus the combining tilde and diaeresis
				// and ¡, ¿ and °, and NFC then recombines them. So "canción" becomes "CANCION" and
				// "niño" becomes "NIÑO".
				resultado = Normalizer.normalize(texto.toUpperCase(), Normalizer.Form.NFD);
				  resultado = resultado.replaceAll("[^\\p{ASCII}(N\u0303)(n\u0303)(\u00A1)(\u00BF)(\u00B0)(U\u0308)(u\u0308)]", "");
				  resultado = Normalizer.normalize(resultado, Normalizer. Form.NFC);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}

		}
		return resultado;
	}
        
    public static String ComprobarFloatInteger(float numero, boolean un_decimal){
        if(un_decimal)
            return SoloUnDecimal(numero);
        // The cast truncates toward zero: 3.9 gives "3" and -2.7 gives "-2".
        return (int)numero+"";
    }

	public static String SoloUnDecimal(float numero) {
		// Rounds to one decimal using the default locale, so 2.46 prints as "2.5" or "2,5"
		// depending on the device.
		return String.format("%.1f", numero);
	}
	
	public static Date StringToDate(String fecha){
		Date resultado=null;
		// An empty string gives null; fecha must not be null, since equals would throw outside the
		// try.
		if(fecha.equals(""))
			return resultado;
		try {
			// An unparseable value is printed and gives null; a longer "yyyy-MM-dd HH:mm" string
			// parses here to midnight of that day.
			resultado = format.parse(fecha);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return resultado;
	}
	
	public static Date StringToDateLargo(String fecha){
		Date resultado=null;
		if(fecha.equals(""))
			return resultado;
		try {
			resultado = format_largo.parse(fecha);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return resultado;
	}
	
	/**
	 * Calendar months start at 0, hence the +1; month and day are zero-padded to two digits, so
	 * month index 2 and day 5 give "-03-05".
	 */
	public static String DateToString(Date date){
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		
		
		String ano=""+cal.get(Calendar.YEAR);
		String mes=""+(cal.get(Calendar.MONTH)+1);
		if(mes.length()==1)
			mes="0"+mes;
		
		String dia=""+cal.get(Calendar.DAY_OF_MONTH);
		if(dia.length()==1)
			dia="0"+dia;
		
		return ano+"-"+mes+"-"+dia;
	}
    
	public static Time StringToTime(String hora){
		Time resultado=null;
		try {
			// Text is split on ":", so "9:5" gives 9 hours and 5 minutes; a missing part or a
			// non-number throws, is silently caught, and returns null.
			int horas=Integer.parseInt(hora.split(":")[0]);
			int minutos=Integer.parseInt(hora.split(":")[1]);
			resultado=new Time(horas,minutos,0);
		} catch (Exception e) {
		}
		return resultado;
	}
	
	public static String TimeToString(Time hora_min){
		if(hora_min==null)
			return "";
		try {
			// Parts are not zero-padded, so 9:05 becomes "9:5", which StringToTime reads back the
			// same.
			return hora_min.getHours()+":"+hora_min.getMinutes();
		} catch (Exception e) {
			return "";
		}
	}
	/////////////////////////////
    //// JSON OBJECT          ///
    /////////////////////////////
    
    public static JSONObject ConseguirObjeto_JSON(JSONObject jsonObject,String nombre_parametro){
        // A missing key gives null, not the empty object; the empty object is kept only when the
        // value is not a JSONObject and the cast throws.
        JSONObject resultado=new JSONObject();
        try {
            resultado = (JSONObject) jsonObject.get(nombre_parametro);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultado;
        
    }
    
    public static String ConseguirParametros_JSON(JSONObject jsonObject,String nombre_parametro){
        String resultado="";
        try {
            // A missing key makes toString throw, which is caught, so the result is "".
            resultado = jsonObject.get(nombre_parametro).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultado;
    }
    
    public static int ConseguirParametros_JSON_Integer(JSONObject jsonObject,String nombre_parametro){
        int resultado=0;
        try {
            // A missing or non-numeric field reaches parseInt as "" or bad text and gives 0.
            resultado = Integer.parseInt(ConseguirParametros_JSON(jsonObject,nombre_parametro));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultado;
    }
    
    public static Date ConseguirParametros_JSON_Date(JSONObject jsonObject,String nombre_parametro){
        // A missing field becomes "" and so a null Date.
        return StringToDate(ConseguirParametros_JSON(jsonObject,nombre_parametro));
    }
    
    public static boolean ConseguirParametros_JSON_Boolean(JSONObject jsonObject,String nombre_parametro){
        // A missing field becomes "" and so false, the same as a stored "1".
        return StringToBoolean(ConseguirParametros_JSON(jsonObject,nombre_parametro));
    }
}
