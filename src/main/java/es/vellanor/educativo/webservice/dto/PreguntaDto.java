/*
 * Mutable carrier for one question: its text, an informative instruction, text id and order, an
 * example flag, an image, audio, and the list of answer options. Every reference field starts null
 * and ejemplo starts false, so an unset question reads as a non-example with no options.
 */
package es.vellanor.educativo.webservice.dto;

import java.util.List;

public class PreguntaDto {
	
	private String descripcion;
	private String instruccionInformativa;
	/**
	 * Both id and orden come as text; UtilidadesDto.componerPregunta parses them as numbers.
	 */
	private String id;
	/**
	 * Primitive boolean, so it is never null and is false until set.
	 */
	private boolean ejemplo;
	private String orden;
	private ImagenDto imagenDto;
	
	/**
	 * Not initialised; stays null until setOpciones is called, and the setter keeps the list
	 * passed in rather than a copy.
	 */
	private List<OpcionPreguntaDto> opciones;
	
	private AudioDto audioDto;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrden() {
		return orden;
	}
	public void setOrden(String orden) {
		this.orden = orden;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	public String getInstruccionInformativa() {
		return instruccionInformativa;
	}
	public void setInstruccionInformativa(String instruccionInformativa) {
		this.instruccionInformativa = instruccionInformativa;
	}
	public boolean isEjemplo() {
		return ejemplo;
	}
	public void setEjemplo(boolean ejemplo) {
		this.ejemplo = ejemplo;
	}
	public List<OpcionPreguntaDto> getOpciones() {
		return opciones;
	}
	public void setOpciones(List<OpcionPreguntaDto> opciones) {
		this.opciones = opciones;
	}
	public AudioDto getAudioDto() {
		return audioDto;
	}
	public void setAudioDto(AudioDto audioDto) {
		this.audioDto = audioDto;
	}
	public ImagenDto getImagenDto() {
		return imagenDto;
	}
	public void setImagenDto(ImagenDto imagenDto) {
		this.imagenDto = imagenDto;
	}
}
