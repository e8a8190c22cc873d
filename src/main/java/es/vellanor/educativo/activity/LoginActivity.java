/*
 * Signs a user in, uploading pending finished subtests first and then checking with the server
 * that this app version is allowed. It then logs in with encrypted credentials and fills the local
 * database with ten kinds of master data before opening InicioActivity. The master-data steps are
 * chained asynchronous WebserviceRest callbacks that share ten boolean flags and one progress
 * counter. Each step calls checkMasterData, which fetches finished subtests and opens the start
 * screen only once every flag is set. Steps wait on each other: courses follow stages, test types
 * need years, courses and roles, and classrooms need centres and courses, or follow the student
 * for the "alumno" role. A remembered session skips the form, going through the version check when
 * online and straight to the start screen when offline.
 */
package es.vellanor.educativo.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.vellanor.educativo.R;
import es.vellanor.educativo.model.Audio;
import es.vellanor.educativo.model.AudioDao;
import es.vellanor.educativo.model.Center;
import es.vellanor.educativo.model.Classroom;
import es.vellanor.educativo.model.Course;
import es.vellanor.educativo.model.CourseDao;
import es.vellanor.educativo.model.Image;
import es.vellanor.educativo.model.ImageDao;
import es.vellanor.educativo.model.Registration;
import es.vellanor.educativo.model.RegistrationDao;
import es.vellanor.educativo.model.Roles;
import es.vellanor.educativo.model.Stage;
import es.vellanor.educativo.model.Student;
import es.vellanor.educativo.model.SubtestType;
import es.vellanor.educativo.model.SubtestTypeFinished;
import es.vellanor.educativo.model.SubtestTypeFinishedDao;
import es.vellanor.educativo.model.TestType;
import es.vellanor.educativo.model.Year;
import es.vellanor.educativo.model.YearDao;
import es.vellanor.educativo.util.Constantes;
import es.vellanor.educativo.util.CryptoUtil;
import es.vellanor.educativo.util.LogUtil;
import es.vellanor.educativo.util.Utilidades;
import es.vellanor.educativo.util.UtilidadesDto;
import es.vellanor.educativo.webservice.WebserviceRest;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The activity holds all sign-in state in its fields, so the whole master-data download belongs to
 * one activity instance and its callbacks write back into these fields.
 */
public class LoginActivity extends BaseActivity {

    private final static String[] DEBUG_PRE_USERS = {"demoTutorA-PASSWORD_PLACEHOLDER_1", "demoTutorB-PASSWORD_PLACEHOLDER_2", "0000000000000000-PASSWORD_PLACEHOLDER_3"};

    /**
     * Wired in connectViews only so that pressing Next on its keyboard moves focus to the password
     * field.
     */
    private AutoCompleteTextView shortCutLogin;
    private EditText editTextUser;
    private EditText editTextPassword;
    private CheckBox checkBoxRememberPassword;
    /**
     * Registrations gathered from every downloaded student. The field stays null until a student
     * download succeeds, and the whole list is later sent in one finished-subtest request.
     */
    private List<MatriculaDto> matriculaDtos = null;

    /**
     * One flag per master-data step; isMasterDataDownloaded needs all ten set, and
     * resetStatusVariables clears them after a failed step.
     */
    private boolean isAnualidadesDownloaded;
    private boolean isEtapasDownloaded;
    private boolean isCursosDownloaded;
    private boolean isRolesDownloaded;
    private boolean isTiposPruebaDownloaded;
    private boolean isAudioListDownloaded;
    private boolean isImageListDownloaded;
    private boolean isCentrosDownloaded;
    private boolean isAlumnosDownloaded;
    private boolean isAulasDownloaded;

    /**
     * Number of completed master-data steps, from 0 up to 10. It drives both the bar position and
     * the percentage text, and only the failure handlers set it back to 0.
     */
    private int countMasterDataEntityDownloaded;

    private RelativeLayout relativeLayoutProgressBar;
    private TextView textViewBarTitle;
    private TextView textViewBarBody;
    private ProgressBar progressBarSendTest;

    /**
     * Created only in checkSavedSession, so it stays null on the plain login path;
     * hideProgressBarCheckingVersion tolerates that.
     */
    private ProgressDialog progressDialogCheckingVersion;

    /**
     * Names of bundled resources, filled by cargarAudiosLocales and cargarImagenesLocales. They
     * must be loaded before the comprobar checks run, which the download methods do first.
     */
    private List<String> audioNames;
    private List<String> imageNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);

        connectViews();

        // An expired password blocks even a remembered session: the error is shown and the saved
        // credentials are not used.
        if (!userPasswordExpired())
            checkSavedSession();
        else
            showExpiredPasswordError();
    }

    /**
     * Clears the ten step flags so that a new login attempt has to complete every step again.
     */
    private void resetStatusVariables() {
        isAnualidadesDownloaded = false;
        isEtapasDownloaded = false;
        isCursosDownloaded = false;
        isRolesDownloaded = false;
        isAudioListDownloaded = false;
        isImageListDownloaded = false;
        isTiposPruebaDownloaded = false;
        isCentrosDownloaded = false;
        isAlumnosDownloaded = false;
        isAulasDownloaded = false;
    }

    /**
     * Reads the expiry date that login stored in dd/MM/yyyy form. With no stored date, as before
     * the first successful login, the password counts as not expired.
     */
    private boolean userPasswordExpired() {
        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String expiredUserPasswordDate = preferences.getString("EXPIRED_USER_PASSWORD_DATE", null);
        return expiredUserPasswordDate != null ? Utilidades.isExpiredDate(expiredUserPasswordDate) : false;
    }

    /**
     * Binds the form and the progress overlay, and routes both the Done key on the password field
     * and the login button to executeLogin.
     */
    private void connectViews() {
        progressBarSendTest = findViewById(R.id.progress_bar_send_test_login);
        relativeLayoutProgressBar = findViewById(R.id.relative_layout_progress_bar_login);
        textViewBarTitle = findViewById(R.id.text_view_bar_title_login);
        textViewBarBody = findViewById(R.id.text_view_bar_body_login);

        shortCutLogin = findViewById(R.id.auto_complete_text_view_login);
        // The listener returns true for every editor action, so the default IME handling is
        // consumed even for actions other than Next.
        shortCutLogin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    editTextPassword.requestFocus();
                }
                return true;
            }
        });

        editTextUser = findViewById(R.id.edit_text_user);
        editTextPassword = findViewById(R.id.edit_text_password);
        editTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    executeLogin();
                }
                return true;
            }
        });

        checkBoxRememberPassword = findViewById(R.id.check_box_remember_password);

        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeLogin();
            }
        });
    }

    private void shortCut() {

    }

    /**
     * Starts the whole sign-in chain. The chain runs sendFinishedTest, then verifyAppVersion, then
     * login, then downloadMasterData, and ends in getSubtestFinished and the start screen.
     */
    private void executeLogin() {
        // A visible overlay means a login is already running, so a second tap or Done key is
        // ignored. Every failure path hides the overlay again, which re-enables the button.
        if (relativeLayoutProgressBar.getVisibility() != View.VISIBLE) {
            relativeLayoutProgressBar.setVisibility(View.VISIBLE);
            textViewBarTitle.setText(getString(R.string.downloading_master_data).toUpperCase());
            // The same bar first shows subtests sent during the upload and then counts the
            // ten master-data steps up to this maximum.
            progressBarSendTest.setMax(10);

            // Connectivity and empty fields are checked before anything is uploaded, and each
            // early exit hides the overlay it just showed.
            if (hayConexion()) {
                if (userOrPassEmpty()) {
                    relativeLayoutProgressBar.setVisibility(View.GONE);
                    showMessage(this, getString(R.string.user_pass_empty_message), R.string.title_login_error);
                } else {
                    // Pending finished tests go up before login because a successful upload clears
                    // the local database and then continues with the version check.
                    sendFinishedTest();
                }

            } else {
                relativeLayoutProgressBar.setVisibility(View.GONE);
                Toast.makeText(this, "No hay acceso a internet,por favor revise su conexión", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Both fields are compared as raw text, so whitespace-only input counts as filled.
     */
    private boolean userOrPassEmpty() {
        return editTextUser.getText().toString().isEmpty() ||
                editTextPassword.getText().toString().isEmpty();
    }

    /**
     * Safe to call on any path, since the dialog exists only when a saved session started the
     * check.
     */
    private void hideProgressBarCheckingVersion() {
        if (progressDialogCheckingVersion != null) {
            progressDialogCheckingVersion.dismiss();
        }
    }

    /**
     * Asks the server which app version is allowed. isSessionSaved chooses between the
     * remembered-session path, which goes to the start screen, and the form path, which continues
     * to login.
     */
    private void verifyAppVersion(final boolean isSessionSaved) {
        WebserviceRest.getInstance().getVersionAllowed(new WebserviceRest.GetVersionAllowedCallback() {
            @Override
            public void onSuccess(VersionAllowedResponse versionAllowedResponse) {
                // Only an exact match with the code "3.1.5" lets the app continue; any other code,
                // including null, leads to the mandatory update dialog with the server's download
                // URL.
                if ("3.1.5".equals(versionAllowedResponse.getCodigo())) {
                    if (isSessionSaved) {
                        hideProgressBarCheckingVersion();
                        // With a saved session, the start screen opens only if test types are
                        // already stored; otherwise just the dialog is dismissed and the form
                        // stays on screen.
                        if (userHasMasterData()) {
                            goToInitTest();
                        }
                    } else {
                        hideProgressBarCheckingVersion();
                        login();
                    }
                } else {
                    hideProgressBarCheckingVersion();
                    relativeLayoutProgressBar.setVisibility(View.GONE);
                    updateNewVersionMandatory(versionAllowedResponse.getUrlDescarga());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // When the version request fails, a saved session still opens the start screen on
                // local data, while a fresh login stops and shows the error.
                if (isSessionSaved) {
                    hideProgressBarCheckingVersion();
                    goToInitTest();
                } else {
                    hideProgressBarCheckingVersion();
                    relativeLayoutProgressBar.setVisibility(View.GONE);
                    showErrorMessage(LoginActivity.this, errorMessage);
                }
            }
        });
    }

    /**
     * Treats a non-empty test-type table as proof that master data was stored earlier.
     */
    private boolean userHasMasterData() {
        return daoSession.getTestTypeDao().queryBuilder().list() != null &&
                !daoSession.getTestTypeDao().queryBuilder().list().isEmpty();
    }

    /**
     * Encrypts the typed user name and password with CryptoUtil, sends them, and on success stores
     * session data before starting the master-data download.
     */
    private void login() {
        LoginRequest loginRequest = new LoginRequest();

        // The same encrypted values are sent in the request and stored in preferences, so
        // checkSavedSession finds them in encrypted form.
        final String userNameCyphered = CryptoUtil.encrypt(editTextUser.getText().toString());
        final String passwordCyphered = CryptoUtil.encrypt(editTextPassword.getText().toString());

        loginRequest.setUsername(userNameCyphered);
        loginRequest.setPassword(passwordCyphered);

        WebserviceRest.getInstance().login(loginRequest, new WebserviceRest.LoginCallback() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // A response whose code differs from Constantes.OK_LOGIN is a rejected login,
                // shown with the generic login_code_ko message instead of the server text.
                if (loginResponse.getCode() == Constantes.OK_LOGIN) {
                    // Days until the password expires must be positive. Zero or a negative count
                    // shows the expired-password error, stores nothing and downloads nothing.
                    if (loginResponse.getDayForPassExpired() > 0) {
                        SharedPreferences preferences = LoginActivity.this.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();

                        // The day count is turned into a date and saved as dd/MM/yyyy, the same
                        // string userPasswordExpired later hands to Utilidades.isExpiredDate.
                        Date date = Utilidades.getDate(loginResponse.getDayForPassExpired());
                        editor.putString("EXPIRED_USER_PASSWORD_DATE",
                                new SimpleDateFormat("dd/MM/yyyy", new Locale("spa", "ES")).format(date));

                        editor.putString("ROL", loginResponse.getRol());
                        editor.putString("USER_CYPHERED", userNameCyphered);
                        editor.putString("PASSWORD_CYPHERED", passwordCyphered);
                        // The encrypted credentials are always written, but checkSavedSession
                        // accepts them only when this flag, taken from the remember checkbox, is
                        // true.
                        editor.putBoolean("SESSION_SAVED", checkBoxRememberPassword.isChecked());

                        editor.apply();

                        // Preferences are written with apply before the download starts, so a
                        // later failing step leaves the stored role and credentials in place.
                        downloadMasterData(loginResponse);
                    } else {
                        showExpiredPasswordError();
                    }
                } else {
                    relativeLayoutProgressBar.setVisibility(View.GONE);
                    showErrorMessage(LoginActivity.this, getString(R.string.login_code_ko));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                relativeLayoutProgressBar.setVisibility(View.GONE);
                showErrorMessage(LoginActivity.this, errorMessage);
            }
        });
    }

    private void showExpiredPasswordError() {
        relativeLayoutProgressBar.setVisibility(View.GONE);
        showErrorMessage(LoginActivity.this, getString(R.string.password_expired));
    }

    /**
     * Starts the seven independent steps. The other three, courses, test types and classrooms, are
     * started from inside the callbacks of the steps they depend on.
     */
    private void downloadMasterData(final LoginResponse loginResponse) {
        // A Handler built without arguments binds to the looper of the calling thread, so the
        // seven requests start in a later message on that thread rather than inside the login
        // callback.
        Handler uiHandler = new Handler();
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                getAnualidades();
                getEtapas(loginResponse);
                getRoles();
                getAudioList();
                getImageList();
                getCentros(loginResponse);
                getAlumnos(loginResponse);
            }
        });
    }

    /**
     * True only when all ten steps have finished. For the "alumno" role the classroom flag comes
     * from getClassroomParent, not from getAulas.
     */
    private boolean isMasterDataDownloaded() {
        return isAnualidadesDownloaded &&
                isEtapasDownloaded && isCursosDownloaded &&
                isRolesDownloaded && isAudioListDownloaded &&
                isImageListDownloaded && isTiposPruebaDownloaded &&
                isCentrosDownloaded && isAlumnosDownloaded &&
                isAulasDownloaded;
    }

    /**
     * Every step calls this after finishing. Only the call made once the tenth flag is set passes,
     * so the finished-subtest request is sent at most once per completed round.
     */
    private void checkMasterData() {
        if (isMasterDataDownloaded()) {
            LogUtil.i("Master data downloaded");
            // Passes the accumulated field, so registrations from all downloaded students go in
            // one request.
            getSubtestFinished(matriculaDtos);
        } else {
            LogUtil.i("Master data incomplete yet");
        }
    }

    /**
     * Hides the overlay before leaving, so it is not shown as busy when the user comes back to
     * this screen.
     */
    private void goToInitTest() {
        relativeLayoutProgressBar.setVisibility(View.GONE);
        Intent intent = new Intent(LoginActivity.this, InicioActivity.class);
        startActivity(intent);
    }

    /**
     * Called exactly once for each completed step, so the counter reaches 10 when all ten flags
     * are set.
     */
    private void updatePercentageMasterDataDownloaded() {
        countMasterDataEntityDownloaded++;
        progressBarSendTest.setProgress(countMasterDataEntityDownloaded);
        // Ten is the same step count set as the bar maximum in executeLogin, so the bar and the
        // text agree. With 5 steps done the text shows Math.round(500 / 10f) = 50 percent, and
        // with 10 done it shows 100. The float divisor keeps the division from truncating before
        // rounding.
        int percentage = Math.round((countMasterDataEntityDownloaded * 100) / 10f);
        textViewBarBody.setText(String.format(getString(R.string.master_percentage_downloaded), percentage));
    }

    /**
     * Years step. Stored years are reused without a request; otherwise they are downloaded and
     * saved. Either way the step completes and may unlock the test-type step.
     */
    private void getAnualidades() {
        // A non-empty table skips the request. This matters for the remembered-session path, but a
        // login after a successful upload starts from a cleared database.
        List<Year> yearList = daoSession.getYearDao().loadAll();
        if (yearList == null || yearList.isEmpty()) {
            WebserviceRest.getInstance().getAnualidad(new WebserviceRest.AnualidadCallback() {
                @Override
                public void onSuccess(List<AnualidadResponse> anualidadResponseList) {
                    // WebserviceRest answers a null or empty list through onFailure, so the list
                    // is not empty here.
                    if (anualidadResponseList != null && !anualidadResponseList.isEmpty()) {
                        Year year;
                        for (AnualidadResponse anualidadResponse : anualidadResponseList) {
                            year = UtilidadesDto.componerAnualidad(anualidadResponse);
                            daoSession.getYearDao().insertOrReplace(year);
                        }
                        updatePercentageMasterDataDownloaded();
                        isAnualidadesDownloaded = true;
                        getTipoPruebaList();
                        checkMasterData();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    // Every master-data step's failure handler follows the same pattern. It discards
                    // all master data, clears the flags and resets the counter, so the next login
                    // attempt starts from empty tables. resetStatusVariables does not touch the
                    // counter, which is why the counter is reset here separately.
                    relativeLayoutProgressBar.setVisibility(View.GONE);
                    Utilidades.deleteMasterData();
                    resetStatusVariables();
                    countMasterDataEntityDownloaded = 0;
                    showErrorMessage(LoginActivity.this, errorMessage);
                }
            });
        } else {
            // The cached branch repeats the success sequence so that both ways of completing the
            // step advance the bar, set the flag and try the dependent step.
            updatePercentageMasterDataDownloaded();
            isAnualidadesDownloaded = true;
            getTipoPruebaList();
            checkMasterData();
        }
    }

    /**
     * Stages step. Courses are requested only after it completes, because getCursos checks the
     * stage flag.
     */
    private void getEtapas(final LoginResponse loginResponse) {
        List<Stage> stages = daoSession.getStageDao().loadAll();
        // Unlike the other steps, the cached test comes first here, with the download in the else
        // branch.
        if (stages != null && !stages.isEmpty()) {
            updatePercentageMasterDataDownloaded();
            isEtapasDownloaded = true;
            getCursos(loginResponse);
            checkMasterData();
        } else {
            WebserviceRest.getInstance().getEtapa(new WebserviceRest.EtapaCallback() {
                @Override
                public void onSuccess(List<EtapaDto> etapaDtos) {
                    // Only a non-empty stage list completes the step; an empty one leaves the flag
                    // unset and courses are never requested.
                    if (etapaDtos != null && !etapaDtos.isEmpty()) {
                        Stage stage;
                        for (EtapaDto etapaDto : etapaDtos) {
                            stage = UtilidadesDto.componerEtapa(etapaDto);
                            daoSession.getStageDao().insertOrReplace(stage);
                        }
                        updatePercentageMasterDataDownloaded();
                        isEtapasDownloaded = true;
                        getCursos(loginResponse);
                        checkMasterData();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    relativeLayoutProgressBar.setVisibility(View.GONE);
                    Utilidades.deleteMasterData();
                    resetStatusVariables();
                    countMasterDataEntityDownloaded = 0;
                    showErrorMessage(LoginActivity.this, errorMessage);
                }
            });
        }
    }

    /**
     * Courses step. Completing it can unlock both test types, which also need years and roles, and
     * classrooms, which also need centres.
     */
    private void getCursos(final LoginResponse loginResponse) {
        // Guard against being called before stages are stored; getEtapas calls this only after
        // setting the stage flag.
        if (isEtapasDownloaded) {
            List<Course> courses = daoSession.getCourseDao().loadAll();
            if (courses == null || courses.isEmpty()) {
                WebserviceRest.getInstance().getCurso(new WebserviceRest.CursoCallback() {
                    @Override
                    public void onSuccess(List<CursoDto> cursoDtos) {
                        if (cursoDtos != null && !cursoDtos.isEmpty()) {
                            Course course;
                            for (CursoDto cursoDto : cursoDtos) {
                                course = UtilidadesDto.componerCurso(cursoDto);
                                daoSession.getCourseDao().insertOrReplace(course);
                            }
                            updatePercentageMasterDataDownloaded();
                            isCursosDownloaded = true;
                            getTipoPruebaList();
                            getAulas(loginResponse);
                            checkMasterData();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        relativeLayoutProgressBar.setVisibility(View.GONE);
                        Utilidades.deleteMasterData();
                        resetStatusVariables();
                        countMasterDataEntityDownloaded = 0;
                        showErrorMessage(LoginActivity.this, errorMessage);
                    }
                });
            } else {
                updatePercentageMasterDataDownloaded();
                isCursosDownloaded = true;
                getTipoPruebaList();
                getAulas(loginResponse);
                checkMasterData();
            }
        }
    }

    /**
     * Roles step, one of the three that test types wait for, so it too tries getTipoPruebaList on
     * completion.
     */
    private void getRoles() {
        List<Roles> rolesList = daoSession.getRolesDao().loadAll();
        if (rolesList == null || rolesList.isEmpty()) {
            WebserviceRest.getInstance().getRol(new WebserviceRest.RolCallback() {
                @Override
                public void onSuccess(List<RolDto> rolDtos) {
                    if (rolDtos != null && !rolDtos.isEmpty()) {
                        Roles rol;
                        for (RolDto rolDto : rolDtos) {
                            rol = UtilidadesDto.componerRol(rolDto);
                            daoSession.getRolesDao().insertOrReplace(rol);
                        }
                        updatePercentageMasterDataDownloaded();
                        isRolesDownloaded = true;
                        getTipoPruebaList();
                        checkMasterData();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    relativeLayoutProgressBar.setVisibility(View.GONE);
                    Utilidades.deleteMasterData();
                    resetStatusVariables();
                    countMasterDataEntityDownloaded = 0;
                    showErrorMessage(LoginActivity.this, errorMessage);
                }
            });
        } else {
            updatePercentageMasterDataDownloaded();
            isRolesDownloaded = true;
            getTipoPruebaList();
            checkMasterData();
        }
    }

    /**
     * Audio list step. Unlike most steps, an empty server list still completes it, since the
     * success branch advances outside the emptiness check.
     */
    private void getAudioList() {
        List<Audio> audioList = daoSession.getAudioDao().loadAll();
        if (audioList == null || audioList.isEmpty()) {
            WebserviceRest.getInstance().getAudioList(new WebserviceRest.AudioListCallback() {
                @Override
                public void onSuccess(List<AudioDto> audioDtos) {
                    // Entries are only saved here; the files themselves are fetched by
                    // downloadAudios, which runs next and drives one request per missing file.
                    if (audioDtos != null && !audioDtos.isEmpty()) {
                        Audio audio;
                        for (AudioDto audioDto : audioDtos) {
                            audio = UtilidadesDto.componerAudio(audioDto);
                            daoSession.getAudioDao().insertOrReplace(audio);
                        }
                    }
                    // The step counts as done before any audio file arrives, so the file downloads
                    // continue in the background after the flag is set.
                    updatePercentageMasterDataDownloaded();
                    isAudioListDownloaded = true;
                    downloadAudios();
                    checkMasterData();
                }

                @Override
                public void onFailure(String errorMessage) {
                    relativeLayoutProgressBar.setVisibility(View.GONE);
                    Utilidades.deleteMasterData();
                    resetStatusVariables();
                    countMasterDataEntityDownloaded = 0;
                    showErrorMessage(LoginActivity.this, errorMessage);
                }
            });
        } else {
            updatePercentageMasterDataDownloaded();
            isAudioListDownloaded = true;
            downloadAudios();
            checkMasterData();
        }
    }

    /**
     * Collects the names of all bundled raw resources through reflection on R.raw, for example a
     * bundled audio "intro" adds "intro".
     */
    private void cargarAudiosLocales() {
        audioNames = new ArrayList<>();
        for (Field f : R.raw.class.getFields()) {
            audioNames.add(f.getName());
        }
    }

    /**
     * Handles every audio row still marked as not downloaded. Bundled ones are marked downloaded
     * at once; the rest are fetched and written under Constantes.PATH_AUDIOS.
     */
    private void downloadAudios() {
        cargarAudiosLocales();
        // Only rows with IsDownloaded false are picked, so files already written by an earlier
        // login are not requested again.
        List<Audio> audios = daoSession.getAudioDao().queryBuilder().where(AudioDao.Properties.IsDownloaded.eq(false)).list();
        for (final Audio audio : audios) {
            // The database name is compared directly with resource names, so an audio named
            // "intro" is covered by a bundled raw resource "intro".
            if (!comprobarAudiosPreinstalados(audio.getName())) {
                LogUtil.i("Descargando nuevo audio " + audio.getName());
                WebserviceRest.getInstance().getAudio(audio.getFile(), new WebserviceRest.AudioCallback() {
                    @Override
                    public void onSuccess(Response<ResponseBody> response) {
                        // A missing body leaves the row not downloaded, so it is picked up again
                        // by the next call of downloadAudios.
                        if (response.body() != null) {
                            writeResponseBodyToDisk(response.body(), audio.getFile(), Constantes.PATH_AUDIOS);
                            audio.setIsDownloaded(true);
                            daoSession.update(audio);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // With every step done the start screen opens on this master data, which
                        // stays; the file is downloaded again at the next login.
                        if (isMasterDataDownloaded()) {
                            return;
                        }
                        relativeLayoutProgressBar.setVisibility(View.GONE);
                        Utilidades.deleteMasterData();
                        resetStatusVariables();
                        countMasterDataEntityDownloaded = 0;
                        showErrorMessage(LoginActivity.this, errorMessage);
                    }
                });
            } else {
                // Bundled audio is marked downloaded without writing a file, so later queries skip
                // it.
                audio.setIsDownloaded(true);
                daoSession.update(audio);
            }
        }
    }

    /**
     * Requires cargarAudiosLocales to have run first; otherwise audioNames is null.
     */
    private boolean comprobarAudiosPreinstalados(String name) {
        return audioNames.contains(name);
    }

    /**
     * Image list step, built like the audio list step: any successful answer completes it, and
     * files are fetched afterwards by downloadImagenes.
     */
    private void getImageList() {
        List<Image> imageList = daoSession.getImageDao().loadAll();
        if (imageList == null || imageList.isEmpty()) {
            WebserviceRest.getInstance().getImageList(new WebserviceRest.ImageListCallback() {
                @Override
                public void onSuccess(List<ImagenDto> imagenDtos) {
                    // Here the list is used without a null check, unlike the other list callbacks.
                    if (!imagenDtos.isEmpty()) {
                        Image image;
                        for (ImagenDto imagenDto : imagenDtos) {
                            image = UtilidadesDto.componerImagen(imagenDto);
                            daoSession.getImageDao().insertOrReplace(image);
                        }
                    }
                    updatePercentageMasterDataDownloaded();
                    isImageListDownloaded = true;
                    downloadImagenes();
                    checkMasterData();
                }

                @Override
                public void onFailure(String errorMessage) {
                    relativeLayoutProgressBar.setVisibility(View.GONE);
                    Utilidades.deleteMasterData();
                    resetStatusVariables();
                    countMasterDataEntityDownloaded = 0;
                    showErrorMessage(LoginActivity.this, errorMessage);
                }
            });
        } else {
            updatePercentageMasterDataDownloaded();
            isImageListDownloaded = true;
            downloadImagenes();
            checkMasterData();
        }
    }

    /**
     * Collects every drawable resource name through reflection on R.drawable, for the
     * bundled-image check.
     */
    private void cargarImagenesLocales() {
        imageNames = new ArrayList<>();
        for (Field f : R.drawable.class.getFields()) {
            imageNames.add(f.getName());
        }
    }

    /**
     * Handles every image row not yet downloaded; bundled drawables are marked at once and the
     * rest are written under Constantes.PATH_IMAGENES.
     */
    private void downloadImagenes() {
        cargarImagenesLocales();
        List<Image> images = daoSession.getImageDao().queryBuilder().where(ImageDao.Properties.IsDownloaded.eq(false)).list();
        for (final Image image : images) {
            if (!comprobarImagenesPreinstalados(image.getName())) {
                LogUtil.i("Descargando nueva image " + image.getName());
                WebserviceRest.getInstance().getImage(image.getFile(), new WebserviceRest.ImageCallback() {
                    @Override
                    public void onSuccess(Response<ResponseBody> response) {
                        if (response.body() != null) {
                            writeResponseBodyToDisk(response.body(), image.getFile(), Constantes.PATH_IMAGENES);
                            image.setIsDownloaded(true);
                            daoSession.update(image);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // With every step done the start screen opens on this master data, which
                        // stays; the file is downloaded again at the next login.
                        if (isMasterDataDownloaded()) {
                            return;
                        }
                        relativeLayoutProgressBar.setVisibility(View.GONE);
                        Utilidades.deleteMasterData();
                        resetStatusVariables();
                        countMasterDataEntityDownloaded = 0;
                        showErrorMessage(LoginActivity.this, errorMessage);
                    }
                });
            } else {
                image.setIsDownloaded(true);
                daoSession.update(image);
            }
        }
    }

    /**
     * Bundled images carry a prefix in their resource name, so an image named "sol" matches the
     * drawable "ic_lectura_sol". Requires cargarImagenesLocales to have run first.
     */
    private boolean comprobarImagenesPreinstalados(String name) {
        return imageNames.contains("ic_lectura_" + name);
    }

    /**
     * Test-type step, tried by years, courses and roles as each finishes. Only the attempt that
     * finds all three flags set goes on, so the step runs once.
     */
    private void getTipoPruebaList() {
        // Test types refer to a year and a course, which are looked up in the database below, so
        // both tables have to be filled first.
        if (isAnualidadesDownloaded && isCursosDownloaded && isRolesDownloaded) {
            List<TestType> testTypes = daoSession.getTestTypeDao().loadAll();
            if (testTypes == null || testTypes.isEmpty()) {
                WebserviceRest.getInstance().getTipoPruebaList(new WebserviceRest.TipoPruebaCallback() {
                    @Override
                    public void onSuccess(List<TipoPruebaDto> tipoPruebaDtos) {
                        if (tipoPruebaDtos != null && !tipoPruebaDtos.isEmpty()) {
                            TestType testType;
                            Year year;
                            Course course;
                            for (TipoPruebaDto tipoPruebaDto : tipoPruebaDtos) {
                                // Years and courses are matched by the ids in the DTO; greenDAO's
                                // unique gives null when no row matches, and that null is passed
                                // on to componerTipoPrueba as is.
                                year = daoSession.getYearDao().queryBuilder()
                                        .where(YearDao.Properties.Id.eq(tipoPruebaDto.getIdAnualidad()))
                                        .build().unique();
                                course = daoSession.getCourseDao().queryBuilder()
                                        .where(CourseDao.Properties.Id.eq(tipoPruebaDto.getIdCurso()))
                                        .build().unique();
                                // The test type is saved before createSubtest receives it together
                                // with the session and the DTO.
                                testType = UtilidadesDto.componerTipoPrueba(tipoPruebaDto, year, course);
                                daoSession.getTestTypeDao().insertOrReplace(testType);
                                UtilidadesDto.createSubtest(daoSession, tipoPruebaDto, testType);
                            }
                            updatePercentageMasterDataDownloaded();
                            isTiposPruebaDownloaded = true;
                            checkMasterData();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        relativeLayoutProgressBar.setVisibility(View.GONE);
                        Utilidades.deleteMasterData();
                        resetStatusVariables();
                        countMasterDataEntityDownloaded = 0;
                        showErrorMessage(LoginActivity.this, errorMessage);
                    }
                });
            } else {
                updatePercentageMasterDataDownloaded();
                isTiposPruebaDownloaded = true;
                checkMasterData();
            }
        }
    }

    /**
     * Centres step for the logged-in user. Completing it can unlock the classroom step, which also
     * needs courses.
     */
    private void getCentros(final LoginResponse loginResponse) {
        List<Center> centerList = daoSession.getCenterDao().loadAll();
        if (centerList == null || centerList.isEmpty()) {
            WebserviceRest.getInstance().getCentros(loginResponse, new WebserviceRest.CentrosCallback() {
                @Override
                public void onSuccess(List<CentroDto> centroDtos) {
                    if (centroDtos != null && !centroDtos.isEmpty()) {
                        Center center;
                        for (CentroDto centroDto : centroDtos) {
                            center = UtilidadesDto.componerCentro(centroDto);
                            daoSession.getCenterDao().insertOrReplace(center);
                        }

                        updatePercentageMasterDataDownloaded();
                        isCentrosDownloaded = true;
                        getAulas(loginResponse);
                        checkMasterData();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    relativeLayoutProgressBar.setVisibility(View.GONE);
                    Utilidades.deleteMasterData();
                    resetStatusVariables();
                    countMasterDataEntityDownloaded = 0;
                    showErrorMessage(LoginActivity.this, errorMessage);
                }
            });
        } else {
            updatePercentageMasterDataDownloaded();
            isCentrosDownloaded = true;
            getAulas(loginResponse);
            checkMasterData();
        }
    }

    /**
     * Classroom step for users other than students. For the "alumno" role getClassroomParent fills
     * the same table and flag instead.
     */
    private void getAulas(final LoginResponse loginResponse) {
        // Both centres and courses must be stored. The role check ignores case, so "Alumno" and
        // "ALUMNO" also take the student path.
        if (isCentrosDownloaded && isCursosDownloaded && !loginResponse.getRol().equalsIgnoreCase("alumno")) {
            List<Classroom> classrooms = daoSession.getClassroomDao().loadAll();
            if (classrooms == null || classrooms.isEmpty()) {
                WebserviceRest.getInstance().getAulas(loginResponse, new WebserviceRest.AulasCallback() {
                    @Override
                    public void onSuccess(List<AulaDto> aulaDtos) {
                        if (aulaDtos != null && !aulaDtos.isEmpty()) {
                            Classroom classroom;
                            for (AulaDto aulaDto : aulaDtos) {
                                classroom = UtilidadesDto.componerAula(aulaDto);
                                daoSession.getClassroomDao().insertOrReplace(classroom);
                            }
                            updatePercentageMasterDataDownloaded();
                            isAulasDownloaded = true;
                            checkMasterData();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        relativeLayoutProgressBar.setVisibility(View.GONE);
                        Utilidades.deleteMasterData();
                        resetStatusVariables();
                        countMasterDataEntityDownloaded = 0;
                        showErrorMessage(LoginActivity.this, errorMessage);
                    }
                });
            } else {
                updatePercentageMasterDataDownloaded();
                isAulasDownloaded = true;
                checkMasterData();
            }
        }
    }

    /**
     * Student variant of the classroom step: a single classroom for the logged-in student,
     * requested after that student is saved.
     */
    private void getClassroomParent(final LoginResponse loginResponse) {
        List<Classroom> classrooms = daoSession.getClassroomDao().loadAll();
        if (classrooms == null || classrooms.isEmpty()) {
            WebserviceRest.getInstance().getClassroomParent(loginResponse, new WebserviceRest.ClassroomParentCallback() {
                @Override
                public void onSuccess(AulaDto aulaDto) {
                    if (aulaDto != null) {
                        Classroom classroom = UtilidadesDto.componerAula(aulaDto);
                        daoSession.getClassroomDao().insertOrReplace(classroom);
                        updatePercentageMasterDataDownloaded();
                        isAulasDownloaded = true;
                        checkMasterData();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    relativeLayoutProgressBar.setVisibility(View.GONE);
                    Utilidades.deleteMasterData();
                    resetStatusVariables();
                    countMasterDataEntityDownloaded = 0;
                    showErrorMessage(LoginActivity.this, errorMessage);
                }
            });
        } else {
            updatePercentageMasterDataDownloaded();
            isAulasDownloaded = true;
            checkMasterData();
        }
    }

    /**
     * Students step. The "alumno" role downloads only its own student and then chains to
     * getClassroomParent; other roles download a list of students.
     */
    private void getAlumnos(final LoginResponse loginResponse) {
        List<Student> studentList = daoSession.getStudentDao().loadAll();
        if (studentList == null || studentList.isEmpty()) {
            // Case-insensitive role check, matching the one in getAulas, so both methods agree on
            // which classroom path runs.
            if (loginResponse.getRol().equalsIgnoreCase("alumno")) {
                WebserviceRest.getInstance().getStudentParent(loginResponse, new WebserviceRest.StudentParentCallback() {
                    @Override
                    public void onSuccess(AlumnoDto alumnoDto) {
                        if (alumnoDto != null) {
                            Student student = UtilidadesDto.componerAlumno(alumnoDto);
                            daoSession.getStudentDao().insertOrReplace(student);
                            // Each registration is saved and also kept as DTO for the later
                            // finished-subtest request.
                            List<MatriculaDto> matriculaDtos = alumnoDto.getMatriculas();
                            Registration registration;
                            for (MatriculaDto matriculaDto : matriculaDtos) {
                                registration = UtilidadesDto.componerMatricula(matriculaDto);
                                daoSession.getRegistrationDao().insertOrReplace(registration);
                            }

                            // Registrations are accumulated in the field, because the
                            // finished-subtest request needs all of them at once.
                            if (LoginActivity.this.matriculaDtos == null) {
                                LoginActivity.this.matriculaDtos = new ArrayList<>();
                            }
                            LoginActivity.this.matriculaDtos.addAll(matriculaDtos);

                            updatePercentageMasterDataDownloaded();
                            isAlumnosDownloaded = true;
                            // The student path calls checkMasterData through getClassroomParent,
                            // whose completion sets the last flag this path needs.
                            getClassroomParent(loginResponse);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        relativeLayoutProgressBar.setVisibility(View.GONE);
                        Utilidades.deleteMasterData();
                        resetStatusVariables();
                        countMasterDataEntityDownloaded = 0;
                        showErrorMessage(LoginActivity.this, errorMessage);
                    }
                });
            } else {
                // List path. Registrations from all students are appended to the same field, so
                // with two students having three registrations each the list ends with six.
                WebserviceRest.getInstance().getAlumnos(loginResponse, new WebserviceRest.AlumnosCallback() {
                    @Override
                    public void onSuccess(List<AlumnoDto> alumnoDtos) {
                        if (alumnoDtos != null && !alumnoDtos.isEmpty()) {
                            Student student;
                            List<MatriculaDto> matriculaDtos;
                            Registration registration;
                            // Every student and each of their registrations is saved before the
                            // step completes, and only a non-empty list completes it.
                            for (AlumnoDto alumnoDto : alumnoDtos) {
                                student = UtilidadesDto.componerAlumno(alumnoDto);
                                daoSession.getStudentDao().insertOrReplace(student);
                                matriculaDtos = alumnoDto.getMatriculas();
                                for (MatriculaDto matriculaDto : matriculaDtos) {
                                    registration = UtilidadesDto.componerMatricula(matriculaDto);
                                    daoSession.getRegistrationDao().insertOrReplace(registration);
                                }

                                if (LoginActivity.this.matriculaDtos == null) {
                                    LoginActivity.this.matriculaDtos = new ArrayList<>();
                                }
                                LoginActivity.this.matriculaDtos.addAll(matriculaDtos);
                            }

                            updatePercentageMasterDataDownloaded();
                            isAlumnosDownloaded = true;
                            checkMasterData();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        relativeLayoutProgressBar.setVisibility(View.GONE);
                        Utilidades.deleteMasterData();
                        resetStatusVariables();
                        countMasterDataEntityDownloaded = 0;
                        showErrorMessage(LoginActivity.this, errorMessage);
                    }
                });
            }
        } else {
            updatePercentageMasterDataDownloaded();
            isAlumnosDownloaded = true;
            checkMasterData();
        }
    }

    /**
     * Fetches which subtests each registration has already finished and mirrors them into the
     * finished-subtest table, then opens the start screen whether the request succeeded or not.
     */
    private void getSubtestFinished(List<MatriculaDto> matriculaDtos) {
        LogUtil.i("Downloading subtest finished");
        WebserviceRest.getInstance().getSubtestFinished(matriculaDtos, new WebserviceRest.SubtestCallback() {
            @Override
            public void onSuccess(List<SubpruebaRealizadaDto> subpruebaRealizadaDtos) {
                // An empty answer keeps the stored finished subtests as they are, while a
                // non-empty one replaces the whole table.
                if (!subpruebaRealizadaDtos.isEmpty()) {
                    // Clearing first makes the table hold exactly the server's current state for
                    // the returned registrations.
                    daoSession.getSubtestTypeFinishedDao().deleteAll();
                    for (SubpruebaRealizadaDto subpruebaRealizadaDto : subpruebaRealizadaDtos) {
                        MatriculaDto matriculaDto = subpruebaRealizadaDto.getMatriculaDto();
                        // The registration is found by student, year and classroom, all given as
                        // strings in the DTO and parsed to long values; a string that is not a
                        // number makes parseLong throw.
                        Registration registration = daoSession.getRegistrationDao()
                                .queryBuilder()
                                .where(RegistrationDao.Properties.StudentId
                                                .eq(Long.parseLong(matriculaDto.getIdAlumno())),
                                        RegistrationDao.Properties.YearId
                                                .eq(Long.parseLong(matriculaDto.getIdAnualidad())),
                                        RegistrationDao.Properties.ClassroomId
                                                .eq(Long.parseLong(matriculaDto.getIdAula()))
                                ).unique();
                        // Entries whose registration is not stored locally are skipped.
                        if (registration != null) {
                            List<Long> subtestIds = subpruebaRealizadaDto.getListIdSubpruebaRealizada();
                            SubtestType subtestType;

                            // Subtest ids with no stored subtest type are skipped, so only known
                            // subtests are recorded.
                            for (Long subtestId : subtestIds) {
                                subtestType = daoSession.getSubtestTypeDao().load(subtestId);
                                if (subtestType != null) {
                                    SubtestTypeFinished subtestTypeFinished = daoSession.getSubtestTypeFinishedDao()
                                            .queryBuilder().where(SubtestTypeFinishedDao.Properties.RegistrationId.eq(registration.getId()),
                                                    SubtestTypeFinishedDao.Properties.SubtestTypeId.eq(subtestType.getId())).unique();
                                    // The lookup by registration and subtest type prevents
                                    // duplicate rows when the server lists the same subtest twice.
                                    if (subtestTypeFinished == null) {
                                        subtestTypeFinished = new SubtestTypeFinished();
                                        subtestTypeFinished.setRegistrationId(registration.getId());
                                        subtestTypeFinished.setSubtestTypeId(subtestType.getId());
                                        subtestTypeFinished.setId(daoSession.getSubtestTypeFinishedDao().insertOrReplace(subtestTypeFinished));
                                        daoSession.getSubtestTypeFinishedDao().insertOrReplace(subtestTypeFinished);
                                        LogUtil.i("Persisting subtest finished");
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached after both an empty and a non-empty answer, so the start screen opens
                // once the stored data is updated.
                goToInitTest();
            }

            @Override
            public void onFailure(String errorMessage) {
                goToInitTest();
            }
        });
    }

    /**
     * Remembered-session entry point, run from onCreate when the password is not expired. Without
     * a saved session nothing happens and the login form stays.
     */
    private void checkSavedSession() {
        SharedPreferences preferences = LoginActivity.this.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // All three must be present: the remember flag and both encrypted credentials written by
        // login.
        boolean sessionSaved = preferences.getBoolean("SESSION_SAVED", false) &&
                preferences.getString("USER_CYPHERED", null) != null &&
                preferences.getString("PASSWORD_CYPHERED", null) != null;

        if (sessionSaved) {
            progressDialogCheckingVersion = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialogCheckingVersion.setMessage(getString(R.string.checking_version_message));
            progressDialogCheckingVersion.show();

            // Online, the version is verified before entering; offline, the start screen opens on
            // whatever data is stored.
            if (hayConexion()) {
                verifyAppVersion(true);
            } else {
                progressDialogCheckingVersion.dismiss();
                goToInitTest();
            }
        }
    }

    /**
     * Shows a dialog that cannot be dismissed, so the only way forward is the button, which wipes
     * the database and opens the download URL.
     */
    public void updateNewVersionMandatory(final String urlAPK) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("ALERTA")
                .setCancelable(false)
                .setMessage("Tienes que actualizar la aplicación")
                .setPositiveButton("Entendido", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The local database is cleared before the new version is fetched, so the
                        // updated app starts without the old data.
                        Utilidades.clearDatabase();
                        downloadAllowedVersion(urlAPK);
                    }
                }).create();

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Uploads finished tests before logging in. On success the database is cleared and the version
     * check follows; on failure the login stops with the overlay hidden.
     */
    private void sendFinishedTest() {
        WebserviceRest.getInstance().sendFinishedTest(LoginActivity.this,
                false, new WebserviceRest.UploadUserListTestCallback() {
                    @Override
                    public void onSuccess(List<SendTestResponse> testList) {
                        // The bar maximum was the subtest count during the upload and goes back to
                        // the ten master-data steps before they start.
                        progressBarSendTest.setMax(10);
                        Utilidades.clearDatabase();
                        verifyAppVersion(false);
                    }

                    @Override
                    public void onSubtestSended(int subtestsSent, int subtestCount) {
                        // The bar follows the upload, so with 3 of 8 subtests sent the maximum is
                        // 8, the bar shows 3 and the text reads 3 of 8.
                        progressBarSendTest.setMax(subtestCount);
                        progressBarSendTest.setProgress(subtestsSent);
                        textViewBarBody.setText(String.format(
                                getString(R.string.progress_bar_body),
                                String.valueOf(subtestsSent),
                                String.valueOf(subtestCount)));
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // The database is left untouched on failure, so unsent tests stay stored
                        // for the next attempt.
                        relativeLayoutProgressBar.setVisibility(View.GONE);
                        showMessage(LoginActivity.this, errorMessage, R.string.test_sended_ko_title);
                    }
                });
    }

    /**
     * Hands the download URL to any app that handles ACTION_VIEW. A malformed URL or a missing
     * handler is only logged.
     */
    private void downloadAllowedVersion(String urlAPK) {

        LogUtil.i("Apk url: " + urlAPK);
        try {
            Uri uri = Uri.parse(urlAPK);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("Error al actualizar la aplicacion: " + e.getMessage());
        }
    }

    /**
     * Writes a downloaded body into dirPathStr under the given file name, creating the directory
     * when needed. Errors are logged and not passed on, so callers mark the row downloaded either
     * way.
     */
    private void writeResponseBodyToDisk(ResponseBody body, String fileStr, String dirPathStr) {
        try {
            File dirs = new File(dirPathStr);
            if (!dirs.exists()) {
                boolean success = dirs.mkdirs();
                if (success) {
                    LogUtil.i("Directorio " + dirPathStr + " creado");
                } else {
                    LogUtil.i("Directorio " + dirPathStr + " no creado");
                }
            }
            // The file name comes from the server, so the resolved path is checked before writing.
            File file = new File(dirs, fileStr);
            String dirCanonicalPath = dirs.getCanonicalPath();
            // The separator is appended so that a sibling like "/data/audios2/x" does not pass a
            // prefix test against "/data/audios".
            if (!dirCanonicalPath.endsWith(File.separator)) {
                dirCanonicalPath = dirCanonicalPath + File.separator;
            }
            // A name such as "../x" resolves outside the directory, fails this check and is
            // skipped without writing anything.
            if (!file.getCanonicalPath().startsWith(dirCanonicalPath)) {
                LogUtil.e("ContentValues", "ERROR file not downloaded " + fileStr, new IOException("Invalid file name"));
                return;
            }
            LogUtil.d("ContentValues", "file downloading: " + fileStr + " ...");
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] buffer = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                // Copies the body in chunks of up to 4096 bytes until read returns -1 at the end
                // of the stream.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                LogUtil.d("ContentValues", "file downloaded " + fileStr + " OK!! ");
            } catch (IOException e) {
                LogUtil.e("ContentValues", "ERROR file not downloaded " + fileStr, e);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            LogUtil.e("ContentValues", "ERROR file not downloaded " + fileStr, e);
        }
    }
}
