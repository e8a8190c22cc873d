/*
 * Runs one phonological-awareness subtest screen on top of PruebaLectoEscritura. It binds a layout
 * with five text answers, five image answers that mirror them, a picture and an optional caption,
 * then fills them from either the current instruction's example question or the current test
 * question. A single onClick handles every tap. Image answers forward to their text answer. The
 * forward arrow steps through the initial instructions, starts the timed questions, or finishes
 * the subtest. The sound icon replays the current track. Inherited state (posicionActual,
 * questions, instructionActual and the finPreguntas and finalizando flags) decides which branch
 * runs, while procesarEventoClick and eliminarClickables switch the ten answer views off and on.
 */
package es.vellanor.educativo.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import es.vellanor.educativo.R;
import es.vellanor.educativo.util.AudioUtil;
import es.vellanor.educativo.util.Constantes;
import es.vellanor.educativo.util.ImagenUtil;
import es.vellanor.educativo.util.Utilidades;

/**
 * Subprueba Conocimiento Fonologico
 *
 */
public class SubpruebaFonActivity extends PruebaLectoEscritura implements View.OnClickListener {
    /**
     * Imagen
     */
    private ImageView ivImagenFon;

    /**
     * Identificadores con referencia a las vistas pulsables
     */
    private TextView tvPrimeraOpcionFon, tvSegundaOpcionFon, tvTerceraOpcionFon, tvCuartaOpcionFon, tvQuintaOpcionFon;

    /**
     * Referencias a las vistas con imagenes como respuesta
     */
    private ImageView ivRespuesta1, ivRespuesta2, ivRespuesta3, ivRespuesta4, ivRespuesta5;

    /**
     * Nombre de la imagen que acompaña a las respuestas como imagenes
     */
    private TextView tvNombreImagen;

    /**
     * setContentView must run before enlazarVistas looks up any view, or every findViewById
     * returns null. activity must point here before comenzarLogica paints the first instruction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subprueba_fon);

        activity = this;
        cargarDatos("FON");

        comenzarLogica();

        // pintarPreguntaInstruccion dereferences instructionActual.getQuestion() directly, so it
        // is only called when the first instruction actually carries an example question;
        // otherwise the answer views stay unpainted.
        if (instructionActual != null && instructionActual.getQuestion() != null) {
            pintarPreguntaInstruccion();
        }
    }

    @Override
    public void enlazarVistas() {
        //Se captura el Container con los botones
        llBotonera = findViewById(R.id.llBotoneraFon);
        //Texto de Cabecera
        TextView tvCabecera = findViewById(R.id.tvCabeceraSubprueba);
        tvCabecera.setText(getResources().getString(R.string.cabeceraFon));
        //Se enlazan vistas
        instruccionesTexto = findViewById(R.id.contenedorTextoInstruccionesFon);
        llContenedorPreguntasInstrucciones = findViewById(R.id.contenedorPreguntasInstruccionesFon);
        tvInstrucciones = findViewById(R.id.tvInstruccionesFon);
        tvInstrucciones.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        ivSonido = findViewById(R.id.ivSonido);
        ivAtras = findViewById(R.id.ivAtrasFon);
        ivAdelante = findViewById(R.id.ivAdelanteFon);
        tvAdelante = findViewById(R.id.tvAdelanteFon);
        ivImagenFon = findViewById(R.id.ivImagenFon);
        tvPrimeraOpcionFon = findViewById(R.id.tvPrimeraOpcionFon);
        tvSegundaOpcionFon = findViewById(R.id.tvSegundaOpcionFon);
        tvTerceraOpcionFon = findViewById(R.id.tvTerceraOpcionFon);
        tvCuartaOpcionFon = findViewById(R.id.tvCuartaOpcionFon);
        tvQuintaOpcionFon = findViewById(R.id.tvQuintaOpcionFon);
        ivRespuesta1 = findViewById(R.id.ivRespuestaFon1);
        ivRespuesta2 = findViewById(R.id.ivRespuestaFon2);
        ivRespuesta3 = findViewById(R.id.ivRespuestaFon3);
        ivRespuesta4 = findViewById(R.id.ivRespuestaFon4);
        ivRespuesta5 = findViewById(R.id.ivRespuestaFon5);
        tvNombreImagen = findViewById(R.id.tvNombreImagenFon);
        rlCabeceraGeneral = findViewById(R.id.rlCabeceraGeneral);

        //Se altera el estilo de las fuentes
        tvInstrucciones.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvPrimeraOpcionFon.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvSegundaOpcionFon.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvTerceraOpcionFon.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvCuartaOpcionFon.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvQuintaOpcionFon.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvNombreImagen.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);

        //Se configura el OnClick
        tvPrimeraOpcionFon.setOnClickListener(this);
        tvSegundaOpcionFon.setOnClickListener(this);
        tvTerceraOpcionFon.setOnClickListener(this);
        tvCuartaOpcionFon.setOnClickListener(this);
        tvQuintaOpcionFon.setOnClickListener(this);
        ivRespuesta1.setOnClickListener(this);
        ivRespuesta2.setOnClickListener(this);
        ivRespuesta3.setOnClickListener(this);
        ivRespuesta4.setOnClickListener(this);
        ivRespuesta5.setOnClickListener(this);
        // The navigation and sound icons share the same listener as the answers, but
        // procesarEventoClick and eliminarClickables touch only the ten answer views, so these
        // three always stay live.
        ivAtras.setOnClickListener(this);
        ivAdelante.setOnClickListener(this);
        ivSonido.setOnClickListener(this);
    }

    /**
     * Se actualiza la informacion de la pregunta actual en la pantalla
     */
    @Override
    public void pintarPregunta() {
        //Se pinta el ejemplo visual
        visualizarEjemplo(Constantes.SEGUNDOS_INSTRUCCIONES_SUBPRUEBA_FON);

        //Se inicia a pintar la pregunta
        tvPrimeraOpcionFon.setText(questions.get(posicionActual).getAnswers().get(0).getText());
        // Like the first option, each slot reads a fixed answer index 0 to 4. Every question must
        // therefore have at least five answers, or get throws IndexOutOfBoundsException; any
        // answers beyond the fifth are never shown.
        tvSegundaOpcionFon.setText(questions.get(posicionActual).getAnswers().get(1).getText());
        tvTerceraOpcionFon.setText(questions.get(posicionActual).getAnswers().get(2).getText());
        tvCuartaOpcionFon.setText(questions.get(posicionActual).getAnswers().get(3).getText());
        tvQuintaOpcionFon.setText(questions.get(posicionActual).getAnswers().get(4).getText());
        tvNombreImagen.setText(questions.get(posicionActual).getDescription());

        // The description must be non-null. An empty one hides the caption with GONE rather than
        // INVISIBLE, so it also gives up its layout space; the text is set either way.
        if (questions.get(posicionActual).getDescription().isEmpty()) {
            tvNombreImagen.setVisibility(View.GONE);
        } else {
            tvNombreImagen.setVisibility(View.VISIBLE);
        }

        ImagenUtil.dibujaSvg(ivImagenFon, questions.get(posicionActual).getImage());

        //Se reproduce el Audio de la pregunta
        if (!AudioUtil.isPlayingAudio()) {
            // Skipped while a track is already playing, so repainting during playback does not
            // start a second track over it.
            reproducirAudio();
        }
    }

    /**
     * Se actualiza la informacion de la pregunta actual en la pantalla
     */
    @Override
    public void pintarPreguntaInstruccion() {
        //Se pinta el ejemplo
        visualizarEjemplo(Constantes.SEGUNDOS_INSTRUCCIONES_SUBPRUEBA_FON);

        // This mirrors pintarPregunta but reads from instructionActual's question instead of
        // questions at posicionActual, so the caller must ensure that question exists, as onCreate
        // and the forward-arrow branch both check. The same five-answer minimum applies.
        tvPrimeraOpcionFon.setText(instructionActual.getQuestion().getAnswers().get(0).getText());
        tvSegundaOpcionFon.setText(instructionActual.getQuestion().getAnswers().get(1).getText());
        tvTerceraOpcionFon.setText(instructionActual.getQuestion().getAnswers().get(2).getText());
        tvCuartaOpcionFon.setText(instructionActual.getQuestion().getAnswers().get(3).getText());
        tvQuintaOpcionFon.setText(instructionActual.getQuestion().getAnswers().get(4).getText());
        tvNombreImagen.setText(instructionActual.getQuestion().getDescription());

        if (instructionActual.getQuestion().getDescription().isEmpty()) {
            tvNombreImagen.setVisibility(View.GONE);
        } else {
            tvNombreImagen.setVisibility(View.VISIBLE);
        }

        ImagenUtil.dibujaSvg(ivImagenFon, instructionActual.getQuestion().getImage());

        //Se reproduce el Audio de la instruccion
        if (!AudioUtil.isPlayingAudio()) {
            // Instruction screens play the instruction track through reproducirAudioInstruccion
            // rather than the question track used by pintarPregunta.
            reproducirAudioInstruccion();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored entirely once subpruebaTiempoFinalizado is set. During the question
        // phase (instructionActual null) taps are accepted even while audio plays. During
        // instructions, a playing track blocks every tap; for example, instructionActual non-null
        // with audio playing skips the whole handler.
        if ((instructionActual == null || ! AudioUtil.isPlayingAudio()) && ! subpruebaTiempoFinalizado) {
            // Given the gate above, audio can only be playing here in the question phase, so
            // answering a question cuts its audio short.
            if (AudioUtil.isPlayingAudio()) {
                AudioUtil.stopAudio();
            }
            ivSonido.setVisibility(View.GONE);

            switch (view.getId()) {
                case R.id.tvPrimeraOpcionFon:
                    // Index 0 matches answers.get(0), which pintarPregunta wrote into this same
                    // view, so the index and the view passed to destacarRespuesta always refer to
                    // the same answer.
                    destacarRespuesta(0, view);
                    break;
                case R.id.ivRespuestaFon1:
                    // callOnClick re-enters onClick with the text view, passing the gate a second
                    // time. Image and text answers therefore take one path, and destacarRespuesta
                    // always receives the text view. If procesarEventoClick(false) has cleared the
                    // text view's listener, this call does nothing.
                    tvPrimeraOpcionFon.callOnClick();
                    break;
                case R.id.tvSegundaOpcionFon:
                    destacarRespuesta(1, view);
                    break;
                case R.id.ivRespuestaFon2:
                    tvSegundaOpcionFon.callOnClick();
                    break;
                case R.id.tvTerceraOpcionFon:
                    destacarRespuesta(2, view);
                    break;
                case R.id.ivRespuestaFon3:
                    tvTerceraOpcionFon.callOnClick();
                    break;
                case R.id.tvCuartaOpcionFon:
                    destacarRespuesta(3, view);
                break;
                case R.id.ivRespuestaFon4:
                    tvCuartaOpcionFon.callOnClick();
                    break;
                case R.id.tvQuintaOpcionFon:
                    destacarRespuesta(4, view);
                    break;
                case R.id.ivRespuestaFon5:
                    tvQuintaOpcionFon.callOnClick();
                    break;
                case   R.id.ivAdelanteFon:
                    //Si hay que iniciar las preguntas
                    if (! finPreguntas && finalizandoInstruccionesIniciales) {
                        iniciarTemporizadorPrueba();
                        //Se ocultan las instrucciones y se muestra el contenedor con las preguntas
                        instruccionesTexto.setVisibility(View.GONE);
                        llContenedorPreguntasInstrucciones.setVisibility(View.VISIBLE);

                        //Inicia la Prueba
                        posicionActual = 0;
                        // Questions are loaded fresh from the subtest type id each time this
                        // branch runs, and posicionActual is reset first so pintarPregunta reads
                        // the first one.
                        questions = cargarPreguntas(subtest.getSubtestType().getId().intValue());
                        // Clearing instructionActual switches the onClick gate into question mode,
                        // which accepts taps while audio plays.
                        instructionActual = null;

                        pintarPregunta();
                    } else if (finPreguntas && finalizandoInstruccionesFinales) { //Si hay que Finalizar
                        volverContenedorPreguntas(); //Vuelta al contenedor de Preguntas
                    } else {
                        //Se marca la subprueba como finalizada o se avanza en las instrucciones iniciales
                        if (finPreguntas) {
                            // The subtest is marked finished, persisted and reported before the
                            // final instruction is painted, so it already counts as finished while
                            // the closing instructions are on screen.
                            subtest.setIsFinished(true);
                            subtest.update();
                            sendFinishedTest();
                        } else {
                            actualizarInstruccionInicial();
                        }

                        // The arrow and its label are hidden after every step; the replay callback
                        // below is where this code shows them again.
                        ivAdelante.setVisibility(View.INVISIBLE);
                        tvAdelante.setVisibility(View.INVISIBLE);

                        if (finPreguntas) {
                            pintarInstruccionFinal();
                            // The final path paints before calling actualizarInstruccionFinal,
                            // while the initial path calls actualizarInstruccionInicial before
                            // painting. Swapping either order changes which instruction appears.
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
                    // Replaying hides the navigation and fades the answer row to
                    // TRANSPARENCIA_RESPUESTAS_BLOQUEADAS. The instruction-phase gate also blocks
                    // taps until the track ends.
                    ivSonido.setVisibility(View.GONE);
                    ivAdelante.setVisibility(View.GONE);
                    tvAdelante.setVisibility(View.GONE);
                    llBotonera.setAlpha(Constantes.TRANSPARENCIA_RESPUESTAS_BLOQUEADAS);

                    AudioUtil.playAudio(pistaAudioActual, false, new AudioUtil.Callback() {
                        @Override
                        public void OnAudioFinished() {
                            //Info audio
                            ivSonido.setVisibility(View.VISIBLE);
                            // When the track ends, the icons reappear, the forward label is
                            // highlighted and the answer row returns to full opacity.
                            ivAdelante.setVisibility(View.VISIBLE);
                            tvAdelante.setVisibility(View.VISIBLE);
                            Utilidades.resaltarTextview(tvAdelante, SubpruebaFonActivity.this);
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
        // The correct answer is taken from instructionActual's question, not from questions. The
        // first answer flagged correct wins. If none is flagged, index stays 0 and vista stays
        // null, so destacarRespuesta receives (0, null).
        int index = 0;
        View vista = null;

        // getIsCorrect returns a Boolean, so the null check comes first to avoid unboxing null; a
        // null flag counts as not correct.
        if (instructionActual.getQuestion().getAnswers().get(0).getIsCorrect() != null && instructionActual.getQuestion().getAnswers().get(0).getIsCorrect()) {
            vista = tvPrimeraOpcionFon;
            index = 0;
        } else if (instructionActual.getQuestion().getAnswers().get(1).getIsCorrect() != null && instructionActual.getQuestion().getAnswers().get(1).getIsCorrect()) {
            vista = tvSegundaOpcionFon;
            index = 1;
        } else if (instructionActual.getQuestion().getAnswers().get(2).getIsCorrect() != null && instructionActual.getQuestion().getAnswers().get(2).getIsCorrect()) {
            vista = tvTerceraOpcionFon;
            index = 2;
        } else if (instructionActual.getQuestion().getAnswers().get(3).getIsCorrect() != null && instructionActual.getQuestion().getAnswers().get(3).getIsCorrect()) {
            vista = tvCuartaOpcionFon;
            index = 3;
        } else if (instructionActual.getQuestion().getAnswers().get(4).getIsCorrect() != null && instructionActual.getQuestion().getAnswers().get(4).getIsCorrect()) {
            vista = tvQuintaOpcionFon;
            index = 4;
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
        // True restores this activity as the listener on the ten answer views. False clears them,
        // so direct taps do nothing, and the image forwarders' callOnClick finds no listener
        // either.
        if (activar) {
            tvPrimeraOpcionFon.setOnClickListener(this);
            tvSegundaOpcionFon.setOnClickListener(this);
            tvTerceraOpcionFon.setOnClickListener(this);
            tvCuartaOpcionFon.setOnClickListener(this);
            tvQuintaOpcionFon.setOnClickListener(this);
            ivRespuesta1.setOnClickListener(this);
            ivRespuesta2.setOnClickListener(this);
            ivRespuesta3.setOnClickListener(this);
            ivRespuesta4.setOnClickListener(this);
            ivRespuesta5.setOnClickListener(this);
        } else {
            tvPrimeraOpcionFon.setOnClickListener(null);
            tvSegundaOpcionFon.setOnClickListener(null);
            tvTerceraOpcionFon.setOnClickListener(null);
            tvCuartaOpcionFon.setOnClickListener(null);
            tvQuintaOpcionFon.setOnClickListener(null);
            ivRespuesta1.setOnClickListener(null);
            ivRespuesta2.setOnClickListener(null);
            ivRespuesta3.setOnClickListener(null);
            ivRespuesta4.setOnClickListener(null);
            ivRespuesta5.setOnClickListener(null);
        }
    }

    /**
     * Inhabilita los Clickables asociados a las respuestas
     * a las preguntas
     */
    @Override
    public void eliminarClickables() {
        // This applies desactivarViewClickable to the same ten answer views that
        // procesarEventoClick covers, leaving the arrows and the sound icon untouched.
        desactivarViewClickable(tvPrimeraOpcionFon);
        desactivarViewClickable(tvSegundaOpcionFon);
        desactivarViewClickable(tvTerceraOpcionFon);
        desactivarViewClickable(tvCuartaOpcionFon);
        desactivarViewClickable(tvQuintaOpcionFon);
        desactivarViewClickable(ivRespuesta1);
        desactivarViewClickable(ivRespuesta2);
        desactivarViewClickable(ivRespuesta3);
        desactivarViewClickable(ivRespuesta4);
        desactivarViewClickable(ivRespuesta5);
    }

    /**
     * Sobrescritura del metodo para desactivar la opcion de pulsar el boton fisico "Atras"
     */
    @Override
    public void onBackPressed() {
        //No se hace nada para desactivar el boton
    }
}
