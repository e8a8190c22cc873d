/*
 * Holds a webservice description and an outcome type that starts as NOTDEFINED. Each call to the
 * type setter first reports an event through AnswerUtil.apiEvent and only then stores the type.
 * Setting the description first is needed for the event to carry it.
 */
package es.vellanor.educativo.webservice.response;

import es.vellanor.educativo.util.AnswerUtil;
import es.vellanor.educativo.webservice.DetectaApiTypeResponse;

public class DetectaApiResponse<T> {

    private String webserviceDescription;
    private DetectaApiTypeResponse detectaApiTypeReponse = DetectaApiTypeResponse.NOTDEFINED;

    public String getWebserviceDescription() {
        return webserviceDescription;
    }

    public void setWebserviceDescription(String webserviceDescription) {
        this.webserviceDescription = webserviceDescription;
    }

    public DetectaApiTypeResponse getDetectaApiTypeReponse() {
        return detectaApiTypeReponse;
    }

    /**
     * The event is sent using whatever description is current, which is null before
     * setWebserviceDescription; a null argument throws on name() before anything is stored.
     */
    public void setDetectaApiTypeReponse(DetectaApiTypeResponse detectaApiTypeReponse) {
        AnswerUtil.apiEvent(this.webserviceDescription, detectaApiTypeReponse.name());
        this.detectaApiTypeReponse = detectaApiTypeReponse;
    }
}
