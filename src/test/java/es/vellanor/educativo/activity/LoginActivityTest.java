/*
 * Drives LoginActivity under Robolectric against the test server reached through TestApp, and
 * checks what each login outcome leaves in the shared preferences, the DAO session and the next
 * started activity. Most tests submit credentials with TestApp.submitLogin, wait with
 * TestApp.waitUntil for the asynchronous answer, then read the latest dialog, toast or started
 * intent. Preferences and the DAO session belong to the running app, so tests that need an earlier
 * session log in first and then build a second activity. serverWorksAgain puts the server's
 * settings back after each test so one test's setup does not leak into the next.
 */
package es.vellanor.educativo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.Date;
import java.util.List;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.R;
import es.vellanor.educativo.TestApp;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.model.Subtest;
import es.vellanor.educativo.util.Constantes;
import es.vellanor.educativo.webservice.ApiRest;
import es.vellanor.educativo.webservice.CallbackWithRetry;
import es.vellanor.educativo.webservice.WebserviceRest;
import es.vellanor.educativo.webservice.dto.AnualidadResponse;
import es.vellanor.educativo.webservice.dto.VersionAllowedResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The app's own DAO session, read directly to count the rows a login stores or must leave
     * empty.
     */
    private final DaoSession session = MainApplication.getInstance().getDaoSession();

    /**
     * Opens the same private preferences file the login code writes, so tests can read keys such
     * as ROL, SESSION_SAVED and the ciphered credentials.
     */
    private static SharedPreferences preferences() {
        return MainApplication.getInstance().getSharedPreferences(Constantes.PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns the text of the most recent dialog's standard message view; checking that it is
     * showing makes a test fail here rather than read a dismissed dialog. With no dialog at all
     * the call throws, so callers wait for one first.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Runs after every test: null clears any path set to fail or to answer empty, and the version
     * returns to 3.1.5, the value under which the other tests log in without the update dialog.
     */
    @After
    public void serverWorksAgain() {
        TestApp.server().failPath(null);
        TestApp.server().emptyPath(null);
        TestApp.server().setVersion("3.1.5");
    }

    @Test
    public void emptyPasswordShowsTheMessageAndSendsNothing() {
        // An empty password is rejected before any request: a dialog shows, the progress overlay
        // stays hidden, no ciphered user is saved and no activity starts.
        LoginActivity login = TestApp.submitLogin("maestra.garcia", "", false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, login.findViewById(R.id.relative_layout_progress_bar_login).getVisibility());
        assertNull(preferences().getString("USER_CYPHERED", null));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void teacherLoginStoresTheSessionDownloadsMasterDataAndOpensTheStartScreen() {
        // The third argument is the remember flag; with false, SESSION_SAVED must end false, which
        // is why it is read with a default of true so that a missing key also fails. The row
        // counts below are what this tutor account's data on the test server produce.
        LoginActivity login = TestApp.submitLogin("maestra.garcia", "Cervantes2024", false);
        Intent next = TestApp.nextStarted(login);

        assertEquals(InicioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tutor", preferences().getString("ROL", null));
        assertNotNull(preferences().getString("EXPIRED_USER_PASSWORD_DATE", null));
        assertFalse(preferences().getBoolean("SESSION_SAVED", true));
        assertEquals(2, session.getCenterDao().count());
        assertEquals(5, session.getClassroomDao().count());
        assertEquals(8, session.getStudentDao().count());
        assertEquals(7, session.getSubtestTypeDao().count());
        assertTrue(session.getQuestionDao().count() > 0);
        // While the download runs, the progress bar text shows a percentage.
        assertTrue(((TextView) login.findViewById(R.id.text_view_bar_body_login)).getText().toString().contains("%"));
        // Media files arrive asynchronously, so the test polls; length is 0 for a missing file as
        // well as an empty one, so one check covers both.
        TestApp.waitUntil(() -> new File(Constantes.PATH_AUDIOS, "aplausos.wav").length() > 0
                && new File(Constantes.PATH_IMAGENES, "pato.svg").length() > 0);
    }

    @Test
    public void finishedSubtestsAreUploadedBeforeTheNextLogin() {
        // A first login fills the subtest types, then a subtest of the first downloaded type is
        // stored by hand; its type id is what the upload is later matched against.
        TestApp.nextStarted(TestApp.submitLogin("maestra.garcia", "Cervantes2024", false));
        long subtestTypeId = session.getSubtestTypeDao().loadAll().get(0).getId();
        session.getSubtestDao().insert(new Subtest(null, new Date(), new Date(), true, false, 1L, 1L, subtestTypeId));
        // Counting before the second login makes the check independent of uploads made by earlier
        // logins.
        int received = TestApp.server().receivedSubtests().size();

        // The second login must upload exactly one more subtest, carrying its type under the JSON
        // key idSubtipoPrueba.
        TestApp.nextStarted(TestApp.submitLogin("maestra.garcia", "Cervantes2024", false));
        assertEquals(received + 1, TestApp.server().receivedSubtests().size());
        assertEquals(subtestTypeId, TestApp.server().receivedSubtests().get(received).get("idSubtipoPrueba").getAsLong());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStoresNothing() {
        // A password the server refuses shows login_code_ko and stores nothing: no role and no
        // test types.
        LoginActivity login = TestApp.submitLogin("maestra.garcia", "Quevedo", false);
        // The server's answer arrives asynchronously, so wait for the dialog before reading it.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(login.getString(R.string.login_code_ko), dialogMessage());
        assertNull(preferences().getString("ROL", null));
        assertEquals(0, session.getTestTypeDao().count());
    }

    @Test
    public void expiredPasswordShowsTheErrorAndStoresNothing() {
        // An account whose password has expired shows password_expired, and no expiry date is
        // saved.
        LoginActivity login = TestApp.submitLogin("maestra.caducada", "Caducada2023", false);
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(login.getString(R.string.password_expired), dialogMessage());
        assertNull(preferences().getString("EXPIRED_USER_PASSWORD_DATE", null));
        assertEquals(0, session.getTestTypeDao().count());
    }

    @Test
    public void anotherServerVersionForcesTheUpdate() {
        // A server version other than 3.1.5 must stop login at an update dialog that cannot be
        // cancelled; its positive button opens a view intent whose URL ends with the new version's
        // file name, and the audio table must end empty.
        TestApp.server().setVersion("3.2.0");
        LoginActivity login = TestApp.submitLogin("maestra.garcia", "Cervantes2024", false);
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tienes que actualizar la aplicación", dialogMessage());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = TestApp.nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("educativo-3.2.0.apk"));
        assertEquals(0, session.getAudioDao().count());
    }

    @Test
    public void rememberedSessionOpensTheStartScreenOnTheNextLaunch() {
        // Logging in with remember set saves the session; a fresh LoginActivity built afterwards
        // must go straight to InicioActivity without any input.
        TestApp.nextStarted(TestApp.submitLogin("maestra.garcia", "Cervantes2024", true));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(InicioActivity.class.getName(), TestApp.nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheLoginOnlyToastsAndASavedSessionOpensDirectly() {
        TestApp.nextStarted(TestApp.submitLogin("maestra.garcia", "Cervantes2024", true));
        ConnectivityManager connectivity = (ConnectivityManager) MainApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the activity's connectivity check find no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a saved session the next launch opens the start screen even offline.
        assertEquals(InicioActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Clearing the saved-session flag sends the next attempt through the form, which offline
        // only shows the no-internet toast and starts nothing.
        preferences().edit().putBoolean("SESSION_SAVED", false).commit();
        LoginActivity login = TestApp.submitLogin("maestra.garcia", "Cervantes2024", false);
        assertEquals("No hay acceso a internet,por favor revise su conexión", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedExpiryInThePastBlocksTheSavedSession() {
        TestApp.server();
        // Seeds a remembered session whose expiry date is already past; on launch the activity
        // must show password_expired instead of opening the start screen.
        preferences().edit().putBoolean("SESSION_SAVED", true).putString("USER_CYPHERED", "u")
                .putString("PASSWORD_CYPHERED", "p").putString("EXPIRED_USER_PASSWORD_DATE", "01/01/2020").commit();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(login.getString(R.string.password_expired), dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void parentLoginStoresTheParentsPupilAndClassroom() {
        // A family account is stored with role alumno and only its own pupil and that pupil's
        // classroom.
        TestApp.nextStarted(TestApp.submitLogin("familia.ruiz", "Carmen2017", false));
        assertEquals("alumno", preferences().getString("ROL", null));
        assertEquals(1, session.getStudentDao().count());
        assertEquals("Carmen", session.getStudentDao().loadAll().get(0).getName());
        assertEquals(1, session.getClassroomDao().count());
    }

    @Test
    public void aFailedDownloadStepDiscardsTheMasterData() {
        // classrooms are asked for once the centres are stored
        TestApp.server().failPath("aulas");
        // Failing the classrooms request must discard what was already stored, so the centre count
        // goes back to zero, hide the progress overlay and show aulas_error.
        LoginActivity login = TestApp.submitLogin("maestra.garcia", "Cervantes2024", false);
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(login.getString(R.string.aulas_error), dialogMessage());
        assertEquals(View.GONE, login.findViewById(R.id.relative_layout_progress_bar_login).getVisibility());
        assertEquals(0, session.getCenterDao().count());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyYearListStopsTheLoginWithItsError() {
        // An empty year list counts as an error in itself, not as a successful login with nothing
        // to load.
        TestApp.server().emptyPath("anualidad");
        LoginActivity login = TestApp.submitLogin("maestra.garcia", "Cervantes2024", false);
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(login.getString(R.string.anualidad_error), dialogMessage());
        assertEquals(View.GONE, login.findViewById(R.id.relative_layout_progress_bar_login).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aFailedCallIsRetriedOnceBeforeItsLastFailure() throws Exception {
        // Binding port 0 takes a free port and try-with-resources closes it at once, so
        // connections to it are refused and every call fails quickly.
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // An ApiRest built directly against that dead port, outside the app's configured client.
        ApiRest api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + port + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiRest.class);
        // Single-element arrays let the anonymous callback, which can capture only effectively
        // final locals, update values the test reads.
        int[] failures = new int[1];
        boolean[] last = new boolean[1];
        api.requestAnualidades().enqueue(new CallbackWithRetry<List<AnualidadResponse>>() {
            @Override
            public void onResponse(Call<List<AnualidadResponse>> call, Response<List<AnualidadResponse>> response) {
            }

            @Override
            public void onFailure(Call<List<AnualidadResponse>> call, Throwable t) {
                // Counting first records every attempt; delegating to super keeps the retry
                // behaviour that is under test.
                failures[0]++;
                super.onFailure(call, t);
            }

            @Override
            public void onFailureLastRetry(Call<List<AnualidadResponse>> call, Throwable t) {
                last[0] = true;
            }
        });
        TestApp.waitUntil(() -> last[0]);
        // Two failures mean the first attempt plus exactly one retry before onFailureLastRetry.
        assertEquals(2, failures[0]);
    }

    @Test
    public void aRefusedTokenIsRenewedAndTheCallRetried() {
        TestApp.nextStarted(TestApp.submitLogin("maestra.garcia", "Cervantes2024", false));
        // After the login has obtained a token, the server refuses current tokens, so the next
        // call only succeeds if WebserviceRest renews the token and retries.
        TestApp.server().expireTokens();

        String[] codigo = new String[1];
        WebserviceRest.getInstance().getVersionAllowed(new WebserviceRest.GetVersionAllowedCallback() {
            @Override
            public void onSuccess(VersionAllowedResponse response) {
                codigo[0] = response.getCodigo();
            }

            @Override
            public void onFailure(String errorMessage) {
                codigo[0] = errorMessage;
            }
        });
        // onFailure also writes a value, so the wait ends either way and the assertion tells
        // success from failure.
        TestApp.waitUntil(() -> codigo[0] != null);
        // The retried call returns the server's version code, the 3.1.5 that serverWorksAgain
        // resets to.
        assertEquals("3.1.5", codigo[0]);
    }
}
