package es.vellanor.educativo.webservice.dto;

/**
 * A media file known to the server: its name and the file name to download it by.
 */
public class AudioDto {

	private Long id;
	private String nombre;
	private String fichero;

	public Long getId() {
		return id;
	}
	public String getNombre() {
		return nombre;
	}
	public String getFichero() {
		return fichero;
	}
}
