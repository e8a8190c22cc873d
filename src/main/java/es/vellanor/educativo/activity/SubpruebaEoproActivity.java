package es.vellanor.educativo.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.vellanor.educativo.R;
import es.vellanor.educativo.model.AnswerSelected;
import es.vellanor.educativo.model.AnswerSelectedDao;
import es.vellanor.educativo.util.AudioUtil;
import es.vellanor.educativo.util.Utilidades;

import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for every answer, arrow and sound view, so onClick must dispatch
 * on view ids; image taps are forwarded to the text view of the same row and option so both share
 * one path.
 */
public class SubpruebaEoproActivity extends AltasCapacidades implements  View.OnClickListener{

    /**
     * Tappable images beside each option; the two digits are the row (1 to 5) then the option (1
     * to 4), and each forwards its tap to the text view with the same two digits.
     */
    private ImageView ivRespuestaEopro11, ivRespuestaEopro12, ivRespuestaEopro13, ivRespuestaEopro14, ivRespuestaEopro21, ivRespuestaEopro22, ivRespuestaEopro23,
            ivRespuestaEopro24, ivRespuestaEopro31, ivRespuestaEopro32, ivRespuestaEopro33,
            ivRespuestaEopro34, ivRespuestaEopro41, ivRespuestaEopro42, ivRespuestaEopro43, ivRespuestaEopro44,
            ivRespuestaEopro51, ivRespuestaEopro52, ivRespuestaEopro53, ivRespuestaEopro54;
    /**
     * Per row, the question text plus four option views labelled 1 to 4; the option views carry
     * the outline drawable that marks the stored answer of that row.
     */
    private TextView tvTextoPreguntaEopro1, tvPrimeraOpcionEopro1, tvSegundaOpcionEopro1, tvTerceraOpcionEopro1, tvCuartaOpcionEopro1,
            tvTextoPreguntaEopro2, tvPrimeraOpcionEopro2, tvSegundaOpcionEopro2, tvTerceraOpcionEopro2, tvCuartaOpcionEopro2,
            tvTextoPreguntaEopro3, tvPrimeraOpcionEopro3, tvSegundaOpcionEopro3, tvTerceraOpcionEopro3, tvCuartaOpcionEopro3,
            tvTextoPreguntaEopro4, tvPrimeraOpcionEopro4, tvSegundaOpcionEopro4, tvTerceraOpcionEopro4, tvCuartaOpcionEopro4,
            tvTextoPreguntaEopro5, tvPrimeraOpcionEopro5, tvSegundaOpcionEopro5, tvTerceraOpcionEopro5, tvCuartaOpcionEopro5;
    /**
     * Index in questions of the visible block's fifth and last question, or 0 before any block is
     * shown. Rows 1 to 5 show indexes counter - 4 to counter; in the second block it is 9, so row
     * 1 shows question 5 and row 5 shows question 9.
     */
    private int contadorPosicionPregunta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subprueba_eopro);


        // The shared steps of PruebaLectoEscritura highlight views and start screens on activity.
        activity = this;
        cargarDatos("EOPRO");

        //Pintamos el background correspondiente (azul)
        contenedorBackground = findViewById(R.id.cnt_plantilla_background);
        contenedorBackground.setBackground(getResources().getDrawable(R.drawable.backgrund_blue));

        // Must be 0 before comenzarLogica: onClick treats 0 as no block shown yet, so back walks
        // the instruction screens and the first forward press paints questions 0 to 4 without the
        // +1 step.
        contadorPosicionPregunta = 0;

        //Empezamos la lógica de la subprueba
        comenzarLogica();

        // When the current instruction carries a question, its example is drawn through
        // pintarPreguntaInstruccion; otherwise nothing more is drawn here.
        if (instructionActual != null && instructionActual.getQuestion() != null)
            pintarPreguntaInstruccion();

    }

    /**
     * Metodo para enlazar las vistas del layout
     */
    @Override
    public void enlazarVistas() {

        // This class's view fields are assigned only here, so this must run before pintarPregunta,
        // onClick or procesarEventoClick touch them.
        TextView tvCabeceraSubprueba = findViewById(R.id.tvCabeceraSubprueba);
        tvCabeceraSubprueba.setText(getString(R.string.cribado_altas_capacidades_intelectuales));
        // The size drop below is relative to the current size, so each run of enlazarVistas
        // shrinks the header by another 10 px.
        tvCabeceraSubprueba.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        // getTextSize returns pixels, so the smaller size is set in pixels too.
        tvCabeceraSubprueba.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvCabeceraSubprueba.getTextSize() - 10);

        // Inherited instruction and navigation views; the forward and back branches of onClick
        // show, hide and relabel them.
        instruccionesTexto = findViewById(R.id.contenedorTextoInstruccionesOEopro);
        tvInstrucciones = findViewById(R.id.tvInstruccionesEopro);
        ivInstrucciones = findViewById(R.id.ivInstruccionesEopro);
        llContenedorPreguntasInstrucciones = findViewById(R.id.contenedorPreguntasRespuestasEopro);
        ivAtras = findViewById(R.id.ivAtrasEopro);
        ivAdelante = findViewById(R.id.ivAdelanteEopro);
        tvAdelante = findViewById(R.id.tvAdelanteEopro);
        ivSonido = findViewById(R.id.ivSonido);

        // Two paper images: the question branch of onClick hides the instructions sheet and shows
        // the questions sheet when a block is painted.
        rlCabeceraGeneral = findViewById(R.id.rlCabeceraGeneral);
        imagenHojaPapelInstrucciones = findViewById(R.id.imagenHojaPapel);
        imagenHojaPapelPreguntas = findViewById(R.id.imagenHojaPapelPreguntas);

        // Row 1 holds the block's first question, index contadorPosicionPregunta - 4; rows 2 to 5
        // below repeat the same binding for indexes - 3, - 2, - 1 and the counter itself.
        tvTextoPreguntaEopro1 = findViewById(R.id.textoPreguntaEopro1);
        tvPrimeraOpcionEopro1 = findViewById(R.id.respuestaEopro11);
        tvSegundaOpcionEopro1 = findViewById(R.id.respuestaEopro12);
        tvTerceraOpcionEopro1 = findViewById(R.id.respuestaEopro13);
        tvCuartaOpcionEopro1 = findViewById(R.id.respuestaEopro14);
        ivRespuestaEopro11 = findViewById(R.id.ivRespuestaEopro11);
        ivRespuestaEopro12 = findViewById(R.id.ivRespuestaEopro12);
        ivRespuestaEopro13 = findViewById(R.id.ivRespuestaEopro13);
        ivRespuestaEopro14 = findViewById(R.id.ivRespuestaEopro14);

        // Both the number and the image of each option report to onClick, where the image cases
        // forward to the number view.
        tvPrimeraOpcionEopro1.setOnClickListener(this);
        tvSegundaOpcionEopro1.setOnClickListener(this);
        tvTerceraOpcionEopro1.setOnClickListener(this);
        tvCuartaOpcionEopro1.setOnClickListener(this);
        ivRespuestaEopro11.setOnClickListener(this);
        ivRespuestaEopro12.setOnClickListener(this);
        ivRespuestaEopro13.setOnClickListener(this);
        ivRespuestaEopro14.setOnClickListener(this);



        tvTextoPreguntaEopro2 = findViewById(R.id.textoPreguntaEopro2);
        tvPrimeraOpcionEopro2 = findViewById(R.id.respuestaEopro21);
        tvSegundaOpcionEopro2 = findViewById(R.id.respuestaEopro22);
        tvTerceraOpcionEopro2 = findViewById(R.id.respuestaEopro23);
        tvCuartaOpcionEopro2 = findViewById(R.id.respuestaEopro24);
        ivRespuestaEopro21 = findViewById(R.id.ivRespuestaEopro21);
        ivRespuestaEopro22 = findViewById(R.id.ivRespuestaEopro22);
        ivRespuestaEopro23 = findViewById(R.id.ivRespuestaEopro23);
        ivRespuestaEopro24 = findViewById(R.id.ivRespuestaEopro24);

        tvPrimeraOpcionEopro2.setOnClickListener(this);
        tvSegundaOpcionEopro2.setOnClickListener(this);
        tvTerceraOpcionEopro2.setOnClickListener(this);
        tvCuartaOpcionEopro2.setOnClickListener(this);
        ivRespuestaEopro21.setOnClickListener(this);
        ivRespuestaEopro22.setOnClickListener(this);
        ivRespuestaEopro23.setOnClickListener(this);
        ivRespuestaEopro24.setOnClickListener(this);


        tvTextoPreguntaEopro3 = findViewById(R.id.textoPreguntaEopro3);
        tvPrimeraOpcionEopro3 = findViewById(R.id.respuestaEopro31);
        tvSegundaOpcionEopro3 = findViewById(R.id.respuestaEopro32);
        tvTerceraOpcionEopro3 = findViewById(R.id.respuestaEopro33);
        tvCuartaOpcionEopro3 = findViewById(R.id.respuestaEopro34);
        ivRespuestaEopro31 = findViewById(R.id.ivRespuestaEopro31);
        ivRespuestaEopro32 = findViewById(R.id.ivRespuestaEopro32);
        ivRespuestaEopro33 = findViewById(R.id.ivRespuestaEopro33);
        ivRespuestaEopro34 = findViewById(R.id.ivRespuestaEopro34);

        tvPrimeraOpcionEopro3.setOnClickListener(this);
        tvSegundaOpcionEopro3.setOnClickListener(this);
        tvTerceraOpcionEopro3.setOnClickListener(this);
        tvCuartaOpcionEopro3.setOnClickListener(this);
        ivRespuestaEopro31.setOnClickListener(this);
        ivRespuestaEopro32.setOnClickListener(this);
        ivRespuestaEopro33.setOnClickListener(this);
        ivRespuestaEopro34.setOnClickListener(this);


        tvTextoPreguntaEopro4 = findViewById(R.id.textoPreguntaEopro4);
        tvPrimeraOpcionEopro4 = findViewById(R.id.respuestaEopro41);
        tvSegundaOpcionEopro4 = findViewById(R.id.respuestaEopro42);
        tvTerceraOpcionEopro4 = findViewById(R.id.respuestaEopro43);
        tvCuartaOpcionEopro4 = findViewById(R.id.respuestaEopro44);
        ivRespuestaEopro41 = findViewById(R.id.ivRespuestaEopro41);
        ivRespuestaEopro42 = findViewById(R.id.ivRespuestaEopro42);
        ivRespuestaEopro43 = findViewById(R.id.ivRespuestaEopro43);
        ivRespuestaEopro44 = findViewById(R.id.ivRespuestaEopro44);

        tvPrimeraOpcionEopro4.setOnClickListener(this);
        tvSegundaOpcionEopro4.setOnClickListener(this);
        tvTerceraOpcionEopro4.setOnClickListener(this);
        tvCuartaOpcionEopro4.setOnClickListener(this);
        ivRespuestaEopro41.setOnClickListener(this);
        ivRespuestaEopro42.setOnClickListener(this);
        ivRespuestaEopro43.setOnClickListener(this);
        ivRespuestaEopro44.setOnClickListener(this);

        tvTextoPreguntaEopro5 = findViewById(R.id.textoPreguntaEopro5);
        tvPrimeraOpcionEopro5 = findViewById(R.id.respuestaEopro51);
        tvSegundaOpcionEopro5 = findViewById(R.id.respuestaEopro52);
        tvTerceraOpcionEopro5 = findViewById(R.id.respuestaEopro53);
        tvCuartaOpcionEopro5 = findViewById(R.id.respuestaEopro54);
        ivRespuestaEopro51 = findViewById(R.id.ivRespuestaEopro51);
        ivRespuestaEopro52 = findViewById(R.id.ivRespuestaEopro52);
        ivRespuestaEopro53 = findViewById(R.id.ivRespuestaEopro53);
        ivRespuestaEopro54 = findViewById(R.id.ivRespuestaEopro54);

        tvPrimeraOpcionEopro5.setOnClickListener(this);
        tvSegundaOpcionEopro5.setOnClickListener(this);
        tvTerceraOpcionEopro5.setOnClickListener(this);
        tvCuartaOpcionEopro5.setOnClickListener(this);
        ivRespuestaEopro51.setOnClickListener(this);
        ivRespuestaEopro52.setOnClickListener(this);
        ivRespuestaEopro53.setOnClickListener(this);
        ivRespuestaEopro54.setOnClickListener(this);

        // Navigation and sound buttons are wired only here; procesarEventoClick never detaches
        // them, so they keep working while answers are blocked.
        ivAtras.setOnClickListener(this);
        ivAdelante.setOnClickListener(this);
        ivSonido.setOnClickListener(this);
    }

    /**
     * Metodo que dibuja la pregunta, con sus respuestas. Lleva un contador para llevar la cuenta de la ultima pregunta pintada.
     */
    @Override
    public void pintarPregunta() {

        // Expects contadorPosicionPregunta to hold the block's first index: it is read as row 1
        // and advanced four times, so entering at 5 paints questions 5 to 9 and leaves it at 9.
        // The list must hold at least counter + 5 entries at entry.
        visualizarEjemplo();

        tvTextoPreguntaEopro1.setText(questions.get(contadorPosicionPregunta).getDescription());
        // Option labels are fixed digits; which option was chosen is carried by the position 0 to
        // 3 passed to destacarRespuesta in onClick, not by this text.
        tvPrimeraOpcionEopro1.setText("1");
        tvSegundaOpcionEopro1.setText("2");
        tvTerceraOpcionEopro1.setText("3");
        tvCuartaOpcionEopro1.setText("4");

        // Each increment moves to the next row's question; after the fourth the counter points at
        // the block's last question, the state every other method assumes.
        contadorPosicionPregunta++;
        tvTextoPreguntaEopro2.setText(questions.get(contadorPosicionPregunta).getDescription());
        tvPrimeraOpcionEopro2.setText("1");
        tvSegundaOpcionEopro2.setText("2");
        tvTerceraOpcionEopro2.setText("3");
        tvCuartaOpcionEopro2.setText("4");

        contadorPosicionPregunta++;
        tvTextoPreguntaEopro3.setText(questions.get(contadorPosicionPregunta).getDescription());
        tvPrimeraOpcionEopro3.setText("1");
        tvSegundaOpcionEopro3.setText("2");
        tvTerceraOpcionEopro3.setText("3");
        tvCuartaOpcionEopro3.setText("4");

        contadorPosicionPregunta++;
        tvTextoPreguntaEopro4.setText(questions.get(contadorPosicionPregunta).getDescription());
        tvPrimeraOpcionEopro4.setText("1");
        tvSegundaOpcionEopro4.setText("2");
        tvTerceraOpcionEopro4.setText("3");
        tvCuartaOpcionEopro4.setText("4");

        contadorPosicionPregunta++;
        tvTextoPreguntaEopro5.setText(questions.get(contadorPosicionPregunta).getDescription());
        tvPrimeraOpcionEopro5.setText("1");
        tvSegundaOpcionEopro5.setText("2");
        tvTerceraOpcionEopro5.setText("3");
        tvCuartaOpcionEopro5.setText("4");

        // Clearing first removes outlines left from the previous block; pintarFondoRespuesta only
        // clears rows that have a stored answer, so without this, unanswered rows would keep the
        // old block's outline.
        limpiarBackgroundBloquePreguntas();
        // Redraws the answers already stored for these five questions and shows forward if the
        // block is complete, for example after returning with the back arrow.
        comprobarRespuestasRealizadasBloque(true);

        //La flecha atras solo se muestra a partir del segundo bloque; la pista de audio siempre
        ivAtras.setVisibility(contadorPosicionPregunta - 4 > 0 ? View.VISIBLE : View.GONE);
        // The back rule above gives 4 - 4 = 0 on the first block, hiding back, and 9 - 4 = 5 on
        // the second, showing it; the sound button is shown on every block.
        ivSonido.setVisibility(View.VISIBLE);
        // Each block keeps the audio of its fifth question; the sound case of onClick plays
        // whatever track is stored here.
        pistaAudioActual = questions.get(contadorPosicionPregunta).getAudio().getFile();
    }

    /**
     * Metodo que establece las instrucciones previas a la prueba.
     */
    @Override
    public void pintarPreguntaInstruccion() {

        // Only the example view is drawn for an instruction that carries a question; the option
        // views and the counter are left untouched.
        visualizarEjemplo();
    }

    /**
     * Interceptador de los "clik" de la interfaz de usuario.
     * @param view componente
     */
    @Override
    public void onClick(View view) {

        // Navigating with either arrow stops any playing audio first and shows the sound button
        // again, so the next screen does not start with the previous track still playing.
        if(AudioUtil.isPlayingAudio() && (view.equals(ivAtras) || view.equals(ivAdelante))){
            AudioUtil.stopAudio();
            ivSonido.setVisibility(View.VISIBLE);
        }

        // Dispatch by view id: image ids forward to text ids, and text ids store the choice for
        // the question index of their row.
        switch (view.getId()) {

            case R.id.ivAtrasEopro:

                // A positive counter means a question block is shown. Subtracting 9 goes back one
                // block: from 9 (questions 5 to 9) to 0, then pintarPregunta paints questions 0 to
                // 4 and ends at 4.
                if (contadorPosicionPregunta > 0) {
                    contadorPosicionPregunta = contadorPosicionPregunta - 9;
                    // Going back from the last block must clear the finish flag set by
                    // comprobarRespuestasRealizadasBloque, or the next forward press would take
                    // the finishing branch instead of painting questions.
                    finPreguntas = false;
                    pintarPregunta();

                } else {
                    // Counter 0 means no block has been shown, so back steps to the previous
                    // initial instruction; clearing the flag makes the next forward press show
                    // instructions again instead of loading questions.
                    if (finalizandoInstruccionesIniciales) {
                        finalizandoInstruccionesIniciales = false;
                    }
                    posicionInstruccionInicial--;
                    pintarInstruccionInicial();
                }
                break;

            case R.id.ivAdelanteEopro:

                // Question branch: taken while not finished, once the initial instructions are
                // done, and while the counter is not on the list's last index. A null list means
                // questions were never loaded, so this branch loads them.
                if (!finPreguntas && finalizandoInstruccionesIniciales
                        && (questions == null || contadorPosicionPregunta != (questions.size() - 1))) {

                    if (instruccionesTexto != null)
                        instruccionesTexto.setVisibility(View.GONE);

                    //Cambiamos la hoja de instrucciones por la hoja de las preguntas
                    imagenHojaPapelInstrucciones.setVisibility(View.GONE);
                    imagenHojaPapelPreguntas.setVisibility(View.VISIBLE);

                    // With no instruction current, the checks on instructionActual in this method
                    // and in onCreate no longer draw an instruction example.
                    instructionActual = null;
                    llContenedorPreguntasInstrucciones.setVisibility(View.VISIBLE);
                    // The list is reloaded on every forward press in this branch; the position
                    // survives in the counter, not in the list.
                    questions = cargarPreguntas(subtest.getSubtestType().getId().intValue());

                    // Steps from the last index of the shown block to the first of the next: 4
                    // becomes 5, so questions 5 to 9 are painted. At 0 nothing was shown yet, so
                    // the first block starts at index 0.
                    if(contadorPosicionPregunta > 0){
                        contadorPosicionPregunta +=1;
                    }
                    pintarPregunta();
                } else {
                    // Questions finished and the final instructions already done: leave for the
                    // start view.
                    if (finPreguntas && finalizandoInstruccionesFinales) {
                        goToInitView();

                    } else {
                        // First forward press after the last block when final instructions exist:
                        // show them, stamp the subtest with its end date and finished flag,
                        // persist and report it, then turn forward into the inicio button. Setting
                        // volverPrincipal makes the next press return to the start view.
                        if (instruccionesFinales != null && !instruccionesFinales.isEmpty() && finPreguntas) {
                            pintarInstruccionFinal();
                            actualizarInstruccionFinal();
                            subtest.setEndDate(new Date());
                            subtest.setIsFinished(true);
                            subtest.update();
                            sendFinishedTest();
                            // Forward is kept visible on the closing screen; the !volverPrincipal
                            // check below then leaves it as set here.
                            ivAdelante.setVisibility(View.VISIBLE);
                            tvAdelante.setVisibility(View.VISIBLE);
                            tvAdelante.setText(getString(R.string.inicio));
                            ivAtras.setVisibility(View.GONE);
                            volverPrincipal = true;
                        } else if (volverPrincipal) {
                            goToInitView();

                        } else {
                            // Otherwise the initial instructions are still running, so move on to
                            // the next one.
                            actualizarInstruccionInicial();
                        }

                        // On instruction screens forward is hidden again, and the sound case's
                        // callback is what shows it; INVISIBLE keeps its space in the layout.
                        if (!volverPrincipal) {
                            ivAdelante.setVisibility(View.INVISIBLE);
                            tvAdelante.setVisibility(View.INVISIBLE);
                        }
                        // Initial instructions are repainted only while questions are unfinished,
                        // so the final instruction screen drawn above is not overwritten.
                        if (!finPreguntas) {
                            pintarInstruccionInicial();
                        }

                        // An instruction that carries a question also gets its example drawn.
                        if (instructionActual != null && instructionActual.getQuestion() != null) {
                            pintarPreguntaInstruccion();
                        }
                    }
                }

                break;

            case R.id.ivSonido:

                // Hiding sound and forward during playback stops the user from replaying or
                // advancing until the callback restores them.
                ivSonido.setVisibility(View.GONE);
                ivAdelante.setVisibility(View.GONE);
                tvAdelante.setVisibility(View.GONE);

                // The callback runs once the track ends and restores controls according to the
                // screen shown: instruction screens, the closing screen or a question block.
                AudioUtil.playAudio(pistaAudioActual, false, new AudioUtil.Callback() {
                    @Override
                    public void OnAudioFinished() {
                        ivSonido.setVisibility(View.VISIBLE);

                        // Instruction screens: before the questions (questions == null) or the final
                        // ones (volverPrincipal).
                        if (questions == null || volverPrincipal) {
                            //Mostrar boton de inicio despues de instrucciones
                            if (volverPrincipal) {
                                ivAdelante.setVisibility(View.VISIBLE);
                                tvAdelante.setVisibility(View.VISIBLE);
                                tvAdelante.setText(getString(R.string.inicio));
                                ivAtras.setVisibility(View.GONE);
                            } else {
                                // Initial instruction screen: forward reappears and its label is
                                // highlighted to prompt the next step.
                                ivAdelante.setVisibility(View.VISIBLE);
                                tvAdelante.setVisibility(View.VISIBLE);
                                Utilidades.resaltarTextview(tvAdelante, SubpruebaEoproActivity.this);
                            }
                        } else {
                            // Question block: recount stored answers without repainting outlines.
                            // Within this callback this is the only step that can show forward
                            // again, and it does so only when five stored answers match the block.
                            comprobarRespuestasRealizadasBloque(false);
                            // Same back rule as pintarPregunta: shown only when the counter
                            // exceeds 4, that is from the second block on.
                            ivAtras.setVisibility((contadorPosicionPregunta - 4) > 0 ? View.VISIBLE : View.GONE);
                        }

                    }
                });

                break;

            case R.id.ivRespuestaEopro11:
                // callOnClick runs this activity's listener with the text view, so the image tap
                // ends in the respuestaEopro11 case below; after procesarEventoClick(false)
                // removes the text view's listener, it does nothing.
                tvPrimeraOpcionEopro1.callOnClick();
                break;

            case R.id.ivRespuestaEopro12:
                tvSegundaOpcionEopro1.callOnClick();
                break;

            case R.id.ivRespuestaEopro13:
                tvTerceraOpcionEopro1.callOnClick();
                break;

            case R.id.ivRespuestaEopro14:
                tvCuartaOpcionEopro1.callOnClick();
                break;

            case R.id.ivRespuestaEopro21:
                tvPrimeraOpcionEopro2.callOnClick();
                break;

            case R.id.ivRespuestaEopro22:
                tvSegundaOpcionEopro2.callOnClick();
                break;

            case R.id.ivRespuestaEopro23:
                tvTerceraOpcionEopro2.callOnClick();
                break;

            case R.id.ivRespuestaEopro24:
                tvCuartaOpcionEopro2.callOnClick();
                break;

            case R.id.ivRespuestaEopro31:
                tvPrimeraOpcionEopro3.callOnClick();
                break;

            case R.id.ivRespuestaEopro32:
                tvSegundaOpcionEopro3.callOnClick();
                break;

            case R.id.ivRespuestaEopro33:
                tvTerceraOpcionEopro3.callOnClick();
                break;

            case R.id.ivRespuestaEopro34:
                tvCuartaOpcionEopro3.callOnClick();
                break;

            case R.id.ivRespuestaEopro41:
                tvPrimeraOpcionEopro4.callOnClick();
                break;

            case R.id.ivRespuestaEopro42:
                tvSegundaOpcionEopro4.callOnClick();
                break;

            case R.id.ivRespuestaEopro43:
                tvTerceraOpcionEopro4.callOnClick();
                break;

            case R.id.ivRespuestaEopro44:
                tvCuartaOpcionEopro4.callOnClick();
                break;

            case R.id.ivRespuestaEopro51:
                tvPrimeraOpcionEopro5.callOnClick();
                break;

            case R.id.ivRespuestaEopro52:
                tvSegundaOpcionEopro5.callOnClick();
                break;

            case R.id.ivRespuestaEopro53:
                tvTerceraOpcionEopro5.callOnClick();
                break;

            case R.id.ivRespuestaEopro54:
                tvCuartaOpcionEopro5.callOnClick();
                break;

            case R.id.respuestaEopro11:
                // Passes the option position 0 to 3 and row 1's question index, counter - 4; in
                // the second block (counter 9) this stores option 0 for question 5. The recount
                // then redraws the outline and may show forward.
                destacarRespuesta(0, contadorPosicionPregunta - 4);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro12:
                destacarRespuesta(1, contadorPosicionPregunta - 4);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro13:
                destacarRespuesta(2, contadorPosicionPregunta - 4);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro14:
                destacarRespuesta(3, contadorPosicionPregunta - 4);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro21:
                // Row 2 uses counter - 3, the block's second question.
                destacarRespuesta(0, contadorPosicionPregunta - 3);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro22:
                destacarRespuesta(1, contadorPosicionPregunta - 3);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro23:
                destacarRespuesta(2, contadorPosicionPregunta - 3);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro24:
                destacarRespuesta(3, contadorPosicionPregunta - 3);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro31:
                // Row 3 uses counter - 2, the block's third question.
                destacarRespuesta(0, contadorPosicionPregunta - 2);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro32:
                destacarRespuesta(1, contadorPosicionPregunta - 2);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro33:
                destacarRespuesta(2, contadorPosicionPregunta - 2);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro34:
                destacarRespuesta(3, contadorPosicionPregunta - 2);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro41:
                // Row 4 uses counter - 1, the block's fourth question.
                destacarRespuesta(0, contadorPosicionPregunta - 1);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro42:
                destacarRespuesta(1, contadorPosicionPregunta - 1);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro43:
                destacarRespuesta(2, contadorPosicionPregunta - 1);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro44:
                destacarRespuesta(3, contadorPosicionPregunta - 1);
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro51:
                // Row 5 is the block's last question, the counter itself.
                destacarRespuesta(0, contadorPosicionPregunta );
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro52:
                destacarRespuesta(1, contadorPosicionPregunta );
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro53:
                destacarRespuesta(2, contadorPosicionPregunta );
                comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.respuestaEopro54:
                destacarRespuesta(3, contadorPosicionPregunta );
                comprobarRespuestasRealizadasBloque(true);
                break;

        }

    }


    /**
     * Reads every AnswerSelected record stored for this subtest, counts those with an answer whose
     * question lies in the visible block, and when cambiarFondo is true also outlines their
     * options. Records of other blocks are read but not counted, and the count is of matching
     * records, one per record, not of distinct rows.
     */
    private void comprobarRespuestasRealizadasBloque(boolean cambiarFondo){

        List<AnswerSelected> answerSelecteds = daoSession.getAnswerSelectedDao()
                .queryBuilder().where(AnswerSelectedDao.Properties.SubtestId.eq(subtest.getId()))
                .list();

        int respuestasRealizadas = 0;

        // An empty or null result leaves the count at 0, so the label is hidden below.
        if(answerSelecteds != null && !answerSelecteds.isEmpty()){

            for (AnswerSelected item: answerSelecteds) {

                // Records without an answer are skipped and never counted.
                if(item.getAnswer() != null){

                    if(pintarFondoRespuesta(item, cambiarFondo)){

                        respuestasRealizadas++;
                    }
                }

            }
        }

        // Ocultar o mostrar flecha siguiente en funcion de si hubiera quedado alguna opcion por marcar
        if (respuestasRealizadas >= 5) {
            // Five matches cover the block's five rows; only ivAdelante's showing is handled here,
            // while its label is what is hidden when fewer match.
            ivAdelante.setVisibility(View.VISIBLE);

            // On the last block the counter equals the last index, e.g. 14 for 15 questions; the
            // label becomes the finalizar string and finPreguntas is set, which routes the next
            // forward press to the finishing branch of onClick.
            if (contadorPosicionPregunta == questions.size() -1) {
                tvAdelante.setText(getString(R.string.finalizar));
                tvAdelante.setVisibility(View.VISIBLE);
                Utilidades.resaltarTextview(tvAdelante, activity);

                finPreguntas = true;

            } else {
                // Blocks before the last show the arrow without a label.
                tvAdelante.setText("");
                tvAdelante.setVisibility(View.GONE);

            }
        } else {
            tvAdelante.setText("");
            tvAdelante.setVisibility(View.GONE);
        }
    }

    /**
     * Finds which row of the visible block the record's question belongs to, by equals against
     * indexes counter - 4 to counter, and returns true on a match. When cambiarFondo is true it
     * outlines the option whose order is 1 to 4 and clears the row's other three. Needs counter >=
     * 4 so every index is valid.
     */
    private boolean pintarFondoRespuesta(AnswerSelected answerSelected, boolean cambiarFondo){

        // Row 1 is checked first, and the first matching row wins.
        if (questions.get(contadorPosicionPregunta  - 4 ).equals(answerSelected.getQuestion())){

            if(cambiarFondo){
                // Order 1 to 4 maps to the options labelled 1 to 4 in this row.
                switch (answerSelected.getAnswer().getOrder()) {
                    case 1:
                        tvPrimeraOpcionEopro1.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvSegundaOpcionEopro1.setBackground(null);
                        tvTerceraOpcionEopro1.setBackground(null);
                        tvCuartaOpcionEopro1.setBackground(null);
                        break;

                    case 2:
                        tvSegundaOpcionEopro1.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro1.setBackground(null);
                        tvTerceraOpcionEopro1.setBackground(null);
                        tvCuartaOpcionEopro1.setBackground(null);
                        break;

                    case 3:
                        tvTerceraOpcionEopro1.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro1.setBackground(null);
                        tvSegundaOpcionEopro1.setBackground(null);
                        tvCuartaOpcionEopro1.setBackground(null);
                        break;

                    case 4:
                        tvCuartaOpcionEopro1.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro1.setBackground(null);
                        tvSegundaOpcionEopro1.setBackground(null);
                        tvTerceraOpcionEopro1.setBackground(null);
                        break;

                    // Any other order leaves the row's outlines as they are but the record still
                    // counts.
                    default:
                        break;
                }
            }
            // Returns true whether or not an outline changed, so the caller's count reflects
            // matched rows even during a recount with cambiarFondo false.
            return true;

        } else if (questions.get(contadorPosicionPregunta - 3).equals(answerSelected.getQuestion())){
            if(cambiarFondo){
                switch (answerSelected.getAnswer().getOrder()) {
                    case 1:

                        tvPrimeraOpcionEopro2.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvSegundaOpcionEopro2.setBackground(null);
                        tvTerceraOpcionEopro2.setBackground(null);
                        tvCuartaOpcionEopro2.setBackground(null);
                        break;

                    case 2:

                        tvSegundaOpcionEopro2.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro2.setBackground(null);
                        tvTerceraOpcionEopro2.setBackground(null);
                        tvCuartaOpcionEopro2.setBackground(null);
                        break;

                    case 3:

                        tvTerceraOpcionEopro2.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro2.setBackground(null);
                        tvSegundaOpcionEopro2.setBackground(null);
                        tvCuartaOpcionEopro2.setBackground(null);
                        break;

                    case 4:

                        tvCuartaOpcionEopro2.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro2.setBackground(null);
                        tvSegundaOpcionEopro2.setBackground(null);
                        tvTerceraOpcionEopro2.setBackground(null);
                        break;

                    default:
                        break;
                }
            }
            return true;

        } else if (questions.get(contadorPosicionPregunta - 2).equals(answerSelected.getQuestion())) {
            if(cambiarFondo){

                switch (answerSelected.getAnswer().getOrder()) {
                    case 1:

                        tvPrimeraOpcionEopro3.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvSegundaOpcionEopro3.setBackground(null);
                        tvTerceraOpcionEopro3.setBackground(null);
                        tvCuartaOpcionEopro3.setBackground(null);
                        break;

                    case 2:

                        tvSegundaOpcionEopro3.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro3.setBackground(null);
                        tvTerceraOpcionEopro3.setBackground(null);
                        tvCuartaOpcionEopro3.setBackground(null);
                        break;

                    case 3:

                        tvTerceraOpcionEopro3.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro3.setBackground(null);
                        tvSegundaOpcionEopro3.setBackground(null);
                        tvCuartaOpcionEopro3.setBackground(null);
                        break;

                    case 4:

                        tvCuartaOpcionEopro3.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro3.setBackground(null);
                        tvSegundaOpcionEopro3.setBackground(null);
                        tvTerceraOpcionEopro3.setBackground(null);
                        break;

                    default:
                        break;
                }
            }
            return true;

        } else if (questions.get(contadorPosicionPregunta - 1).equals(answerSelected.getQuestion())) {

            if(cambiarFondo) {

                switch (answerSelected.getAnswer().getOrder()) {
                    case 1:

                        tvPrimeraOpcionEopro4.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvSegundaOpcionEopro4.setBackground(null);
                        tvTerceraOpcionEopro4.setBackground(null);
                        tvCuartaOpcionEopro4.setBackground(null);
                        break;

                    case 2:

                        tvSegundaOpcionEopro4.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro4.setBackground(null);
                        tvTerceraOpcionEopro4.setBackground(null);
                        tvCuartaOpcionEopro4.setBackground(null);
                        break;

                    case 3:

                        tvTerceraOpcionEopro4.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro4.setBackground(null);
                        tvSegundaOpcionEopro4.setBackground(null);
                        tvCuartaOpcionEopro4.setBackground(null);
                        break;

                    case 4:

                        tvCuartaOpcionEopro4.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro4.setBackground(null);
                        tvSegundaOpcionEopro4.setBackground(null);
                        tvTerceraOpcionEopro4.setBackground(null);
                        break;

                    default:
                        break;
                }
            }
            return true;

        } else if (questions.get(contadorPosicionPregunta).equals(answerSelected.getQuestion())) {
            if(cambiarFondo) {
                switch (answerSelected.getAnswer().getOrder()) {
                    case 1:

                        tvPrimeraOpcionEopro5.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvSegundaOpcionEopro5.setBackground(null);
                        tvTerceraOpcionEopro5.setBackground(null);
                        tvCuartaOpcionEopro5.setBackground(null);
                        break;

                    case 2:

                        tvSegundaOpcionEopro5.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro5.setBackground(null);
                        tvTerceraOpcionEopro5.setBackground(null);
                        tvCuartaOpcionEopro5.setBackground(null);
                        break;

                    case 3:

                        tvTerceraOpcionEopro5.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro5.setBackground(null);
                        tvSegundaOpcionEopro5.setBackground(null);
                        tvCuartaOpcionEopro5.setBackground(null);
                        break;

                    case 4:

                        tvCuartaOpcionEopro5.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopro5.setBackground(null);
                        tvSegundaOpcionEopro5.setBackground(null);
                        tvTerceraOpcionEopro5.setBackground(null);
                        break;

                    default:
                        break;
                }
            }
            return true;

        }
        // The record's question is in another block, so it is not counted.
        return false;
    }


    /**
     * Attaches or removes listeners on the 40 answer views only. The back, forward and sound
     * buttons keep theirs. The image views lose their listeners too, so image taps stop as well.
     */
    @Override
    public void procesarEventoClick(boolean colocarEscuchadores) {

        // true reattaches this activity as listener; false detaches it, so option taps do nothing,
        // including image taps forwarded through callOnClick.
        if (colocarEscuchadores) {

            tvPrimeraOpcionEopro1.setOnClickListener(this);
            tvSegundaOpcionEopro1.setOnClickListener(this);
            tvTerceraOpcionEopro1.setOnClickListener(this);
            tvCuartaOpcionEopro1.setOnClickListener(this);
            ivRespuestaEopro11.setOnClickListener(this);
            ivRespuestaEopro12.setOnClickListener(this);
            ivRespuestaEopro13.setOnClickListener(this);
            ivRespuestaEopro14.setOnClickListener(this);
            tvPrimeraOpcionEopro2.setOnClickListener(this);
            tvSegundaOpcionEopro2.setOnClickListener(this);
            tvTerceraOpcionEopro2.setOnClickListener(this);
            tvCuartaOpcionEopro2.setOnClickListener(this);
            ivRespuestaEopro21.setOnClickListener(this);
            ivRespuestaEopro22.setOnClickListener(this);
            ivRespuestaEopro23.setOnClickListener(this);
            ivRespuestaEopro24.setOnClickListener(this);
            tvPrimeraOpcionEopro3.setOnClickListener(this);
            tvSegundaOpcionEopro3.setOnClickListener(this);
            tvTerceraOpcionEopro3.setOnClickListener(this);
            tvCuartaOpcionEopro3.setOnClickListener(this);
            ivRespuestaEopro31.setOnClickListener(this);
            ivRespuestaEopro32.setOnClickListener(this);
            ivRespuestaEopro33.setOnClickListener(this);
            ivRespuestaEopro34.setOnClickListener(this);
            tvPrimeraOpcionEopro4.setOnClickListener(this);
            tvSegundaOpcionEopro4.setOnClickListener(this);
            tvTerceraOpcionEopro4.setOnClickListener(this);
            tvCuartaOpcionEopro4.setOnClickListener(this);
            ivRespuestaEopro41.setOnClickListener(this);
            ivRespuestaEopro42.setOnClickListener(this);
            ivRespuestaEopro43.setOnClickListener(this);
            ivRespuestaEopro44.setOnClickListener(this);
            tvPrimeraOpcionEopro5.setOnClickListener(this);
            tvSegundaOpcionEopro5.setOnClickListener(this);
            tvTerceraOpcionEopro5.setOnClickListener(this);
            tvCuartaOpcionEopro5.setOnClickListener(this);
            ivRespuestaEopro51.setOnClickListener(this);
            ivRespuestaEopro52.setOnClickListener(this);
            ivRespuestaEopro53.setOnClickListener(this);
            ivRespuestaEopro54.setOnClickListener(this);

        } else {

            // Detaching leaves the stored answers and their outlines unchanged.
            tvPrimeraOpcionEopro1.setOnClickListener(null);
            tvSegundaOpcionEopro1.setOnClickListener(null);
            tvTerceraOpcionEopro1.setOnClickListener(null);
            tvCuartaOpcionEopro1.setOnClickListener(null);
            ivRespuestaEopro11.setOnClickListener(null);
            ivRespuestaEopro12.setOnClickListener(null);
            ivRespuestaEopro13.setOnClickListener(null);
            ivRespuestaEopro14.setOnClickListener(null);

            tvPrimeraOpcionEopro2.setOnClickListener(null);
            tvSegundaOpcionEopro2.setOnClickListener(null);
            tvTerceraOpcionEopro2.setOnClickListener(null);
            tvCuartaOpcionEopro2.setOnClickListener(null);
            ivRespuestaEopro21.setOnClickListener(null);
            ivRespuestaEopro22.setOnClickListener(null);
            ivRespuestaEopro23.setOnClickListener(null);
            ivRespuestaEopro24.setOnClickListener(null);

            tvPrimeraOpcionEopro3.setOnClickListener(null);
            tvSegundaOpcionEopro3.setOnClickListener(null);
            tvTerceraOpcionEopro3.setOnClickListener(null);
            tvCuartaOpcionEopro3.setOnClickListener(null);
            ivRespuestaEopro31.setOnClickListener(null);
            ivRespuestaEopro32.setOnClickListener(null);
            ivRespuestaEopro33.setOnClickListener(null);
            ivRespuestaEopro34.setOnClickListener(null);

            tvPrimeraOpcionEopro4.setOnClickListener(null);
            tvSegundaOpcionEopro4.setOnClickListener(null);
            tvTerceraOpcionEopro4.setOnClickListener(null);
            tvCuartaOpcionEopro4.setOnClickListener(null);
            ivRespuestaEopro41.setOnClickListener(null);
            ivRespuestaEopro42.setOnClickListener(null);
            ivRespuestaEopro43.setOnClickListener(null);
            ivRespuestaEopro44.setOnClickListener(null);

            tvPrimeraOpcionEopro5.setOnClickListener(null);
            tvSegundaOpcionEopro5.setOnClickListener(null);
            tvTerceraOpcionEopro5.setOnClickListener(null);
            tvCuartaOpcionEopro5.setOnClickListener(null);
            ivRespuestaEopro51.setOnClickListener(null);
            ivRespuestaEopro52.setOnClickListener(null);
            ivRespuestaEopro53.setOnClickListener(null);
            ivRespuestaEopro54.setOnClickListener(null);


        }
    }

    /**
     * Removes the outline from all 20 option views of the five rows; pintarPregunta runs it before
     * redrawing stored answers so the new block starts without the old outlines.
     */
    public void limpiarBackgroundBloquePreguntas() {

        tvPrimeraOpcionEopro1.setBackground(null);
        tvSegundaOpcionEopro1.setBackground(null);
        tvTerceraOpcionEopro1.setBackground(null);
        tvCuartaOpcionEopro1.setBackground(null);

        tvPrimeraOpcionEopro2.setBackground(null);
        tvSegundaOpcionEopro2.setBackground(null);
        tvTerceraOpcionEopro2.setBackground(null);
        tvCuartaOpcionEopro2.setBackground(null);

        tvPrimeraOpcionEopro3.setBackground(null);
        tvSegundaOpcionEopro3.setBackground(null);
        tvTerceraOpcionEopro3.setBackground(null);
        tvCuartaOpcionEopro3.setBackground(null);

        tvPrimeraOpcionEopro4.setBackground(null);
        tvSegundaOpcionEopro4.setBackground(null);
        tvTerceraOpcionEopro4.setBackground(null);
        tvCuartaOpcionEopro4.setBackground(null);

        tvPrimeraOpcionEopro5.setBackground(null);
        tvSegundaOpcionEopro5.setBackground(null);
        tvTerceraOpcionEopro5.setBackground(null);
        tvCuartaOpcionEopro5.setBackground(null);
    }

    /**
     * Empty override without super: the system back button does nothing on this screen, so leaving
     * goes through the forward-arrow paths that call goToInitView.
     */
    @Override
    public void onBackPressed() {
    }

}
