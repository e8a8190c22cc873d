/*
 * Mutable, serializable carrier for one instruction step: its own id, the owning subtest-type id,
 * a position in order, a base text and audio, paired Ok and Ko text and audio variants, a position
 * string, and an optional nested question and image. Every field starts null and is set
 * independently, so a consumer must allow any mix of present and absent parts. The explicit
 * serialVersionUID keeps Java serialization compatible across rebuilds only while it stays
 * unchanged.
 */
package es.vellanor.educativo.webservice.dto;

import java.io.Serializable;

public class InstruccionDto implements Serializable {

	private static final long serialVersionUID = 1654434625545301070L;

	private Long id;
	private Long idTipoSubprueba;
	/**
	 * Boxed Integer, so an unset order is null rather than zero; callers sorting by it must handle
	 * null.
	 */
	private Integer orden;
	private String descripcion;
	/**
	 * The Ok and Ko texts and the matching audio fields sit beside the base descripcion and
	 * audioLocucion; nothing here requires them to be filled together.
	 */
	private String descripcionOk;
	private String descripcionKo;
	private AudioDto audioLocucion;
	private AudioDto audioLocucionOk;
	private AudioDto audioLocucionKo;
	private String posicion;
	/**
	 * Nested question; null when the instruction has none.
	 */
	private PreguntaDto preguntaDto;
	private ImagenDto imagenDto;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getOrden() {
		return orden;
	}
	public void setOrden(Integer orden) {
		this.orden = orden;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public AudioDto getAudioLocucion() {
		return audioLocucion;
	}
	public void setAudioLocucion(AudioDto audioLocucion) {
		this.audioLocucion = audioLocucion;
	}
	public AudioDto getAudioLocucionOk() {
		return audioLocucionOk;
	}
	public void setAudioLocucionOk(AudioDto audioLocucionOk) {
		this.audioLocucionOk = audioLocucionOk;
	}
	public AudioDto getAudioLocucionKo() {
		return audioLocucionKo;
	}
	public void setAudioLocucionKo(AudioDto audioLocucionKo) {
		this.audioLocucionKo = audioLocucionKo;
	}
	public String getDescripcionOk() {
		return descripcionOk;
	}
	public void setDescripcionOk(String descripcionOk) {
		this.descripcionOk = descripcionOk;
	}
	public String getDescripcionKo() {
		return descripcionKo;
	}
	public void setDescripcionKo(String descripcionKo) {
		this.descripcionKo = descripcionKo;
	}
	public String getPosicion() {
		return posicion;
	}
	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}
	public PreguntaDto getPreguntaDto() {
		return preguntaDto;
	}
	public void setPreguntaDto(PreguntaDto preguntaDto) {
		this.preguntaDto = preguntaDto;
	}
	public Long getIdTipoSubprueba() {
		return idTipoSubprueba;
	}
	public void setIdTipoSubprueba(Long idTipoSubprueba) {
		this.idTipoSubprueba = idTipoSubprueba;
	}
	public ImagenDto getImagenDto() {
		return imagenDto;
	}
	public void setImagenDto(ImagenDto imagenDto) {
		this.imagenDto = imagenDto;
	}
	
}
