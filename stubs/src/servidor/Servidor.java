/*
 * Stand-in for the app's HTTPS backend (https://www.appserver.example), used by the tests and the
 * start command. It serves every URL the app calls on 127.0.0.1:443 and keeps its state in memory,
 * starting from the plain files in stubs/datos/ (reloaded by reiniciar()).
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Servidor {

    static final String DATOS = "stubs/datos/", CLAVE = "target/standin/server.p12";
    static final String[] CLAVES_AJUSTES = {"versiones", "admob_desactivado", "moderacion", "mantenimiento",
            "url_app", "noticias_activas", "organizador_nick", "organizador_pass"};

    /** Settings (ajustes.properties + -Dstandin.<key>); a change is seen by the next request. */
    public static final Properties ajustes = new Properties();
    /** datos.php answer: {"palabras":[..],"conceptos":[..],"terminaciones":[..],"objetos":[..]}. */
    public static JSONObject recursos = new JSONObject();
    /** Events as served by eventos.php, each with its "pruebas"; news as served by noticias.php. */
    public static final JSONArray eventos = new JSONArray(), noticias = new JSONArray();
    /** Uploaded recordings and pictures, by path without the app prefix (e.g. /pruebas/videos/prueba_4.mp4). */
    public static final Map<String, byte[]> ficheros = Collections.synchronizedMap(new HashMap<>());
    /** Notification requests received ("/notificaciones/...php?&nombre=..."), decoded when possible. */
    public static final List<String> notificaciones = Collections.synchronizedList(new ArrayList<>());
    /** Every request received, as "METHOD /path?query". */
    public static final List<String> peticiones = Collections.synchronizedList(new ArrayList<>());

    static HttpsServer servidor;
    static boolean cargado;
    static final Object ARRANQUE = new Object();

    /** Starts the server on 127.0.0.1:443 (does nothing if it already runs). */
    public static void iniciar() {
        synchronized (ARRANQUE) {
            if (servidor != null) return;
            try {
                if (!cargado) reiniciar();
                char[] pass = System.getProperty("standin.password", "standin-pass").toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(CLAVE)) { ks.load(in, pass); }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                ctx.createSSLEngine(); // under Robolectric (Conscrypt first) the first handshake dies without it
                HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                s.setHttpsConfigurator(new HttpsConfigurator(ctx));
                s.createContext("/", Servidor::atender);
                s.start();
                servidor = s;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
    }

    /** Stops the server at once (the state stays in memory). */
    public static void detener() {
        synchronized (ARRANQUE) {
            if (servidor != null) servidor.stop(0);
            servidor = null;
        }
    }

    /** Reloads settings and starting data from stubs/datos/ and forgets uploads and received requests. */
    @SuppressWarnings("unchecked")
    public static synchronized void reiniciar() {
        try {
            Properties a = new Properties();
            try (Reader r = Files.newBufferedReader(Path.of(DATOS, "ajustes.properties"))) { a.load(r); }
            for (String k : CLAVES_AJUSTES)
                if (System.getProperty("standin." + k) != null) a.setProperty(k, System.getProperty("standin." + k));
            ajustes.clear();
            ajustes.putAll(a);
            recursos = (JSONObject) leer("recursos.json");
            eventos.clear();
            eventos.addAll((JSONArray) leer("eventos.json"));
            noticias.clear();
            noticias.addAll((JSONArray) leer("noticias.json"));
            ficheros.clear();
            // every entry in the starting data has its recording, from one small video
            byte[] grabacion = Files.readAllBytes(Path.of(DATOS, "prueba.mp4"));
            for (Object e : eventos)
                for (Object pr : (JSONArray) ((JSONObject) e).get("pruebas"))
                    ficheros.put("/pruebas/videos/prueba_" + ((JSONObject) pr).get("id_prueba") + ".mp4", grabacion);
            notificaciones.clear();
            peticiones.clear();
            cargado = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data not loaded from " + DATOS, e);
        }
    }

    static Object leer(String fichero) throws Exception {
        return JSONValue.parseWithException(Files.readString(Path.of(DATOS, fichero)));
    }

    public static JSONObject evento(Object id) { return buscar(eventos, "id_evento", id); }

    public static JSONObject noticia(Object id) { return buscar(noticias, "id_noticia", id); }

    public static synchronized JSONObject prueba(Object id) {
        for (Object e : eventos) {
            JSONObject p = buscar((JSONArray) ((JSONObject) e).get("pruebas"), "id_prueba", id);
            if (p != null) return p;
        }
        return null;
    }

    static JSONObject buscar(List<?> lista, String clave, Object id) {
        synchronized (Servidor.class) {
            for (Object o : lista)
                if (String.valueOf(((JSONObject) o).get(clave)).equals(String.valueOf(id))) return (JSONObject) o;
            return null;
        }
    }

    static String siguiente(List<?> lista, String clave) {
        int max = 0;
        for (Object o : lista) max = Math.max(max, Integer.parseInt(String.valueOf(((JSONObject) o).get(clave))));
        return String.valueOf(max + 1);
    }

    static boolean activo(String clave) {
        String v = ajustes.getProperty(clave, "false").trim();
        return v.equalsIgnoreCase("true") || v.equals("0");
    }

    static String bool(boolean b) { return b ? "0" : "1"; }

    static String decodificar(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (Exception e) { return s; }
    }

    static Map<String, String> parametros(String texto) {
        Map<String, String> p = new HashMap<>();
        if (texto != null)
            for (String par : texto.split("&")) {
                int i = par.indexOf('=');
                if (i > 0) p.put(decodificar(par.substring(0, i)), decodificar(par.substring(i + 1)));
            }
        return p;
    }

    static synchronized void atender(HttpExchange ex) {
        int codigo = 200;
        byte[] cuerpo = null;
        String tipo = null;
        try {
            URI uri = ex.getRequestURI();
            // An unencoded space ends the URI in the request line, so such a query arrives cut there.
            String ruta = uri.getRawPath(), query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            if (query.chars().allMatch(c -> c < 0x100)) // unencoded UTF-8 bytes arrive as ISO-8859-1 chars
                query = new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            peticiones.add(ex.getRequestMethod() + " " + ruta + (query.isEmpty() ? "" : "?" + query));
            byte[] entrada = ex.getRequestBody().readAllBytes();
            Map<String, String> p = parametros(query);
            String app = URI.create(ajustes.getProperty("url_app")).getPath();
            boolean enApp = !app.isEmpty() && ruta.startsWith(app + "/");
            String r = enApp ? ruta.substring(app.length()) : ruta;
            if (enApp && !r.equals("/pruebas/prueba_enviar.php")) p.putAll(parametros(new String(entrada, StandardCharsets.UTF_8)));
            Object json = null;
            Matcher m;
            if (!enApp && r.equals("/_app/versiones/apps_competiciones/the_infinity.txt")) {
                tipo = "text/plain; charset=utf-8";
                cuerpo = ("the_infinity\n" + ajustes.getProperty("versiones") + "\n\n# admob_desactivado\n" + bool(activo("admob_desactivado"))
                        + "\n\n# moderacion\n" + bool(activo("moderacion")) + "\n\n# mantenimiento\n" + bool(activo("mantenimiento"))
                        + "\n\n# url_app\n" + ajustes.getProperty("url_app") + "\n").getBytes(StandardCharsets.UTF_8);
            } else if (!enApp && r.equals("/practica_tu_freestyle/datos.php")) {
                json = recursos;
            } else if (!enApp && (m = Pattern.compile("/practica_tu_freestyle/media/obj_(\\d+)\\.png").matcher(r)).matches()) {
                if (buscar((JSONArray) recursos.get("objetos"), "id", m.group(1)) != null) cuerpo = png(new Color(0x1565C0));
            } else if (!enApp) {
                cuerpo = null;
            } else if (r.startsWith("/notificaciones/")) {
                notificaciones.add(decodificar(r + "?" + query));
                json = respuesta(true);
            } else if (ficheros.containsKey(r)) {
                cuerpo = ficheros.get(r);
            } else if ((m = Pattern.compile("/eventos/imagenes/evento_(\\d+)\\.png").matcher(r)).matches()) {
                if (evento(m.group(1)) != null) cuerpo = png(new Color(0xC62828));
            } else if ((m = Pattern.compile("/noticias/imagenes/noticia_(\\d+)\\.png").matcher(r)).matches()) {
                if (noticia(m.group(1)) != null) cuerpo = png(new Color(0xFFC107));
            } else {
                json = accion(r, p, entrada);
            }
            if (json != null) cuerpo = jsonBytes(json);
            if (tipo == null) tipo = json != null ? "application/json; charset=utf-8" : r.endsWith(".mp4") ? "video/mp4" : "image/png";
            if (cuerpo == null) codigo = 404;
        } catch (Exception e) {
            e.printStackTrace();
            codigo = 500;
            cuerpo = null;
        }
        try {
            if (cuerpo != null) ex.getResponseHeaders().set("Content-Type", tipo);
            ex.sendResponseHeaders(codigo, cuerpo == null ? -1 : cuerpo.length);
            if (cuerpo != null) ex.getResponseBody().write(cuerpo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** App URLs (after the url_app prefix) that read or change the state; null means not found. */
    @SuppressWarnings("unchecked")
    static Object accion(String r, Map<String, String> p, byte[] entrada) throws Exception {
        JSONObject ev = evento(p.get("id_evento"));
        switch (r) {
            case "/admin/_login.php":
                return respuesta(ajustes.getProperty("organizador_nick").equals(p.get("nick"))
                        && ajustes.getProperty("organizador_pass").equals(p.get("pass")));
            case "/eventos/eventos.php":
                return eventos;
            case "/pruebas/prueba_enviar.php": {
                if (ev == null) return respuesta(false);
                JSONArray todas = new JSONArray();
                for (Object e : eventos) todas.addAll((JSONArray) ((JSONObject) e).get("pruebas"));
                JSONObject pr = new JSONObject();
                pr.put("id_prueba", siguiente(todas, "id_prueba"));
                for (String k : new String[]{"id_base", "nick", "email", "solo_audio"}) pr.put(k, p.getOrDefault(k, ""));
                pr.put("prueba_enviada", "0");
                pr.put("visible", "1");
                pr.put("aceptado", "1");
                Object est = JSONValue.parse(p.getOrDefault("estimulos", "[]"));
                pr.put("estimulos", est instanceof JSONArray ? est : new JSONArray());
                ((JSONArray) ev.get("pruebas")).add(pr);
                ficheros.put("/pruebas/videos/prueba_" + pr.get("id_prueba") + ".mp4", entrada);
                return respuesta(true);
            }
            case "/pruebas/pruebas_moderacion.php": {
                JSONArray lista = new JSONArray();
                for (Object o : eventos) {
                    JSONObject e = (JSONObject) o;
                    for (Object pr : (JSONArray) e.get("pruebas"))
                        if (!"0".equals(((JSONObject) pr).get("visible"))) {
                            JSONObject c = new JSONObject((JSONObject) pr);
                            c.put("id_evento", e.get("id_evento"));
                            c.put("tipo", e.get("prueba_modo"));
                            c.put("tiempo", e.get("prueba_tiempo"));
                            c.put("estimulos_cada", e.get("prueba_estimulos"));
                            lista.add(c);
                        }
                }
                return lista;
            }
            case "/pruebas/pruebas_moderacion_moderar.php":
            case "/admin/pruebas_aceptar.php": {
                JSONObject pr = ev == null ? null : buscar((JSONArray) ev.get("pruebas"), "id_prueba", p.get("id_prueba"));
                if (pr == null) return respuesta(false);
                if (r.startsWith("/admin")) {
                    pr.put("aceptado", bool("0".equals(p.get("aceptar"))));
                } else if ("0".equals(p.get("eliminar"))) {
                    ((JSONArray) ev.get("pruebas")).remove(pr);
                    ficheros.remove("/pruebas/videos/prueba_" + pr.get("id_prueba") + ".mp4");
                } else {
                    pr.put("visible", "0");
                }
                return respuesta(true);
            }
            case "/admin/evento_nuevo.php":
            case "/admin/evento_editar.php": {
                boolean nuevo = r.endsWith("nuevo.php");
                if (p.getOrDefault("nombre", "").isEmpty() || (!nuevo && ev == null)) return respuesta(false);
                if (nuevo) {
                    ev = new JSONObject();
                    ev.put("id_evento", siguiente(eventos, "id_evento"));
                    ev.put("foto", bool(imagen(p, "/eventos/imagenes/evento_" + ev.get("id_evento") + ".png")));
                    ev.put("pruebas", new JSONArray());
                    eventos.add(ev);
                }
                for (String k : new String[]{"nombre", "descripcion", "fecha", "lugar"}) ev.put(k, p.getOrDefault(k, ""));
                for (String k : new String[]{"prueba_modo", "prueba_tiempo", "prueba_estimulos"}) ev.put(k, p.getOrDefault(k, "0"));
                return respuesta(true);
            }
            case "/admin/evento_eliminar.php":
                ficheros.remove("/eventos/imagenes/evento_" + p.get("id_evento") + ".png");
                return respuesta(eventos.remove(ev));
            case "/noticias/noticias.php":
                return noticias;
            case "/noticias/noticias_activas.php":
                return respuesta(activo("noticias_activas"));
            case "/admin/noticias_activar.php":
                if (p.get("activas") == null) return respuesta(false);
                ajustes.setProperty("noticias_activas", String.valueOf("0".equals(p.get("activas"))));
                return respuesta(true);
            case "/admin/noticia_nueva.php": {
                if (p.getOrDefault("titulo", "").isEmpty()) return respuesta(false);
                JSONObject n = new JSONObject();
                n.put("id_noticia", siguiente(noticias, "id_noticia"));
                n.put("titulo", p.get("titulo"));
                n.put("descripcion", p.getOrDefault("descripcion", ""));
                n.put("fecha", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                n.put("foto", bool(imagen(p, "/noticias/imagenes/noticia_" + n.get("id_noticia") + ".png")));
                noticias.add(n);
                return respuesta(true);
            }
            case "/admin/noticia_eliminar.php":
                ficheros.remove("/noticias/imagenes/noticia_" + p.get("id_noticia") + ".png");
                return respuesta(noticias.remove(noticia(p.get("id_noticia"))));
            default:
                return null;
        }
    }

    /** Stores the Base64 "imagen" (MIME line breaks allowed) when imagen_bool is "0"; true if stored. */
    static boolean imagen(Map<String, String> p, String ruta) {
        if (!"0".equals(p.get("imagen_bool")) || p.get("imagen") == null) return false;
        ficheros.put(ruta, Base64.getMimeDecoder().decode(p.get("imagen")));
        return true;
    }

    @SuppressWarnings("unchecked")
    static JSONObject respuesta(boolean b) {
        JSONObject o = new JSONObject();
        o.put("Respuesta", String.valueOf(b));
        return o;
    }

    /** JSON with every non-ASCII character escaped, so the client's default charset does not matter. */
    static byte[] jsonBytes(Object json) {
        StringBuilder b = new StringBuilder();
        for (char c : JSONValue.toJSONString(json).toCharArray())
            b.append(c < 0x7f ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] png(Color color) throws Exception {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
