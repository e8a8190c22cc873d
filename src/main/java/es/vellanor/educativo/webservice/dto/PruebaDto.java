/*
 * Mutable carrier that adds course and year ids, both nullable Longs, and a date held as unparsed
 * text to what BaseRestDto provides.
 */
package es.vellanor.educativo.webservice.dto;

/**
 * Identifies a test by its course and year ids and its date.
 */
public class PruebaDto extends BaseRestDto {

	private static final long serialVersionUID = 5483107920791386877L;
	
	private Long id;
	private Long idCurso;
	private Long idAnualidad;
	/**
	 * Stored exactly as given; no date format is checked or parsed here.
	 */
	private String fecha;
	
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public Long getIdAnualidad() {
		return idAnualidad;
	}
	public void setIdAnualidad(Long idAnualidad) {
		this.idAnualidad = idAnualidad;
	}
	public Long getIdCurso() {
		return idCurso;
	}
	public void setIdCurso(Long idCurso) {
		this.idCurso = idCurso;
	}
	
	
}
