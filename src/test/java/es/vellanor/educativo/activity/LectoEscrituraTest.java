/*
 * End-to-end Robolectric runs of the five reading/writing subtests, plus the helpers that the menu
 * tests import statically. menu() logs in, waits until every stored image file exists on disk,
 * records in sentBefore how many subtests the server replacement already holds, and empties the
 * started-intent queue. start() then clicks a menu button and builds whatever activity that click
 * started. Answers are checked twice: stored() reads the AnswerSelected rows of the pupil's latest
 * subtest, and received() counts payloads that reached the server after sentBefore with the same
 * type, pupil number and option set. tap() and listen() advance the paused main looper by 300 ms
 * and one second, so the screens' timed steps run without real waiting.
 */
package es.vellanor.educativo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.R;
import es.vellanor.educativo.TestApp;
import es.vellanor.educativo.model.AnswerSelected;
import es.vellanor.educativo.model.AnswerSelectedDao;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.model.Subtest;
import es.vellanor.educativo.model.SubtestDao;
import es.vellanor.educativo.util.Constantes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The five reading/writing subtests, each from its first instruction back to the menu, as maestra.garcia takes them
 * with pupils of 2º Primaria; then the rules they rest on. Audio fails under Robolectric unless audiosPlay() is called.
 */
@RunWith(RobolectricTestRunner.class)
public class LectoEscrituraTest {

    /**
     * Pupil ids of the two seeded pupils these runs use.
     */
    static final long MARTINA = 3, PABLO = 4;
    /** Subtests that the server replacement had received when the test's menu opened. */
    private static int sentBefore;

    /** Logs in and opens the reading/writing menu for the pupil once the images are downloaded. */
    static ContenedorPreguntasActivity menu(long pupil) {
        ContenedorPreguntasActivity menu = TestApp.openMenu("maestra.garcia", "Cervantes2024", "Cribado de Lectoescritura", pupil);
        // Images are downloaded in the background; waiting keeps the drawn() checks from racing
        // the download.
        TestApp.waitUntil(() -> session().getImageDao().loadAll().stream()
                .allMatch(image -> new File(Constantes.PATH_IMAGENES, image.getFile()).exists()));
        sentBefore = TestApp.server().receivedSubtests().size();
        forgetStarted(menu);
        return menu;
    }

    /** Forgets the screens started so far (the start screen also asks for a permission). */
    static void forgetStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so looping until null empties the
        // queue.
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null);
    }

    /** Taps the menu's button and opens the subtest screen that it starts. */
    static PruebaLectoEscritura start(Activity menu, int button) {
        menu.findViewById(button).performClick();
        // The cast fails if the button opens a screen that is not a PruebaLectoEscritura.
        return (PruebaLectoEscritura) build(shadowOf(menu).getNextStartedActivity());
    }

    static PruebaLectoEscritura open(long pupil, int button) {
        return start(menu(pupil), button);
    }

    @SuppressWarnings("unchecked")
    static Activity build(Intent intent) {
        try {
            // Builds the class named by the intent's component and runs it to resumed with
            // setup().
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static DaoSession session() {
        return MainApplication.getInstance().getDaoSession();
    }

    /** Every audio plays for a second and then ends (without media info, MediaPlayer fails on it). */
    static void audiosPlay() {
        // Every data source reports a duration of 1000 ms, which is exactly what listen() idles.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static void idle(Duration duration) {
        // Advances the paused main looper clock by the duration, running every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets a playing audio end. */
    static void listen() {
        idle(Duration.ofSeconds(1));
    }

    /** Taps the view and lets the 300 ms of a highlighted answer pass. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(Duration.ofMillis(300));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The view shows an SVG drawn from the downloaded file. */
    static boolean drawn(Activity activity, int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable() instanceof PictureDrawable;
    }

    static boolean locked(Activity menu, int button) {
        // A button is locked only when it is both at half alpha and not clickable; either alone is
        // not enough.
        return menu.findViewById(button).getAlpha() == 0.5f && !menu.findViewById(button).isClickable();
    }

    /** The pupil's last subtest of this type. */
    static Subtest subtest(long pupil, long subtestType) {
        // The highest id is the most recently inserted row. limit(1) keeps unique() from seeing
        // two rows, and it returns null when the pupil has none of this type.
        return session().getSubtestDao().queryBuilder().where(SubtestDao.Properties.StudentId.eq(pupil),
                SubtestDao.Properties.SubtestTypeId.eq(subtestType)).orderDesc(SubtestDao.Properties.Id).limit(1).unique();
    }

    /** The option ids of the subtest's AnswerSelected rows. */
    static List<Long> stored(Subtest subtest) {
        List<Long> ids = new ArrayList<>();
        for (AnswerSelected a : session().getAnswerSelectedDao().queryBuilder()
                .where(AnswerSelectedDao.Properties.SubtestId.eq(subtest.getId())).orderAsc(AnswerSelectedDao.Properties.Id).list()) {
            // Rows are ordered by id, so the list follows the order in which answers were stored.
            ids.add(a.getAnswer().getId());
        }
        return ids;
    }

    /** How many times, since the menu opened, the server replacement received the subtest with just these options. */
    static long received(Subtest subtest, Long... options) {
        // Both lists are sorted, so payload order does not matter; for example, expected 4011,
        // 4021 matches a payload listing 4021 and 4011.
        List<Long> expected = new ArrayList<>(Arrays.asList(options));
        expected.sort(null);
        List<JsonObject> all = TestApp.server().receivedSubtests();
        // Only payloads received after the menu opened are counted.
        return all.subList(sentBefore, all.size()).stream().filter(s -> {
            List<Long> ids = new ArrayList<>();
            for (JsonElement r : s.getAsJsonArray("respuestas")) ids.add(r.getAsJsonObject().get("idOpcion").getAsLong());
            ids.sort(null);
            // The pupil is matched by student number, which is how the payload identifies the
            // pupil.
            return s.get("idSubtipoPrueba").getAsLong() == subtest.getSubtestTypeId() && ids.equals(expected)
                    && s.get("numeroAlumno").getAsString().equals(subtest.getStudent().getStudentNumber());
        }).count();
    }

    /**
     * After Martina's last answer: the answers are stored, the subtest is finished and sent, the final instruction
     * shows, and forward opens the menu, where the subtest's button is locked.
     */
    static void finishes(PruebaLectoEscritura screen, long subtestType, int forward, int instructions, int button, Long... options) {
        // Lets the last answer's audio end before checking.
        listen();
        Subtest subtest = subtest(MARTINA, subtestType);
        assertEquals(Arrays.asList(options), stored(subtest));
        assertTrue(subtest.getIsFinished());
        // Strictly after, so time passed between starting and finishing.
        assertTrue(subtest.getEndDate().after(subtest.getInitDate()));
        // Sending runs in the background; a count of exactly 1 shows the subtest was sent once.
        TestApp.waitUntil(() -> received(subtest, options) == 1);
        assertEquals("¡Muy bien! Has terminado.", text(screen, instructions));
        assertTrue(shown(screen, forward));

        tap(screen, forward);
        // Forward starts the menu; building it checks that the menu reads the new lock.
        Activity menu = build(shadowOf(screen).getNextStartedActivity());
        assertTrue(menu instanceof ContenedorPreguntasActivity);
        assertTrue(locked(menu, button));
    }

    @Test
    public void fonRunsWithItsExampleAndAudiosThatPlay() {
        // FON waits for its audio, so the forward arrow only appears once audio can play to its
        // end.
        audiosPlay();
        PruebaLectoEscritura fon = open(MARTINA, R.id.bSubpruebaUno);
        assertEquals("Escucha el nombre de cada dibujo y toca la letra por la que empieza.", text(fon, R.id.tvInstruccionesFon));
        assertFalse(shown(fon, R.id.ivAdelanteFon));
        listen();
        assertTrue(shown(fon, R.id.ivAdelanteFon));
        tap(fon, R.id.ivSonido);
        // Replaying the instruction hides forward again until that audio ends.
        assertFalse(shown(fon, R.id.ivAdelanteFon));
        listen();
        tap(fon, R.id.ivAdelanteFon);

        assertEquals("Vamos a practicar.", text(fon, R.id.tvInstruccionesFon));
        assertEquals("m", text(fon, R.id.tvPrimeraOpcionFon));
        assertEquals("mesa", text(fon, R.id.tvNombreImagenFon));
        assertTrue(drawn(fon, R.id.ivImagenFon));
        listen();
        // A wrong practice answer gives corrective feedback, then the "your turn" prompt.
        tap(fon, R.id.tvSegundaOpcionFon);
        assertEquals("Casi. «Mesa» empieza por m.", text(fon, R.id.tvInstruccionesFon));
        listen();
        assertEquals("Ahora te toca a ti. Toca la flecha para empezar.", text(fon, R.id.tvInstruccionesFon));
        listen();
        tap(fon, R.id.ivAdelanteFon);

        assertEquals("sol", text(fon, R.id.tvNombreImagenFon));
        // Answers are given through both the option text views and the ivRespuesta image views.
        tap(fon, R.id.tvSegundaOpcionFon);
        assertEquals("pato", text(fon, R.id.tvNombreImagenFon));
        assertTrue(drawn(fon, R.id.ivImagenFon));
        tap(fon, R.id.ivRespuestaFon1);
        assertEquals("luna", text(fon, R.id.tvNombreImagenFon));
        tap(fon, R.id.tvTerceraOpcionFon);
        // Option ids are listed in answer order, as stored() returns them.
        finishes(fon, 1, R.id.ivAdelanteFon, R.id.tvInstruccionesFon, R.id.bSubpruebaUno, 1012L, 1021L, 1033L);
    }

    @Test
    public void ortRunsWithoutExample() {
        // Without audiosPlay() the audio fails, yet forward appears after the sound button.
        PruebaLectoEscritura ort = open(MARTINA, R.id.bSubpruebaDos);
        assertEquals("Vas a ver dos palabras. Toca la que está bien escrita.", text(ort, R.id.tvInstruccionesOrt));
        tap(ort, R.id.ivSonido);
        assertTrue(shown(ort, R.id.ivAdelanteOrt));
        tap(ort, R.id.ivAdelanteOrt);
        // No practice step: the next screen is the "your turn" prompt.
        assertEquals("Ahora te toca a ti. Toca la flecha para empezar.", text(ort, R.id.tvInstruccionesOrt));
        tap(ort, R.id.ivAdelanteOrt);

        assertEquals("vaca", text(ort, R.id.respuestaOrtografia1));
        tap(ort, R.id.respuestaOrtografia1);
        assertEquals("hormiga", text(ort, R.id.respuestaOrtografia2));
        tap(ort, R.id.ivRespuestaOrt1);
        assertEquals("girafa", text(ort, R.id.respuestaOrtografia2));
        tap(ort, R.id.respuestaOrtografia2);
        finishes(ort, 2, R.id.ivAdelanteOrt, R.id.tvInstruccionesOrt, R.id.bSubpruebaDos, 2011L, 2021L, 2032L);
    }

    @Test
    public void pipeRunsWithItsExample() {
        PruebaLectoEscritura pipe = open(MARTINA, R.id.bSubpruebaTres);
        assertEquals("Mira el dibujo y toca la palabra que dice lo que es.", text(pipe, R.id.tvInstruccionesPipe));
        tap(pipe, R.id.ivSonido);
        assertTrue(shown(pipe, R.id.ivAdelante));
        tap(pipe, R.id.ivAdelante);
        assertEquals("Vamos a practicar.", text(pipe, R.id.tvInstruccionesPipe));
        assertEquals("casa", text(pipe, R.id.tvSegundaOpcionPipe));
        assertTrue(drawn(pipe, R.id.ivImagenPipe));
        tap(pipe, R.id.tvSegundaOpcionPipe);
        assertEquals("Ahora te toca a ti. Toca la flecha para empezar.", text(pipe, R.id.tvInstruccionesPipe));
        tap(pipe, R.id.ivAdelante);

        assertEquals("gato", text(pipe, R.id.tvPrimeraOpcionPipe));
        tap(pipe, R.id.tvPrimeraOpcionPipe);
        assertEquals("pez", text(pipe, R.id.tvTerceraOpcionPipe));
        assertTrue(drawn(pipe, R.id.ivImagenPipe));
        tap(pipe, R.id.ivRespuestaPipe2);
        // PIPE has two scored items here, so two options.
        finishes(pipe, 3, R.id.ivAdelante, R.id.tvInstruccionesPipe, R.id.bSubpruebaTres, 3011L, 3022L);
    }

    @Test
    public void silRunsWithoutExample() {
        PruebaLectoEscritura sil = open(MARTINA, R.id.bSubpruebaCuatro);
        assertEquals("Escucha la palabra y toca la sílaba por la que empieza.", text(sil, R.id.tvInstruccionesSil));
        tap(sil, R.id.ivSonido);
        // Two forward taps pass the instruction and the "your turn" prompt, since SIL has no
        // example.
        tap(sil, R.id.ivAdelanteSil);
        tap(sil, R.id.ivAdelanteSil);

        assertEquals("zapato", text(sil, R.id.tvNombreImagenSil));
        assertEquals("za", text(sil, R.id.tvSegundaOpcionSil));
        assertTrue(drawn(sil, R.id.ivImagenSil));
        tap(sil, R.id.tvSegundaOpcionSil);
        assertEquals("pelota", text(sil, R.id.tvNombreImagenSil));
        tap(sil, R.id.ivRespuestaSil5);
        finishes(sil, 4, R.id.ivAdelanteSil, R.id.tvInstruccionesSil, R.id.bSubpruebaCuatro, 4012L, 4025L);
    }

    @Test
    public void tecleRunsWithItsExample() {
        PruebaLectoEscritura tecle = open(MARTINA, R.id.bSubpruebaCinco);
        assertEquals("Lee la frase y toca la palabra que falta.", text(tecle, R.id.tvInstruccionesTecle));
        tap(tecle, R.id.ivSonido);
        tap(tecle, R.id.ivAdelanteTecle);
        assertEquals("El perro mueve la ...", text(tecle, R.id.tituloPregunta));
        tap(tecle, R.id.respuesta1);
        tap(tecle, R.id.ivAdelanteTecle);

        assertEquals("Por la noche sale la ...", text(tecle, R.id.tituloPregunta));
        tap(tecle, R.id.respuesta1);
        assertEquals("tijeras", text(tecle, R.id.respuesta2));
        tap(tecle, R.id.ivRespuestaTecle2);
        assertEquals("El pájaro vuela por el ...", text(tecle, R.id.tituloPregunta));
        tap(tecle, R.id.respuesta4);
        finishes(tecle, 5, R.id.ivAdelanteTecle, R.id.tvInstruccionesTecle, R.id.bSubpruebaCinco, 5011L, 5022L, 5034L);
    }

    @Test
    public void anExampleAnswerOnlyPlaysItsFeedbackAndUnansweredTheRightOneIsChosen() {
        audiosPlay();
        ContenedorPreguntasActivity menu = menu(PABLO);
        PruebaLectoEscritura pipe = start(menu, R.id.bSubpruebaTres);
        listen();
        tap(pipe, R.id.ivAdelante);
        // A wrong example answer only plays its feedback; the "Muy bien" label stays hidden and
        // nothing is stored.
        tap(pipe, R.id.tvPrimeraOpcionPipe);
        assertEquals("Fíjate bien: es una casa.", text(pipe, R.id.tvInstruccionesPipe));
        assertFalse(shown(pipe, R.id.tvMuyBienPipe));
        listen();
        assertEquals("Ahora te toca a ti. Toca la flecha para empezar.", text(pipe, R.id.tvInstruccionesPipe));

        PruebaLectoEscritura tecle = start(menu, R.id.bSubpruebaCinco);
        listen();
        tap(tecle, R.id.ivAdelanteTecle);
        // Left unanswered for 6300 ms, the example is answered with the right option by the screen
        // itself, and the praise shows.
        idle(Duration.ofMillis(6300));
        assertEquals("¡Muy bien! El perro mueve la cola.", text(tecle, R.id.tvInstruccionesTecle));
        assertTrue(shown(tecle, R.id.tvMuyBienTecle));
        // Two listens let both queued audios end before forward is tapped.
        listen();
        listen();
        tap(tecle, R.id.ivAdelanteTecle);
        tap(tecle, R.id.respuesta1);
        // PIPE stored nothing, because its only answer was the example; TECLE stored its one
        // scored answer.
        assertTrue(stored(subtest(PABLO, 3)).isEmpty());
        assertEquals(Arrays.asList(5011L), stored(subtest(PABLO, 5)));
    }

    @Test
    public void onlyTheLastAnswerFinishesAndSendsTheSubtestAndStopsItsTimeLimit() {
        PruebaLectoEscritura sil = open(PABLO, R.id.bSubpruebaCuatro);
        tap(sil, R.id.ivAdelanteSil);
        tap(sil, R.id.ivAdelanteSil);
        tap(sil, R.id.tvPrimeraOpcionSil);
        // An answer that is not the last leaves the subtest unfinished and forward hidden.
        assertFalse(subtest(PABLO, 4).getIsFinished());
        assertFalse(shown(sil, R.id.ivAdelanteSil));

        tap(sil, R.id.tvPrimeraOpcionSil);
        Subtest subtest = subtest(PABLO, 4);
        assertTrue(subtest.getIsFinished());
        TestApp.waitUntil(() -> received(subtest, 4011L, 4021L) == 1);
        // Idling 300 s starts no screen and sends nothing more, so finishing stopped the time
        // limit.
        idle(Duration.ofSeconds(300));
        assertNull(shadowOf(sil).getNextStartedActivity());
        assertEquals(1, received(subtest, 4011L, 4021L));
    }
}
