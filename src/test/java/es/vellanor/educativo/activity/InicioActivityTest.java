/*
 * Robolectric tests of the start screen. On this screen a logged-in user picks a screening, stage,
 * centre, course, classroom and pupil, then accepts to store a Test and open the subtest menu.
 * Position 0 of each spinner is a placeholder row, which is why the expected row counts are the
 * table count plus one, and why choosing 0 clears a level. choose() idles the main looper after
 * each selection so the screen's listeners show, fill or hide the next spinner before the
 * assertions run. Other tests cover the new-pupil form, pending-result sync against TestApp's
 * server replacement, logout and the parent login. failPath() makes that server fail requests, and
 * the @After method resets it so a failure set in one test never leaks into the next.
 */
package es.vellanor.educativo.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.R;
import es.vellanor.educativo.TestApp;
import es.vellanor.educativo.model.Classroom;
import es.vellanor.educativo.model.Course;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.model.Student;
import es.vellanor.educativo.model.StudentDao;
import es.vellanor.educativo.model.Subtest;
import es.vellanor.educativo.model.SubtestTypeFinished;
import es.vellanor.educativo.util.Constantes;
import es.vellanor.educativo.util.DetectaQueryBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InicioActivityTest {

    /**
     * The same session the activities write to, used to check what accept, sync and logout store
     * or delete.
     */
    private final DaoSession session = MainApplication.getInstance().getDaoSession();

    /**
     * Runs after every test, including failed ones; passing null makes the server replacement
     * answer normally again.
     */
    @After
    public void serverWorksAgain() {
        TestApp.server().failPath(null);
    }

    /**
     * Selection callbacks are delivered through the main looper, so idling it lets the screen
     * react, and refill or hide the spinners below, before the caller asserts.
     */
    private static void choose(InicioActivity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the adapter item at a position without selecting it.
     */
    private static Object row(InicioActivity a, int spinner, int position) {
        return ((Spinner) a.findViewById(spinner)).getAdapter().getItem(position);
    }

    private static int rows(InicioActivity a, int spinner) {
        return ((Spinner) a.findViewById(spinner)).getAdapter().getCount();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(android.app.Activity a, int view) {
        return a.findViewById(view).getVisibility() == View.VISIBLE;
    }

    /** maestra.garcia's pupils of 2º Primaria A (Martina, Pablo), for the given screening (1 reading, 2 high capacities). */
    private static InicioActivity chooseClassroom(int screening) {
        InicioActivity a = TestApp.loginAndOpen("maestra.garcia", "Cervantes2024", InicioActivity.class);
        // These are positions, not ids, so they depend on the adapter order of the seeded data.
        choose(a, R.id.spPrueba, screening);
        choose(a, R.id.spEtapa, 2);
        choose(a, R.id.spCentro, 1);
        choose(a, R.id.spCurso, 2);
        choose(a, R.id.spAula, 1);
        return a;
    }

    /**
     * Lock task state as the system service reports it; used to tell a pinned menu start from an
     * unpinned one.
     */
    private static int lockTaskMode() {
        return ((ActivityManager) MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getLockTaskModeState();
    }

    /**
     * Inserts a subtest whose init and end dates are both minutesAgo minutes in the past; for
     * example, 2 gives now minus 120000 ms. The remaining constructor arguments are fixed at 1L,
     * and the id is left null so the DAO assigns it.
     */
    private Subtest storeSubtest(long minutesAgo, boolean isFinished, boolean isSended, long subtestTypeId) {
        Date end = new Date(System.currentTimeMillis() - minutesAgo * 60000);
        Subtest s = new Subtest(null, end, end, isFinished, isSended, 1L, 1L, subtestTypeId);
        session.getSubtestDao().insert(s);
        return s;
    }

    @Test
    public void eachChoiceShowsTheNextSpinnerWithItsRowsAndClearingOneHidesThoseBelow() {
        InicioActivity a = TestApp.loginAndOpen("maestra.garcia", "Cervantes2024", InicioActivity.class);
        // Screening, stage and centre each list one row per table row plus the placeholder.
        assertEquals(session.getTestTypeDao().count() + 1, rows(a, R.id.spPrueba));
        assertEquals(session.getStageDao().count() + 1, rows(a, R.id.spEtapa));
        assertEquals(session.getCenterDao().count() + 1, rows(a, R.id.spCentro));
        // Course, classroom and pupil sections start hidden.
        assertTrue(!shown(a, R.id.llCurso) && !shown(a, R.id.llAula) && !shown(a, R.id.llAlumno));

        choose(a, R.id.spPrueba, 1);
        choose(a, R.id.spEtapa, 2);
        // A stage alone does not reveal the course section; a centre must be chosen too.
        assertTrue(!shown(a, R.id.llCurso));
        choose(a, R.id.spCentro, 1);
        assertTrue(shown(a, R.id.llCurso));
        assertEquals("1º Primaria", ((Course) row(a, R.id.spCurso, 1)).getName());
        // The placeholder plus two courses.
        assertEquals(3, rows(a, R.id.spCurso));

        choose(a, R.id.spCurso, 2);
        assertTrue(shown(a, R.id.llAula));
        assertEquals(3, rows(a, R.id.spAula));
        // Classroom rows 1 and 2 are checked by id (2 and 3), not by name.
        assertEquals(Long.valueOf(2), ((Classroom) row(a, R.id.spAula, 1)).getId());
        assertEquals(Long.valueOf(3), ((Classroom) row(a, R.id.spAula, 2)).getId());

        choose(a, R.id.spAula, 1);
        // The pupil list appears, but accept stays hidden until a pupil is chosen.
        assertTrue(shown(a, R.id.llAlumno) && !shown(a, R.id.bAceptarDatos));
        assertEquals(3, rows(a, R.id.spAlumno));
        assertEquals("Martina", ((Student) row(a, R.id.spAlumno, 1)).getName());
        choose(a, R.id.spAlumno, 1);
        assertTrue(shown(a, R.id.bAceptarDatos));

        // Clearing the centre back to its placeholder hides every lower section and the accept
        // button at once.
        choose(a, R.id.spCentro, 0);
        assertTrue(!shown(a, R.id.llCurso) && !shown(a, R.id.llAula) && !shown(a, R.id.llAlumno) && !shown(a, R.id.bAceptarDatos));
    }

    @Test
    public void acceptStoresATestAndOpensThePinnedMenuForThePupil() {
        InicioActivity a = chooseClassroom(1);
        // Row 2 of the pupil spinner is pupil 4, the id expected in the extras.
        choose(a, R.id.spAlumno, 2);
        a.findViewById(R.id.bAceptarDatos).performClick();

        // The extras carry the pupil, classroom and screening that the menu reads.
        Intent menu = TestApp.nextStarted(a, ContenedorPreguntasActivity.class);
        assertEquals(4, menu.getLongExtra("ALUMNO_ID", 0));
        assertEquals("Pablo", menu.getStringExtra("NOMBRE_ALUMNO"));
        assertEquals(2, menu.getLongExtra("AULA_ID", 0));
        assertEquals(1, menu.getLongExtra("ID_TIPO_PRUEBA", 0));
        // A teacher's accept pins the app in lock task mode; the parent test checks the opposite.
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, lockTaskMode());
        // Accepting also stores one Test row linking the pupil and the screening.
        es.vellanor.educativo.model.Test test = session.getTestDao().loadAll().get(0);
        assertEquals(Long.valueOf(4), test.getStudentId());
        assertEquals(Long.valueOf(1), test.getTestTypeId());
    }

    @Test
    public void noScreeningOrOneOfAnotherCourseIsRefusedAndANearExpiryIsWarned() {
        // maestro.ortiz: one classroom (2º Primaria A), chosen by itself; his password expires in 12 days
        InicioActivity a = TestApp.loginAndOpen("maestro.ortiz", "Machado2024", InicioActivity.class);
        // Logging in with a password close to expiry shows a warning dialog first; only its title
        // is checked.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(a.getString(R.string.title_prox_password_expired), shadowOf(warning).getTitle());
        // With a single classroom, the levels above are filled by themselves, so only the pupil
        // needs choosing.
        choose(a, R.id.spAlumno, 1);

        // Screening 2 does not fit this course, so accept is refused with a toast.
        choose(a, R.id.spPrueba, 2);
        a.findViewById(R.id.bAceptarDatos).performClick();
        assertEquals("El curso seleccionado no puede realizar la prueba seleccionada revise los datos", ShadowToast.getTextOfLatestToast());
        // Back to the placeholder: accept asks for a screening instead.
        choose(a, R.id.spPrueba, 0);
        a.findViewById(R.id.bAceptarDatos).performClick();
        assertEquals("Selecciona un cribado", ShadowToast.getTextOfLatestToast());
        // Neither refusal stores a Test.
        assertEquals(0, session.getTestDao().count());
    }

    @Test
    public void newPupilFormStoresThePupilAndOpensTheMenuForIt() {
        InicioActivity a = chooseClassroom(1);
        // a subtest the server lists as finished for a registered pupil
        session.getSubtestTypeFinishedDao().insert(new SubtestTypeFinished(null, session.getRegistrationDao().loadAll().get(0).getId(), 1L));
        a.findViewById(R.id.bNuevoAlumno).performClick();
        // Idling lets the click's posted work show the form.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a, R.id.nuevoAlumno));

        View accept = a.findViewById(R.id.bAceptarNuevoAlumno);
        // With the required fields empty, accept only shows the toast.
        accept.performClick();
        assertEquals(a.getString(R.string.completaCamposObligatorios), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etNombreAlumno)).setText("Irene");
        ((EditText) a.findViewById(R.id.etPrimerApellido)).setText("Campos");
        ((EditText) a.findViewById(R.id.etNumeroAlumno)).setText("1700010");
        ((RadioButton) a.findViewById(R.id.rbFemenino)).setChecked(true);
        ((DatePicker) a.findViewById(R.id.dpFechaNacimiento)).updateDate(2016, 3, 23);
        // Polls until the accept button is clickable again before the real submit.
        TestApp.waitUntil(accept::isClickable);
        accept.performClick();

        Student irene = session.getStudentDao().queryBuilder().where(StudentDao.Properties.Name.eq("Irene")).unique();
        // The stored pupil is flagged as new, and the Test created on accept points at it.
        assertTrue(irene.getIsNewStudent());
        assertEquals(irene.getId(), session.getTestDao().loadAll().get(0).getStudentId());
        Intent menu = TestApp.nextStarted(a, ContenedorPreguntasActivity.class);
        assertEquals((long) irene.getId(), menu.getLongExtra("ALUMNO_ID", 0));
        assertEquals(1, menu.getLongExtra("ID_TIPO_PRUEBA", 0));
        assertEquals(2, menu.getLongExtra("AULA_ID", 0));
        // Building the menu from the intent checks that it finds the new pupil's name and birth
        // date.
        ContenedorPreguntasActivity opened = Robolectric.buildActivity(ContenedorPreguntasActivity.class, menu).setup().get();
        assertTrue(((TextView) opened.findViewById(R.id.tvNombreMostrar)).getText().toString().contains("Irene"));
        assertEquals(a.getString(R.string.formularioFechaNacimiento, "23-04-2016"),
                ((TextView) opened.findViewById(R.id.tvFechaNacimientoMostrar)).getText().toString());
        assertTrue(shown(opened, R.id.bSubpruebaUno));
    }

    @Test
    public void closingTheStartScreenWhileTheNewPupilFormBlinksLeavesNoError() throws InterruptedException {
        // Collects exceptions thrown on any thread so that errors in background work after destroy
        // reach the assertion instead of being lost.
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            ActivityController<InicioActivity> screen = Robolectric.buildActivity(InicioActivity.class,
                    TestApp.nextStarted(TestApp.submitLogin("maestra.garcia", "Cervantes2024", false))).setup();
            screen.get().findViewById(R.id.bNuevoAlumno).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screen.get().findViewById(R.id.bAceptarNuevoAlumno).performClick();
            // The first sleep lets work started by accept run while the screen is alive; the
            // second lets it continue after destroy; the final idle delivers any callbacks queued
            // for the main thread.
            Thread.sleep(250);
            screen.pause().stop().destroy();
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
            // An empty list means nothing was thrown on any thread.
            assertEquals(List.of(), uncaught);
        } finally {
            // Restores the previous handler so other tests report uncaught errors normally.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void aStageWithoutTheOnlyClassroomsCourseLeavesTheCoursePlaceholder() {
        InicioActivity a = TestApp.loginAndOpen("maestro.ortiz", "Machado2024", InicioActivity.class);
        choose(a, R.id.spPrueba, 1);
        // Stage row 1 holds none of the single classroom's course: the course spinner gets the
        // placeholder and one row, and it stays on the placeholder.
        choose(a, R.id.spEtapa, 1); // Infantil, while the one classroom is of 2º Primaria
        assertEquals(2, rows(a, R.id.spCurso));
        assertEquals(0, ((Spinner) a.findViewById(R.id.spCurso)).getSelectedItemPosition());
    }

    @Test
    public void pendingResultsAreCountedAndTheSyncButtonSendsThemAfterAFailure() {
        TestApp.loginAndOpen("maestra.garcia", "Cervantes2024", InicioActivity.class);
        // Two finished, unsent subtests that ended 2 minutes ago, old enough to be counted as
        // pending.
        List<Subtest> pending = List.of(storeSubtest(2, true, false, 1), storeSubtest(2, true, false, 2));
        // Baseline, so the final count measures only what this test sends.
        int received = TestApp.server().receivedSubtests().size();
        // A new screen counts the pending results when it is created.
        InicioActivity a = Robolectric.buildActivity(InicioActivity.class).setup().get();
        assertEquals(String.format(a.getString(R.string.textoPruebasSincronizar), 2),
                ((TextView) a.findViewById(R.id.tvNumeroEncuestasPendientes)).getText().toString());
        View sync = a.findViewById(R.id.ibEncuestasPendientes);

        // Requests to this path now fail.
        TestApp.server().failPath("prueba");
        sync.performClick();
        // The sync button is hidden while sending and shown again when the attempt ends, so
        // waiting for it marks the end of the failed send.
        TestApp.waitUntil(() -> shown(a, R.id.ibEncuestasPendientes));
        assertEquals(a.getString(R.string.test_sended_ko_title), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // After the failure, the pending count is still shown.
        assertTrue(shown(a, R.id.tvNumeroEncuestasPendientes));

        TestApp.server().failPath(null);
        sync.performClick();
        // The progress overlay appears right after the click, before sending completes.
        assertTrue(shown(a, R.id.relative_layout_progress_bar));
        TestApp.waitUntil(() -> a.getString(R.string.test_sended_ok).equals(ShadowToast.getTextOfLatestToast()));
        ProgressBar bar = a.findViewById(R.id.progress_bar_send_test);
        // A full bar and "2 de 2" show that both subtests were sent.
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals("Enviadas 2 de 2 subpruebas", ((TextView) a.findViewById(R.id.text_view_bar_body)).getText().toString());
        assertTrue(!shown(a, R.id.relative_layout_progress_bar));
        assertEquals(received + 2, TestApp.server().receivedSubtests().size());
        // The first payload of this test carries classroom id 1.
        assertEquals(1, TestApp.server().receivedSubtests().get(received).get("idAula").getAsLong());
        for (Subtest s : pending) {
            // Reloaded through the DAO to read the stored flag.
            assertTrue(session.getSubtestDao().load(s.getId()).getIsSended());
        }
    }

    @Test
    public void onlyFinishedUnsentSubtestsEndedOverAMinuteAgoArePending() {
        TestApp.useThisApp();
        // Only this row is pending; the others ended less than a minute ago, are already sent, or
        // are unfinished.
        Subtest counted = storeSubtest(2, true, false, 1);
        storeSubtest(0, true, false, 2);
        storeSubtest(2, true, true, 3);
        storeSubtest(2, false, false, 4);
        assertEquals(1, DetectaQueryBuilder.getNumberPendingTest());
        // With true, the list holds just the pending row.
        assertEquals(counted.getId(), DetectaQueryBuilder.getTestsToSend(true).get(0).getId());
        // With false, two rows come back; this fits dropping only the one-minute condition, since
        // the sent and the unfinished rows are still excluded.
        assertEquals(2, DetectaQueryBuilder.getTestsToSend(false).size());
    }

    @Test
    public void closeSessionEmptiesTheDatabaseAndTheSessionAndOpensTheLogin() {
        Intent start = TestApp.nextStarted(TestApp.submitLogin("maestra.garcia", "Cervantes2024", true));
        InicioActivity a = Robolectric.buildActivity(InicioActivity.class, start).setup().get();
        a.findViewById(R.id.image_buton_exit_session).performClick();

        TestApp.nextStarted(a, LoginActivity.class);
        assertTrue(a.isFinishing());
        // Every DAO's table is empty, with the table name as the assertion message.
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertEquals(dao.getTablename(), 0, dao.count());
        }
        // The session preferences are reset: user and expiry removed, role set to an empty string,
        // saved flag false.
        SharedPreferences p = a.getSharedPreferences(Constantes.PREFERENCES, Context.MODE_PRIVATE);
        assertNull(p.getString("USER_CYPHERED", null));
        assertNull(p.getString("EXPIRED_USER_PASSWORD_DATE", null));
        assertEquals("", p.getString("ROL", null));
        assertTrue(!p.getBoolean("SESSION_SAVED", true));
    }

    @Test
    public void parentLoginGoesStraightIntoThePupilsMenuWithoutPinning() {
        InicioActivity a = TestApp.loginAndOpen("familia.ruiz", "Carmen2017", InicioActivity.class);
        // A parent's start screen opens the pupil's menu by itself, with no spinner choices.
        Intent menu = TestApp.nextStarted(a, ContenedorPreguntasActivity.class);
        assertEquals(9, menu.getLongExtra("ALUMNO_ID", 0));
        assertEquals(1, menu.getLongExtra("AULA_ID", 0));
        assertEquals(2, menu.getLongExtra("ID_TIPO_PRUEBA", 0));
        // Unlike a teacher's accept, the parent path does not pin the app.
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, lockTaskMode());
        assertEquals(Long.valueOf(9), session.getTestDao().loadAll().get(0).getStudentId());
        ContenedorPreguntasActivity opened = Robolectric.buildActivity(ContenedorPreguntasActivity.class, menu).setup().get();
        // The parent's own subtest button shows in the menu.
        assertTrue(shown(opened, R.id.bSubpruebaPadre));
    }

    @Test
    public void parentWhosePupilHasNoRegistrationGetsThePupilsMenuWithoutAClassroom() {
        Intent start = TestApp.nextStarted(TestApp.submitLogin("familia.ruiz", "Carmen2017", false));
        // Deleting the registrations after login but before the screen is built leaves the pupil
        // with no classroom.
        session.getRegistrationDao().deleteAll();
        InicioActivity a = Robolectric.buildActivity(InicioActivity.class, start).setup().get();
        Intent menu = TestApp.nextStarted(a, ContenedorPreguntasActivity.class);
        assertEquals(9, menu.getLongExtra("ALUMNO_ID", 0));
        // getLongExtra returns the default 0 when the extra is missing, so this accepts either a
        // missing or a zero classroom.
        assertEquals(0, menu.getLongExtra("AULA_ID", 0));
    }
}
