/*
 * Pairs an error message with an ErrorType; the message-only constructor leaves the type at
 * DEFAULT.
 */
package es.vellanor.educativo.webservice.response;

public class ErrorResponse {
    private String error;
    private ErrorType errorType = ErrorType.DEFAULT;

    public ErrorResponse(ErrorType errorType, String error) {
        this.errorType = errorType;
        this.error = error;
    }

    public ErrorResponse(String error) {
        this.error = error;
    }

    /**
     * Returns the message text; not named as a bean getter.
     */
    public String errorDescription() {
        return error;
    }
    public ErrorType getErrorType(){
        return errorType;
    }

    public enum ErrorType {
        DEFAULT,
        AVAILABLE_UPDATE,
        MANDATORY_UPDATE,
        NO_RESOURCE_FOUND,
        TIMEOUT,
        EXPIRED_SESSION
    }
}
