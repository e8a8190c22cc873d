/*
 * Uses the helpers of LectoEscrituraTest to open a pupil's subtest, tap through it and move the
 * main looper's clock forward with idle, then inspects the started intent, the stored subtest and
 * what the test server received. One test runs an ORT subtest to its time limit and follows the
 * resulting TimeOverActivity to its close; the other checks where the limit starts counting and
 * that a PIPE subtest keeps running after an hour idle.
 */
package es.vellanor.educativo.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import es.vellanor.educativo.R;
import es.vellanor.educativo.TestApp;
import es.vellanor.educativo.model.Subtest;

import static es.vellanor.educativo.activity.LectoEscrituraTest.PABLO;
import static es.vellanor.educativo.activity.LectoEscrituraTest.build;
import static es.vellanor.educativo.activity.LectoEscrituraTest.idle;
import static es.vellanor.educativo.activity.LectoEscrituraTest.menu;
import static es.vellanor.educativo.activity.LectoEscrituraTest.open;
import static es.vellanor.educativo.activity.LectoEscrituraTest.received;
import static es.vellanor.educativo.activity.LectoEscrituraTest.start;
import static es.vellanor.educativo.activity.LectoEscrituraTest.stored;
import static es.vellanor.educativo.activity.LectoEscrituraTest.subtest;
import static es.vellanor.educativo.activity.LectoEscrituraTest.tap;
import static es.vellanor.educativo.activity.LectoEscrituraTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A subtest's time limit (ORT has 180 s from its first question, PIPE none) and the time-over screen. */
@RunWith(RobolectricTestRunner.class)
public class TimeOverActivityTest {

    @Test
    public void theTimeLimitFinishesAndSendsTheSubtestAndTheTimeOverScreenClosesOnForward() {
        PruebaLectoEscritura ort = open(PABLO, R.id.bSubpruebaDos);
        // Two forward taps reach the first question, where one answer is given before time runs
        // out.
        tap(ort, R.id.ivAdelanteOrt);
        tap(ort, R.id.ivAdelanteOrt);
        tap(ort, R.id.respuestaOrtografia2);
        // Exactly 180 seconds from the first question is enough to trigger the limit.
        idle(Duration.ofSeconds(180));

        Intent next = shadowOf(ort).getNextStartedActivity();
        assertEquals(TimeOverActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ort.isFinishing());
        // Subtest 2 must be finished, with an end date after its start, and hold only the one
        // answer id tapped before the limit.
        Subtest subtest = subtest(PABLO, 2);
        assertTrue(subtest.getIsFinished());
        assertTrue(subtest.getEndDate().after(subtest.getInitDate()));
        assertEquals(Arrays.asList(2012L), stored(subtest));
        // Uploading is asynchronous; wait until the server has received that answer exactly once.
        TestApp.waitUntil(() -> received(subtest, 2012L) == 1);

        // build turns the captured intent into a running TimeOverActivity so its title and forward
        // button can be checked.
        TimeOverActivity timeOver = (TimeOverActivity) build(next);
        assertEquals("Se ha acabado el tiempo", text(timeOver, R.id.tvTituloTiempoFinalizado));
        timeOver.findViewById(R.id.ivAdelanteDescanso).performClick();
        assertTrue(timeOver.isFinishing());
    }

    @Test
    public void theLimitCountsFromTheFirstQuestionAndASubtestWithoutOneGoesOn() {
        ContenedorPreguntasActivity menu = menu(PABLO);
        PruebaLectoEscritura ort = start(menu, R.id.bSubpruebaDos);
        // Time before the first question does not count: 170 s, two taps, another 170 s still
        // leave the subtest running, and 10 s more, 180 s from the first question, open the
        // time-over screen.
        idle(Duration.ofSeconds(170));
        tap(ort, R.id.ivAdelanteOrt);
        tap(ort, R.id.ivAdelanteOrt);
        idle(Duration.ofSeconds(170));
        assertNull(shadowOf(ort).getNextStartedActivity());
        idle(Duration.ofSeconds(10));
        assertEquals(TimeOverActivity.class.getName(), shadowOf(ort).getNextStartedActivity().getComponent().getClassName());
        // A tap once time is over must not be stored.
        tap(ort, R.id.respuestaOrtografia1);
        assertTrue(stored(subtest(PABLO, 2)).isEmpty());

        // PIPE, started from the same menu, has no limit: an hour idle neither starts another
        // activity nor finishes it, and the answer given afterwards is stored as the single id.
        PruebaLectoEscritura pipe = start(menu, R.id.bSubpruebaTres);
        tap(pipe, R.id.ivAdelante);
        tap(pipe, R.id.tvSegundaOpcionPipe);
        tap(pipe, R.id.ivAdelante);
        idle(Duration.ofHours(1));
        assertNull(shadowOf(pipe).getNextStartedActivity());
        assertFalse(pipe.isFinishing());
        tap(pipe, R.id.tvPrimeraOpcionPipe);
        assertEquals(Arrays.asList(3011L), stored(subtest(PABLO, 3)));
    }
}
