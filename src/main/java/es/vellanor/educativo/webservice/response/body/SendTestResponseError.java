/*
 * Adds no state; both constructors pass straight to ErrorResponse, and the message-only one keeps
 * ErrorType DEFAULT.
 */
package es.vellanor.educativo.webservice.response.body;

import es.vellanor.educativo.webservice.response.ErrorResponse;

public class SendTestResponseError extends ErrorResponse {

    public SendTestResponseError(String error) {
        super(error);
    }

    public SendTestResponseError(ErrorType errorType, String error) {
        super(errorType,error);
    }

}
