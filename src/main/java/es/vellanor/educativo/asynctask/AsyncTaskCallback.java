package es.vellanor.educativo.asynctask;

/**
 * Aqui están los metodos de la clase que a través
 * de la interface se tienen que implementar en los fragments
 * u activitys.
 */

public interface AsyncTaskCallback {
    void testSendedOk(); // metodo que se ejecutará si la prueba se envia correctamente

    void testSendedError(); // metodo que se ejecutará si la prueba no se ha podido enviar
}
