package es.vellanor.educativo.webservice.dto;

/**
 * One answer option of a question; id and orden are numeric text.
 */
public class OpcionPreguntaDto {

	private String id;
	private String texto;
	private String orden;
	/**
	 * A primitive, so it reads false whenever the key is missing.
	 */
	private boolean esCorrecta;

	public String getId() {
		return id;
	}
	public String getTexto() {
		return texto;
	}
	public String getOrden() {
		return orden;
	}
	public boolean isEsCorrecta() {
		return esCorrecta;
	}
}
