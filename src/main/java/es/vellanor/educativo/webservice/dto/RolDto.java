package es.vellanor.educativo.webservice.dto;

/**
 * A role; nombre is what the login answers as the user's role.
 */
public class RolDto {

	private Long id;
	private String nombre;
	private String descripcion;

	public Long getId() {
		return id;
	}
	public String getNombre() {
		return nombre;
	}
	public String getDescripcion() {
		return descripcion;
	}
}
