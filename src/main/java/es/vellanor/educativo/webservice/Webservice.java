/*
 * Base for the REST clients: each subclass supplies its Retrofit adapter, and the static helper
 * runs a call on the current thread, logging the URL and the outcome. A static flag tells whether
 * a request is in progress.
 */
package es.vellanor.educativo.webservice;

import es.vellanor.educativo.util.LogUtil;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class Webservice {

    public static final String TAG = "Webservice";

    /**
     * Retries that CallbackWithRetry allows after the first failure; at 1, its retry check passes
     * once, so a call runs at most twice.
     */
    public static final int RETRY_COUNT = 1;

    private static boolean requestInProgress = false;

    public abstract Retrofit createRetrofitAdapter();

    /** Realiza una llamada de forma síncrona.
     *
     * @param <T> tipo de la respuesta
     * @return Response, o null si la llamada falla
     */
    protected static <T> Response<T> executeSynchronous(Call<T> call) {

        LogUtil.i(TAG, "Request: " + call.request().url().toString());
        Response<T> response = null;
        // execute() blocks the calling thread. An IOException leaves response null, which is
        // returned; an HTTP error status is not an exception and still yields a Response.
        try {
            response = call.execute();
            LogUtil.infoWebservice("Info datos enviados (rest)", call, response, false);
        } catch (Exception e) {
            LogUtil.w(TAG, "Response Error: " + (response != null ? response.toString() : "") + "\n" + e.getMessage());
            LogUtil.infoWebservice("Error al enviar datos sincronos al servidor por rest", call, response, true);
        }
        return response;
    }

    private static void onStartRequest() {
        requestInProgress = true;
    }

    private static void onFinishRequest() {
        requestInProgress = false;
    }

    public static boolean isRequestInProgress() {
        return requestInProgress;
    }
}
