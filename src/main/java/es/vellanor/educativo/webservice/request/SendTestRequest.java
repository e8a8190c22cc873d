package es.vellanor.educativo.webservice.request;

import es.vellanor.educativo.webservice.dto.RespuestaDto;

import java.util.Set;

/**
 * One finished subtest as it is sent to the server.
 */
public class SendTestRequest {

	/**
	 * Local id of the subtest, used to mark it sent once the server takes it.
	 */
	private Long id;
	/**
	 * Both dates are text in the pattern given in patronFecha.
	 */
	private String fechaInicio;
	private String fechaFin;
	private Long idSubtipoPrueba;
	private Long idAula;
	private String numeroAlumno;
	private Set<RespuestaDto> respuestas;
	private String version;
	private String patronFecha;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setFechaInicio(String fechaInicio) {
		this.fechaInicio = fechaInicio;
	}
	public void setFechaFin(String fechaFin) {
		this.fechaFin = fechaFin;
	}
	public void setIdSubtipoPrueba(Long idSubtipoPrueba) {
		this.idSubtipoPrueba = idSubtipoPrueba;
	}
	public void setIdAula(Long idAula) {
		this.idAula = idAula;
	}
	public void setNumeroAlumno(String numeroAlumno) {
		this.numeroAlumno = numeroAlumno;
	}
	public void setRespuestas(Set<RespuestaDto> respuestas) {
		this.respuestas = respuestas;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setPatronFecha(String patronFecha) {
		this.patronFecha = patronFecha;
	}
}
