package es.vellanor.educativo.Enum;

/**
 * Categorías de los tipos de prueba (cribados), tal como llegan del servidor en la categoría del tipo de prueba.
 */
public enum CategoriaTipoPrueba {

    ALTAS_CAPACIDADES("ALTAS_CAPACIDADES"),
    LECTOESCRITURA("LECTOESCRITURA");

    private final String nombre;

    CategoriaTipoPrueba(String nombre) {
        this.nombre = nombre;
    }

    public String getNombre() {
        return nombre;
    }
}
