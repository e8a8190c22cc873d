package es.vellanor.educativo.webservice.dto;

/**
 * Answer to the login. The app posts it back unchanged to the per-user lists, so every field the
 * server sends, username included, goes back with it.
 */
public class LoginResponse {

	/**
	 * 1 means the credentials were accepted; the error codes are in Constantes.
	 */
	private int code;
	private String rol;
	/**
	 * Days left before the password expires; zero or less means expired.
	 */
	private int dayForPassExpired;
	/**
	 * Identifies the user to the server in the list requests; the app does not read it.
	 */
	private String username;

	public int getCode() {
		return code;
	}
	public String getRol() {
		return rol;
	}
	public int getDayForPassExpired() {
		return dayForPassExpired;
	}
}
