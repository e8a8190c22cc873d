/*
 * Declares the Retrofit endpoints of a REST server. Retrofit builds an implementation from these
 * annotations, and each method returns a Call that the caller runs either on the current thread
 * with execute(), as Webservice.executeSynchronous does, or in the background with enqueue(), as
 * CallbackWithRetry supports. Several data endpoints post the LoginResponse obtained from
 * requestLogin as the request body, while catalogue lists use GET with no parameters. Downloads
 * return a raw ResponseBody, and the two requestToken overloads call the same token endpoint, one
 * with username and password and one with a refresh token.
 */
package es.vellanor.educativo.webservice;

import es.vellanor.educativo.webservice.dto.ActualizacionTipoPruebaDto;
import es.vellanor.educativo.webservice.dto.AlumnoDto;
import es.vellanor.educativo.webservice.dto.AnualidadResponse;
import es.vellanor.educativo.webservice.dto.AudioDto;
import es.vellanor.educativo.webservice.dto.AulaDto;
import es.vellanor.educativo.webservice.dto.CentroDto;
import es.vellanor.educativo.webservice.dto.CursoDto;
import es.vellanor.educativo.webservice.dto.EtapaDto;
import es.vellanor.educativo.webservice.dto.ImagenDto;
import es.vellanor.educativo.webservice.dto.LoginResponse;
import es.vellanor.educativo.webservice.dto.MatriculaDto;
import es.vellanor.educativo.webservice.dto.RolDto;
import es.vellanor.educativo.webservice.dto.SendTestResponse;
import es.vellanor.educativo.webservice.dto.SubpruebaRealizadaDto;
import es.vellanor.educativo.webservice.dto.TipoPruebaDto;
import es.vellanor.educativo.webservice.dto.VersionAllowedResponse;
import es.vellanor.educativo.webservice.request.LoginRequest;
import es.vellanor.educativo.webservice.request.SendTestRequest;
import es.vellanor.educativo.webservice.response.TokenResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiRest {

    /**
     * Sends the credentials as the request body; the LoginResponse it returns is later passed back
     * as the body of the alumnos, aulas, centro and findByPadre requests.
     */
    @POST("/detecta/rest/login")
    Call<LoginResponse> requestLogin(@Body LoginRequest body);

    @POST("/detecta/rest/alumnos")
    Call<List<AlumnoDto>> requestAlumnos(@Body LoginResponse usuario);

    @POST("/detecta/rest/aulas")
    Call<List<AulaDto>> requestAulas(@Body LoginResponse usuario);

    @POST("/detecta/rest/centro")
    Call<List<CentroDto>> requestCentros(@Body LoginResponse usuario);

    @GET("/detecta/rest/curso")
    Call<List<CursoDto>> requestCursos();

    @GET("/detecta/rest/etapa")
    Call<List<EtapaDto>> requestEtapas();

    @GET("/detecta/rest/matricula")
    Call<List<MatriculaDto>> requestMatricula();

    @POST("/detecta/rest/tipo_prueba")
    @FormUrlEncoded
    Call<List<TipoPruebaDto>> requestTipoPrueba(@Field("rol") String rol);

    @GET("/detecta/rest/roles")
    Call<List<RolDto>> downloadRoles();

    /**
     * Returns the raw response bytes with no conversion, so the caller must read and close the
     * ResponseBody; the file name travels in the form field nameField.
     */
    @POST("/detecta/rest/audio_download")
    @FormUrlEncoded
    Call<ResponseBody> downloadAudio(@Field("nameField")String nameAudio);

    @POST("/detecta/rest/imagen_download")
    @FormUrlEncoded
    Call<ResponseBody> downloadImagen(@Field("nameField")String nameImage);

    /**
     * Returns a list of image entries, unlike downloadImagen, which returns a single file's raw
     * content.
     */
    @GET("/detecta/rest/imagen_download_masters")
    Call<List<ImagenDto>> downloadImagenesMaestros();

    @GET("/detecta/rest/audio_download_masters")
    Call<List<AudioDto>> downloadAudiosMaestros();

    @GET("/detecta/rest/anualidad")
    Call<List<AnualidadResponse>> requestAnualidades();

    @GET("/detecta/rest/anualidad/actual")
    Call<AnualidadResponse> requestAnualidadActual();

    /**
     * Posts an update request object and receives the resulting list of test types.
     */
    @POST("/detecta/rest/tipo_prueba/actualizar")
    Call<List<TipoPruebaDto>> requestTipoPruebaActualizar(@Body()ActualizacionTipoPruebaDto body);


    @POST("/detecta/rest/aula/findByPadre")
    Call<AulaDto> requestAulaFindByPadre(@Body()LoginResponse usuario);

    @POST("/detecta/rest/alumno/findbyPadre")
    Call<AlumnoDto> requestStudentParent(@Body()LoginResponse usuario);

    @POST("/detecta/rest/alumno/findbyAula")
    Call<List<AlumnoDto>> requestAlumnoFindByAula(@Body()AulaDto aulaDto);

    @POST("/detecta/rest/alumno")
    Call<AlumnoDto> requestNuevoAlumno(@Body() AlumnoDto body);

    @POST("/detecta/rest/prueba")
    Call<SendTestResponse> sendTest(@Body() SendTestRequest body);

    /**
     * Posts the whole list of enrolments in one body and receives the finished subtests for them.
     */
    @POST("/detecta/rest/subprueba/realizada")
    Call<List<SubpruebaRealizadaDto>> getSubtestFinished(@Body()List<MatriculaDto> listMatriculas);

    /**
     * A POST with no body and no fields.
     */
    @POST("/detecta/rest/version/last")
    Call<VersionAllowedResponse> getVersionAllowed();

    /**
     * Password grant for the OAuth token endpoint; the caller passes the Authorization header
     * value, such as the Basic credentials built by RestSecurity.getKeyBasicOauth().
     */
    @POST("/detecta/oauth/token")
    @FormUrlEncoded
    Call<TokenResponse> requestToken(@Field("grant_type") String grantType, @Field("client_id") String clientId,
                                     @Field("username") String username, @Field("password") String password,
                                     @Header("Authorization") String authorization);
    /**
     * Same endpoint and header as the overload above, but sends a refresh token instead of a
     * username and password; the grant type value is chosen by the caller.
     */
    @POST("/detecta/oauth/token")
    @FormUrlEncoded
    Call<TokenResponse> requestToken(@Field("grant_type") String grantType, @Field("client_id") String clientId,
                                     @Field("refresh_token") String refreshToken,
                                     @Header("Authorization") String authorization);
}
