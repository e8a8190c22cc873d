package es.vellanor.educativo.webservice.dto;

/**
 * Answer to a sent subtest. The app reads nothing from it: a non-null body means the server took
 * the subtest.
 */
public class SendTestResponse {

}
