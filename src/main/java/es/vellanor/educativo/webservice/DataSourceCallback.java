/*
 * Reports a test submission's outcome: transport failure, success, an unsuccessful HTTP status, or
 * a response with a null body.
 */
package es.vellanor.educativo.webservice;

import es.vellanor.educativo.webservice.dto.SendTestResponse;

import retrofit2.Call;
import retrofit2.Response;

public interface DataSourceCallback {

    void onSendTestFailure(Call<SendTestResponse> call, Throwable throwable);

    void onSendTestSuccess(Response<SendTestResponse> response);

    void onSendTestResponseNotSuccess();

    void onSendTestResponseBodyNull();
}
