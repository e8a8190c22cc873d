/*
 * Outcome categories for an API call, from success to undefined.
 */
package es.vellanor.educativo.webservice;

public enum DetectaApiTypeResponse {
    SUCCESS,
    NOTSUCCESS,
    TIMEOUT,
    ERROR,
    FAILURE,
    NOTDEFINED
}
