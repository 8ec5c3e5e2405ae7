/*
 * Checks the app against a remote settings file: ComprobarVersion downloads it over HTTPS, reads
 * values from fixed line positions and stores them in static fields here and in Premium and Datos.
 * Callers read Version_Aceptada, Moderacion and Mantenimiento after the call, and
 * Conexion_Internet tells whether the download and parsing succeeded. VersionParametro appends a
 * random query value so each request address differs.
 */
package com.talrorel.theinifinity.dataAccess.ajustes;

import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity._propietateak.Premium;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

public class DataAccess_ComprobarVersion {

    /**
     * Compared by exact string equality against each comma-separated entry of the downloaded
     * version line, so an entry with surrounding spaces does not match.
     */
    public static String Numero_Version="1";
    public static boolean Conexion_Internet = true;           //En caso de que no se pueda conectar, no podremos hacer el resto de comprobaciones
    public static boolean Version_Aceptada;
    public static boolean Moderacion;
    public static boolean Mantenimiento;

    public static void ComprobarVersion() {
        try {
            // Set true at the start of every check, so the result of an earlier failed check does
            // not remain; only the catch block turns it off again.
            Conexion_Internet = true;
            String Url = "https://www.appserver.example/_app/versiones/apps_competiciones/the_infinity.txt" + VersionParametro();
            System.out.println(Url);
            URL url = new URL(Url);
            HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
            con.connect();
            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String inputLine;

            // The file is read by position: the 2nd line holds the versions, the 5th the ad flag,
            // the 8th moderation, the 11th maintenance and the 14th the server URL, and the other
            // lines are skipped. A missing line yields null, and the next contains or split call
            // throws, ending in the catch.
            inputLine = rd.readLine();
            inputLine = rd.readLine();                                      //Numeros_Versiones
            String Version = inputLine;
            inputLine = rd.readLine();
            inputLine = rd.readLine();
            inputLine = rd.readLine();                                      //AdMob
            // Each flag is true when its line contains a 0 anywhere, e.g. "0" or "10" give true
            // and "1" gives false. Values are assigned as each line is read, so a failure on a
            // later line leaves earlier assignments such as this one in place.
            Premium.AdMob_desactivado = inputLine.contains("0");
            inputLine = rd.readLine();
            inputLine = rd.readLine();
            inputLine = rd.readLine();
            Moderacion = inputLine.contains("0");
            inputLine = rd.readLine();
            inputLine = rd.readLine();
            inputLine = rd.readLine();                                      //Todos los servidores funcionando al máximo
            Mantenimiento = inputLine.contains("0");
            inputLine = rd.readLine();
            inputLine = rd.readLine();
            inputLine = rd.readLine();                                      //URL servidor_pulica_url
            Datos.servidor_pulica_url = inputLine;

            con.disconnect();

            //Comprobar versión y plataforma:
            Version_Aceptada = false;
            // Example: the line "1,2,3" splits into three entries, and with Numero_Version "1" the
            // first entry matches, so the version is accepted.
            for (int i = 0;i < Version.split(",").length; i++)
            {
                if (Version.split(",")[i].equals(Numero_Version))
                    Version_Aceptada = true;
            }
        } catch (Exception ex) {
            // Any failure, network or format, clears Conexion_Internet, Version_Aceptada and
            // Mantenimiento, so no earlier result is left behind.
            Conexion_Internet = false;
            Version_Aceptada = false;
            Mantenimiento = false;
        }
    }
    public static String VersionParametro(){
        try{
            Random rnd = new Random();
            // nextInt(100000000) returns 0 to 99999999, so the value ranges from 1 to 100000000
            // and gives a suffix such as "?v=42".
            int i = rnd.nextInt(100000000)+1;
            return "?v="+i;
        }catch (Exception ex){
            return "?v=14";
        }
    }
}
