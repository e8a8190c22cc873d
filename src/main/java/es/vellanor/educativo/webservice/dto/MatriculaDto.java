package es.vellanor.educativo.webservice.dto;

/**
 * A pupil's registration in a classroom for a school year; the ids come as numeric text. The app
 * posts these back to ask for the finished subtests.
 */
public class MatriculaDto {

	private String idAlumno;
	private String idAnualidad;
	private String idAula;
	private Integer numeroMatricula;

	public String getIdAlumno() {
		return idAlumno;
	}
	public String getIdAnualidad() {
		return idAnualidad;
	}
	public String getIdAula() {
		return idAula;
	}
	public Integer getNumeroMatricula() {
		return numeroMatricula;
	}
}
