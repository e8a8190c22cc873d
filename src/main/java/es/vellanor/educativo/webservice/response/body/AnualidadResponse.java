package es.vellanor.educativo.webservice.response.body;

/**
 * Has no setters, so only deserialization fills it.
 */
public class AnualidadResponse {

    private String nombre;
    /**
     * False whenever the key is missing from the JSON.
     */
    private boolean activo;

    public String getNombre() {
        return nombre;
    }

    public boolean isActivo() {
        return activo;
    }
}
