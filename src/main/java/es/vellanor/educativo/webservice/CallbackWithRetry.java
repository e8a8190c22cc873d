package es.vellanor.educativo.webservice;

import es.vellanor.educativo.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Clase que implementa la interfaz de callback y reintenta la llamada al servidor fallida
 * mientras el contador de reintentos lo permita.
 * @param <T> tipo de la respuesta
 */
public abstract class CallbackWithRetry<T> implements Callback<T> {

    /**
     * The counter belongs to the callback instance, so one instance must not serve two calls.
     */
    private int retryCount = 0;

    /**
     * Reintenta la llamada o, si no quedan reintentos, llama al método onFailureLastRetry().
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if(retryCount++ < Webservice.RETRY_COUNT) {
            LogUtil.w(Webservice.TAG, "Error: " + call.request().url().toString() + " Retry: " + retryCount + "\n" + t.getMessage());
            // A Retrofit Call can run only once, so a clone is enqueued. Passing this keeps the
            // same counter across attempts.
            call.clone().enqueue(this);
        } else {
            onFailureLastRetry(call, t);
        }
    }

    /**
     * Se llama cuando la llamada ha fallado y no quedan reintentos.
     */
    public abstract void onFailureLastRetry(Call<T> call, Throwable t);
}
