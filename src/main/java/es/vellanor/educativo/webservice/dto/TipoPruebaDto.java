/*
 * Holds one test type as received, with its subtest types nested inside. Id, modification date,
 * year id and course id also have setters, so other code can overwrite them after the object is
 * filled, while name, category and the subtest list stay read-only.
 */
package es.vellanor.educativo.webservice.dto;

import java.util.List;

/**
 * A test type (screening) with its subtest types.
 */
public class TipoPruebaDto {

	private Long id;
	private String nombre;
	/**
	 * Kept as text, as the server sends it.
	 */
	private String fechaModificacion;
	/**
	 * Year and course ids are numbers here, unlike the text ids of CursoDto and EtapaDto.
	 */
	private Long idAnualidad;
	private Long idCurso;
	/**
	 * One of the CategoriaTipoPrueba names.
	 */
	private String categoria;
	private List<TipoSubpruebaDto> tipoSubpruebaDto;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getNombre() {
		return nombre;
	}
	public String getFechaModificacion() {
		return fechaModificacion;
	}
	public void setFechaModificacion(String fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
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
	public String getCategoria() {
		return categoria;
	}
	public List<TipoSubpruebaDto> getTipoSubpruebaDto() {
		return tipoSubpruebaDto;
	}
}
