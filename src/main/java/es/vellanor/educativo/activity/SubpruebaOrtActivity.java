package es.vellanor.educativo.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import es.vellanor.educativo.R;
import es.vellanor.educativo.util.AudioUtil;
import es.vellanor.educativo.util.Constantes;
import es.vellanor.educativo.util.Utilidades;

/**
 * Two-option subtest screen, loaded with code "ORT". It has no main image, description label or
 * per-question audio, and it binds tvMuyBien.
 */
public class SubpruebaOrtActivity extends PruebaLectoEscritura implements View.OnClickListener {
    /**
     * Identificadores con referencia a las vistas pulsables
     */
    private TextView tvPrimeraOpcionOrt, tvSegundaOpcionOrt;

    /**
     * Referencias a las vistas con imagenes como respuesta
     */
    private ImageView ivRespuesta1, ivRespuesta2;

    /**
     * setContentView must run before enlazarVistas looks up any view. activity must be set before
     * comenzarLogica paints the first instruction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subprueba_ort);

        activity = this;
        cargarDatos("ORT");

        comenzarLogica();

        // Paints the first instruction's sample answers only when that instruction has a question.
        if (instructionActual != null && instructionActual.getQuestion() != null) {
            pintarPreguntaInstruccion();
        }
    }

    /**
     * The text options use the ids respuestaOrtografia1 and respuestaOrtografia2, which the switch
     * in onClick must match.
     */
    @Override
    public void enlazarVistas() {
        //Se captura el Container con los botones
        llBotonera = findViewById(R.id.llBotoneraOrt);
        //Texto de Cabecera
        TextView tvCabecera = findViewById(R.id.tvCabeceraSubprueba);
        tvCabecera.setText(getResources().getString(R.string.cabeceraOrt));
        //Se enlazan vistas
        instruccionesTexto = findViewById(R.id.contenedorTextoInstruccionesOrt);
        tvInstrucciones = findViewById(R.id.tvInstruccionesOrt);
        llContenedorPreguntasInstrucciones = findViewById(R.id.contenedorPreguntasInstruccionesOrt);
        ivAtras = findViewById(R.id.ivAtrasOrt);
        ivAdelante = findViewById(R.id.ivAdelanteOrt);
        tvAdelante = findViewById(R.id.tvAdelanteOrt);
        tvMuyBien = findViewById(R.id.tvMuyBienOrt);
        ivSonido = findViewById(R.id.ivSonido);
        tvPrimeraOpcionOrt = findViewById(R.id.respuestaOrtografia1);
        tvSegundaOpcionOrt = findViewById(R.id.respuestaOrtografia2);
        ivRespuesta1 = findViewById(R.id.ivRespuestaOrt1);
        ivRespuesta2 = findViewById(R.id.ivRespuestaOrt2);
        rlCabeceraGeneral = findViewById(R.id.rlCabeceraGeneral);

        //Se altera el estilo de las fuentes
        tvInstrucciones.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvMuyBien.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvPrimeraOpcionOrt.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvSegundaOpcionOrt.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);

        //Se aplica el OnClick
        tvPrimeraOpcionOrt.setOnClickListener(this);
        tvSegundaOpcionOrt.setOnClickListener(this);
        ivRespuesta1.setOnClickListener(this);
        ivRespuesta2.setOnClickListener(this);
        ivAtras.setOnClickListener(this);
        ivAdelante.setOnClickListener(this);
        ivSonido.setOnClickListener(this);
    }

    /**
     * Se actualiza la informacion de la pregunta actual en la pantalla
     */
    @Override
    public void pintarPregunta() {
        //Se activa el ejemplo visual
        visualizarEjemplo(Constantes.SEGUNDOS_INSTRUCCIONES_SUBPRUEBA_ORT);

        //Se inicia a pintar la pregunta
        tvPrimeraOpcionOrt.setText(questions.get(posicionActual).getAnswers().get(0).getText());
        // Every question needs at least two answers; any third or later answer is never shown. No
        // image or audio is set here, so moving to another question plays nothing.
        tvSegundaOpcionOrt.setText(questions.get(posicionActual).getAnswers().get(1).getText());
    }

    /**
     * Se actualiza la informacion de la pregunta actual en la pantalla
     */
    @Override
    public void pintarPreguntaInstruccion() {
        //Se activa el ejemplo visual
        visualizarEjemplo(Constantes.SEGUNDOS_INSTRUCCIONES_SUBPRUEBA_ORT);

        //Se inicia a pintar la pregunta
        tvPrimeraOpcionOrt.setText(instructionActual.getQuestion().getAnswers().get(0).getText());
        // Requires instructionActual and its question to be non-null.
        tvSegundaOpcionOrt.setText(instructionActual.getQuestion().getAnswers().get(1).getText());
    }

    @Override
    public void onClick(View view) {
        // Any click, in questions or instructions, is ignored while audio plays, and the audio is
        // never stopped here. Once time is up, every click is ignored.
        if (! AudioUtil.isPlayingAudio() && ! subpruebaTiempoFinalizado) {
            ivSonido.setVisibility(View.GONE);

            switch (view.getId()) {
                case R.id.respuestaOrtografia1:
                    destacarRespuesta(0, view);
                    break;
                case R.id.ivRespuestaOrt1:
                    // callOnClick re-enters onClick with the text option's id, so both answer
                    // forms share the guard and the highlight. It does nothing once the text
                    // option's listener is removed.
                    tvPrimeraOpcionOrt.callOnClick();
                    break;
                case R.id.respuestaOrtografia2:
                    destacarRespuesta(1, view);
                    break;
                case R.id.ivRespuestaOrt2:
                    tvSegundaOpcionOrt.callOnClick();
                    break;
                case R.id.ivAdelanteOrt:
                    //Si hay que iniciar las preguntas
                    if (! finPreguntas && finalizandoInstruccionesIniciales) {
                        iniciarTemporizadorPrueba();
                        //Se ocultan las instrucciones y se muestra el contenedor con las preguntas
                        instruccionesTexto.setVisibility(View.GONE);
                        llContenedorPreguntasInstrucciones.setVisibility(View.VISIBLE);

                        //Inicia la Prueba
                        posicionActual = 0;
                        // Questions are reloaded for the subtest type from position 0. Clearing
                        // instructionActual ends the instruction sample.
                        questions = cargarPreguntas(subtest.getSubtestType().getId().intValue());
                        instructionActual = null;

                        pintarPregunta();
                    } else if (finPreguntas && finalizandoInstruccionesFinales) { //Si hay que Finalizar
                        volverContenedorPreguntas(); //Vuelta al contenedor de Preguntas
                    } else {
                        //Se marca la subprueba como finalizada o se avanza en las instrucciones iniciales
                        if (finPreguntas) {
                            // The finished flag is persisted before sendFinishedTest runs.
                            subtest.setIsFinished(true);
                            subtest.update();
                            sendFinishedTest();
                        } else {
                            actualizarInstruccionInicial();
                        }

                        // INVISIBLE keeps the forward button's space. The replay callback shows it
                        // again.
                        ivAdelante.setVisibility(View.INVISIBLE);
                        tvAdelante.setVisibility(View.INVISIBLE);

                        if (finPreguntas) {
                            pintarInstruccionFinal();
                            actualizarInstruccionFinal();
                        } else {
                            pintarInstruccionInicial();
                        }

                        //Solo se pinta la pregunta asociada a una instruccion si existe tal pregunta
                        if (instructionActual != null && instructionActual.getQuestion() != null) {
                            pintarPreguntaInstruccion();
                        }
                    }
                    break;
                case   R.id.ivSonido:
                    ivSonido.setVisibility(View.GONE);
                    ivAdelante.setVisibility(View.GONE);
                    tvAdelante.setVisibility(View.GONE);
                    // The button bar stays dimmed until OnAudioFinished. While the track plays,
                    // the guard above ignores every click.
                    llBotonera.setAlpha(Constantes.TRANSPARENCIA_RESPUESTAS_BLOQUEADAS);

                    AudioUtil.playAudio(pistaAudioActual, false, new AudioUtil.Callback() {
                        @Override
                        public void OnAudioFinished() {
                            //Info audio
                            ivSonido.setVisibility(View.VISIBLE);
                            ivAdelante.setVisibility(View.VISIBLE);
                            tvAdelante.setVisibility(View.VISIBLE);
                            Utilidades.resaltarTextview(tvAdelante, SubpruebaOrtActivity.this);
                            llBotonera.setAlpha(1f);
                        }
                    });
            }
        }
    }

    /**
     * Destaca una respuesta cuando se finalizo el tiempo máximo posible
     * para la respuesta
     */
    @Override
    public void destacarRespuestaPorTiempoFinalizado() {
        // Picks the first of the two answers whose isCorrect is TRUE; null counts as not correct.
        // If neither is correct, index 0 and a null vista are passed on. instructionActual and its
        // question must be non-null.
        int index = 0;
        View vista = null;

        if (instructionActual.getQuestion().getAnswers().get(0).getIsCorrect() != null && instructionActual.getQuestion().getAnswers().get(0).getIsCorrect()) {
            vista = tvPrimeraOpcionOrt;
            index = 0;
        } else if (instructionActual.getQuestion().getAnswers().get(1).getIsCorrect() != null && instructionActual.getQuestion().getAnswers().get(1).getIsCorrect()) {
            vista = tvSegundaOpcionOrt;
            index = 1;
        }

        destacarRespuesta(index, vista);
    }

    /**
     * Permite desactivar y reactivar los onClick de las preguntas
     *
     * @param activar
     */
    @Override
    public void procesarEventoClick(boolean activar) {
        // Only the four answer views are toggled. setOnClickListener(this) also marks a view
        // clickable again.
        if (activar) {
            tvPrimeraOpcionOrt.setOnClickListener(this);
            tvSegundaOpcionOrt.setOnClickListener(this);
            ivRespuesta1.setOnClickListener(this);
            ivRespuesta2.setOnClickListener(this);
        } else {
            tvPrimeraOpcionOrt.setOnClickListener(null);
            tvSegundaOpcionOrt.setOnClickListener(null);
            ivRespuesta1.setOnClickListener(null);
            ivRespuesta2.setOnClickListener(null);
        }
    }

    /**
     * Inhabilita los Clickables asociados a las respuestas
     * a las preguntas
     */
    @Override
    public void eliminarClickables() {
        // The navigation and sound buttons stay usable.
        desactivarViewClickable(tvPrimeraOpcionOrt);
        desactivarViewClickable(tvSegundaOpcionOrt);
        desactivarViewClickable(ivRespuesta1);
        desactivarViewClickable(ivRespuesta2);
    }

    /**
     * Sobrescritura del metodo para desactivar la opcion de pulsar el boton fisico "Atras"
     */
    @Override
    public void onBackPressed() {
        //No se hace nada para desactivar el boton
    }
}
