package es.vellanor.educativo.webservice.dto;

import java.io.Serializable;

/**
 * Common parent of the DTOs exchanged with the REST server; it only makes them serializable.
 */
public abstract class BaseRestDto implements Serializable {

	private static final long serialVersionUID = 1L;

}
