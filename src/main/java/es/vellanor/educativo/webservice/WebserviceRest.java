/*
 * Wraps a Retrofit ApiRest interface in a singleton that the app uses to download catalogue lists,
 * session-scoped lists and media files, to fetch OAuth tokens, and to upload finished subtests.
 * Two Retrofit clients share one base URL and one Gson converter. apiRest sends every call through
 * the shared restSecurity object, which acts as both interceptor and authenticator, and then
 * through a logging interceptor; apiOauth is a bare client used only by the two token methods.
 * Most public methods enqueue a single call and map its outcome to a two-method callback, record
 * that outcome with AnswerUtil.apiEvent and pick a localized message. The blocking methods call
 * execute, so they must run off the main thread; sendFinishedTest starts its own thread and posts
 * results back through an Activity.
 */
package es.vellanor.educativo.webservice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.R;
import es.vellanor.educativo.util.AnswerUtil;
import es.vellanor.educativo.util.Constantes;
import es.vellanor.educativo.util.DetectaQueryBuilder;
import es.vellanor.educativo.util.LogService;
import es.vellanor.educativo.util.LogUtil;
import es.vellanor.educativo.util.UtilidadesDto;
import es.vellanor.educativo.util.Utils;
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

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Only one instance exists per process, reached through getInstance. The private constructor
 * builds both clients, so the first getInstance call pays for reading preferences and creating the
 * OkHttp and Retrofit objects.
 */
public class WebserviceRest extends Webservice {

    /**
     * Labels passed to AnswerUtil.apiEvent together with the outcome name. Changing a value
     * changes the label reported for that call.
     */
    private static final String LOGIN = "Login";
    private static final String GET_ANUALIDAD_LIST = "Obtener lista de anualidades";
    private static final String GET_ETAPA_LIST = "Obtener lista de etapas";
    private static final String GET_CURSO_LIST = "Obtener lista de cursos";
    private static final String GET_TIPO_PRUEBA_LIST = "Obtener lista de tipos de prueba";
    private static final String GET_ROL_LIST = "Obtener lista de roles";
    private static final String GET_IMAGE_LIST = "Obtener lista de imagenes";
    private static final String GET_AUDIO_LIST = "Obtener lista de audios";
    private static final String GET_IMAGE = "Obtener imagen";
    private static final String GET_AUDIO = "Obtener audio";
    private static final String GET_CENTROS_LIST = "Obtener lista de centros";
    private static final String GET_AULAS_LIST = "Obtener lista de aulas";
    private static final String GET_ALUMNOS_LIST = "Obtener lista de alumnos";
    private static final String GET_SUBTEST_FINISHED_LIST = "Obtener lista de pruebas finalizadas";
    /**
     * Label for a single subtest upload. sendSubtestSynchronized records it once per request, so
     * sending a list of five subtests yields five events under this label.
     */
    private static final String UPLOAD_USER_TEST = "Enviar subprueba";
    private static final String GET_VERSION_ALLOWED = "Obtener version permitida";
    private static final String GET_STUDENT_PARENT = "Obtener alumno encuesta padres";
    private static final String GET_CLASSROOM_PARENT = "Obtener aula encuesta padre";
    private static final String GET_MATRICULAS_LIST = "Obtener lista de matriculas";
    /**
     * Recorded only when sendListTest itself throws. Per-subtest outcomes are recorded under
     * UPLOAD_USER_TEST instead.
     */
    private static final String UPLOAD_USER_TEST_LIST = "Enviar lista de subrpuebas";


    /**
     * Seconds allowed to open a connection. getOkHttpClient applies it to both clients, so token
     * requests and data requests share the same limit.
     */
    private static final int TIMEOUT_CONNECTION = 30;
    /**
     * Seconds allowed for each read or write on the socket, not for the whole exchange. A slow but
     * steady body can therefore take longer than 60 seconds in total without timing out.
     */
    private static final int TIMEOUT_READ_WRITE = 60;
    /**
     * Assigned on the first getInstance call and never replaced. The base URL and interceptors
     * chosen at that moment therefore stay in force for the rest of the process.
     */
    private static WebserviceRest instance;

    /**
     * One object serves apiRest as both application interceptor and authenticator. The token
     * methods also read its keys and refresh token when they build their requests.
     */
    private final RestSecurity restSecurity;
    private final ApiRest apiRest;
    /**
     * Has no restSecurity and no logging. Only getTokenFromCredentials and
     * getTokenFromRefreshToken use it.
     */
    private final ApiRest apiOauth;

    private WebserviceRest() {
        // Must be assigned before createApiRest runs, because that method reads this field. With
        // the order swapped, the OkHttp builder would be handed null.
        restSecurity = new RestSecurity();
        this.apiRest = createApiRest();
        this.apiOauth = createApiOauth();
    }

    /**
     * The first call builds the instance, which reads SharedPreferences and creates both clients.
     * Every later call returns that same object, so state held in restSecurity is shared by all
     * callers.
     */
    public static WebserviceRest getInstance() {
        if (instance == null) {
            instance = new WebserviceRest();
        }
        return instance;
    }

    /**
     * Returns the same authenticated client the public methods use, so calls made through it also
     * pass through restSecurity and the logging interceptor.
     */
    ApiRest getApiRest() {
        return apiRest;
    }

    /**
     * Builds a fresh client on every call. createApiRest and createApiOauth each call it, so the
     * two Retrofit clients get separate OkHttp clients with separate connection pools but
     * identical timeouts.
     */
    private OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ_WRITE, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_READ_WRITE, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Both clients use this base URL, the URL_SERVIDOR preference (https://api.example by default), and a Gson
     * converter with default settings. JSON names must therefore match the DTO field names unless a DTO field is
     * annotated otherwise.
     */
    private Retrofit getRetrofitClient(OkHttpClient okHttpClient) {
        // URL_SERVIDOR is read here, and the constructor calls this method for both clients, so a
        // later change to that preference does not reach the singleton. Retrofit rejects a URL it
        // cannot parse, or one whose path lacks a trailing slash, with IllegalArgumentException,
        // and that exception would surface from getInstance.
        return new Retrofit.Builder()
                .baseUrl(MainApplication.getInstance().getSharedPreferences(Constantes.PREFERENCES, Context.MODE_PRIVATE)
                        .getString(Constantes.URL_SERVIDOR, "https://api.example"))
                .addConverterFactory(GsonConverterFactory
                        .create(new GsonBuilder().create()))
                .client(okHttpClient)
                .build();
    }

    private ApiRest createApiRest() {
        // newBuilder keeps the base timeouts. OkHttp runs restSecurity as an interceptor on every
        // request and calls it as the authenticator when a response comes back 401.
        final OkHttpClient okHttpClient = getOkHttpClient()
                .newBuilder()
                .addInterceptor(restSecurity)
                .authenticator(restSecurity)
                .build();
        // Logging is added after restSecurity. It therefore sees each request as restSecurity left
        // it, and sees the response before restSecurity does on the way back.
        return getRetrofitClient(configLog(okHttpClient))
                .create(ApiRest.class);
    }

    /**
     * LogUtil.getOkHttpLogLevel decides whether headers and bodies reach the log. newBuilder keeps
     * the interceptors and authenticator already set and appends the logging interceptor after
     * them.
     */
    private OkHttpClient configLog(OkHttpClient okHttpClient) {
        final OkHttpClient.Builder builder = okHttpClient.newBuilder();
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(LogUtil.getOkHttpLogLevel());
        return builder.addInterceptor(logging).build();
    }

    /**
     * Uses the plain timed client, so token requests are neither rewritten by restSecurity nor
     * retried by its authenticator, and nothing is logged for them.
     */
    private ApiRest createApiOauth() {
        return getRetrofitClient(getOkHttpClient()).create(ApiRest.class);
    }

    /**
     * Enqueues the request; on Android, Retrofit delivers onResponse and onFailure on the main
     * thread by default. Exactly one callback method runs per call. Only a 2xx with a non-empty
     * list counts as success; a 200 whose body is [] takes the else branch and yields NOTSUCCESS
     * with anualidad_error.
     */
    public void getAnualidad(final AnualidadCallback anualidadCallback) {
        try {
            LogUtil.i("WS get anualidad list");
            apiRest.requestAnualidades().enqueue(new Callback<List<AnualidadResponse>>() {

                @Override
                public void onResponse(Call<List<AnualidadResponse>> call,
                                       Response<List<AnualidadResponse>> response) {
                    // The null check must come before isEmpty. Retrofit leaves body null for a
                    // non-2xx status, and short-circuit evaluation keeps isEmpty from being called
                    // on null.
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        LogUtil.i("WS get anualidad list ok");
                        AnswerUtil.apiEvent(GET_ANUALIDAD_LIST, DetectaApiTypeResponse.SUCCESS.name());
                        anualidadCallback.onSuccess(response.body());

                    } else {
                        AnswerUtil.apiEvent(GET_ANUALIDAD_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                        // The exception is created only to label the log entry and is never
                        // thrown. The same logResponse call also runs for a 2xx with an empty
                        // list, not just for HTTP errors.
                        new LogService<AnualidadResponse>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        anualidadCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.anualidad_error));
                    }
                }

                @Override
                public void onFailure(Call<List<AnualidadResponse>> call, Throwable t) {
                    // Every transport failure is logged once, before its type is examined,
                    // whichever message ends up being chosen.
                    new LogService<AnualidadResponse>().logCall(call, t, "Webservice");
                    // OkHttp reports an elapsed connect, read or write timeout as
                    // SocketTimeoutException, and only that type gets the timeout text. Any other
                    // failure, such as no network, gets anualidad_error.
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_ANUALIDAD_LIST, DetectaApiTypeResponse.TIMEOUT.name());
                        anualidadCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.anualidad_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_ANUALIDAD_LIST, DetectaApiTypeResponse.FAILURE.name());
                        anualidadCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.anualidad_error));
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building or enqueueing the call throws. onFailure then runs
            // synchronously on the caller's thread before this method returns, and the outcome is
            // recorded as ERROR rather than FAILURE.
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_ANUALIDAD_LIST, DetectaApiTypeResponse.ERROR.name());
            anualidadCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.anualidad_error));
        }
    }

    /**
     * Blocking variant, so do not call it on the main thread, where Android forbids network
     * access. It returns the body on a 2xx, even an empty list. It returns null for a non-2xx or
     * when execute throws IOException. Runtime exceptions are not caught and reach the caller.
     */
    public List<AnualidadResponse> getAnualidad() {
        LogUtil.i("WS get anualidad list");
        Call<List<AnualidadResponse>> call = apiRest.requestAnualidades();
        // Starts as null so that an IOException leaves it unset and the return line yields null.
        Response<List<AnualidadResponse>> response = null;
        try {
            response = call.execute();
            // Unlike the asynchronous version, this one records SUCCESS for any 2xx, including one
            // with an empty list.
            if (response.isSuccessful()) {
                LogUtil.i("WS get anualidad list ok");
                AnswerUtil.apiEvent(GET_ANUALIDAD_LIST, DetectaApiTypeResponse.SUCCESS.name());
            } else {
                AnswerUtil.apiEvent(GET_ANUALIDAD_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                new LogService<AnualidadResponse>().logResponse(response,
                        Utils.getServerError(response),
                        new Exception("HttpStatusException"), "Webservice");
            }
        } catch (IOException e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_ANUALIDAD_LIST, DetectaApiTypeResponse.ERROR.name());
        }
        return response != null ? response.body() : null;
    }

    /**
     * loginRequest goes through apiRest, so restSecurity and logging apply to the login call too.
     * A non-2xx status gives login_error, a timeout gives login_timeout, and a 2xx with a body
     * hands the LoginResponse to the caller unchanged.
     */
    public void login(LoginRequest loginRequest, final LoginCallback loginCallback) {
        try {
            LogUtil.i("WS Login");
            apiRest.requestLogin(loginRequest).enqueue(new Callback<LoginResponse>() {

                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        LogUtil.i("WS Login ok");
                        AnswerUtil.apiEvent(LOGIN, DetectaApiTypeResponse.SUCCESS.name());
                        loginCallback.onSuccess(response.body());

                    } else if (!response.isSuccessful()) {
                        AnswerUtil.apiEvent(LOGIN, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<LoginResponse>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        loginCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.login_error));
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // Logging comes first here as well, so a timeout is logged before the timeout
                    // message is chosen.
                    new LogService<LoginResponse>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(LOGIN, DetectaApiTypeResponse.TIMEOUT.name());
                        loginCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.login_timeout));

                    } else {
                        AnswerUtil.apiEvent(LOGIN, DetectaApiTypeResponse.FAILURE.name());
                        loginCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.login_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(LOGIN, DetectaApiTypeResponse.ERROR.name());
            loginCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.login_error));
        }
    }

    /**
     * Asks the server which app version is allowed and passes the VersionAllowedResponse through
     * without inspecting it. Messages come from get_version_allowed_error and
     * get_version_allowed_timeout.
     */
    public void getVersionAllowed(final GetVersionAllowedCallback getVersionAllowedCallback) {
        try {
            LogUtil.i("WS get version allowed");
            apiRest.getVersionAllowed().enqueue(new Callback<VersionAllowedResponse>() {

                @Override
                public void onResponse(Call<VersionAllowedResponse> call, Response<VersionAllowedResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        LogUtil.i("WS get version allowed ok");
                        AnswerUtil.apiEvent(GET_VERSION_ALLOWED, DetectaApiTypeResponse.SUCCESS.name());
                        getVersionAllowedCallback.onSuccess(response.body());

                    } else if (!response.isSuccessful()) {
                        AnswerUtil.apiEvent(GET_VERSION_ALLOWED, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<VersionAllowedResponse>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        getVersionAllowedCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.get_version_allowed_error));
                    }
                }

                @Override
                public void onFailure(Call<VersionAllowedResponse> call, Throwable t) {
                    new LogService<VersionAllowedResponse>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_VERSION_ALLOWED, DetectaApiTypeResponse.TIMEOUT.name());
                        getVersionAllowedCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.get_version_allowed_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_VERSION_ALLOWED, DetectaApiTypeResponse.FAILURE.name());
                        getVersionAllowedCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.get_version_allowed_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_VERSION_ALLOWED, DetectaApiTypeResponse.ERROR.name());
            getVersionAllowedCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.get_version_allowed_error));
        }
    }

    /**
     * Follows the same empty-is-failure rule as the asynchronous getAnualidad. A 200 with an empty
     * array records NOTSUCCESS and calls onFailure with etapa_error, so callers never receive an
     * empty etapa list.
     */
    public void getEtapa(final EtapaCallback etapaCallback) {
        try {
            LogUtil.i("WS get etapa list");
            apiRest.requestEtapas().enqueue(new Callback<List<EtapaDto>>() {

                @Override
                public void onResponse(Call<List<EtapaDto>> call,
                                       Response<List<EtapaDto>> response) {
                    // The body must be non-null and non-empty; failing either condition sends
                    // control to the else branch with the NOTSUCCESS label.
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        LogUtil.i("WS get etapa list ok");
                        AnswerUtil.apiEvent(GET_ETAPA_LIST, DetectaApiTypeResponse.SUCCESS.name());
                        etapaCallback.onSuccess(response.body());

                    } else {
                        AnswerUtil.apiEvent(GET_ETAPA_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<EtapaDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        etapaCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.etapa_error));
                    }

                }

                @Override
                public void onFailure(Call<List<EtapaDto>> call, Throwable t) {
                    new LogService<EtapaDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_ETAPA_LIST, DetectaApiTypeResponse.TIMEOUT.name());
                        etapaCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.etapa_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_ETAPA_LIST, DetectaApiTypeResponse.FAILURE.name());
                        etapaCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.etapa_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_ETAPA_LIST, DetectaApiTypeResponse.ERROR.name());
            etapaCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.etapa_error));
        }
    }

    /**
     * Downloads the curso list with the same outcome mapping as getEtapa. Messages come from
     * curso_error and curso_timeout, and an empty list is treated as an error.
     */
    public void getCurso(final CursoCallback cursoCallback) {
        try {
            LogUtil.i("WS get curso list");
            apiRest.requestCursos().enqueue(new Callback<List<CursoDto>>() {

                @Override
                public void onResponse(Call<List<CursoDto>> call, Response<List<CursoDto>> response) {
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        LogUtil.i("WS get curso list ok");
                        AnswerUtil.apiEvent(GET_CURSO_LIST, DetectaApiTypeResponse.SUCCESS.name());
                        cursoCallback.onSuccess(response.body());

                    } else {
                        AnswerUtil.apiEvent(GET_CURSO_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<CursoDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        cursoCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.curso_error));
                    }
                }

                @Override
                public void onFailure(Call<List<CursoDto>> call, Throwable t) {
                    new LogService<CursoDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_CURSO_LIST, DetectaApiTypeResponse.TIMEOUT.name());
                        cursoCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.curso_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_CURSO_LIST, DetectaApiTypeResponse.FAILURE.name());
                        cursoCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.curso_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_CURSO_LIST, DetectaApiTypeResponse.ERROR.name());
            cursoCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.curso_error));
        }
    }

    /**
     * Calls downloadRoles and rejects an empty result. onSuccess therefore always gets at least
     * one RolDto, and a timeout gets rol_timeout.
     */
    public void getRol(final RolCallback rolCallback) {
        try {
            LogUtil.i("WS get rol list");
            apiRest.downloadRoles().enqueue(new Callback<List<RolDto>>() {

                @Override
                public void onResponse(Call<List<RolDto>> call, Response<List<RolDto>> response) {
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        LogUtil.i("WS get rol list ok");
                        AnswerUtil.apiEvent(GET_ROL_LIST, DetectaApiTypeResponse.SUCCESS.name());
                        rolCallback.onSuccess(response.body());

                    } else {
                        AnswerUtil.apiEvent(GET_ROL_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<RolDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        rolCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.rol_error));
                    }
                }

                @Override
                public void onFailure(Call<List<RolDto>> call, Throwable t) {
                    new LogService<RolDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_ROL_LIST, DetectaApiTypeResponse.TIMEOUT.name());
                        rolCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.rol_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_ROL_LIST, DetectaApiTypeResponse.FAILURE.name());
                        rolCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.rol_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_ROL_LIST, DetectaApiTypeResponse.ERROR.name());
            rolCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.rol_error));
        }
    }

    /**
     * The role is read from the "preferences" store. An empty string is
     * sent if "ROL" was never stored. The read is inside the try, so a failure here is reported as
     * ERROR. An empty or missing list ends in onFailure.
     */
    public void getTipoPruebaList(final TipoPruebaCallback tipoPruebaCallback) {
        try {
            LogUtil.i("WS get tipo prueba list");
            // This store is opened by the literal name "preferences", not through
            // Constantes.PREFERENCES, which getRetrofitClient uses for the base URL.
            final SharedPreferences settingsPreferences = MainApplication.getInstance()
                    .getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
            final String rol = settingsPreferences.getString("ROL", "");
            // The stored role string is the only argument passed to requestTipoPrueba, so the
            // result depends on what was last saved under "ROL".
            apiRest.requestTipoPrueba(rol).enqueue(new Callback<List<TipoPruebaDto>>() {

                @Override
                public void onResponse(Call<List<TipoPruebaDto>> call,
                                       Response<List<TipoPruebaDto>> response) {
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        LogUtil.i("WS get tipo prueba list ok");
                        AnswerUtil.apiEvent(GET_TIPO_PRUEBA_LIST, DetectaApiTypeResponse.SUCCESS.name());
                        tipoPruebaCallback.onSuccess(response.body());

                    } else {
                        AnswerUtil.apiEvent(GET_TIPO_PRUEBA_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<TipoPruebaDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        tipoPruebaCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.tipo_prueba_error));
                    }
                }

                @Override
                public void onFailure(Call<List<TipoPruebaDto>> call, Throwable t) {
                    new LogService<TipoPruebaDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_TIPO_PRUEBA_LIST, DetectaApiTypeResponse.TIMEOUT.name());
                        tipoPruebaCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.tipo_prueba_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_TIPO_PRUEBA_LIST, DetectaApiTypeResponse.FAILURE.name());
                        tipoPruebaCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.tipo_prueba_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_TIPO_PRUEBA_LIST, DetectaApiTypeResponse.ERROR.name());
            tipoPruebaCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.tipo_prueba_error));
        }
    }

    /**
     * Unlike the catalogue lists above, any non-null list from a 2xx is accepted, including an
     * empty one. onSuccess may therefore receive zero images.
     */
    public void getImageList(final ImageListCallback imageListCallback) {
        try {
            LogUtil.i("WS get image list");
            apiRest.downloadImagenesMaestros().enqueue(new Callback<List<ImagenDto>>() {

                @Override
                public void onResponse(Call<List<ImagenDto>> call, Response<List<ImagenDto>> response) {
                    // No isEmpty check here: a 200 with [] records SUCCESS and reaches onSuccess.
                    if (response.isSuccessful() && response.body() != null) {
                        LogUtil.i("WS get image list ok");
                        AnswerUtil.apiEvent(GET_IMAGE_LIST, DetectaApiTypeResponse.SUCCESS.name());
                        imageListCallback.onSuccess(response.body());

                    } else if (!response.isSuccessful()) {
                        AnswerUtil.apiEvent(GET_IMAGE_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<ImagenDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        imageListCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.image_list_error));
                    }
                }

                @Override
                public void onFailure(Call<List<ImagenDto>> call, Throwable t) {
                    new LogService<ImagenDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_IMAGE_LIST, DetectaApiTypeResponse.TIMEOUT.name());
                        imageListCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.image_list_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_IMAGE_LIST, DetectaApiTypeResponse.FAILURE.name());
                        imageListCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.image_list_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_IMAGE_LIST, DetectaApiTypeResponse.ERROR.name());
            imageListCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.image_list_error));
        }
    }

    /**
     * Same rules as getImageList: an empty audio list from a 2xx counts as success. Messages come
     * from audio_list_error and audio_list_timeout.
     */
    public void getAudioList(final AudioListCallback audioListCallback) {
        try {
            LogUtil.i("WS get audio list");
            apiRest.downloadAudiosMaestros().enqueue(new Callback<List<AudioDto>>() {

                @Override
                public void onResponse(Call<List<AudioDto>> call,
                                       Response<List<AudioDto>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        LogUtil.i("WS get audio list ok");
                        AnswerUtil.apiEvent(GET_AUDIO_LIST, DetectaApiTypeResponse.SUCCESS.name());
                        audioListCallback.onSuccess(response.body());

                    } else if (!response.isSuccessful()) {
                        AnswerUtil.apiEvent(GET_AUDIO_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<AudioDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        audioListCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.audio_list_error));
                    }
                }

                @Override
                public void onFailure(Call<List<AudioDto>> call, Throwable t) {
                    new LogService<AudioDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_AUDIO_LIST, DetectaApiTypeResponse.TIMEOUT.name());
                        audioListCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.audio_list_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_AUDIO_LIST, DetectaApiTypeResponse.FAILURE.name());
                        audioListCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.audio_list_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_AUDIO_LIST, DetectaApiTypeResponse.ERROR.name());
            audioListCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.audio_list_error));
        }
    }

    /**
     * imageName goes to ApiRest unchanged. The caller receives the whole Response rather than a
     * parsed DTO, so it reads the bytes itself and must close the ResponseBody once done.
     */
    public void getImage(final String imageName, final ImageCallback imageCallback) {
        try {
            LogUtil.i("WS get image");
            apiRest.downloadImagen(imageName).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Success requires a 2xx and a non-null ResponseBody, and the body is passed
                    // on unread.
                    if (response.isSuccessful() && response.body() != null) {
                        LogUtil.i("WS get image ok");
                        AnswerUtil.apiEvent(GET_IMAGE, DetectaApiTypeResponse.SUCCESS.name());
                        imageCallback.onSuccess(response);

                    } else if (!response.isSuccessful()) {
                        AnswerUtil.apiEvent(GET_IMAGE, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<ResponseBody>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        imageCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.image_error));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    new LogService<ResponseBody>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_IMAGE, DetectaApiTypeResponse.TIMEOUT.name());
                        imageCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.image_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_IMAGE, DetectaApiTypeResponse.FAILURE.name());
                        imageCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.image_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_IMAGE, DetectaApiTypeResponse.ERROR.name());
            imageCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.image_error));
        }
    }

    /**
     * Mirrors getImage for audio files. The caller owns the ResponseBody handed to onSuccess and
     * must read and close it. Timeout and error texts come from audio_timeout and audio_error.
     */
    public void getAudio(final String audioName, final AudioCallback audioCallback) {
        try {
            LogUtil.i("WS get audio");
            apiRest.downloadAudio(audioName).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        LogUtil.i("WS get audio ok");
                        AnswerUtil.apiEvent(GET_AUDIO, DetectaApiTypeResponse.SUCCESS.name());
                        audioCallback.onSuccess(response);

                    } else if (!response.isSuccessful()) {
                        AnswerUtil.apiEvent(GET_AUDIO, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<ResponseBody>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        audioCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.audio_error));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    new LogService<ResponseBody>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_AUDIO, DetectaApiTypeResponse.TIMEOUT.name());
                        audioCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.audio_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_AUDIO, DetectaApiTypeResponse.FAILURE.name());
                        audioCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.audio_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_AUDIO, DetectaApiTypeResponse.ERROR.name());
            audioCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.audio_error));
        }
    }

    /**
     * The LoginResponse is passed to requestCentros as is. An empty centro list is a failure and
     * yields centros_error, so onSuccess always receives at least one CentroDto.
     */
    public void getCentros(LoginResponse loginResponse, final CentrosCallback centrosCallback) {
        try {
            LogUtil.i("WS get centros list");
            apiRest.requestCentros(loginResponse).enqueue(new Callback<List<CentroDto>>() {

                @Override
                public void onResponse(Call<List<CentroDto>> call,
                                       Response<List<CentroDto>> response) {
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        LogUtil.i("WS get centros list ok");
                        AnswerUtil.apiEvent(GET_CENTROS_LIST, DetectaApiTypeResponse.SUCCESS.name());
                        centrosCallback.onSuccess(response.body());

                    } else {
                        AnswerUtil.apiEvent(GET_CENTROS_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<CentroDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        centrosCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.centros_error));
                    }
                }

                @Override
                public void onFailure(Call<List<CentroDto>> call, Throwable t) {
                    new LogService<CentroDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_CENTROS_LIST, DetectaApiTypeResponse.TIMEOUT.name());
                        centrosCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.centros_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_CENTROS_LIST, DetectaApiTypeResponse.FAILURE.name());
                        centrosCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.centros_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_CENTROS_LIST, DetectaApiTypeResponse.ERROR.name());
            centrosCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.centros_error));
        }
    }

    /**
     * Same pattern as getCentros for aulas, with the LoginResponse forwarded untouched. Empty
     * results are reported as aulas_error.
     */
    public void getAulas(LoginResponse loginResponse, final AulasCallback aulasCallback) {
        try {
            LogUtil.i("WS get aulas list");
            apiRest.requestAulas(loginResponse).enqueue(new Callback<List<AulaDto>>() {

                @Override
                public void onResponse(Call<List<AulaDto>> call, Response<List<AulaDto>> response) {
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        LogUtil.i("WS get aulas list ok");
                        AnswerUtil.apiEvent(GET_AULAS_LIST, DetectaApiTypeResponse.SUCCESS.name());
                        aulasCallback.onSuccess(response.body());

                    } else {
                        AnswerUtil.apiEvent(GET_AULAS_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<AulaDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        aulasCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.aulas_error));
                    }
                }

                @Override
                public void onFailure(Call<List<AulaDto>> call, Throwable t) {
                    new LogService<AulaDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_AULAS_LIST, DetectaApiTypeResponse.TIMEOUT.name());
                        aulasCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.aulas_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_AULAS_LIST, DetectaApiTypeResponse.FAILURE.name());
                        aulasCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.aulas_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_AULAS_LIST, DetectaApiTypeResponse.ERROR.name());
            aulasCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.aulas_error));
        }
    }

    /**
     * Forwards the LoginResponse and requires a non-empty alumno list. A timeout produces
     * alumnos_timeout; every other failure produces alumnos_error.
     */
    public void getAlumnos(LoginResponse loginResponse, final AlumnosCallback alumnosCallback) {
        try {
            LogUtil.i("WS get alumnos list");
            apiRest.requestAlumnos(loginResponse).enqueue(new Callback<List<AlumnoDto>>() {

                @Override
                public void onResponse(Call<List<AlumnoDto>> call,
                                       Response<List<AlumnoDto>> response) {
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        LogUtil.i("WS get alumnos list ok");
                        AnswerUtil.apiEvent(GET_ALUMNOS_LIST, DetectaApiTypeResponse.SUCCESS.name());
                        alumnosCallback.onSuccess(response.body());

                    } else {
                        AnswerUtil.apiEvent(GET_ALUMNOS_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<AlumnoDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        alumnosCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.alumnos_error));
                    }
                }

                @Override
                public void onFailure(Call<List<AlumnoDto>> call, Throwable t) {
                    new LogService<AlumnoDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_ALUMNOS_LIST, DetectaApiTypeResponse.TIMEOUT.name());
                        alumnosCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.alumnos_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_ALUMNOS_LIST, DetectaApiTypeResponse.FAILURE.name());
                        alumnosCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.alumnos_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_ALUMNOS_LIST, DetectaApiTypeResponse.ERROR.name());
            alumnosCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.alumnos_error));
        }
    }

    /**
     * Expects a single AlumnoDto rather than a list, so only a null body counts against a 2xx.
     */
    public void getStudentParent(LoginResponse loginResponse,
                                 final StudentParentCallback studentParentCallback) {
        try {
            LogUtil.i("WS get student parent");
            apiRest.requestStudentParent(loginResponse).enqueue(new Callback<AlumnoDto>() {

                @Override
                public void onResponse(Call<AlumnoDto> call, Response<AlumnoDto> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        LogUtil.i("WS get student parent ok");
                        AnswerUtil.apiEvent(GET_STUDENT_PARENT, DetectaApiTypeResponse.SUCCESS.name());
                        studentParentCallback.onSuccess(response.body());

                    } else {
                        AnswerUtil.apiEvent(GET_STUDENT_PARENT, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<AlumnoDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        studentParentCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.student_parent_error));
                    }
                }

                @Override
                public void onFailure(Call<AlumnoDto> call, Throwable t) {
                    new LogService<AlumnoDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_STUDENT_PARENT, DetectaApiTypeResponse.TIMEOUT.name());
                        studentParentCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.student_parent_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_STUDENT_PARENT, DetectaApiTypeResponse.FAILURE.name());
                        studentParentCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.student_parent_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_STUDENT_PARENT, DetectaApiTypeResponse.ERROR.name());
            studentParentCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.student_parent_error));
        }
    }

    /**
     * Single-object request like getStudentParent, returning one AulaDto for the LoginResponse
     * given. A 2xx with no body also falls into the NOTSUCCESS branch and yields
     * classroom_parent_error.
     */
    public void getClassroomParent(LoginResponse loginResponse,
                                   final ClassroomParentCallback classroomParentCallback) {
        try {
            LogUtil.i("WS get classroom parent");
            apiRest.requestAulaFindByPadre(loginResponse).enqueue(new Callback<AulaDto>() {

                @Override
                public void onResponse(Call<AulaDto> call, Response<AulaDto> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        LogUtil.i("WS get classroom parent ok");
                        AnswerUtil.apiEvent(GET_CLASSROOM_PARENT, DetectaApiTypeResponse.SUCCESS.name());
                        classroomParentCallback.onSuccess(response.body());

                    } else {
                        AnswerUtil.apiEvent(GET_CLASSROOM_PARENT, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<AulaDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        classroomParentCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.classroom_parent_error));
                    }
                }

                @Override
                public void onFailure(Call<AulaDto> call, Throwable t) {
                    new LogService<AulaDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_CLASSROOM_PARENT, DetectaApiTypeResponse.TIMEOUT.name());
                        classroomParentCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.classroom_parent_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_CLASSROOM_PARENT, DetectaApiTypeResponse.FAILURE.name());
                        classroomParentCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.classroom_parent_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_CLASSROOM_PARENT, DetectaApiTypeResponse.ERROR.name());
            classroomParentCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.classroom_parent_error));
        }
    }

    /**
     * Takes no arguments, so the request carries only what apiRest and restSecurity add. A
     * non-empty list is required; otherwise matriculas_error is reported.
     */
    public void getMatriculas(final MatriculasCallback matriculasCallback) {
        try {
            LogUtil.i("WS get matriculas list");
            apiRest.requestMatricula().enqueue(new Callback<List<MatriculaDto>>() {

                @Override
                public void onResponse(Call<List<MatriculaDto>> call, Response<List<MatriculaDto>> response) {
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        LogUtil.i("WS get matriculas list ok");
                        AnswerUtil.apiEvent(GET_MATRICULAS_LIST, DetectaApiTypeResponse.SUCCESS.name());
                        matriculasCallback.onSuccess(response.body());

                    } else {
                        AnswerUtil.apiEvent(GET_MATRICULAS_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<MatriculaDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        matriculasCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.matriculas_error));
                    }
                }

                @Override
                public void onFailure(Call<List<MatriculaDto>> call, Throwable t) {
                    new LogService<MatriculaDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_MATRICULAS_LIST, DetectaApiTypeResponse.TIMEOUT.name());
                        matriculasCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.matriculas_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_MATRICULAS_LIST, DetectaApiTypeResponse.FAILURE.name());
                        matriculasCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.matriculas_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_MATRICULAS_LIST, DetectaApiTypeResponse.ERROR.name());
            matriculasCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.matriculas_error));
        }
    }

    /**
     * Returns at once. A new thread runs the stored-test query, the request building and the
     * blocking uploads, keeping all of them off the main thread. The activity is used only to post
     * callbacks back to the UI thread.
     */
    public void sendFinishedTest(final Activity activity, final boolean isUploadingSurvey,
                                 final UploadUserListTestCallback uploadUserListTestCallback) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // isUploadingSurvey is passed only to getTestsToSend, and the list returned is
                // converted to requests before any network call starts.
                final List<SendTestRequest> sendTestRequestList = UtilidadesDto.
                        buildTestListRequest(DetectaQueryBuilder.getTestsToSend(isUploadingSurvey));
                sendListTest(sendTestRequestList, activity, uploadUserListTestCallback);
            }
        });
        thread.start();
    }

    /**
     * Sends each request in order through the blocking sendSubtestSynchronized, so it must run on
     * a worker thread. A failed request does not stop the loop, and onSuccess fires only if every
     * request got a body back. With three requests where the second returns null, the UI sees
     * onSubtestSended(1, 3), then onSubtestSended(2, 3), then onFailure. An empty list skips the
     * loop and ends in onSuccess with an empty list.
     */
    public void sendListTest(final List<SendTestRequest> requestList, final Activity activity,
                             final UploadUserListTestCallback uploadUserListTestCallback) {
        try {
            LogUtil.i("WS send list test");
            boolean errorSendingTest = false;
            final List<SendTestResponse> sendTestResponseList = new ArrayList<>();

            // Counts only successful uploads. The progress numerator skips failures and can end
            // below requestList.size().
            int numberTestSended = 0;

            for (SendTestRequest testRequest : requestList) {
                final SendTestResponse response = sendSubtestSynchronized(testRequest);
                // null stands for a non-2xx status, a thrown exception or a 2xx without a body,
                // and all three leave the subtest unmarked.
                if (response != null) {
                    // The subtest is marked only after a body came back, and before the UI hears
                    // of it, so anything counted in the progress is already recorded as sent.
                    DetectaQueryBuilder.setSubtestSended(testRequest);
                    numberTestSended++;
                    sendTestResponseList.add(response);
                    // The anonymous Runnable can only capture an effectively final value. Copying
                    // the counter here gives each posted Runnable the count from its own
                    // iteration.
                    final int finalNumberTestSended = numberTestSended;
                    // Posted, not run inline. The loop keeps uploading without waiting, so a
                    // progress callback may run while later uploads are already in progress.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadUserListTestCallback.onSubtestSended(finalNumberTestSended,
                                    requestList.size());
                        }
                    });
                } else {
                    errorSendingTest = true;
                }
            }

            // runOnUiThread from a worker thread queues Runnables in order, so every
            // onSubtestSended posted above runs before this final onSuccess or onFailure.
            if (!errorSendingTest) {
                LogUtil.i("Hight capacities subtest sended ok");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadUserListTestCallback.onSuccess(sendTestResponseList);
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This failure text is a fixed literal, whereas the catch branch below
                        // uses the send_test_error resource.
                        uploadUserListTestCallback.onFailure("Hight capacities subtest sended ko");
                    }
                });
            }

        } catch (Exception e) {
            // Catches anything thrown inside the loop, such as from setSubtestSended or
            // runOnUiThread, and also a null requestList. Progress callbacks already posted still
            // run before this onFailure, and no onSuccess follows.
            LogUtil.e(e);
            AnswerUtil.apiEvent(UPLOAD_USER_TEST_LIST, DetectaApiTypeResponse.ERROR.name());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadUserListTestCallback.onFailure(MainApplication
                            .getInstance().getResources().getString(R.string.send_test_error));
                }
            });
        }
    }

    /**
     * Blocking. Returns the parsed body on a 2xx and null in every other case, because all
     * exceptions are caught here. It never records TIMEOUT: a timeout arrives as an exception and
     * is recorded as ERROR.
     */
    public SendTestResponse sendSubtestSynchronized(final SendTestRequest sendTestRequest) {
        LogUtil.i("WS send subtest synchronized");
        Call<SendTestResponse> call = apiRest.sendTest(sendTestRequest);

        // Starts as null so that an exception from execute leads to a null return. For a non-2xx
        // status Retrofit leaves body null, giving null as well.
        Response<SendTestResponse> response = null;
        try {
            response = call.execute();
            if (response.isSuccessful()) {
                LogUtil.i("WS send subtest synchronized ok");
                AnswerUtil.apiEvent(UPLOAD_USER_TEST, DetectaApiTypeResponse.SUCCESS.name());

            } else {
                AnswerUtil.apiEvent(UPLOAD_USER_TEST, DetectaApiTypeResponse.NOTSUCCESS.name());
            }
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(UPLOAD_USER_TEST, DetectaApiTypeResponse.ERROR.name());
        }
        return response != null ? response.body() : null;
    }

    /**
     * Blocking OAuth 2 password-grant request on apiOauth, built from the two keys restSecurity
     * provides. It returns null when the server answers with a non-2xx status, since body is then
     * null, and throws IOException on network failure or timeout.
     */
    TokenResponse getTokenFromCredentials() throws IOException {
        Call<TokenResponse> call = apiOauth.requestToken("password", "detecta",
                "tokenUsuario", restSecurity.getKeySpringSecurity(), restSecurity.getKeyBasicOauth());
        return call.execute().body();
    }

    /**
     * Refresh-token grant using whatever refresh token restSecurity currently holds, through the
     * four-argument requestToken. Null and IOException behave as in getTokenFromCredentials.
     */
    TokenResponse getTokenFromRefreshToken() throws IOException {
        final Call<TokenResponse> call = apiOauth.requestToken("refresh_token", "detecta",
                restSecurity.getRefreshToken(), restSecurity.getKeyBasicOauth());
        return call.execute().body();
    }

    /**
     * Sends matriculaDtoList as request data and accepts any non-null list from a 2xx, including
     * an empty one. Errors and timeouts use the subtest_finished strings.
     */
    public void getSubtestFinished(List<MatriculaDto> matriculaDtoList,
                                   final SubtestCallback subtestCallback) {
        try {
            LogUtil.i("WS get subtest finished list");
            apiRest.getSubtestFinished(matriculaDtoList).enqueue(new Callback<List<SubpruebaRealizadaDto>>() {

                @Override
                public void onResponse(Call<List<SubpruebaRealizadaDto>> call,
                                       Response<List<SubpruebaRealizadaDto>> response) {

                    // Like the media lists, there is no isEmpty check here, so an empty result is
                    // a success.
                    if (response.isSuccessful() && response.body() != null) {
                        LogUtil.i("WS get subtest finished list ok");
                        AnswerUtil.apiEvent(GET_SUBTEST_FINISHED_LIST, DetectaApiTypeResponse.SUCCESS.name());
                        subtestCallback.onSuccess(response.body());

                    } else if (!response.isSuccessful()) {
                        AnswerUtil.apiEvent(GET_SUBTEST_FINISHED_LIST, DetectaApiTypeResponse.NOTSUCCESS.name());
                        new LogService<SubpruebaRealizadaDto>().logResponse(response, Utils.getServerError(response), new Exception("HttpStatusException"), "Webservice");
                        subtestCallback.onFailure(MainApplication.getInstance().getResources().getString(R.string.subtest_finished_error));
                    }
                }

                @Override
                public void onFailure(Call<List<SubpruebaRealizadaDto>> call, Throwable t) {
                    new LogService<SubpruebaRealizadaDto>().logCall(call, t, "Webservice");
                    if (t instanceof SocketTimeoutException) {
                        AnswerUtil.apiEvent(GET_SUBTEST_FINISHED_LIST, DetectaApiTypeResponse.TIMEOUT.name());
                        subtestCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.subtest_finished_timeout));

                    } else {
                        AnswerUtil.apiEvent(GET_SUBTEST_FINISHED_LIST, DetectaApiTypeResponse.FAILURE.name());
                        subtestCallback.onFailure(MainApplication
                                .getInstance().getResources().getString(R.string.subtest_finished_error));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            AnswerUtil.apiEvent(GET_SUBTEST_FINISHED_LIST, DetectaApiTypeResponse.ERROR.name());
            subtestCallback.onFailure(MainApplication
                    .getInstance().getResources().getString(R.string.subtest_finished_error));
        }
    }

    @Override
    public Retrofit createRetrofitAdapter() {
        return null;
    }

    /**
     * Receives the result of the asynchronous getAnualidad. onSuccess always gets a non-empty
     * list, and onFailure a localized message.
     */
    public interface AnualidadCallback {

        void onSuccess(List<AnualidadResponse> anualidades);

        void onFailure(String message);
    }

    /**
     * onSuccess gets the non-null VersionAllowedResponse exactly as parsed.
     */
    public interface GetVersionAllowedCallback {

        void onSuccess(VersionAllowedResponse versionAllowedResponse);

        void onFailure(String message);
    }

    /**
     * The list given to onSuccess is never empty, because getEtapa routes empty results to
     * onFailure.
     */
    public interface EtapaCallback {

        void onSuccess(List<EtapaDto> etapas);

        void onFailure(String message);
    }

    /**
     * getCurso calls onSuccess only with a non-empty list.
     */
    public interface CursoCallback {

        void onSuccess(List<CursoDto> cursos);

        void onFailure(String message);
    }

    /**
     * getRol calls onSuccess only with a non-empty list.
     */
    public interface RolCallback {

        void onSuccess(List<RolDto> rolList);

        void onFailure(String message);
    }

    /**
     * onSuccess receives the non-null LoginResponse, which getCentros, getAulas, getAlumnos,
     * getStudentParent and getClassroomParent take as input.
     */
    public interface LoginCallback {

        void onSuccess(LoginResponse loginResponse);

        void onFailure(String message);
    }

    /**
     * getTipoPruebaList calls onSuccess only with a non-empty list.
     */
    public interface TipoPruebaCallback {

        void onSuccess(List<TipoPruebaDto> tipoPruebaDtoList);

        void onFailure(String message);
    }

    /**
     * The list may be empty: getImageList accepts any non-null body.
     */
    public interface ImageListCallback {

        void onSuccess(List<ImagenDto> imageDtoList);

        void onFailure(String message);
    }

    /**
     * The list may be empty: getAudioList accepts any non-null body.
     */
    public interface AudioListCallback {

        void onSuccess(List<AudioDto> audioDtoList);

        void onFailure(String message);
    }

    /**
     * onSuccess gets a successful Response whose body is non-null and unread; the implementer must
     * consume and close it.
     */
    public interface ImageCallback {

        void onSuccess(Response<ResponseBody> response);

        void onFailure(String message);
    }

    /**
     * Same contract as ImageCallback, for the bytes of an audio file.
     */
    public interface AudioCallback {

        void onSuccess(Response<ResponseBody> response);

        void onFailure(String message);
    }

    /**
     * getCentros calls onSuccess only with a non-empty list.
     */
    public interface CentrosCallback {

        void onSuccess(List<CentroDto> centroDtoList);

        void onFailure(String message);
    }

    /**
     * getAulas calls onSuccess only with a non-empty list.
     */
    public interface AulasCallback {

        void onSuccess(List<AulaDto> aulaDtoList);

        void onFailure(String message);
    }

    /**
     * getAlumnos calls onSuccess only with a non-empty list.
     */
    public interface AlumnosCallback {

        void onSuccess(List<AlumnoDto> alumnoDtoList);

        void onFailure(String message);
    }

    /**
     * The list may be empty, because getSubtestFinished accepts any non-null body.
     */
    public interface SubtestCallback {

        void onSuccess(List<SubpruebaRealizadaDto> subpruebaRealizadaDtoList);

        void onFailure(String message);
    }

    public interface UploadUserTestsCallback {

        void onSuccess(SendTestResponse sendTestResponse);

        void onFailure(String message);
    }

    /**
     * Every method is called on the UI thread through the Activity given to sendListTest.
     * onSubtestSended receives the number of successes so far and the total number of requests.
     * One onSuccess or onFailure ends the sequence, and onSuccess gets one response per request,
     * in request order.
     */
    public interface UploadUserListTestCallback {
        void onSubtestSended(int subtestSended, int totalSubtest);

        void onSuccess(List<SendTestResponse> sendTestResponseList);

        void onFailure(String message);
    }

    /**
     * onSuccess gets the single AlumnoDto that getStudentParent found, never null.
     */
    public interface StudentParentCallback {

        void onSuccess(AlumnoDto studentDto);

        void onFailure(String message);
    }

    /**
     * onSuccess gets the single AulaDto that getClassroomParent found, never null.
     */
    public interface ClassroomParentCallback {

        void onSuccess(AulaDto classroomDto);

        void onFailure(String message);
    }

    /**
     * getMatriculas calls onSuccess only with a non-empty list.
     */
    public interface MatriculasCallback {

        void onSuccess(List<MatriculaDto> matriculaDtoList);

        void onFailure(String message);
    }

}
