package es.vellanor.educativo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import es.vellanor.educativo.model.AnswerSelectedDao;
import es.vellanor.educativo.model.Question;
import es.vellanor.educativo.util.AudioUtil;
import es.vellanor.educativo.util.ImagenUtil;
import es.vellanor.educativo.util.Utilidades;

/**
 * Base de los cuestionarios de altas capacidades (EOPRO y EOPAM): instrucciones y después bloques de cinco
 * preguntas con las opciones 1 a 4, que se pueden cambiar antes de avanzar. No tienen ejemplos cronometrados.
 */
public abstract class AltasCapacidades extends PruebaLectoEscritura {

    protected RelativeLayout contenedorBackground;
    protected ImageView ivInstrucciones;
    protected ImageView imagenHojaPapelInstrucciones;
    protected ImageView imagenHojaPapelPreguntas;
    //Tras las instrucciones finales, adelante vuelve al menú de subpruebas
    protected boolean volverPrincipal = false;

    /**
     * En una instrucción con pregunta muestra su imagen de ejemplo y su audio, y luego deja avanzar. En un bloque de
     * preguntas oculta la navegación: atrás la decide el bloque y adelante aparece al responder las cinco.
     */
    protected void visualizarEjemplo() {
        if (instructionActual == null || instructionActual.getQuestion() == null) {
            ivInstrucciones.setVisibility(View.GONE);
            tvInstrucciones.setVisibility(View.GONE);
            ivAtras.setVisibility(View.INVISIBLE);
            ivAdelante.setVisibility(View.INVISIBLE);
            tvAdelante.setVisibility(View.INVISIBLE);
            return;
        }

        Question ejemplo = instructionActual.getQuestion();
        if (ejemplo.getImage() != null) {
            ImagenUtil.dibujaSvg(ivInstrucciones, ejemplo.getImage());
            ivInstrucciones.setVisibility(View.VISIBLE);
        }

        if (instructionActual.getAudio() != null) {
            final String nombreFichero = instructionActual.getAudio().getFile();
            AudioUtil.playAudio(nombreFichero, false, new AudioUtil.Callback() {
                @Override
                public void OnAudioFinished() {
                    pistaAudioActual = nombreFichero;
                    mostrarAdelante();
                }
            });
        } else {
            mostrarAdelante();
        }
    }

    /**
     * Pinta la instrucción inicial actual; la flecha atrás se muestra desde la segunda para volver a la anterior.
     * La imagen de ejemplo solo se ve en una instrucción con pregunta.
     */
    @Override
    protected void pintarInstruccionInicial() {
        super.pintarInstruccionInicial();
        if (instructionActual == null || instructionActual.getQuestion() == null)
            ivInstrucciones.setVisibility(View.GONE);
        ivAtras.setVisibility(posicionInstruccionInicial > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void mostrarAdelante() {
        ivSonido.setVisibility(View.VISIBLE);
        ivAdelante.setVisibility(View.VISIBLE);
        tvAdelante.setVisibility(View.VISIBLE);
        Utilidades.resaltarTextview(tvAdelante, activity);
    }

    /**
     * Guarda la opción elegida (0 a 3) de la pregunta que ocupa esa posición, sustituyendo la que tuviera antes en
     * esta subprueba.
     */
    protected void destacarRespuesta(int opcion, int posicionPregunta) {
        Question question = questions.get(posicionPregunta);
        AnswerSelectedDao answerSelectedDao = daoSession.getAnswerSelectedDao();
        answerSelectedDao.deleteInTx(answerSelectedDao.queryBuilder()
                .where(AnswerSelectedDao.Properties.SubtestId.eq(subtest.getId()),
                        AnswerSelectedDao.Properties.QuestionId.eq(question.getId()))
                .list());
        guardarRespuesta(question, opcion);
    }

    /**
     * Sale del cuestionario al menú de subpruebas.
     */
    protected void goToInitView() {
        volverContenedorPreguntas();
        finish();
    }

    @Override
    public void destacarRespuestaPorTiempoFinalizado() {
        // Los cuestionarios no ponen temporizador a las instrucciones, así que nunca se elige una respuesta por tiempo.
    }

    @Override
    public void eliminarClickables() {
        procesarEventoClick(false);
    }
}
