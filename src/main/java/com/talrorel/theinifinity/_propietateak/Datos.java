package com.talrorel.theinifinity._propietateak;

/**
 * Server addresses. The root is the server the version check names, so it holds from the start;
 * the app's own URL arrives with the version file (line 14).
 */
public class Datos {

    public static String servidor_pulica_url = "";

    public static String servidor_root() {
        return "https://www.appserver.example";
    }

    public static String servidor_app() {
        return servidor_pulica_url;
    }
}
