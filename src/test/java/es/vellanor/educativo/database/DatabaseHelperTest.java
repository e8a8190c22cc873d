/*
 * Checks the database that DatabaseHelper builds for the app: the seed rows of a fresh database,
 * what reopening from an older schema version does to local data, and that related entities load
 * through the DaoSession's lazy getters.
 */
package es.vellanor.educativo.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.model.Answer;
import es.vellanor.educativo.model.Audio;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.model.Instruction;
import es.vellanor.educativo.model.Question;
import es.vellanor.educativo.model.RolSubtestType;
import es.vellanor.educativo.model.Roles;
import es.vellanor.educativo.model.Student;
import es.vellanor.educativo.model.SubtestType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final DaoSession session = MainApplication.getInstance().getDaoSession();

    @Test
    public void freshDatabaseHoldsTheSeedRows() {
        // The seed audio has id -1 and is the only audio row in a fresh database.
        Audio aplausos = session.getAudioDao().load(-1L);
        assertNotNull(aplausos);
        assertEquals("aplausos.wav", aplausos.getFile());
        assertEquals(1, session.getAudioDao().count());
    }

    @Test
    public void upgradeDropsLocalRowsAndReloadsTheSeed() {
        session.getStudentDao().insert(new Student(7L, "Ana", "Ruiz", "Gil", "01/02/2015", "12", "F", true));
        session.getAudioDao().deleteAll();
        // Setting SQLite's user_version to 11 makes reopening through iniciarBaseDatos count as an
        // upgrade from that version.
        session.getDatabase().execSQL("PRAGMA user_version = 11");

        DaoSession upgraded = DatabaseHelper.iniciarBaseDatos(MainApplication.getInstance());

        // The upgrade drops the inserted student and restores the deleted seed audio.
        assertEquals(0, upgraded.getStudentDao().count());
        assertNotNull(upgraded.getAudioDao().load(-1L));
    }

    @Test
    public void relationsLoadThroughTheSession() {
        // Only role 2, alumno, is linked to subtest type 5, so getRoles must return that one role
        // through the join row.
        session.getRolesDao().insert(new Roles(1L, "tutor", null));
        session.getRolesDao().insert(new Roles(2L, "alumno", null));
        session.getSubtestTypeDao().insert(new SubtestType(5L, "Fonología", null, 1, null, 3L, "FON"));
        session.getRolSubtestTypeDao().insert(new RolSubtestType(null, 2L, 5L));
        session.getAudioDao().insert(new Audio(10L, "bien.wav", "bien", true));
        session.getAudioDao().insert(new Audio(11L, "mal.wav", "mal", true));
        session.getQuestionDao().insert(new Question(20L, "¿Cuál?", 1, true, 5L, null, null));
        // Answers go in out of order, 31 before 30, so the assertions below show they come back
        // first then second rather than in insertion order.
        session.getAnswerDao().insert(new Answer(31L, "segunda", 2, false, 20L));
        session.getAnswerDao().insert(new Answer(30L, "primera", 1, true, 20L));
        session.getInstructionDao().insert(new Instruction(40L, "Escucha", "Muy bien", "Otra vez", 1, "INICIAL", 5L, null, 10L, 11L, null, 20L));
        // Clearing the session drops its cached entities, so the loads below read from the
        // database and resolve relations from stored ids.
        session.clear();

        List<Roles> roles = session.getSubtestTypeDao().load(5L).getRoles();
        assertEquals(1, roles.size());
        assertEquals("alumno", roles.get(0).getName());

        Instruction instruction = session.getInstructionDao().load(40L);
        // No plain audio id was set, so it resolves to null while the ok and ko audios resolve to
        // their files.
        assertNull(instruction.getAudio());
        assertEquals("bien.wav", instruction.getAudioOk().getFile());
        assertEquals("mal.wav", instruction.getAudioKo().getFile());
        List<Answer> answers = instruction.getQuestion().getAnswers();
        assertEquals("primera", answers.get(0).getText());
        assertTrue(answers.get(0).getIsCorrect());
        assertEquals("segunda", answers.get(1).getText());
    }
}
