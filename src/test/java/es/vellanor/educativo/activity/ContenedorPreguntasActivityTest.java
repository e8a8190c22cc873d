/*
 * Robolectric tests of the subtest menu screen. Each test reaches the menu through
 * TestApp.openMenu for a screening and a pupil, then checks the views and the class of the
 * activity each button starts. The tests use the same DaoSession as the app, so a test can change
 * a stored subtest type or insert a finished subtest and then rebuild the menu from the same
 * intent to see the effect. Static helpers from LectoEscrituraTest read text, detect a locked
 * button and empty the queue of started intents, so each click can be checked against
 * getNextStartedActivity without earlier starts getting in the way.
 */
package es.vellanor.educativo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.R;
import es.vellanor.educativo.TestApp;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.model.Subtest;
import es.vellanor.educativo.model.SubtestType;
import es.vellanor.educativo.model.SubtestTypeDao;
import es.vellanor.educativo.model.TestTypeDao;

import static es.vellanor.educativo.activity.LectoEscrituraTest.forgetStarted;
import static es.vellanor.educativo.activity.LectoEscrituraTest.locked;
import static es.vellanor.educativo.activity.LectoEscrituraTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The subtest menu: Sofía's (pupil 5) and Álvaro's (pupil 8, maestro.ortiz's centre) lock states are theirs alone. */
@RunWith(RobolectricTestRunner.class)
public class ContenedorPreguntasActivityTest {

    /**
     * Screening name passed to openMenu; the menu header must show the same text.
     */
    private static final String LECTOESCRITURA = "Cribado de Lectoescritura";
    /**
     * The five subtest buttons in menu order; the first test pairs index i with the i-th expected
     * label and screen class.
     */
    private static final int[] BUTTONS = {R.id.bSubpruebaUno, R.id.bSubpruebaDos, R.id.bSubpruebaTres, R.id.bSubpruebaCuatro, R.id.bSubpruebaCinco};
    /**
     * Taken from the application when the test instance is created, so it is the same session the
     * activities under test read and write.
     */
    private final DaoSession session = MainApplication.getInstance().getDaoSession();

    /**
     * Returns the resource id the background drawable was created from, via its Robolectric
     * shadow, so backgrounds are compared as ids rather than as drawables.
     */
    private static int background(Activity menu) {
        return shadowOf(menu.findViewById(R.id.cnt_plantilla_background).getBackground()).getCreatedFromResId();
    }

    /**
     * Clicks and returns the class name of the next started activity. Each call consumes one
     * queued intent. If the click started nothing, getNextStartedActivity returns null and this
     * throws, so it is only used where a screen must open.
     */
    private static String opened(Activity menu, int button) {
        menu.findViewById(button).performClick();
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Pins the resource qualifier to hdpi; the header sizes compared at the end are pixel values
     * read under this density.
     */
    @Test
    @Config(qualifiers = "hdpi")
    public void menuShowsTheScreeningThePupilAndATeachersSubtestButtonsThatOpenThem() {
        ContenedorPreguntasActivity menu = TestApp.openMenu("maestra.garcia", "Cervantes2024", LECTOESCRITURA, 5);
        assertEquals(LECTOESCRITURA, text(menu, R.id.tvCabeceraSubprueba));
        assertEquals(R.drawable.backgrund_yellow, background(menu));
        assertEquals("Nombre: Sofía", text(menu, R.id.tvNombreMostrar));
        assertEquals("Primer apellido: Romero", text(menu, R.id.tvPrimerApellidoMostrar));
        assertEquals("Segundo apellido: Navarro", text(menu, R.id.tvSegundoApellidoMostrar));
        assertEquals("Fecha de nacimiento: 02-11-2016", text(menu, R.id.tvFechaNacimientoMostrar));
        assertEquals("Número de alumno: 1600005", text(menu, R.id.tvNumeroAlumnoMostrar));
        assertEquals("Número de lista: 1", text(menu, R.id.tvNumeroAula));

        // Expected labels and screen classes, aligned by index with BUTTONS.
        String[] names = {"FON", "ORT", "PIPE", "SIL", "TECLE"};
        Class<?>[] screens = {SubpruebaFonActivity.class, SubpruebaOrtActivity.class, SubpruebaPipeActivity.class,
                SubpruebaSilActivity.class, SubpruebaTecleActivity.class};
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals(names[i], text(menu, BUTTONS[i]));
            assertEquals(View.VISIBLE, menu.findViewById(BUTTONS[i]).getVisibility());
            // Not locked: locked() needs both alpha 0.5 and a non-clickable button.
            assertFalse(locked(menu, BUTTONS[i]));
            // Each click queues one started intent, and opened() consumes it at once, so every
            // iteration checks only its own button.
            assertEquals(screens[i].getName(), opened(menu, BUTTONS[i]));
        }
        // The sixth, tutor and parent buttons stay GONE for a teacher taking this screening with
        // five ordered subtests.
        for (int hidden : new int[]{R.id.bSextaSubprueba, R.id.bSubpruebaTutor, R.id.bSubpruebaPadre}) {
            assertEquals(View.GONE, menu.findViewById(hidden).getVisibility());
        }

        assertEquals(InicioActivity.class.getName(), opened(menu, R.id.ivVolver));

        // Finds the other screening's id by name. unique() returns null when no row matches, and
        // getId() would then throw.
        long altas = session.getTestTypeDao().queryBuilder().where(TestTypeDao.Properties.Name.eq("Cribado de Altas Capacidades")).unique().getId();
        // Copies the menu's intent so the pupil and classroom extras are kept and only the
        // screening id changes.
        Activity other = Robolectric.buildActivity(ContenedorPreguntasActivity.class,
                new Intent(menu.getIntent()).putExtra("ID_TIPO_PRUEBA", altas)).setup().get();
        assertEquals("Cribado de Altas Capacidades", text(other, R.id.tvCabeceraSubprueba));
        // the high-capacities header is 10 px smaller
        assertEquals(((TextView) menu.findViewById(R.id.tvCabeceraSubprueba)).getTextSize() - 10,
                ((TextView) other.findViewById(R.id.tvCabeceraSubprueba)).getTextSize(), 0.01);
        // The other screening also switches the background drawable.
        assertEquals(R.drawable.backgrund_blue, background(other));
    }

    @Test
    public void aSubtestOnTheServersFinishedListIsLockedAfterTheNextLogin() {
        ContenedorPreguntasActivity menu = TestApp.openMenu("maestro.ortiz", "Machado2024", LECTOESCRITURA, 8);
        // Before anything is finished, the second button (type 2, ORT) is unlocked.
        assertFalse(locked(menu, R.id.bSubpruebaDos));
        // Álvaro's ORT finished on this device: the next login sends it, clears the device and downloads the finished list
        Subtest ort = new Subtest();
        ort.setStudent(session.getStudentDao().load(8L));
        ort.setClassroom(session.getClassroomDao().load(6L));
        ort.setSubtestType(session.getSubtestTypeDao().load(2L));
        ort.setInitDate(new Date());
        ort.setEndDate(new Date());
        ort.setIsFinished(true);
        session.getSubtestDao().insert(ort);
        // Empties the intents the first menu recorded before logging in again.
        forgetStarted(menu);

        menu = TestApp.openMenu("maestro.ortiz", "Machado2024", LECTOESCRITURA, 8);
        // No subtest rows are left on the device, so the lock checked next can only come from the
        // downloaded finished list.
        assertEquals(0, session.getSubtestDao().count());
        assertTrue(locked(menu, R.id.bSubpruebaDos));
        // The lock applies only to the finished type; the first button stays open.
        assertFalse(locked(menu, R.id.bSubpruebaUno));
    }

    @Test
    public void aSubtestOrderedPastFiveGoesOnTheSixthButtonAndOpensFromIt() {
        ContenedorPreguntasActivity menu = TestApp.openMenu("maestra.garcia", "Cervantes2024", LECTOESCRITURA, 5);
        SubtestType tecle = session.getSubtestTypeDao().queryBuilder().where(SubtestTypeDao.Properties.Name.eq("TECLE")).unique();
        // Order 7 moves TECLE out of the first five positions.
        tecle.setOrder(7);
        tecle.update();

        // Rebuilt from the same intent so the menu rereads the changed order from the database.
        menu = Robolectric.buildActivity(ContenedorPreguntasActivity.class, menu.getIntent()).setup().get();
        // The fifth button is hidden rather than left with a stale label.
        assertEquals(View.GONE, menu.findViewById(R.id.bSubpruebaCinco).getVisibility());
        assertEquals("TECLE", text(menu, R.id.bSextaSubprueba));
        assertEquals(SubpruebaTecleActivity.class.getName(), opened(menu, R.id.bSextaSubprueba));

        // a subtest without a screen of its own opens nothing
        tecle.setName("DICTADO");
        tecle.update();
        menu = Robolectric.buildActivity(ContenedorPreguntasActivity.class, menu.getIntent()).setup().get();
        // Empties earlier starts so the null below can only refer to this click.
        forgetStarted(menu);
        menu.findViewById(R.id.bSextaSubprueba).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
