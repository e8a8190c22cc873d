/*
 * Carries an id, a name and a code, filled from outside and read only through getters.
 */
package es.vellanor.educativo.webservice.dto;

public class CentroDto {

	private Long id;
	private String nombre;
	private String codigo;

	public Long getId() {
		return id;
	}
	public String getNombre() {
		return nombre;
	}
	public String getCodigo() {
		return codigo;
	}
}
