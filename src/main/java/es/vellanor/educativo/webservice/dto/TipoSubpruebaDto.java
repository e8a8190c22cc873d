package es.vellanor.educativo.webservice.dto;

import java.util.List;

/**
 * A subtest type with the roles that may take it, its instructions and its questions. The
 * numeric fields come as text.
 */
public class TipoSubpruebaDto {

	private String id;
	/**
	 * FON, ORT, PIPE, SIL, TECLE, EOPRO or EOPAM.
	 */
	private String nombre;
	private String descripcion;
	private String orden;
	/**
	 * Seconds; null or empty when the subtest has no time limit.
	 */
	private String tiempoLimite;
	/**
	 * The name each subtest screen looks its type up by.
	 */
	private String categoria;
	private List<PreguntaDto> preguntas;
	private List<InstruccionDto> instrucciones;
	private List<RolDto> roles;

	public String getId() {
		return id;
	}
	public String getNombre() {
		return nombre;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public String getOrden() {
		return orden;
	}
	public String getTiempoLimite() {
		return tiempoLimite;
	}
	public String getCategoria() {
		return categoria;
	}
	public List<PreguntaDto> getPreguntas() {
		return preguntas;
	}
	public List<InstruccionDto> getInstrucciones() {
		return instrucciones;
	}
	public List<RolDto> getRoles() {
		return roles;
	}
}
