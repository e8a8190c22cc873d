/*
 * Serializable carrier for one answer, linking a test id and a chosen option id under its own id;
 * all three are nullable Longs that start null.
 */
package es.vellanor.educativo.webservice.dto;

import java.io.Serializable;

public class RespuestaDto implements Serializable {

	private static final long serialVersionUID = 1654434625545301070L;
	
	private Long id;
	private Long idPrueba;
	private Long idOpcion;
	
	public Long getIdPrueba() {
		return idPrueba;
	}
	public void setIdPrueba(Long idPrueba) {
		this.idPrueba = idPrueba;
	}
	public Long getIdOpcion() {
		return idOpcion;
	}
	public void setIdOpcion(Long idOpcion) {
		this.idOpcion = idOpcion;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

}
