/*
 * Runs one multiple-choice reading subtest in which a picture is shown with three text options,
 * built on the screen flow inherited from PruebaLectoEscritura. onCreate loads the "PIPE" data,
 * starts the inherited logic and paints the current instruction's example question when there is
 * one. Every tap goes through onClick, which ignores input while audio plays or after the subtest
 * time has run out. The ivAdelante branch moves through the initial instructions, the timed
 * questions and the final instructions in that order, and answer images forward to their text
 * option so that both reach destacarRespuesta with the same index.
 */
package es.vellanor.educativo.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.vellanor.educativo.R;
import es.vellanor.educativo.model.Answer;
import es.vellanor.educativo.util.AudioUtil;
import es.vellanor.educativo.util.Constantes;
import es.vellanor.educativo.util.ImagenUtil;
import es.vellanor.educativo.util.Utilidades;

import java.util.List;

/**
 * Holds only the three option views, their answer images and the picture; the rest of the screen
 * state is held in inherited fields that enlazarVistas assigns.
 */
public class SubpruebaPipeActivity extends PruebaLectoEscritura implements View.OnClickListener {

    private TextView tvPrimeraOpcionPipe, tvSegundaOpcionPipe, tvTerceraOpcionPipe;
    private ImageView ivRespuesta1, ivRespuesta2, ivRespuesta3, ivImagenPipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subprueba_pipe);
        // Set before the inherited loading and start-up calls that follow.
        activity = this;
        cargarDatos("PIPE");
        comenzarLogica();
        // Both checks are needed because pintarPreguntaInstruccion dereferences the instruction's
        // question without checking it.
        if (instructionActual != null && instructionActual.getQuestion() != null) {
            pintarPreguntaInstruccion();
        }
    }

    @Override
    public void enlazarVistas() {
        // Assigns inherited fields as well as this class's own; onClick and the painting methods
        // use them, so they are null until this runs.
        llBotoneraPipe = findViewById(R.id.llBotoneraPipe);
        TextView tvCabeceraSubprueba = findViewById(R.id.tvCabeceraSubprueba);
        tvCabeceraSubprueba.setText(getResources().getString(R.string.cabeceraPipe));
        ivSonido = findViewById(R.id.ivSonido);
        instruccionesTexto = findViewById(R.id.contenedorTextoInstrucciones);
        ivImagenPipe = findViewById(R.id.ivImagenPipe);
        tvPrimeraOpcionPipe = findViewById(R.id.tvPrimeraOpcionPipe);
        tvSegundaOpcionPipe = findViewById(R.id.tvSegundaOpcionPipe);
        tvTerceraOpcionPipe = findViewById(R.id.tvTerceraOpcionPipe);
        ivRespuesta1 = findViewById(R.id.ivRespuestaPipe1);
        ivRespuesta2 = findViewById(R.id.ivRespuestaPipe2);
        ivRespuesta3 = findViewById(R.id.ivRespuestaPipe3);
        tvInstrucciones = findViewById(R.id.tvInstruccionesPipe);
        ivAtras = findViewById(R.id.ivAtras);
        ivAdelante = findViewById(R.id.ivAdelante);
        tvAdelante = findViewById(R.id.tvAdelante);
        tvMuyBien = findViewById(R.id.tvMuyBienPipe);
        llContenedorPreguntasInstrucciones = findViewById(R.id.contenedorPreguntasInstrucciones);
        rlCabeceraGeneral = findViewById(R.id.rlCabeceraGeneral);

        tvPrimeraOpcionPipe.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvSegundaOpcionPipe.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvTerceraOpcionPipe.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvInstrucciones.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvMuyBien.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);

        // Options, answer images, navigation and sound all share this activity as listener, and
        // onClick tells them apart by view id.
        tvPrimeraOpcionPipe.setOnClickListener(this);
        tvSegundaOpcionPipe.setOnClickListener(this);
        tvTerceraOpcionPipe.setOnClickListener(this);
        ivRespuesta1.setOnClickListener(this);
        ivRespuesta2.setOnClickListener(this);
        ivRespuesta3.setOnClickListener(this);
        ivAtras.setOnClickListener(this);
        ivAdelante.setOnClickListener(this);
        ivSonido.setOnClickListener(this);
    }

    @Override
    public void pintarPregunta() {
        // Fills the options from answers 0, 1 and 2 of the question at posicionActual, so each
        // question needs at least three answers or get throws IndexOutOfBoundsException.
        visualizarEjemplo(Constantes.SEGUNDOS_INSTRUCCIONES_SUBPRUEBA_PIPE);
        tvPrimeraOpcionPipe.setText(questions.get(posicionActual).getAnswers().get(0).getText());
        tvSegundaOpcionPipe.setText(questions.get(posicionActual).getAnswers().get(1).getText());
        tvTerceraOpcionPipe.setText(questions.get(posicionActual).getAnswers().get(2).getText());
        ImagenUtil.dibujaSvg(ivImagenPipe, questions.get(posicionActual).getImage());
    }

    @Override
    public void pintarPreguntaInstruccion() {
        // Same layout as pintarPregunta, but it reads the example question attached to the current
        // instruction rather than the loaded question list.
        visualizarEjemplo(Constantes.SEGUNDOS_INSTRUCCIONES_SUBPRUEBA_PIPE);
        tvPrimeraOpcionPipe.setText(instructionActual.getQuestion().getAnswers().get(0).getText());
        tvSegundaOpcionPipe.setText(instructionActual.getQuestion().getAnswers().get(1).getText());
        tvTerceraOpcionPipe.setText(instructionActual.getQuestion().getAnswers().get(2).getText());
        ImagenUtil.dibujaSvg(ivImagenPipe, instructionActual.getQuestion().getImage());
    }

    @Override
    public void onClick(View v) {
        // Hiding ivSonido on any accepted tap keeps audio from being replayed over an answer or a
        // screen change.
        if (!AudioUtil.isPlayingAudio() && !subpruebaTiempoFinalizado) {
            ivSonido.setVisibility(View.GONE);
            switch (v.getId()) {
                // callOnClick runs the option's own listener, so onClick is entered again with the
                // text view's id; while procesarEventoClick(false) is in force the images have no
                // listener and this is not reached.
                case R.id.ivRespuestaPipe1:
                    tvPrimeraOpcionPipe.callOnClick();
                    break;
                case R.id.ivRespuestaPipe2:
                    tvSegundaOpcionPipe.callOnClick();
                    break;
                case R.id.ivRespuestaPipe3:
                    tvTerceraOpcionPipe.callOnClick();
                    break;
                case R.id.ivSonido:
                    ivSonido.setVisibility(View.GONE);
                    ivAdelante.setVisibility(View.GONE);
                    tvAdelante.setVisibility(View.GONE);
                    // Answers are dimmed and the forward controls hidden while the audio plays;
                    // the callback restores full opacity, shows them again and highlights
                    // tvAdelante.
                    llBotoneraPipe.setAlpha(Constantes.TRANSPARENCIA_RESPUESTAS_BLOQUEADAS);
                    AudioUtil.playAudio(pistaAudioActual, false, new AudioUtil.Callback() {
                        @Override
                        public void OnAudioFinished() {
                            ivSonido.setVisibility(View.VISIBLE);
                            ivAdelante.setVisibility(View.VISIBLE);
                            tvAdelante.setVisibility(View.VISIBLE);
                            Utilidades.resaltarTextview(tvAdelante, SubpruebaPipeActivity.this);
                            llBotoneraPipe.setAlpha(1.0F);
                        }
                    });
                    break;
                case R.id.ivAdelante:
                    // Leaving the initial instructions: the timer starts, the real questions for
                    // this subtest type are loaded, and instructionActual is cleared so the final
                    // check below no longer repaints an example. posicionActual is reset before
                    // pintarPregunta reads it.
                    if (!finPreguntas && finalizandoInstruccionesIniciales) {

                        iniciarTemporizadorPrueba();
                        instruccionesTexto.setVisibility(View.GONE);
                        llContenedorPreguntasInstrucciones.setVisibility(View.VISIBLE);
                        posicionActual = 0;
                        questions = cargarPreguntas(subtest.getSubtestType().getId().intValue());
                        instructionActual = null;
                        pintarPregunta();
                    } else if (finPreguntas && finalizandoInstruccionesFinales) {
                        volverContenedorPreguntas();
                    } else {
                        // Otherwise the step goes on within the instructions: once questions are
                        // done the subtest is marked finished and stored before the result is
                        // sent, else the next initial instruction is loaded.
                        if (finPreguntas) {
                            subtest.setIsFinished(true);
                            subtest.update();
                            sendFinishedTest();
                        } else {
                            actualizarInstruccionInicial();
                        }

                        // The forward controls stay hidden until pintarInstruccion shows them
                        // again, after the instruction's audio when it has one.
                        ivAdelante.setVisibility(View.INVISIBLE);
                        tvAdelante.setVisibility(View.INVISIBLE);
                        if (finPreguntas) {
                            // The final instruction is painted before actualizarInstruccionFinal
                            // runs; the initial path updated its instruction above, before
                            // painting.
                            pintarInstruccionFinal();
                            actualizarInstruccionFinal();
                        } else {
                            pintarInstruccionInicial();
                        }
                        // Repaints the example when the newly shown instruction carries a
                        // question.
                        if (instructionActual != null && instructionActual.getQuestion() != null) {
                            pintarPreguntaInstruccion();
                        }
                    }
                    break;
                // Text options map to answer indices 0, 1 and 2, and the tapped view is passed
                // along for highlighting.
                case R.id.tvPrimeraOpcionPipe:
                    destacarRespuesta(0, v);
                    break;
                case R.id.tvSegundaOpcionPipe:
                    destacarRespuesta(1, v);
                    break;
                case R.id.tvTerceraOpcionPipe:
                    destacarRespuesta(2, v);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void destacarRespuestaPorTiempoFinalizado() {
        // Picks the first answer whose flag is non-null and true; the null check avoids unboxing a
        // null Boolean. For flags null, false, true the result is index 2 with
        // tvTerceraOpcionPipe. When no flag is true, index 0 is passed with a null view.
        TextView textView = null;
        int respuestaCorrecta = 0;
        // Answers come from the current instruction's question, not from the loaded question list.
        List<Answer> answerList = instructionActual.getQuestion().getAnswers();

        if (answerList.get(0).getIsCorrect() != null
                && instructionActual.getQuestion().getAnswers().get(0).getIsCorrect()) {
            textView = tvPrimeraOpcionPipe;
            respuestaCorrecta = 0;
        } else if (instructionActual.getQuestion().getAnswers().get(1).getIsCorrect() != null
                && instructionActual.getQuestion().getAnswers().get(1).getIsCorrect()) {
            textView = tvSegundaOpcionPipe;
            respuestaCorrecta = 1;
        } else if (instructionActual.getQuestion().getAnswers().get(2).getIsCorrect() != null
                && instructionActual.getQuestion().getAnswers().get(2).getIsCorrect()) {
            textView = tvTerceraOpcionPipe;
            respuestaCorrecta = 2;
        }
        destacarRespuesta(respuestaCorrecta, textView);
    }

    @Override
    public void procesarEventoClick(boolean activar) {
        // Only the six answer views are toggled; navigation and sound keep their listeners either
        // way.
        if (activar) {
            tvPrimeraOpcionPipe.setOnClickListener(this);
            tvSegundaOpcionPipe.setOnClickListener(this);
            tvTerceraOpcionPipe.setOnClickListener(this);
            ivRespuesta1.setOnClickListener(this);
            ivRespuesta2.setOnClickListener(this);
            ivRespuesta3.setOnClickListener(this);
        } else {
            tvPrimeraOpcionPipe.setOnClickListener(null);
            tvSegundaOpcionPipe.setOnClickListener(null);
            tvTerceraOpcionPipe.setOnClickListener(null);
            ivRespuesta1.setOnClickListener(null);
            ivRespuesta2.setOnClickListener(null);
            ivRespuesta3.setOnClickListener(null);
        }
    }

    @Override
    public void eliminarClickables() {
        // Covers the same six answer views as procesarEventoClick, through the inherited
        // desactivarViewClickable.
        desactivarViewClickable(tvPrimeraOpcionPipe);
        desactivarViewClickable(tvSegundaOpcionPipe);
        desactivarViewClickable(tvTerceraOpcionPipe);
        desactivarViewClickable(ivRespuesta1);
        desactivarViewClickable(ivRespuesta2);
        desactivarViewClickable(ivRespuesta3);
    }

    /**
     * Left empty without calling super, so the system back action does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
