/*
 * Pairs one enrolment (MatriculaDto) with the ids of completed subtests; both fields start null,
 * and the setters store the references passed in, so later changes by a caller show through.
 */
package es.vellanor.educativo.webservice.dto;

import java.util.List;

public class SubpruebaRealizadaDto {
	
	private MatriculaDto matriculaDto;
	
	private List<Long> listIdSubpruebaRealizada;

	public List<Long> getListIdSubpruebaRealizada() {
		return listIdSubpruebaRealizada;
	}

	public void setListIdSubpruebaRealizada(List<Long> listIdSubpruebaRealizada) {
		this.listIdSubpruebaRealizada = listIdSubpruebaRealizada;
	}

	public MatriculaDto getMatriculaDto() {
		return matriculaDto;
	}

	public void setMatriculaDto(MatriculaDto matriculaDto) {
		this.matriculaDto = matriculaDto;
	}
	
	
}
