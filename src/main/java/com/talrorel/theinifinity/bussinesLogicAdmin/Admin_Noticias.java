/*
 * Administrator actions on news. Inserting posts the form map through
 * Admin_Eventos.EnviarFormulario to the news endpoint, and deleting passes the news id in a query
 * string to Noticias.Respuesta; both return the server's yes or no.
 */
package com.talrorel.theinifinity.bussinesLogicAdmin;

import com.talrorel.theinifinity._propietateak.Datos;
import com.talrorel.theinifinity.bussinesLogic.Noticias;
import com.talrorel.theinifinity.domain.Noticia;

import java.util.Map;

public class Admin_Noticias {

    public static boolean InsertarNuevo(Map params) {
        return Admin_Eventos.EnviarFormulario("/admin/noticia_nueva.php", params);
    }

    public static boolean EliminarNoticia(Noticia noticia) {
        return Noticias.Respuesta(Datos.servidor_app() + "/admin/noticia_eliminar.php?id_noticia=" + noticia.id_noticia);
    }
}
