/*
 * Turns a failed Retrofit call or response into one multi-line message and logs it as an Exception
 * through LogUtil.e. logCall covers failures with no response, and logResponse adds the server
 * message and the HTTP status. Both paths go through getUrl, getErrorDescription and
 * MessageType.initWithThrowable before logError assembles the text.
 */
package es.vellanor.educativo.util;

import retrofit2.Call;
import retrofit2.Response;

public class LogService<T> {

    private static final String DEFAULT_RESPONSE_MESSAGE = "";
    private final String TAG = getClass().getSimpleName();

    /**
     * Falls back to a fixed text when the call, its request or its URL is absent, so the message
     * always has a URL line.
     */
    private String getUrl(Call<?> call) {
        String url = "Can not obtain url from request";
        if (call != null && call.request() != null && call.request().url() != null) {
            url = call.request().url().toString();
        }
        return url;
    }

    private String getUrl(Response<?> response) {
        String url = "Can not obtain url from request";
        if (response != null && response.raw().request() != null && response.raw().request().url() != null) {
            url = response.raw().request().url().toString();
        }
        return url;
    }

    /**
     * The status takes precedence over the throwable: a 404 with message "Not Found" gives "404
     * Not Found". With no response it uses the throwable's localized message, and with neither it
     * uses "NullResponseException".
     */
    private String getErrorDescription(Throwable t, Response<?> response) {
        if (response != null) {
            return response.code() + " " + (response.message() != null ? response.message() : DEFAULT_RESPONSE_MESSAGE);
        }
        return t != null ? t.getLocalizedMessage() : "NullResponseException";
    }

    public void logCall(Call<?> call, Throwable t, String nombreClase) {
        MessageType messageType = MessageType.initWithThrowable(t, null);
        logError(messageType, getUrl(call), null, getErrorDescription(t, null), nombreClase, t);
    }

    public void logResponse(Response<?> response, String messageErr, Throwable throwable, String nombreClase) {
        logResponse(response, messageErr, getErrorDescription(throwable, response), throwable, nombreClase);
    }

    private void logResponse(Response<?> response, String messageErr, final String description, Throwable throwable, String nombreClase) {
        Integer codeResponse = (response != null ? response.code() : null);
        MessageType messageType = MessageType.initWithThrowable(throwable, codeResponse);
        logError(messageType, getUrl(response), messageErr, description, nombreClase, throwable);
    }

    private void logError(MessageType messageType, String url, String messageErr, String throwMessage, String nombreClase, Throwable t) {
        String nombreClaseLlamada = "";
        int numeroLinea = 0;

        if (t != null) {
            StackTraceElement[] trace = t.getStackTrace();
            // The top stack frame is where the throwable was created; its file name and line
            // number go into the message.
            nombreClaseLlamada = trace[0].getFileName();
            numeroLinea = trace[0].getLineNumber();
        }

        String mensaje ="Tipo mensaje: " + messageType +
                "\nUrl: " + url +
                "\nMensaje de servidor: " + messageErr +
                "\nDescripción del error: " + throwMessage +
                "\nClase origen del error: " + nombreClase +
                "\nClase llamada ws del error: " + nombreClaseLlamada + " línea " + numeroLinea + "\n";
        LogUtil.e(new Exception(mensaje));
    }
}
