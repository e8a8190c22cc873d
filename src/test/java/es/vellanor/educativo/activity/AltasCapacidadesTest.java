package es.vellanor.educativo.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.R;
import es.vellanor.educativo.TestApp;
import es.vellanor.educativo.model.AnswerSelected;
import es.vellanor.educativo.model.AnswerSelectedDao;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.model.Subtest;
import es.vellanor.educativo.model.SubtestDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The high-capacities questionnaires run as a user runs them: real login against the server replacement, the
 * menu's tutor (EOPRO) or parent (EOPAM) button, the instructions, blocks of five questions with options 1 to 4,
 * the final instructions and "inicio" back to the menu. Questions of EOPRO are 601..610 and of EOPAM 701..710; the
 * id of option n of question q is q * 10 + n.
 */
@RunWith(RobolectricTestRunner.class)
public class AltasCapacidadesTest {

    private static final String CRIBADO = "Cribado de Altas Capacidades";
    private static final long EOPRO = 6, EOPAM = 7;

    private final DaoSession session = MainApplication.getInstance().getDaoSession();
    private AltasCapacidades cuestionario;
    /** Suffix of the questionnaire's view ids: "Eopro" or "Eopam". */
    private String x;

    // ---------------------------------------------------------------- driver

    /** Logs in, opens the menu of the pupil for the screening and taps the questionnaire's button. */
    private void abrir(String user, String password, long alumno, int boton, Class<? extends AltasCapacidades> clase) {
        ContenedorPreguntasActivity menu = TestApp.openMenu(user, password, CRIBADO, alumno);
        Button button = menu.findViewById(boton);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isClickable());
        button.performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        cuestionario = Robolectric.buildActivity(clase, intent).setup().get();
        x = clase == SubpruebaEoproActivity.class ? "Eopro" : "Eopam";
        // the header is 10 px below the layout's 32sp, on any screen density
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                cuestionario.getResources().getDisplayMetrics()) - 10,
                ((TextView) cuestionario.findViewById(R.id.tvCabeceraSubprueba)).getTextSize(), 0.01);
    }

    /** The view whose id is the name with '#' replaced by the questionnaire's suffix. */
    private View view(String name) {
        return cuestionario.findViewById(cuestionario.getResources()
                .getIdentifier(name.replace("#", x), "id", cuestionario.getPackageName()));
    }

    private String texto(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private boolean visible(String name) {
        return view(name).getVisibility() == View.VISIBLE;
    }

    private void pulsar(String flecha) {
        assertTrue(flecha, visible(flecha));
        view(flecha).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps option n (1..4) of row fila (1..5) of the block on screen, on its number or on its image. */
    private void tocar(int fila, int n, boolean imagen) {
        view((imagen ? "ivRespuesta#" : "respuesta#") + fila + n).performClick();
    }

    /** Answers the rows of the block with the digits of elecciones ('0' leaves a row), odd rows on the image. */
    private void responder(String elecciones) {
        for (int fila = 1; fila <= elecciones.length(); fila++) {
            int n = elecciones.charAt(fila - 1) - '0';
            if (n > 0) {
                tocar(fila, n, fila % 2 == 1);
            }
        }
    }

    /** The circled option of each row of the block on screen ('0' for none); a circle is rodear_eopam_view. */
    private String circulos() {
        StringBuilder s = new StringBuilder();
        for (int fila = 1; fila <= 5; fila++) {
            int circulada = 0;
            for (int n = 1; n <= 4; n++) {
                Drawable fondo = view("respuesta#" + fila + n).getBackground();
                if (fondo != null) {
                    assertEquals(R.drawable.rodear_eopam_view, shadowOf(fondo).getCreatedFromResId());
                    assertEquals("two circles in row " + fila, 0, circulada);
                    circulada = n;
                }
            }
            s.append(circulada);
        }
        return s.toString();
    }

    /**
     * Goes from the first instruction, back and forward among them, to the first block of questions; the second
     * instruction of EOPRO shows its example's image, and the first shows none.
     */
    private void instrucciones(String primera, String segunda) {
        assertTrue(texto("tvInstrucciones#"), texto("tvInstrucciones#").startsWith(primera));
        assertFalse(visible("ivAtras#"));
        pulsar("ivAdelante#");
        assertTrue(texto("tvInstrucciones#"), texto("tvInstrucciones#").startsWith(segunda));
        assertEquals(x.equals("Eopro"), visible("ivInstrucciones#"));
        pulsar("ivAtras#");
        assertTrue(texto("tvInstrucciones#"), texto("tvInstrucciones#").startsWith(primera));
        assertFalse(visible("ivInstrucciones#"));
        pulsar("ivAdelante#");
        assertTrue(texto("tvInstrucciones#"), texto("tvInstrucciones#").startsWith(segunda));
        pulsar("ivAdelante#");
        assertTrue(visible("contenedorPreguntasRespuestas#"));
        assertEquals("00000", circulos());
        assertFalse(visible("ivAdelante#"));
        assertFalse(visible("ivAtras#"));
    }

    private Subtest subtest(long tipo) {
        return session.getSubtestDao().queryBuilder().where(SubtestDao.Properties.SubtestTypeId.eq(tipo)).unique();
    }

    /** The option ids of the subtest's stored answers, in order (a repeated question would show twice). */
    private List<Long> respuestasGuardadas(long tipo) {
        return session.getAnswerSelectedDao().queryBuilder()
                .where(AnswerSelectedDao.Properties.SubtestId.eq(subtest(tipo).getId())).list().stream()
                .map(AnswerSelected::getAnswerId).sorted().collect(Collectors.toList());
    }

    /** The option ids for the questions from primera on, chosen by the digits of elecciones. */
    private static List<Long> opciones(long primera, String elecciones) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < elecciones.length(); i++) {
            ids.add((primera + i) * 10 + elecciones.charAt(i) - '0');
        }
        return ids;
    }

    /**
     * From the first block to the menu: changes the choice of the first row once, answers both blocks, finishes,
     * checks the final instructions, the finished subtest with one stored answer per question (the last choice) in
     * the database and on the server replacement, then "inicio" opens the menu with the questionnaire locked.
     */
    private void terminar(long tipo, long primera, String numeroAlumno, int boton, String bloque1, String bloque2) {
        assertEquals(session.getQuestionDao().load(primera).getDescription(), texto("textoPregunta#1"));
        tocar(1, bloque1.charAt(0) == '4' ? 1 : 4, false);
        responder(bloque1);
        assertEquals(bloque1, circulos());
        assertEquals("", texto("tvAdelante#"));
        pulsar("ivAdelante#");
        assertEquals(session.getQuestionDao().load(primera + 5).getDescription(), texto("textoPregunta#1"));
        responder(bloque2);
        assertEquals(bloque2, circulos());
        assertEquals(cuestionario.getString(R.string.finalizar), texto("tvAdelante#"));
        assertFalse(subtest(tipo).getIsFinished());

        pulsar("ivAdelante#");
        assertTrue(texto("tvInstrucciones#").startsWith("Gracias por su colaboración"));
        assertEquals(cuestionario.getString(R.string.inicio), texto("tvAdelante#"));
        assertTrue(subtest(tipo).getIsFinished());
        assertTrue(subtest(tipo).getEndDate().after(subtest(tipo).getInitDate()));
        // playing the final instruction again leaves "inicio" and no way back
        pulsar("ivSonido");
        assertEquals(cuestionario.getString(R.string.inicio), texto("tvAdelante#"));
        assertFalse(visible("ivAtras#"));
        List<Long> esperadas = opciones(primera, bloque1 + bloque2);
        assertEquals(esperadas, respuestasGuardadas(tipo));
        TestApp.waitUntil(() -> TestApp.server().receivedSubtests().stream().anyMatch(s ->
                s.get("idSubtipoPrueba").getAsLong() == tipo && s.get("numeroAlumno").getAsString().equals(numeroAlumno)));
        JsonObject enviada = TestApp.server().receivedSubtests().stream().filter(s -> s.get("idSubtipoPrueba").getAsLong() == tipo
                && s.get("numeroAlumno").getAsString().equals(numeroAlumno)).reduce((a, b) -> b).get();
        List<Long> enviadas = new ArrayList<>();
        for (JsonElement r : enviada.getAsJsonArray("respuestas")) {
            enviadas.add(r.getAsJsonObject().get("idOpcion").getAsLong());
        }
        Collections.sort(enviadas);
        assertEquals(esperadas, enviadas);

        pulsar("ivAdelante#");
        Intent intent = shadowOf(cuestionario).getNextStartedActivity();
        assertEquals(ContenedorPreguntasActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(cuestionario.isFinishing());
        ContenedorPreguntasActivity menu = Robolectric.buildActivity(ContenedorPreguntasActivity.class, intent).setup().get();
        Button button = menu.findViewById(boton);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(button.isClickable());
        assertEquals(0.5f, button.getAlpha(), 0.001f);
    }

    // ---------------------------------------------------------------- the two questionnaires to the end

    @Test
    @Config(qualifiers = "hdpi")
    public void teacherTakesEoproFromTheTutorButtonToTheEnd() {
        abrir("maestra.garcia", "Cervantes2024", 1, R.id.bSubpruebaTutor, SubpruebaEoproActivity.class);
        instrucciones("Lea cada afirmación sobre el alumno", "Ejemplo:");
        terminar(EOPRO, 601, "1700001", R.id.bSubpruebaTutor, "31421", "24432");
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void parentTakesEopamFromTheParentButtonToTheEnd() {
        abrir("familia.ruiz", "Carmen2017", 9, R.id.bSubpruebaPadre, SubpruebaEopamActivity.class);
        instrucciones("Lea cada afirmación sobre su hijo", "Conteste pensando");
        terminar(EOPAM, 701, "1700009", R.id.bSubpruebaPadre, "41234", "12341");
    }

    // ---------------------------------------------------------------- the rules of a block (EOPRO)

    @Test
    public void aSecondTapOnAnotherOptionReplacesTheAnswerAndMovesTheCircle() {
        abrir("maestra.garcia", "Cervantes2024", 2, R.id.bSubpruebaTutor, SubpruebaEoproActivity.class);
        instrucciones("Lea", "Ejemplo:");
        tocar(3, 2, false);
        assertEquals("00200", circulos());
        assertEquals(opciones(603, "2"), respuestasGuardadas(EOPRO));
        tocar(3, 4, true);
        assertEquals("00400", circulos());
        assertEquals(opciones(603, "4"), respuestasGuardadas(EOPRO));
    }

    @Test
    public void forwardShowsOnlyOnceTheFiveOfTheBlockAreAnswered() {
        abrir("maestra.garcia", "Cervantes2024", 6, R.id.bSubpruebaTutor, SubpruebaEoproActivity.class);
        instrucciones("Lea", "Ejemplo:");
        responder("1230");
        tocar(5, 4, true);
        assertEquals("12304", circulos());
        assertFalse(visible("ivAdelante#"));
        tocar(4, 3, false);
        assertTrue(visible("ivAdelante#"));
    }

    @Test
    public void movingBackABlockBringsItsCirclesBack() {
        abrir("maestra.garcia", "Cervantes2024", 2, R.id.bSubpruebaTutor, SubpruebaEoproActivity.class);
        instrucciones("Lea", "Ejemplo:");
        responder("43214");
        pulsar("ivAdelante#");
        assertEquals("00000", circulos());
        responder("21");
        pulsar("ivAtras#");
        assertEquals(session.getQuestionDao().load(601L).getDescription(), texto("textoPregunta#1"));
        assertEquals("43214", circulos());
        assertFalse(visible("ivAtras#"));
        pulsar("ivAdelante#");
        assertEquals("21000", circulos());
        assertFalse(visible("ivAdelante#"));
    }
}
