package es.vellanor.educativo.webservice.dto;

/**
 * A classroom; centre and course ids come as numeric text.
 */
public class AulaDto {

	private Long id;
	private String idCentro;
	private String idCurso;
	private String letra;

	public Long getId() {
		return id;
	}
	public String getIdCentro() {
		return idCentro;
	}
	public String getIdCurso() {
		return idCurso;
	}
	public String getLetra() {
		return letra;
	}
}
