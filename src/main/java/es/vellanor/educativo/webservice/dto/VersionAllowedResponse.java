package es.vellanor.educativo.webservice.dto;

/**
 * The app version the server allows and where to download it.
 */
public class VersionAllowedResponse {

	private String codigo;
	private String urlDescarga;

	public String getCodigo() {
		return codigo;
	}
	public String getUrlDescarga() {
		return urlDescarga;
	}
}
