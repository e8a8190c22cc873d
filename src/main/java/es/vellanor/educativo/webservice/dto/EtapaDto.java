package es.vellanor.educativo.webservice.dto;

/**
 * Every field is text; id and orden are parsed by UtilidadesDto.componerEtapa.
 */
public class EtapaDto {

	private String id;
	private String nombre;
	private String descripcion;
	private String orden;
	private String nombreCorto;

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
	public String getNombreCorto() {
		return nombreCorto;
	}
}
