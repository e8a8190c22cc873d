package es.vellanor.educativo.webservice.dto;

/**
 * Has no setters, so only deserialization fills it.
 */
public class AnualidadResponse {

    /**
     * Numeric text; UtilidadesDto.componerAnualidad parses it into the Year id.
     */
    private String id;
    private String nombre;
    /**
     * False whenever the key is missing from the JSON.
     */
    private boolean activo;

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isActivo() {
        return activo;
    }
}
