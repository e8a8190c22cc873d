/*
 * Carries a list of TipoPruebaDto entries together with a role string as one payload; both fields
 * start null, and the setter keeps the list passed in rather than a copy.
 */
package es.vellanor.educativo.webservice.dto;

import java.util.List;

public class ActualizacionTipoPruebaDto {

	private List<TipoPruebaDto> tipoPruebaDtoList;
	private String rol;
	
	public List<TipoPruebaDto> getTipoPruebaDtoList() {
		return tipoPruebaDtoList;
	}
	public void setTipoPruebaDtoList(List<TipoPruebaDto> tipoPruebaDtoList) {
		this.tipoPruebaDtoList = tipoPruebaDtoList;
	}
	public String getRol() {
		return rol;
	}
	public void setRol(String rol) {
		this.rol = rol;
	}
	
	
}
