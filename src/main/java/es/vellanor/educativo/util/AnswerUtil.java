package es.vellanor.educativo.util;

import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.vellanor.educativo.MainApplication;

import java.util.Date;

/**
 * Utilidad para trazar eventos para Answers
 */
public class AnswerUtil {
    private static final String NULL = "null";
    private static final String VERSION_ANSWER = "v3.23 ";
    private static final String LOGIN = "Login";
    private static final String SEPARADOR = " | ";
    private static final String USUARIO = "Usuario";
    private static final String HORA = "Hora";
    private static final String DISPOSITIVO = "Dispositivo";
    private static final String ERROR = " ERROR";
    private static final String OK = " OK";
    private static final String API = "Api";
    private static final String ESTADO = "Estado";
    private static final String MODO_AVION = "Modo Avión";
    private static final String MODO_WIFI = "Modo WiFi";
    private static final String TIPO_ERROR= "Tipo error";


    /**
     * Método para trazar los eventos de Answers de llamadas realizadas al servicio
     * @param method nombre del servicio invocado
     * @param resultado OK si es se ha recibido respuesta o ERROR si ha existido algún problema
     */
    public static void apiEvent(String method, String resultado) {
        String usuario = getCurrentUser();
        String horaActual = getHoraActual();

        Bundle bundle = new Bundle();

        String key = USUARIO + SEPARADOR + HORA;
        String keyData = usuario + SEPARADOR + horaActual;

        bundle.putString(key, keyData);
        bundle.putString(USUARIO, usuario);
        bundle.putString(HORA, horaActual);

        logEvent(VERSION_ANSWER + API + method + resultado, bundle);
    }


    /**
     * Método para llevar a Answers cuándo y cuántas veces un usuario se loguea de forma correcta
     *
     * @param usuario username del usuario que se ha logueado
     */
    public static void loginOk(String usuario) {
        String horaActual = getHoraActual();
        String nombreDispositivo = Build.MODEL;

        String keyDatos = usuario + SEPARADOR + horaActual + SEPARADOR + nombreDispositivo;

        Bundle bundle = new Bundle();
        bundle.putString(USUARIO + SEPARADOR + HORA + SEPARADOR + DISPOSITIVO, keyDatos);
        bundle.putString(USUARIO, usuario);
        bundle.putString(HORA, horaActual);
        bundle.putString(DISPOSITIVO, nombreDispositivo);

        logEvent(VERSION_ANSWER + LOGIN + OK, bundle);
    }


    /**
     * Método para llevar a Answers cuándo y cuántas veces un usuario se loguea entiendo un error
     *
     * @param usuario username del usuario que ha intentado logarse
     * @param tipoError tipo de error
     */
    public static void loginError(String usuario, String tipoError) {
       trazarAnswerError(LOGIN, tipoError, usuario, false);
    }


    /**
     * Método para llevar a Answers cuándo se entra en modo avión y se sale del mismo
     *
     * @param estado indica si entramos o salimos del modo avión
     */
    public static void modoAvion(String estado) {
        trazarEstados(MODO_AVION, estado);
    }


    /**
     * Método para llevar a Answers cuándo se entra en modo WiFi y se sale del mismo
     *
     * @param estado indica si se entra o sale del modo WiFi
     */
    public static void modoWifi(String estado) {
        trazarEstados(MODO_WIFI, estado);
    }


    /**
     * Método para llevar a Answers cálculos o estados
     * @param evento nombre del evento
     * @param estado estado del evento
     */
    private static void trazarEstados(String evento, String estado) {
        String usuario = getCurrentUser();
        String horaActual = getHoraActual();

        if (NULL.equals(usuario) || NULL.equals(horaActual)) {
            return;
        }

        String keyDatos = usuario + SEPARADOR + horaActual + SEPARADOR + estado;

        Bundle bundle = new Bundle();
        bundle.putString(USUARIO + SEPARADOR + HORA + SEPARADOR + ESTADO, keyDatos);
        bundle.putString(USUARIO, usuario);
        bundle.putString(HORA, horaActual);

        logEvent(VERSION_ANSWER + evento, bundle);
    }


    /**
     * Método para llevar a Answers las respuestas ok
     */
    private static void trazarAnswerOk(String evento) {
        String usuario = getCurrentUser();
        String horaActual = getHoraActual();

        String keyDatos = usuario + SEPARADOR + horaActual;

        Bundle bundle = new Bundle();
        bundle.putString(USUARIO + SEPARADOR + HORA, keyDatos);
        bundle.putString(USUARIO, usuario);
        bundle.putString(HORA, horaActual);

        logEvent(VERSION_ANSWER + evento + OK, bundle);
    }


    /**
     * Método para llevar a Answers las respuestas con error
     * @param evento nombre del la actividad que ocurrió el evento
     * @param tipoError  tipo de error recogido
     */
    public static void trazarAnswerError(String evento, String tipoError) {
        trazarAnswerError(evento, tipoError, getCurrentUser(), true);
    }


    /**
     * Método para llevar a Answers las respuestas con error
     * @param evento nombre del la actividad que ocurrió el evento
     * @param tipoError  tipo de error recogido
     */
    private static void trazarAnswerError(String evento, String tipoError, String usuario, boolean traceHora) {
        try {
            tipoError = Utils.truncateString(tipoError, 100);

            String keyDatos;
            Bundle bundle = new Bundle();
            bundle.putString(USUARIO, usuario);
            bundle.putString(TIPO_ERROR, tipoError);

            if (traceHora) {
                String horaActual = getHoraActual();
                keyDatos = usuario + SEPARADOR + horaActual + SEPARADOR + tipoError;
                bundle.putString(HORA, horaActual);
                bundle.putString(USUARIO + SEPARADOR + HORA + SEPARADOR + TIPO_ERROR, keyDatos);
            } else {
                keyDatos = usuario + SEPARADOR + tipoError;
                bundle.putString(USUARIO + SEPARADOR + TIPO_ERROR, keyDatos);
            }

            logEvent(VERSION_ANSWER + evento + ERROR, bundle);

        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }


    /**
     * Método genérico para llevar eventos a Answers
     *
     * @param evento Nombre del Evento
     * @param bundle Información del evento
     */
    private static void logEvent(String evento, Bundle bundle) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainApplication.getInstance());
            // Analytics takes event and parameter names of letters, digits and underscores only
            Bundle parametros = new Bundle();
            for (String clave : bundle.keySet()) {
                parametros.putString(clave.trim().replaceAll("\\W+", "_"), bundle.getString(clave));
            }
            mFirebaseAnalytics.logEvent(evento.trim().replaceAll("\\W+", "_"), parametros);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }


    /**
     * Obtiene la hora actual en formato "HH".
     * @return la hora actual en formato "HH" en caso de error devuelve "null"
     */
    private static String getHoraActual() {
        try {
            return Utils.dateToString(new Date(), "HH");
        } catch (Exception ex) {
            LogUtil.e("Error obteniendo hora para Answers", ex);
        }

        return NULL;
    }

    private static String getCurrentUser() {
        return "";
    }
}
