package es.vellanor.educativo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import es.vellanor.educativo.activity.ContenedorPreguntasActivity;
import es.vellanor.educativo.activity.InicioActivity;
import es.vellanor.educativo.activity.LoginActivity;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.model.Registration;
import es.vellanor.educativo.model.RegistrationDao;
import es.vellanor.educativo.model.Student;
import es.vellanor.educativo.model.TestType;
import es.vellanor.educativo.model.TestTypeDao;
import es.vellanor.educativo.stub.StubServer;
import es.vellanor.educativo.util.Constantes;
import es.vellanor.educativo.util.DetectaQueryBuilder;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app as a user does against the server replacement, which is started once for the whole test run
 * (the app's web-service client is a singleton that keeps its first base URL).
 */
public final class TestApp {

    private static StubServer server;

    private TestApp() {
    }

    /** The server replacement, started on first use; also points the current app at it. */
    public static StubServer server() {
        if (server == null) {
            // Retrofit hands callbacks to Android's main thread only when it finds itself on Android's VM.
            System.setProperty("java.vm.name", "Dalvik");
            try {
                server = new StubServer();
                server.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        MainApplication.getInstance().getSharedPreferences(Constantes.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(Constantes.URL_SERVIDOR, server.url()).commit();
        useThisApp();
        return server;
    }

    /**
     * Each test has a new app and database, as a new process would; DetectaQueryBuilder, which keeps the
     * database session in a static field, is pointed at this one.
     */
    public static void useThisApp() {
        try {
            Field field = DetectaQueryBuilder.class.getDeclaredField("daoSession");
            field.setAccessible(true);
            field.set(null, MainApplication.getInstance().getDaoSession());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, while the network threads work; fails after 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the login screen and submits the given credentials. */
    public static LoginActivity submitLogin(String user, String password, boolean remember) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_user)).setText(user);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.check_box_remember_password)).setChecked(remember);
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    /** Waits for the activity to start another one, and returns that one's intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Logs in and opens the subtest menu for a pupil and a screening (test type name), with the extras that the
     * start screen's accept button gives it.
     */
    public static ContenedorPreguntasActivity openMenu(String user, String password, String testTypeName, long studentId) {
        loginAndOpen(user, password, InicioActivity.class);
        DaoSession session = MainApplication.getInstance().getDaoSession();
        Student student = session.getStudentDao().load(studentId);
        TestType testType = session.getTestTypeDao().queryBuilder().where(TestTypeDao.Properties.Name.eq(testTypeName)).unique();
        Registration registration = session.getRegistrationDao().queryBuilder()
                .where(RegistrationDao.Properties.StudentId.eq(studentId)).unique();
        Intent intent = new Intent(MainApplication.getInstance(), ContenedorPreguntasActivity.class)
                .putExtra("ID_TIPO_PRUEBA", testType.getId())
                .putExtra("ALUMNO_ID", student.getId())
                .putExtra("NOMBRE_ALUMNO", student.getName())
                .putExtra("PRIMER_APELLIDO_ALUMNO", student.getFirstSurname())
                .putExtra("SEGUNDO_APELLIDO_ALUMNO", student.getSecondSurname())
                .putExtra("FECHA_ALUMNO", student.getBirdthday())
                .putExtra("NUMERO_ALUMNO", student.getStudentNumber())
                .putExtra("AULA_ID", registration.getClassroomId())
                .putExtra("ROL", MainApplication.getInstance().getSharedPreferences(Constantes.PREFERENCES,
                        Context.MODE_PRIVATE).getString("ROL", ""));
        return Robolectric.buildActivity(ContenedorPreguntasActivity.class, intent).setup().get();
    }

    /** Logs in and opens the screen that the login starts. */
    public static <T extends Activity> T loginAndOpen(String user, String password, Class<T> expected) {
        Intent next = nextStarted(submitLogin(user, password, false));
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Waits for the activity to start the given screen, skipping other started intents (such as a permission
     * request), and returns its intent; the main looper's clock runs on so that delayed starts happen.
     */
    public static Intent nextStarted(Activity activity, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            next[0] = Shadows.shadowOf(activity).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && next[0].getComponent().getClassName().equals(screen.getName());
        });
        return next[0];
    }
}
