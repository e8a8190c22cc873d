/*
 * Runs the SIL subtest screen, which shows an image, its description and five text options, each
 * paired with an image view that forwards taps to its option. onCreate loads the "SIL" data,
 * starts the inherited logic and, if the current instruction carries an example question, paints
 * it. A single onClick handles every view. Answer taps go to destacarRespuesta by index, the
 * forward arrow steps through the initial instructions, the timed questions and the final
 * instructions, and the sound icon replays the current audio track. Inherited state such as
 * instructionActual, questions, posicionActual and the finPreguntas flags decides which branch
 * runs.
 */
package es.vellanor.educativo.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.vellanor.educativo.R;
import es.vellanor.educativo.model.Answer;
import es.vellanor.educativo.util.AudioUtil;
import es.vellanor.educativo.util.Constantes;
import es.vellanor.educativo.util.ImagenUtil;
import es.vellanor.educativo.util.LogUtil;
import es.vellanor.educativo.util.Utilidades;

import java.util.List;

/**
 * Answer indices 0 to 4 map to the first to fifth option views throughout this class, so every
 * question painted here needs at least five answers.
 */
public class SubpruebaSilActivity extends PruebaLectoEscritura implements View.OnClickListener {
    /*
    * DECLARAMOS LO VIEWS DE LA CLASE
    * */
    private TextView tvCuartaOpcionSil;
    /**
     * Shows the description of the current question under its image.
     */
    private TextView tvNombreImagen;
    private ImageView ivImagenSil;
    private TextView tvPrimeraOpcionSil, tvSegundaOpcionSil, tvTerceraOpcionSil;
    private TextView tvQuintaOpcionSil;

    /**
     * Image buttons paired with the five options; onClick turns a tap on ivRespuestaN into a click
     * on the matching option TextView.
     */
    private ImageView ivRespuesta1, ivRespuesta2, ivRespuesta3, ivRespuesta4, ivRespuesta5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subprueba_sil);
        activity = this;

        cargarDatos("SIL");

        comenzarLogica();

        // Only an instruction that carries an example question is painted; a text-only instruction
        // leaves the option views unfilled.
        if (instructionActual != null && instructionActual.getQuestion() != null) {
            pintarPreguntaInstruccion();
        }

    }

    @Override
    public void enlazarVistas() {

        // llBotonera is the answer bar whose alpha the sound button lowers while audio plays.
        llBotonera = findViewById(R.id.llBotoneraSil);

        TextView cabecera = findViewById(R.id.tvCabeceraSubprueba);
        cabecera.setText(getResources().getString(R.string.cabeceraSil));

        // Instrucciones para pintar mientras se ejecutan las instrucciones.
        instruccionesTexto = findViewById(R.id.contenedorTextoInstruccionesSil);
        llContenedorPreguntasInstrucciones = findViewById(R.id.contenedorPreguntasInstruccionesSil);

        tvInstrucciones = findViewById(R.id.tvInstruccionesSil);
        ivAtras = findViewById(R.id.ivAtrasSil);
        ivAdelante = findViewById(R.id.ivAdelanteSil);
        tvAdelante = findViewById(R.id.tvAdelanteSil);
        ivSonido = findViewById(R.id.ivSonido);
        ivImagenSil = findViewById(R.id.ivImagenSil);
        tvPrimeraOpcionSil = findViewById(R.id.tvPrimeraOpcionSil);
        tvSegundaOpcionSil = findViewById(R.id.tvSegundaOpcionSil);
        tvTerceraOpcionSil = findViewById(R.id.tvTerceraOpcionSil);
        tvCuartaOpcionSil = findViewById(R.id.tvCuartaOpcionSil);
        tvQuintaOpcionSil = findViewById(R.id.tvQuintaOpcionSil);
        ivRespuesta1 = findViewById(R.id.ivRespuestaSil1);
        ivRespuesta2 = findViewById(R.id.ivRespuestaSil2);
        ivRespuesta3 = findViewById(R.id.ivRespuestaSil3);
        ivRespuesta4 = findViewById(R.id.ivRespuestaSil4);
        ivRespuesta5 = findViewById(R.id.ivRespuestaSil5);
        tvNombreImagen = findViewById(R.id.tvNombreImagenSil);

        tvInstrucciones.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvNombreImagen.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvPrimeraOpcionSil.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvSegundaOpcionSil.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvTerceraOpcionSil.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvCuartaOpcionSil.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvQuintaOpcionSil.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);

        rlCabeceraGeneral = findViewById(R.id.rlCabeceraGeneral);

        /*
        * ASOCIAMOS LOS LISTENERS*/
        tvPrimeraOpcionSil.setOnClickListener(this);
        // The answer views get the same listener that procesarEventoClick(true) later restores,
        // while back, forward and sound are wired only here and procesarEventoClick never touches
        // them.
        tvSegundaOpcionSil.setOnClickListener(this);
        tvTerceraOpcionSil.setOnClickListener(this);
        tvCuartaOpcionSil.setOnClickListener(this);
        tvQuintaOpcionSil.setOnClickListener(this);
        ivRespuesta1.setOnClickListener(this);
        ivRespuesta2.setOnClickListener(this);
        ivRespuesta3.setOnClickListener(this);
        ivRespuesta4.setOnClickListener(this);
        ivRespuesta5.setOnClickListener(this);
        ivAtras.setOnClickListener(this);
        ivAdelante.setOnClickListener(this);
        ivSonido.setOnClickListener(this);

    }

    @Override
    public void pintarPregunta() {

        visualizarEjemplo(Constantes.SEGUNDOS_INSTRUCCIONES_SUBPRUEBA_SIL);
        // Reads the answers of questions at posicionActual by fixed index, so a question with
        // fewer than five answers throws IndexOutOfBoundsException at get(3) or get(4).
        tvPrimeraOpcionSil.setText(questions.get(posicionActual).getAnswers().get(0).getText());
        tvSegundaOpcionSil.setText(questions.get(posicionActual).getAnswers().get(1).getText());
        tvTerceraOpcionSil.setText(questions.get(posicionActual).getAnswers().get(2).getText());

        tvCuartaOpcionSil.setText(questions.get(posicionActual).getAnswers().get(3).getText());
        tvQuintaOpcionSil.setText(questions.get(posicionActual).getAnswers().get(4).getText());
        tvNombreImagen.setText(questions.get(posicionActual).getDescription());

        ImagenUtil.dibujaSvg(ivImagenSil, questions.get(posicionActual).getImage());

        // Audio starts only when none is already playing, so a track still running from an earlier
        // step is neither restarted nor overlapped.
        if(!AudioUtil.isPlayingAudio()){
            reproducirAudio();
        }
    }

    @Override
    public void pintarPreguntaInstruccion() {

        visualizarEjemplo(Constantes.SEGUNDOS_INSTRUCCIONES_SUBPRUEBA_SIL);
        // Same filling as pintarPregunta, but taken from the instruction's example question, and
        // this method starts no audio itself.
        tvPrimeraOpcionSil.setText(instructionActual.getQuestion().getAnswers().get(0).getText());
        tvSegundaOpcionSil.setText(instructionActual.getQuestion().getAnswers().get(1).getText());
        tvTerceraOpcionSil.setText(instructionActual.getQuestion().getAnswers().get(2).getText());

        tvCuartaOpcionSil.setText(instructionActual.getQuestion().getAnswers().get(3).getText());
        tvQuintaOpcionSil.setText(instructionActual.getQuestion().getAnswers().get(4).getText());
        tvNombreImagen.setText(instructionActual.getQuestion().getDescription());

        ImagenUtil.dibujaSvg(ivImagenSil, instructionActual.getQuestion().getImage());

    }

    /**
     * Because super.onBackPressed is not called, the default handling that would finish the
     * activity never runs.
     */
    @Override
    public void onBackPressed() {
        // El botón atrás del sistema no hace nada durante la prueba.
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while instruction audio is playing and after the subtest time has run
        // out. Example: with instructionActual null and audio playing, the guard passes, and the
        // next check stops the audio before the tap is handled.
        if ((instructionActual == null || !AudioUtil.isPlayingAudio()) && !subpruebaTiempoFinalizado) {
            if (AudioUtil.isPlayingAudio()) {
                AudioUtil.stopAudio();
            }
            // The sound icon is hidden on every accepted click, including a tap on the icon
            // itself; only the audio callback shows it again.
            ivSonido.setVisibility(View.GONE);
            switch (view.getId()) {

                case R.id.tvPrimeraOpcionSil:
                    destacarRespuesta(0, view);
                    break;
                case R.id.tvSegundaOpcionSil:
                    destacarRespuesta(1, view);
                    break;
                case R.id.tvTerceraOpcionSil:
                    destacarRespuesta(2, view);
                    break;
                case R.id.tvCuartaOpcionSil:
                    destacarRespuesta(3, view);
                    break;
                case R.id.tvQuintaOpcionSil:
                    destacarRespuesta(4, view);
                    break;

                case R.id.ivRespuestaSil1:
                    // callOnClick re-enters onClick with the option's id, so image and text share
                    // one answer path and one index mapping.
                    tvPrimeraOpcionSil.callOnClick();
                    break;
                case R.id.ivRespuestaSil2:
                    tvSegundaOpcionSil.callOnClick();
                    break;
                case R.id.ivRespuestaSil3:
                    tvTerceraOpcionSil.callOnClick();
                    break;
                case R.id.ivRespuestaSil4:
                    tvCuartaOpcionSil.callOnClick();
                    break;
                case R.id.ivRespuestaSil5:
                    tvQuintaOpcionSil.callOnClick();
                    break;
                case R.id.ivAtrasSil:
                    // The back arrow only logs the press; it does not change any state.
                    LogUtil.i(SubpruebaSilActivity.class.getName() + ": User press back");
                    break;
                case R.id.ivAdelanteSil:

                    // condicion iniciar prueba
                    if (!finPreguntas && finalizandoInstruccionesIniciales) {
                        // Leaving the last initial instruction starts the timer, swaps the
                        // instruction text for the question container and loads this subtest
                        // type's questions. posicionActual and questions must be set before
                        // pintarPregunta, which reads questions.get(posicionActual). Clearing
                        // instructionActual also lifts the audio block in the click guard for the
                        // timed questions.
                        iniciarTemporizadorPrueba();
                        instruccionesTexto.setVisibility(View.GONE);
                        llContenedorPreguntasInstrucciones.setVisibility(View.VISIBLE);
                        posicionActual = 0;
                        questions = cargarPreguntas(subtest.getSubtestType().getId().intValue());
                        instructionActual = null;
                        pintarPregunta();

                        // condicion volver al contenedor de preguntas
                    } else if (finPreguntas && finalizandoInstruccionesFinales) {
                        // After the final instructions have been shown, control returns to the
                        // questions container.
                        volverContenedorPreguntas();


                    } else {
                        // With the questions done, the subtest is marked finished and persisted
                        // with update before sendFinishedTest runs; otherwise the next initial
                        // instruction is selected.
                        if (finPreguntas) {
                            subtest.setIsFinished(true);
                            subtest.update();
                            sendFinishedTest();
                        } else {
                            actualizarInstruccionInicial();
                        }

                        // The forward button and its label stay hidden until pintarInstruccion
                        // shows them again.
                        ivAdelante.setVisibility(View.INVISIBLE);
                        tvAdelante.setVisibility(View.INVISIBLE);

                        if (finPreguntas) {
                            // Final instructions are painted before actualizarInstruccionFinal
                            // runs, whereas initial ones are painted after
                            // actualizarInstruccionInicial has already run above.
                            pintarInstruccionFinal();
                            actualizarInstruccionFinal();
                        } else {
                            pintarInstruccionInicial();
                        }

                        // The option views are repainted only when the instruction now current has
                        // an example question.
                        if (instructionActual != null && instructionActual.getQuestion() != null) {
                            pintarPreguntaInstruccion();
                        }

                    }
                    break;

                case R.id.ivSonido:
                    ivSonido.setVisibility(View.GONE);
                    ivAdelante.setVisibility(View.GONE);
                    tvAdelante.setVisibility(View.GONE);
                    // While the track plays, the forward button, its label and the sound icon are
                    // gone and the answer bar is dimmed. The callback reverses all of this, sets
                    // alpha back to 1 and highlights the forward label.
                    llBotonera.setAlpha(Constantes.TRANSPARENCIA_RESPUESTAS_BLOQUEADAS);
                    AudioUtil.playAudio(pistaAudioActual,false, new AudioUtil.Callback() {
                        @Override
                        public void OnAudioFinished() {
                            ivSonido.setVisibility(View.VISIBLE);
                            ivAdelante.setVisibility(View.VISIBLE);
                            tvAdelante.setVisibility(View.VISIBLE);
                            Utilidades.resaltarTextview(tvAdelante, SubpruebaSilActivity.this);
                            llBotonera.setAlpha(1f);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Picks the first answer of the instruction's example question whose isCorrect is TRUE,
     * checking for null first so that a null Boolean is skipped rather than unboxed. Example:
     * flags null, false, true, true, false choose index 2 and tvTerceraOpcionSil. If no flag is
     * TRUE, index 0 is passed together with a null view. instructionActual and its question must
     * be non-null.
     */
    @Override
    public void destacarRespuestaPorTiempoFinalizado() {

        int respuestaCorrecta = 0;
        TextView v = null;

        if (instructionActual.getQuestion().getAnswers().get(0).getIsCorrect() != null
                && instructionActual.getQuestion().getAnswers().get(0).getIsCorrect()) {
            v = tvPrimeraOpcionSil;
            respuestaCorrecta = 0;
        } else if (instructionActual.getQuestion().getAnswers().get(1).getIsCorrect() != null
                && instructionActual.getQuestion().getAnswers().get(1).getIsCorrect()) {
            v = tvSegundaOpcionSil;
            respuestaCorrecta = 1;
        } else if (instructionActual.getQuestion().getAnswers().get(2).getIsCorrect() != null
                && instructionActual.getQuestion().getAnswers().get(2).getIsCorrect()) {
            v = tvTerceraOpcionSil;
            respuestaCorrecta = 2;
        } else if (instructionActual.getQuestion().getAnswers().get(3).getIsCorrect() != null
                && instructionActual.getQuestion().getAnswers().get(3).getIsCorrect()) {
            v = tvCuartaOpcionSil;
            respuestaCorrecta = 3;
        } else if (instructionActual.getQuestion().getAnswers().get(4).getIsCorrect() != null
                && instructionActual.getQuestion().getAnswers().get(4).getIsCorrect()) {
            v = tvQuintaOpcionSil;
            respuestaCorrecta = 4;
        }
        destacarRespuesta(respuestaCorrecta, v);

    }


    /**
     * true attaches this activity as listener to the ten answer views and false clears it, so taps
     * on options and their images stop reaching onClick; the back, forward and sound listeners
     * stay as they are.
     */
    @Override
    public void procesarEventoClick(boolean onOff) {
        if (onOff) {
            tvPrimeraOpcionSil.setOnClickListener(this);
            tvSegundaOpcionSil.setOnClickListener(this);
            tvTerceraOpcionSil.setOnClickListener(this);
            tvCuartaOpcionSil.setOnClickListener(this);
            tvQuintaOpcionSil.setOnClickListener(this);
            ivRespuesta1.setOnClickListener(this);
            ivRespuesta2.setOnClickListener(this);
            ivRespuesta3.setOnClickListener(this);
            ivRespuesta4.setOnClickListener(this);
            ivRespuesta5.setOnClickListener(this);
        } else {
            tvPrimeraOpcionSil.setOnClickListener(null);
            tvSegundaOpcionSil.setOnClickListener(null);
            tvTerceraOpcionSil.setOnClickListener(null);
            tvCuartaOpcionSil.setOnClickListener(null);
            tvQuintaOpcionSil.setOnClickListener(null);
            ivRespuesta1.setOnClickListener(null);
            ivRespuesta2.setOnClickListener(null);
            ivRespuesta3.setOnClickListener(null);
            ivRespuesta4.setOnClickListener(null);
            ivRespuesta5.setOnClickListener(null);
        }
    }

    /**
     * Applies desactivarViewClickable to the same ten answer views that procesarEventoClick
     * toggles, leaving the navigation and sound views alone.
     */
    @Override
    public void eliminarClickables() {
        desactivarViewClickable(tvPrimeraOpcionSil);
        desactivarViewClickable(tvSegundaOpcionSil);
        desactivarViewClickable(tvTerceraOpcionSil);
        desactivarViewClickable(tvCuartaOpcionSil);
        desactivarViewClickable(tvQuintaOpcionSil);
        desactivarViewClickable(ivRespuesta1);
        desactivarViewClickable(ivRespuesta2);
        desactivarViewClickable(ivRespuesta3);
        desactivarViewClickable(ivRespuesta4);
        desactivarViewClickable(ivRespuesta5);
    }

}
