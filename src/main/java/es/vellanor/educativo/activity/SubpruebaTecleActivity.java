/*
 * Runs the TECLE subtest screen, where a question title and four answer text views, each paired
 * with an image, are filled either from the current instruction's example question or from the
 * loaded question list. onCreate loads the subtest data, starts the parent's logic and draws the
 * example question if there is one. The other methods override hooks of PruebaLectoEscritura and
 * share its fields such as posicionActual, questions, instructionActual and the finish flags. One
 * onClick handles answer taps, the forward arrow that moves through initial instructions, the
 * timed questions and final instructions, and the sound icon that replays the current track.
 */
package es.vellanor.educativo.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import es.vellanor.educativo.R;
import es.vellanor.educativo.model.Answer;
import es.vellanor.educativo.util.AudioUtil;
import es.vellanor.educativo.util.Constantes;
import es.vellanor.educativo.util.Utilidades;

import java.util.List;

public class SubpruebaTecleActivity extends PruebaLectoEscritura implements View.OnClickListener {

    private TextView tituloPregunta;
    private TextView respuesta1;
    private TextView respuesta2;
    private TextView respuesta3;
    private TextView respuesta4;
    private ImageView ivRespuesta1;
    private ImageView ivRespuesta2;
    private ImageView ivRespuesta3;
    private ImageView ivRespuesta4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subprueba_tecle);

        // Assigned before cargarDatos and comenzarLogica so the inherited activity field is
        // already set when those calls run.
        this.activity = this;

        this.cargarDatos("TECLE");
        comenzarLogica();
        // Only an instruction that carries a question gets the four-answer example drawn; an
        // instruction without one shows just its text.
        if (instructionActual != null && instructionActual.getQuestion() != null) {
            pintarPreguntaInstruccion();
        }
    }

    @Override
    public void enlazarVistas() {

        this.llBotonera = findViewById(R.id.llBotoneraTecle);
        this.instruccionesTexto = findViewById(R.id.contenedorTextoInstruccionesTecle);
        this.tvInstrucciones = findViewById(R.id.tvInstruccionesTecle);
        this.llContenedorPreguntasInstrucciones = findViewById(R.id.llContenedorPreguntasInstruccionesTecle);
        this.ivSonido = findViewById(R.id.ivSonido);

        // The header text comes from a string resource and is set once here, so a local variable
        // is enough.
        TextView textViewTitulo = findViewById(R.id.tvCabeceraSubprueba);
        textViewTitulo.setText(getResources().getString(R.string.cabeceraTecle));

        this.ivAtras = findViewById(R.id.ivAtrasTecle);
        this.ivAdelante = findViewById(R.id.ivAdelanteTecle);
        this.tvAdelante = findViewById(R.id.tvAdelanteTecle);
        this.tvMuyBien = findViewById(R.id.tvMuyBienTecle);
        this.tituloPregunta = findViewById(R.id.tituloPregunta);

        this.respuesta1 = findViewById(R.id.respuesta1);
        this.respuesta2 = findViewById(R.id.respuesta2);
        this.respuesta3 = findViewById(R.id.respuesta3);
        this.respuesta4 = findViewById(R.id.respuesta4);


        //para poner la fuente responde acorde a los espacios en blanco
        respuesta1.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        respuesta2.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        respuesta3.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        respuesta4.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvInstrucciones.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvMuyBien.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tituloPregunta.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);


        this.ivRespuesta1 = findViewById(R.id.ivRespuestaTecle1);
        this.ivRespuesta2 = findViewById(R.id.ivRespuestaTecle2);
        this.ivRespuesta3 = findViewById(R.id.ivRespuestaTecle3);
        this.ivRespuesta4 = findViewById(R.id.ivRespuestaTecle4);


        this.rlCabeceraGeneral = findViewById(R.id.rlCabeceraGeneral);
       
        // Text and image views share this activity as listener; image taps are forwarded to the
        // matching text view in onClick.
        this.respuesta1.setOnClickListener(this);
        this.respuesta2.setOnClickListener(this);
        this.respuesta3.setOnClickListener(this);
        this.respuesta4.setOnClickListener(this);

        this.ivRespuesta1.setOnClickListener(this);
        this.ivRespuesta2.setOnClickListener(this);
        this.ivRespuesta3.setOnClickListener(this);
        this.ivRespuesta4.setOnClickListener(this);

        this.ivAtras.setOnClickListener(this);
        this.ivAdelante.setOnClickListener(this);
        this.ivSonido.setOnClickListener(this);
    }

    @Override
    public void pintarPregunta() {
        // Reads the question at posicionActual and maps answers 0 to 3 onto respuesta1 to
        // respuesta4, so each question needs at least four answers or get(3) throws
        // IndexOutOfBoundsException.
        visualizarEjemplo(Constantes.SEGUNDOS_INSTRUCCIONES_SUBPRUEBA_TECLE);
        this.tituloPregunta.setText(questions.get(posicionActual).getDescription());
        this.respuesta1.setText(questions.get(posicionActual).getAnswers().get(0).getText());
        this.respuesta2.setText(questions.get(posicionActual).getAnswers().get(1).getText());
        this.respuesta3.setText(questions.get(posicionActual).getAnswers().get(2).getText());
        this.respuesta4.setText(questions.get(posicionActual).getAnswers().get(3).getText());
    }

    @Override
    public void pintarPreguntaInstruccion() {
        // Same layout as pintarPregunta but fed from instructionActual, so callers check that the
        // instruction and its question are non-null first, as onCreate and the forward branch do.
        visualizarEjemplo(Constantes.SEGUNDOS_INSTRUCCIONES_SUBPRUEBA_TECLE);
        this.tituloPregunta.setText(instructionActual.getQuestion().getDescription());
        this.respuesta1.setText(instructionActual.getQuestion().getAnswers().get(0).getText());
        this.respuesta2.setText(instructionActual.getQuestion().getAnswers().get(1).getText());
        this.respuesta3.setText(instructionActual.getQuestion().getAnswers().get(2).getText());
        this.respuesta4.setText(instructionActual.getQuestion().getAnswers().get(3).getText());
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while audio is playing or once the subtest time has run out, so nothing
        // can be answered during narration or after the timeout.
        if (!AudioUtil.isPlayingAudio() && !subpruebaTiempoFinalizado) {
            if (AudioUtil.isPlayingAudio()) {
                AudioUtil.stopAudio();
            }
            // Any accepted tap hides the sound icon; only the audio-finished callback below makes
            // it visible again.
            this.ivSonido.setVisibility(View.GONE);

            switch (v.getId()) {
                // The index passed is the answer's position in the list, for example a tap on
                // respuesta3 highlights answer 2.
                case R.id.respuesta1:
                    destacarRespuesta(0, v);
                    break;
                case R.id.respuesta2:
                    destacarRespuesta(1, v);
                    break;
                case R.id.respuesta3:
                    destacarRespuesta(2, v);
                    break;
                case R.id.respuesta4:
                    destacarRespuesta(3, v);
                    break;
                // callOnClick runs the text view's listener, which re-enters onClick with the text
                // view's id, so each answer is handled in one place; after
                // procesarEventoClick(false) the text view has no listener and the call does
                // nothing.
                case R.id.ivRespuestaTecle1:
                    this.respuesta1.callOnClick();
                    break;
                case R.id.ivRespuestaTecle2:
                    this.respuesta2.callOnClick();
                    break;
                case R.id.ivRespuestaTecle3:
                    this.respuesta3.callOnClick();
                    break;
                case R.id.ivRespuestaTecle4:
                    this.respuesta4.callOnClick();
                    break;

                case R.id.ivAdelanteTecle:
                    // Leaving the initial instructions starts the test timer, swaps the
                    // instruction text for the question container, resets to the first question
                    // and loads the list for this subtest type before drawing it.
                    if (!this.finPreguntas && this.finalizandoInstruccionesIniciales) {
                        iniciarTemporizadorPrueba();
                        this.instruccionesTexto.setVisibility(View.GONE);
                        this.llContenedorPreguntasInstrucciones.setVisibility(View.VISIBLE);
                        this.posicionActual = 0;
                        this.questions = cargarPreguntas(this.subtest.getSubtestType().getId().intValue());
                        // Cleared so the instruction-question drawing below is no longer triggered
                        // once real questions are shown.
                        this.instructionActual = null;
                        pintarPregunta();
                    } else if (this.finPreguntas && this.finalizandoInstruccionesFinales) {
                        volverContenedorPreguntas();
                    } else {
                        // Otherwise the arrow steps through instructions: after the last question
                        // the subtest is marked finished, saved and reported before the final
                        // instruction is shown; before that the next initial instruction is
                        // loaded.
                        if (this.finPreguntas) {
                            subtest.setIsFinished(true);
                            subtest.update();
                            sendFinishedTest();
                        } else actualizarInstruccionInicial();
                        // The forward arrow and its label are hidden while the next instruction is
                        // shown; the sound callback is one place that shows them again.
                        this.ivAdelante.setVisibility(View.INVISIBLE);
                        this.tvAdelante.setVisibility(View.INVISIBLE);
                        if (this.finPreguntas) {
                            this.pintarInstruccionFinal();
                            this.actualizarInstruccionFinal();
                        } else this.pintarInstruccionInicial();
                        if (instructionActual != null && instructionActual.getQuestion() != null) {
                            pintarPreguntaInstruccion();
                        }
                    }
                    break;
                case R.id.ivSonido:
                    this.ivSonido.setVisibility(View.GONE);
                    this.ivAdelante.setVisibility(View.GONE);
                    this.tvAdelante.setVisibility(View.GONE);
                    // The button bar is dimmed while the track plays, and the callback sets its
                    // alpha back to 1.
                    this.llBotonera.setAlpha(Constantes.TRANSPARENCIA_RESPUESTAS_BLOQUEADAS);
                    // Plays pistaAudioActual; when it ends the sound icon, forward arrow and label
                    // reappear and the label is highlighted to prompt the next step.
                    AudioUtil.playAudio(pistaAudioActual, false, new AudioUtil.Callback() {
                        @Override
                        public void OnAudioFinished() {
                            ivSonido.setVisibility(View.VISIBLE);
                            ivAdelante.setVisibility(View.VISIBLE);
                            tvAdelante.setVisibility(View.VISIBLE);
                            Utilidades.resaltarTextview(tvAdelante, SubpruebaTecleActivity.this);
                            llBotonera.setAlpha(1f);
                        }
                    });
                    break;
            }
        }
    }


    /**
     * Left empty so the back button does not leave the test.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void destacarRespuestaPorTiempoFinalizado() {
        List<Answer> answers = instructionActual.getQuestion().getAnswers();
        int select = 0;
        TextView respuestaSeleccionada = null;
        // The null check comes first because isCorrect is unboxed in the second half of the
        // condition.
        if (answers.get(0).getIsCorrect() != null &&
                instructionActual.getQuestion().getAnswers().get(0).getIsCorrect()) {
            respuestaSeleccionada = this.respuesta1;
        } else if (instructionActual.getQuestion().getAnswers().get(1).getIsCorrect() != null &&
                instructionActual.getQuestion().getAnswers().get(1).getIsCorrect()) {
            respuestaSeleccionada = this.respuesta2;
            select = 1;
        } else if (instructionActual.getQuestion().getAnswers().get(2).getIsCorrect() != null &&
                instructionActual.getQuestion().getAnswers().get(2).getIsCorrect()) {
            respuestaSeleccionada = this.respuesta3;
            select = 2;
        } else if (instructionActual.getQuestion().getAnswers().get(3).getIsCorrect() != null &&
                instructionActual.getQuestion().getAnswers().get(3).getIsCorrect()) {
            respuestaSeleccionada = this.respuesta4;
            select = 3;
        }

        this.destacarRespuesta(select, respuestaSeleccionada);
    }

    /**
     * Activa o desactiva los eventos click para las vistas de respuesta
     *
     * @param debeHabilitar debe habilitar
     */
    @Override
    public void procesarEventoClick(boolean debeHabilitar) {
        // Enabling attaches this activity as listener to all eight answer views; disabling sets
        // null, so a tap on any of them reaches no handler.
        if (debeHabilitar) {
            this.respuesta1.setOnClickListener(this);
            this.respuesta2.setOnClickListener(this);
            this.respuesta3.setOnClickListener(this);
            this.respuesta4.setOnClickListener(this);

            this.ivRespuesta1.setOnClickListener(this);
            this.ivRespuesta2.setOnClickListener(this);
            this.ivRespuesta3.setOnClickListener(this);
            this.ivRespuesta4.setOnClickListener(this);
        } else {
            this.respuesta1.setOnClickListener(null);
            this.respuesta2.setOnClickListener(null);
            this.respuesta3.setOnClickListener(null);
            this.respuesta4.setOnClickListener(null);

            this.ivRespuesta1.setOnClickListener(null);
            this.ivRespuesta2.setOnClickListener(null);
            this.ivRespuesta3.setOnClickListener(null);
            this.ivRespuesta4.setOnClickListener(null);
        }
    }

    /**
     * Desactiva los eventos click de las vistas de respuesta.
     */
    @Override
    public void eliminarClickables() {
        // The image views are included because each one forwards its tap to a text view and would
        // otherwise still be a way in.
        desactivarViewClickable(this.respuesta1);
        desactivarViewClickable(this.respuesta2);
        desactivarViewClickable(this.respuesta3);
        desactivarViewClickable(this.respuesta4);

        desactivarViewClickable(this.ivRespuesta1);
        desactivarViewClickable(this.ivRespuesta2);
        desactivarViewClickable(this.ivRespuesta3);
        desactivarViewClickable(this.ivRespuesta4);
    }
}
