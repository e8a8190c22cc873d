package es.vellanor.educativo.webservice.dto;

import java.util.List;

/**
 * A pupil with his registrations; only deserialization fills it.
 */
public class AlumnoDto {

	private Long id;
	private String nombre;
	private String apellidoUno;
	private String apellidoDos;
	/**
	 * Kept as text, yyyyMMdd, as the subtest menu parses it.
	 */
	private String fechaNacimiento;
	private String numeroAlumno;
	/**
	 * "MASCULINO" or "FEMENINO".
	 */
	private String sexo;
	private List<MatriculaDto> matriculas;

	public Long getId() {
		return id;
	}
	public String getNombre() {
		return nombre;
	}
	public String getApellidoUno() {
		return apellidoUno;
	}
	public String getApellidoDos() {
		return apellidoDos;
	}
	public String getFechaNacimiento() {
		return fechaNacimiento;
	}
	public String getNumeroAlumno() {
		return numeroAlumno;
	}
	public String getSexo() {
		return sexo;
	}
	public List<MatriculaDto> getMatriculas() {
		return matriculas;
	}
}
