package es.vellanor.educativo.webservice.dto;

/**
 * Every field is text; the numeric ones are parsed by UtilidadesDto.componerCurso.
 */
public class CursoDto {

	private String id;
	private String nombre;
	private String orden;
	/**
	 * Id of the stage the course belongs to.
	 */
	private String etapa;
	private String numero;

	public String getId() {
		return id;
	}
	public String getNombre() {
		return nombre;
	}
	public String getOrden() {
		return orden;
	}
	public String getEtapa() {
		return etapa;
	}
	public String getNumero() {
		return numero;
	}
}
