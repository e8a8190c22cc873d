package es.vellanor.educativo.webservice.request;

/**
 * Login credentials, both AES-encrypted by CryptoUtil before they are set.
 */
public class LoginRequest {

	private String username;
	private String password;

	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
