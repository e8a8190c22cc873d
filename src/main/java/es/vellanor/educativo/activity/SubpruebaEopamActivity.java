/*
 * Runs a multiple-choice screen that shows questions five at a time, each with four numbered
 * options, placed between initial and final instruction sequences driven by inherited superclass
 * methods. A single click handler serves every view: an option tap passes the choice to
 * destacarRespuesta, then re-reads every saved answer of the subtest to redraw the circled options
 * and decide whether the forward arrow appears. The private counter contadorPosicionPregunta is
 * shared by all methods and, while questions are shown, holds the index of the fifth question of
 * the visible block, so screen row n maps to index counter - (5 - n). The back and forward arrows
 * move that counter a block at a time. Once the block holding the last question is fully answered,
 * forward shows the final instructions, updates the subtest as finished and then leads back to the
 * initial view. Audio playback hides the navigation controls until it ends, then restores them
 * according to the current phase.
 */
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

public class SubpruebaEopamActivity extends AltasCapacidades implements View.OnClickListener {

    /**
     * Five screen rows, each made of one question text and four option views; row n shows the
     * question at index contadorPosicionPregunta - (5 - n) once pintarPregunta has run.
     */
    private TextView tvTextoPreguntaEopam1;
    private TextView tvPrimeraOpcionEopam1;
    private TextView tvSegundaOpcionEopam1;
    private TextView tvTerceraOpcionEopam1;
    private TextView tvCuartaOpcionEopam1;
    private TextView tvTextoPreguntaEopam2;
    private TextView tvPrimeraOpcionEopam2;
    private TextView tvSegundaOpcionEopam2;
    private TextView tvTerceraOpcionEopam2;
    private TextView tvCuartaOpcionEopam2;
    private TextView tvTextoPreguntaEopam3;
    private TextView tvPrimeraOpcionEopam3;
    private TextView tvSegundaOpcionEopam3;
    private TextView tvTerceraOpcionEopam3;
    private TextView tvCuartaOpcionEopam3;
    private TextView tvTextoPreguntaEopam4;
    private TextView tvPrimeraOpcionEopam4;
    private TextView tvSegundaOpcionEopam4;
    private TextView tvTerceraOpcionEopam4;
    private TextView tvCuartaOpcionEopam4;
    private TextView tvTextoPreguntaEopam5;
    private TextView tvPrimeraOpcionEopam5;
    private TextView tvSegundaOpcionEopam5;
    private TextView tvTerceraOpcionEopam5;
    private TextView tvCuartaOpcionEopam5;

    /**
     * Image views paired with the option text views by the two-digit suffix (row, then option);
     * onClick forwards a tap on each image to the text view with the same suffix, so both share
     * one handling path.
     */
    private ImageView ivRespuestaEopam11;
    private ImageView ivRespuestaEopam12;
    private ImageView ivRespuestaEopam13;
    private ImageView ivRespuestaEopam14;
    private ImageView ivRespuestaEopam21;
    private ImageView ivRespuestaEopam22;
    private ImageView ivRespuestaEopam23;
    private ImageView ivRespuestaEopam24;
    private ImageView ivRespuestaEopam31;
    private ImageView ivRespuestaEopam32;
    private ImageView ivRespuestaEopam33;
    private ImageView ivRespuestaEopam34;
    private ImageView ivRespuestaEopam41;
    private ImageView ivRespuestaEopam42;
    private ImageView ivRespuestaEopam43;
    private ImageView ivRespuestaEopam44;
    private ImageView ivRespuestaEopam51;
    private ImageView ivRespuestaEopam52;
    private ImageView ivRespuestaEopam53;
    private ImageView ivRespuestaEopam54;


    //Atributo para la pregunta actual que vamos a seleccionar
    private int contadorPosicionPregunta;

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        // The superclass onCreate runs first, so the layout set just below is this activity's own
        // screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subprueba_eopam);
        // Stores this instance in the inherited field that later calls such as
        // Utilidades.resaltarTextview receive as their context.
        activity = this;

        this.contenedorBackground = findViewById(R.id.cnt_plantilla_background);
        this.contenedorBackground.setBackground(getResources().getDrawable(R.drawable.backgrund_blue));

        // Passes this subtest's key to the inherited loader before any instruction or question
        // logic starts.
        cargarDatos("EOPAM");

        // The counter starts at zero, which is what makes the first forward press skip the +1 step
        // in onClick and paint questions 0 to 4.
        contadorPosicionPregunta = 0;

        comenzarLogica();

        // If the first instruction carries a sample question, the example is shown straight away
        // rather than waiting for a click.
        if(instructionActual != null && instructionActual.getQuestion() != null) {
            this.pintarPreguntaInstruccion();
        }

    }

    @Override
    public void enlazarVistas() {
        // Binds every view the inherited navigation and instruction logic reads (texts, arrows,
        // sound button, paper backgrounds) as well as the forty answer views of this screen; each
        // answer view and the three control buttons get this activity as their click listener.
        TextView tvCabeceraSubprueba = findViewById(R.id.tvCabeceraSubprueba);
        tvCabeceraSubprueba.setText(getString(R.string.cribado_altas_capacidades_intelectuales));
        tvCabeceraSubprueba.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        // getTextSize returns pixels, so the size is set back in pixel units; the header ends up
        // 10 px smaller than the size declared in the layout.
        tvCabeceraSubprueba.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvCabeceraSubprueba.getTextSize() - 10);

        instruccionesTexto = findViewById(R.id.contenedorTextoInstruccionesOEopam);
        tvInstrucciones = findViewById(R.id.tvInstruccionesEopam);
        ivInstrucciones = findViewById(R.id.ivInstruccionesEopam);

        llContenedorPreguntasInstrucciones = findViewById(R.id.contenedorPreguntasRespuestasEopam);

        ivAtras = findViewById(R.id.ivAtrasEopam);
        ivAdelante = findViewById(R.id.ivAdelanteEopam);
        tvAdelante = findViewById(R.id.tvAdelanteEopam);

        ivSonido = findViewById(R.id.ivSonido);

        rlCabeceraGeneral = findViewById(R.id.rlCabeceraGeneral);

        imagenHojaPapelInstrucciones = findViewById(R.id.imagenHojaPapel);
        imagenHojaPapelPreguntas = findViewById(R.id.imagenHojaPapelPreguntas);

        // Row 1: question text, four option texts and their four images; rows 2 to 5 below repeat
        // the same pattern with their own ids.
        tvTextoPreguntaEopam1 = findViewById(R.id.textoPreguntaEopam1);
        tvPrimeraOpcionEopam1 = findViewById(R.id.respuestaEopam11);
        tvSegundaOpcionEopam1 = findViewById(R.id.respuestaEopam12);
        tvTerceraOpcionEopam1 = findViewById(R.id.respuestaEopam13);
        tvCuartaOpcionEopam1 = findViewById(R.id.respuestaEopam14);

        ivRespuestaEopam11 = findViewById(R.id.ivRespuestaEopam11);
        ivRespuestaEopam12 = findViewById(R.id.ivRespuestaEopam12);
        ivRespuestaEopam13 = findViewById(R.id.ivRespuestaEopam13);
        ivRespuestaEopam14 = findViewById(R.id.ivRespuestaEopam14);

        tvPrimeraOpcionEopam1.setOnClickListener(this);
        tvSegundaOpcionEopam1.setOnClickListener(this);
        tvTerceraOpcionEopam1.setOnClickListener(this);
        tvCuartaOpcionEopam1.setOnClickListener(this);

        ivRespuestaEopam11.setOnClickListener(this);
        ivRespuestaEopam12.setOnClickListener(this);
        ivRespuestaEopam13.setOnClickListener(this);
        ivRespuestaEopam14.setOnClickListener(this);

        tvTextoPreguntaEopam2 = findViewById(R.id.textoPreguntaEopam2);
        tvPrimeraOpcionEopam2 = findViewById(R.id.respuestaEopam21);
        tvSegundaOpcionEopam2 = findViewById(R.id.respuestaEopam22);
        tvTerceraOpcionEopam2 = findViewById(R.id.respuestaEopam23);
        tvCuartaOpcionEopam2 = findViewById(R.id.respuestaEopam24);

        ivRespuestaEopam21 = findViewById(R.id.ivRespuestaEopam21);
        ivRespuestaEopam22 = findViewById(R.id.ivRespuestaEopam22);
        ivRespuestaEopam23 = findViewById(R.id.ivRespuestaEopam23);
        ivRespuestaEopam24 = findViewById(R.id.ivRespuestaEopam24);

        tvPrimeraOpcionEopam2.setOnClickListener(this);
        tvSegundaOpcionEopam2.setOnClickListener(this);
        tvTerceraOpcionEopam2.setOnClickListener(this);
        tvCuartaOpcionEopam2.setOnClickListener(this);

        ivRespuestaEopam21.setOnClickListener(this);
        ivRespuestaEopam22.setOnClickListener(this);
        ivRespuestaEopam23.setOnClickListener(this);
        ivRespuestaEopam24.setOnClickListener(this);

        tvTextoPreguntaEopam3 = findViewById(R.id.textoPreguntaEopam3);
        tvPrimeraOpcionEopam3 = findViewById(R.id.respuestaEopam31);
        tvSegundaOpcionEopam3 = findViewById(R.id.respuestaEopam32);
        tvTerceraOpcionEopam3 = findViewById(R.id.respuestaEopam33);
        tvCuartaOpcionEopam3 = findViewById(R.id.respuestaEopam34);

        ivRespuestaEopam31 = findViewById(R.id.ivRespuestaEopam31);
        ivRespuestaEopam32 = findViewById(R.id.ivRespuestaEopam32);
        ivRespuestaEopam33 = findViewById(R.id.ivRespuestaEopam33);
        ivRespuestaEopam34 = findViewById(R.id.ivRespuestaEopam34);

        tvPrimeraOpcionEopam3.setOnClickListener(this);
        tvSegundaOpcionEopam3.setOnClickListener(this);
        tvTerceraOpcionEopam3.setOnClickListener(this);
        tvCuartaOpcionEopam3.setOnClickListener(this);

        ivRespuestaEopam31.setOnClickListener(this);
        ivRespuestaEopam32.setOnClickListener(this);
        ivRespuestaEopam33.setOnClickListener(this);
        ivRespuestaEopam34.setOnClickListener(this);

        tvTextoPreguntaEopam4 = findViewById(R.id.textoPreguntaEopam4);
        tvPrimeraOpcionEopam4 = findViewById(R.id.respuestaEopam41);
        tvSegundaOpcionEopam4 = findViewById(R.id.respuestaEopam42);
        tvTerceraOpcionEopam4 = findViewById(R.id.respuestaEopam43);
        tvCuartaOpcionEopam4 = findViewById(R.id.respuestaEopam44);

        ivRespuestaEopam41 = findViewById(R.id.ivRespuestaEopam41);
        ivRespuestaEopam42 = findViewById(R.id.ivRespuestaEopam42);
        ivRespuestaEopam43 = findViewById(R.id.ivRespuestaEopam43);
        ivRespuestaEopam44 = findViewById(R.id.ivRespuestaEopam44);

        tvPrimeraOpcionEopam4.setOnClickListener(this);
        tvSegundaOpcionEopam4.setOnClickListener(this);
        tvTerceraOpcionEopam4.setOnClickListener(this);
        tvCuartaOpcionEopam4.setOnClickListener(this);

        ivRespuestaEopam41.setOnClickListener(this);
        ivRespuestaEopam42.setOnClickListener(this);
        ivRespuestaEopam43.setOnClickListener(this);
        ivRespuestaEopam44.setOnClickListener(this);

        tvTextoPreguntaEopam5 = findViewById(R.id.textoPreguntaEopam5);
        tvPrimeraOpcionEopam5 = findViewById(R.id.respuestaEopam51);
        tvSegundaOpcionEopam5 = findViewById(R.id.respuestaEopam52);
        tvTerceraOpcionEopam5 = findViewById(R.id.respuestaEopam53);
        tvCuartaOpcionEopam5 = findViewById(R.id.respuestaEopam54);

        ivRespuestaEopam51 = findViewById(R.id.ivRespuestaEopam51);
        ivRespuestaEopam52 = findViewById(R.id.ivRespuestaEopam52);
        ivRespuestaEopam53 = findViewById(R.id.ivRespuestaEopam53);
        ivRespuestaEopam54 = findViewById(R.id.ivRespuestaEopam54);

        tvPrimeraOpcionEopam5.setOnClickListener(this);
        tvSegundaOpcionEopam5.setOnClickListener(this);
        tvTerceraOpcionEopam5.setOnClickListener(this);
        tvCuartaOpcionEopam5.setOnClickListener(this);

        ivRespuestaEopam51.setOnClickListener(this);
        ivRespuestaEopam52.setOnClickListener(this);
        ivRespuestaEopam53.setOnClickListener(this);
        ivRespuestaEopam54.setOnClickListener(this);



        // Only the back, forward and sound buttons are wired here beyond the answer views;
        // procesarEventoClick later toggles the answer views alone.
        ivAtras.setOnClickListener(this);
        ivAdelante.setOnClickListener(this);

        ivSonido.setOnClickListener(this);


    }

    @Override
    public void pintarPregunta() {
        // Fills the five rows with the questions starting at the current counter and leaves the
        // counter on the fifth of them. The method needs at least five questions from that
        // starting index, and it then repaints saved answers and updates the back arrow and the
        // audio track.
        visualizarEjemplo();

        //Mostramos el texto de las preguntas y las opciones
        tvTextoPreguntaEopam1.setText(questions.get(contadorPosicionPregunta).getDescription());
        // Options are labelled with the digits 1 to 4, not with answer texts; the saved answer's
        // order value 1 to 4 is what pintarFondoRespuesta maps back onto these four views.
        tvPrimeraOpcionEopam1.setText("1");
        tvSegundaOpcionEopam1.setText("2");
        tvTerceraOpcionEopam1.setText("3");
        tvCuartaOpcionEopam1.setText("4");
        // The counter advances after rows 1 to 4 but not after row 5, so starting from 0 it ends
        // at 4 and starting from 5 it ends at 9.
        contadorPosicionPregunta++;

        tvTextoPreguntaEopam2.setText(questions.get(contadorPosicionPregunta).getDescription());
        tvPrimeraOpcionEopam2.setText("1");
        tvSegundaOpcionEopam2.setText("2");
        tvTerceraOpcionEopam2.setText("3");
        tvCuartaOpcionEopam2.setText("4");
        contadorPosicionPregunta++;

        tvTextoPreguntaEopam3.setText(questions.get(contadorPosicionPregunta).getDescription());
        tvPrimeraOpcionEopam3.setText("1");
        tvSegundaOpcionEopam3.setText("2");
        tvTerceraOpcionEopam3.setText("3");
        tvCuartaOpcionEopam3.setText("4");
        contadorPosicionPregunta++;

        tvTextoPreguntaEopam4.setText(questions.get(contadorPosicionPregunta).getDescription());
        tvPrimeraOpcionEopam4.setText("1");
        tvSegundaOpcionEopam4.setText("2");
        tvTerceraOpcionEopam4.setText("3");
        tvCuartaOpcionEopam4.setText("4");
        contadorPosicionPregunta++;

        tvTextoPreguntaEopam5.setText(questions.get(contadorPosicionPregunta).getDescription());
        tvPrimeraOpcionEopam5.setText("1");
        tvSegundaOpcionEopam5.setText("2");
        tvTerceraOpcionEopam5.setText("3");
        tvCuartaOpcionEopam5.setText("4");

        // Circles from the previous block must be cleared first, because the repaint below only
        // touches rows that already have a saved answer.
        this.limpiarBackgroundBloquePreguntas();

        // Redraws the saved choices of this block and decides whether the forward arrow shows; it
        // relies on the counter already pointing at the fifth question.
        this.comprobarRespuestasRealizadasBloque(true);

        // counter - 4 is the index of the block's first question, so back is hidden on the first
        // block (4 - 4 = 0) and shown from the second one on (9 - 4 = 5).
        ivAtras.setVisibility(contadorPosicionPregunta - 4 > 0 ? View.VISIBLE : View.GONE);

        ivSonido.setVisibility(View.VISIBLE);
        // The sound button plays the audio of the fifth question in the block, the one the counter
        // points at.
        pistaAudioActual = questions.get(contadorPosicionPregunta).getAudio().getFile();


    }

    @Override
    public void pintarPreguntaInstruccion() {
        // During instructions only the example is shown; no question rows are filled and the
        // counter is not moved.
        visualizarEjemplo();

    }




    @Override
    public void onClick(View v) {

        // Navigating while audio plays stops it and brings back the sound button that was hidden
        // when playback started; answer taps leave the audio running.
        if (AudioUtil.isPlayingAudio() && (v.equals(ivAtras) || v.equals(ivAdelante))) {
            AudioUtil.stopAudio();
            ivSonido.setVisibility(View.VISIBLE);
        }
        switch (v.getId()) {

            // callOnClick runs the text view's own listener, which re-enters this method with the
            // text view's id, so the image and the text share the same handling below; with
            // listeners removed by procesarEventoClick(false) neither view reacts.
            case R.id.ivRespuestaEopam11:
                this.tvPrimeraOpcionEopam1.callOnClick();
                break;
            case R.id.respuestaEopam11:
                // The first argument is the zero-based option position (0 to 3) and the second is
                // the absolute index of the row's question, here counter - 4 for row 1; the block
                // is then re-read and repainted from the stored answers.
                this.destacarRespuesta(0,contadorPosicionPregunta - 4);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam12:
                this.tvSegundaOpcionEopam1.callOnClick();
                break;
            case R.id.respuestaEopam12:
                this.destacarRespuesta(1,contadorPosicionPregunta - 4);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam13:
               this.tvTerceraOpcionEopam1.callOnClick();
                break;
            case R.id.respuestaEopam13:
               this.destacarRespuesta(2,contadorPosicionPregunta - 4);
               this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam14:
               this.tvCuartaOpcionEopam1.callOnClick();
                break;
            case R.id.respuestaEopam14:
               this.destacarRespuesta(3,contadorPosicionPregunta - 4);
               this.comprobarRespuestasRealizadasBloque(true);
                break;

            // Row 2 uses counter - 3, row 3 uses counter - 2, row 4 uses counter - 1 and row 5
            // uses the counter itself, matching the order in which pintarPregunta filled them.
            case R.id.ivRespuestaEopam21:
                this.tvPrimeraOpcionEopam2.callOnClick();
                break;
            case R.id.respuestaEopam21:
                this.destacarRespuesta(0,contadorPosicionPregunta - 3);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam22:
                this.tvSegundaOpcionEopam2.callOnClick();
                break;
            case R.id.respuestaEopam22:
                this.destacarRespuesta(1,contadorPosicionPregunta - 3);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam23:
                this.tvTerceraOpcionEopam2.callOnClick();
                break;
            case R.id.respuestaEopam23:
                this.destacarRespuesta(2,contadorPosicionPregunta - 3);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam24:
                this.tvCuartaOpcionEopam2.callOnClick();
                break;
            case R.id.respuestaEopam24:
                this.destacarRespuesta(3,contadorPosicionPregunta - 3);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam31:
                this.tvPrimeraOpcionEopam3.callOnClick();
                break;
            case R.id.respuestaEopam31:
                this.destacarRespuesta(0,contadorPosicionPregunta - 2);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam32:
                this.tvSegundaOpcionEopam3.callOnClick();
                break;
            case R.id.respuestaEopam32:
                this.destacarRespuesta(1,contadorPosicionPregunta - 2);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam33:
                this.tvTerceraOpcionEopam3.callOnClick();
                break;
            case R.id.respuestaEopam33:
                this.destacarRespuesta(2,contadorPosicionPregunta - 2);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam34:
                this.tvCuartaOpcionEopam3.callOnClick();
                break;
            case R.id.respuestaEopam34:
                this.destacarRespuesta(3,contadorPosicionPregunta - 2);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam41:
                this.tvPrimeraOpcionEopam4.callOnClick();
                break;
            case R.id.respuestaEopam41:
                this.destacarRespuesta(0,contadorPosicionPregunta - 1);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam42:
                this.tvSegundaOpcionEopam4.callOnClick();
                break;
            case R.id.respuestaEopam42:
                this.destacarRespuesta(1,contadorPosicionPregunta - 1);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam43:
                this.tvTerceraOpcionEopam4.callOnClick();
                break;
            case R.id.respuestaEopam43:
                this.destacarRespuesta(2,contadorPosicionPregunta - 1);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam44:
                this.tvCuartaOpcionEopam4.callOnClick();
                break;
            case R.id.respuestaEopam44:
                this.destacarRespuesta(3,contadorPosicionPregunta - 1);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam51:
                this.tvPrimeraOpcionEopam5.callOnClick();
                break;
            case R.id.respuestaEopam51:
                this.destacarRespuesta(0,contadorPosicionPregunta);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam52:
                this.tvSegundaOpcionEopam5.callOnClick();
                break;
            case R.id.respuestaEopam52:
                this.destacarRespuesta(1,contadorPosicionPregunta);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam53:
                this.tvTerceraOpcionEopam5.callOnClick();
                break;
            case R.id.respuestaEopam53:
                this.destacarRespuesta(2,contadorPosicionPregunta);
                this.comprobarRespuestasRealizadasBloque(true);
                break;

            case R.id.ivRespuestaEopam54:
                this.tvCuartaOpcionEopam5.callOnClick();
                break;
            case R.id.respuestaEopam54:
                this.destacarRespuesta(3,contadorPosicionPregunta);
                this.comprobarRespuestasRealizadasBloque(true);
                break;





            // While questions are shown the counter sits on the fifth question of a block;
            // subtracting 9 lands on the first question of the previous block, and pintarPregunta
            // adds 4 again. Example: counter 14 becomes 5, rows show 5 to 9 and the counter ends
            // at 9.
            case R.id.ivAtrasEopam:
                if (contadorPosicionPregunta > 0) {
                    contadorPosicionPregunta -= 9;
                    // Stepping back reopens the questions, so a finish flag set by a completed
                    // last block is dropped until that block is checked again.
                    finPreguntas = false;
                    pintarPregunta();
                } else {
                    // A counter of zero means no question block has been shown yet, so back moves
                    // one step through the initial instructions instead.
                    if (finalizandoInstruccionesIniciales) {
                        finalizandoInstruccionesIniciales = false;
                    }
                    // The inherited instruction position is decremented and the previous initial
                    // instruction is drawn; how low it may go is left to pintarInstruccionInicial.
                    posicionInstruccionInicial--;
                    pintarInstruccionInicial();
                }
                break;
            case R.id.ivAdelanteEopam:
                // Question mode is entered only after the initial instructions have finished,
                // while the finish flag is unset, and unless the counter already points at the
                // last question (or no questions are loaded yet).
                if (!finPreguntas && finalizandoInstruccionesIniciales &&
                        (questions == null || contadorPosicionPregunta != questions.size() - 1)) {

                    // Swaps the instruction sheet for the question sheet; clearing
                    // instructionActual keeps the sample-question check further down from running
                    // while questions are shown.
                    instruccionesTexto.setVisibility(View.GONE);

                    instructionActual = null;

                    imagenHojaPapelInstrucciones.setVisibility(View.GONE);
                    imagenHojaPapelPreguntas.setVisibility(View.VISIBLE);
                    llContenedorPreguntasInstrucciones.setVisibility(View.VISIBLE);


                    // The question list is reloaded from the subtest type id on every forward
                    // press in this branch, so the counter arithmetic below works on the freshly
                    // loaded list.
                    questions = cargarPreguntas(subtest.getSubtestType().getId().intValue());

                    // From a shown block the counter points at its fifth question, so +1 moves to
                    // the first question of the next block (4 becomes 5). At the very start it is
                    // 0 and must stay there so that the first block begins at index 0.
                    if(contadorPosicionPregunta > 0) {
                        contadorPosicionPregunta += 1;
                    }

                    pintarPregunta();

                } else if (finPreguntas && finalizandoInstruccionesFinales) {
                    goToInitView();
                } else {

                    // When the last block is done and final instructions exist, they are shown and
                    // the subtest record is closed with an end date and a finished flag before the
                    // result is sent.
                    if(instruccionesFinales != null && !instruccionesFinales.isEmpty() && finPreguntas) {
                        pintarInstruccionFinal();
                        actualizarInstruccionFinal();

                        subtest.setEndDate(new Date());
                        subtest.setIsFinished(true);
                        subtest.update();

                        sendFinishedTest();

                        // Forward is turned into an "inicio" button and back is hidden; setting
                        // volverPrincipal makes the next forward press take the else-if below and
                        // go home.
                        ivAdelante.setVisibility(View.VISIBLE);
                        tvAdelante.setVisibility(View.VISIBLE);
                        tvAdelante.setText(getString(R.string.inicio));
                        ivAtras.setVisibility(View.GONE);
                        volverPrincipal = true;
                    } else if(volverPrincipal) { //Se ha pulsado inicio, volvemos a la actividad principal
                        goToInitView();
                    } else {
                        // Neither questions nor final instructions apply here, so forward advances
                        // through the initial instructions.
                        actualizarInstruccionInicial();
                    }

                    // Outside the final screen the arrow is made invisible rather than gone,
                    // keeping its layout space; the audio callback makes it visible again once
                    // playback ends.
                    if(!volverPrincipal) {
                        ivAdelante.setVisibility(View.INVISIBLE);
                        tvAdelante.setVisibility(View.INVISIBLE);
                    }


                    // Redraws the current initial instruction; skipped once the questions are
                    // finished so the final instruction drawn above stays on screen.
                    if (!finPreguntas) {
                        pintarInstruccionInicial();
                    }

                    // Shows the example when the instruction now displayed carries a sample
                    // question.
                    if(instructionActual != null && instructionActual.getQuestion() != null) {
                        this.pintarPreguntaInstruccion();
                    }

                }
                break;
            case R.id.ivSonido:
                // Sound and forward are hidden while the track plays so the user cannot replay it
                // or move on mid-playback; the callback restores them.
                ivSonido.setVisibility(View.GONE);
                ivAdelante.setVisibility(View.GONE);
                tvAdelante.setVisibility(View.GONE);
                // Plays the track chosen last by pintarPregunta or by the inherited instruction
                // logic; the second argument is passed as false to AudioUtil.
                AudioUtil.playAudio(pistaAudioActual, false, new AudioUtil.Callback() {
                    @Override
                    public void OnAudioFinished() {
                        ivSonido.setVisibility(View.VISIBLE);

                        //Caso en el que se ejecuten las instrucciones iniciales o finales
                        if(questions == null || volverPrincipal) {
                            // volverPrincipal means the final screen is showing, so forward
                            // returns as the "inicio" button with back hidden; otherwise an
                            // instruction is showing and forward comes back highlighted.
                            if (volverPrincipal) {
                                ivAdelante.setVisibility(View.VISIBLE);
                                tvAdelante.setVisibility(View.VISIBLE);
                                tvAdelante.setText(getString(R.string.inicio));
                                ivAtras.setVisibility(View.GONE);
                            } else {
                                ivAdelante.setVisibility(View.VISIBLE);
                                tvAdelante.setVisibility(View.VISIBLE);
                                Utilidades.resaltarTextview(tvAdelante, SubpruebaEopamActivity.this);
                            }
                        } else { //Caso en el que se ejecute una pregunta
                            // Passing false recomputes only the forward arrow and finish state
                            // without redrawing circles, since the answers did not change during
                            // playback.
                            comprobarRespuestasRealizadasBloque(false);
                            // Same rule as in pintarPregunta: back appears only when the block's
                            // first question index, counter - 4, is above zero.
                            ivAtras.setVisibility(contadorPosicionPregunta - 4 > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                });
                break;
        }

    }

    /**
     * Reads every stored answer for this subtest, counts those whose question belongs to the
     * visible block (optionally repainting their circles), and uses that count to show or hide the
     * forward arrow and to set the finish flag on the last block.
     */
    private void comprobarRespuestasRealizadasBloque(boolean pintar) {
        // The DAO query is filtered only by subtest id, so answers from every block come back and
        // pintarFondoRespuesta picks out the five questions of the current block.
        List<AnswerSelected> answerSelecteds = daoSession.getAnswerSelectedDao().queryBuilder()
                .where(AnswerSelectedDao.Properties.SubtestId.eq(subtest.getId()))
                .list();

        // The count is per matching record, not per distinct question; five records tied to the
        // block unlock forward.
        int contadorRespuestas = 0;

        if(answerSelecteds != null && !answerSelecteds.isEmpty()) {
            for(AnswerSelected answerSelected : answerSelecteds) {
                if(answerSelected.getAnswer() != null) {
                    // Records with no answer are skipped; each record whose question sits in the
                    // visible block adds one, whether or not it was repainted.
                    if(this.pintarFondoRespuesta(answerSelected, pintar)) {
                        contadorRespuestas++;
                    }
                }
            }
        }

        // Five is the number of rows per block; with fewer matches forward stays hidden, except
        // that the arrow icon itself is left in whatever state the caller set.
        if(contadorRespuestas >= 5) { //Hemos seleccionado las cinco respuestas del bloque
            ivAdelante.setVisibility(View.VISIBLE);
            // The counter points at the block's fifth question, so it equals size - 1 only when
            // that block ends the test; forward then reads "finalizar" and the flag routes the
            // next forward press to the final instructions.
            if (contadorPosicionPregunta == questions.size() -1){ //Ultima pregunta de la prueba
                tvAdelante.setText(getString(R.string.finalizar));
                tvAdelante.setVisibility(View.VISIBLE);
                Utilidades.resaltarTextview(tvAdelante, activity);
                finPreguntas = true;
            } else {
                // For a middle block only the bare arrow is shown, with its label emptied and
                // hidden.
                tvAdelante.setText("");
                tvAdelante.setVisibility(View.GONE);
            }
        } else {
            tvAdelante.setText("");
            tvAdelante.setVisibility(View.GONE);
        }
    }

    /**
     * Finds which of the five visible rows the record's question belongs to, comparing with equals
     * against indexes counter - 4 up to counter, and returns false when none matches. The first
     * match wins, and the counter must be at least 4 for these lookups to stay in range.
     */
    private boolean pintarFondoRespuesta(AnswerSelected answerSelected, boolean pintar) {
        //Caso en el que sea la primera pregunta del bloque
        if(questions.get(contadorPosicionPregunta -4).equals(answerSelected.getQuestion())) {
            // With pintar set, the answer's order value chooses the option to circle and the row's
            // other three options are cleared. Example: order 3 on row 1 circles the third option
            // and blanks options 1, 2 and 4.
            if(pintar) {
                switch (answerSelected.getAnswer().getOrder().intValue()) {
                    case 1:
                        tvPrimeraOpcionEopam1.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvSegundaOpcionEopam1.setBackground(null);
                        tvTerceraOpcionEopam1.setBackground(null);
                        tvCuartaOpcionEopam1.setBackground(null);
                        break;
                    case 2:
                        tvSegundaOpcionEopam1.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam1.setBackground(null);
                        tvTerceraOpcionEopam1.setBackground(null);
                        tvCuartaOpcionEopam1.setBackground(null);
                        break;
                    case 3:
                        tvTerceraOpcionEopam1.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam1.setBackground(null);
                        tvSegundaOpcionEopam1.setBackground(null);
                        tvCuartaOpcionEopam1.setBackground(null);
                        break;
                    case 4:
                        tvCuartaOpcionEopam1.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam1.setBackground(null);
                        tvSegundaOpcionEopam1.setBackground(null);
                        tvTerceraOpcionEopam1.setBackground(null);
                        break;
                }
            }
        } //Caso en el que sea la segunda pregunta del bloque
        else if(questions.get(contadorPosicionPregunta -3).equals(answerSelected.getQuestion())) {
            // Same handling for row 2, matched against counter - 3; rows 3, 4 and 5 follow with
            // counter - 2, counter - 1 and the counter itself.
            if(pintar) {
                switch (answerSelected.getAnswer().getOrder().intValue()) {
                    case 1:
                        tvPrimeraOpcionEopam2.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvSegundaOpcionEopam2.setBackground(null);
                        tvTerceraOpcionEopam2.setBackground(null);
                        tvCuartaOpcionEopam2.setBackground(null);
                        break;
                    case 2:
                        tvSegundaOpcionEopam2.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam2.setBackground(null);
                        tvTerceraOpcionEopam2.setBackground(null);
                        tvCuartaOpcionEopam2.setBackground(null);
                        break;
                    case 3:
                        tvTerceraOpcionEopam2.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam2.setBackground(null);
                        tvSegundaOpcionEopam2.setBackground(null);
                        tvCuartaOpcionEopam2.setBackground(null);
                        break;
                    case 4:
                        tvCuartaOpcionEopam2.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam2.setBackground(null);
                        tvSegundaOpcionEopam2.setBackground(null);
                        tvTerceraOpcionEopam2.setBackground(null);
                        break;
                }
            }
        } //Caso en el que sea la tercera pregunta del bloque
        else if(questions.get(contadorPosicionPregunta -2).equals(answerSelected.getQuestion())) {
            if(pintar) {
                switch (answerSelected.getAnswer().getOrder().intValue()) {
                    case 1:
                        tvPrimeraOpcionEopam3.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvSegundaOpcionEopam3.setBackground(null);
                        tvTerceraOpcionEopam3.setBackground(null);
                        tvCuartaOpcionEopam3.setBackground(null);
                        break;
                    case 2:
                        tvSegundaOpcionEopam3.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam3.setBackground(null);
                        tvTerceraOpcionEopam3.setBackground(null);
                        tvCuartaOpcionEopam3.setBackground(null);
                        break;
                    case 3:
                        tvTerceraOpcionEopam3.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam3.setBackground(null);
                        tvSegundaOpcionEopam3.setBackground(null);
                        tvCuartaOpcionEopam3.setBackground(null);
                        break;
                    case 4:
                        tvCuartaOpcionEopam3.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam3.setBackground(null);
                        tvSegundaOpcionEopam3.setBackground(null);
                        tvTerceraOpcionEopam3.setBackground(null);
                        break;
                }
            }
        } //Caso en el que sea la cuarta pregunta del bloque
        else if(questions.get(contadorPosicionPregunta -1).equals(answerSelected.getQuestion())) {
            if(pintar) {
                switch (answerSelected.getAnswer().getOrder().intValue()) {
                    case 1:
                        tvPrimeraOpcionEopam4.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvSegundaOpcionEopam4.setBackground(null);
                        tvTerceraOpcionEopam4.setBackground(null);
                        tvCuartaOpcionEopam4.setBackground(null);
                        break;
                    case 2:
                        tvSegundaOpcionEopam4.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam4.setBackground(null);
                        tvTerceraOpcionEopam4.setBackground(null);
                        tvCuartaOpcionEopam4.setBackground(null);
                        break;
                    case 3:
                        tvTerceraOpcionEopam4.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam4.setBackground(null);
                        tvSegundaOpcionEopam4.setBackground(null);
                        tvCuartaOpcionEopam4.setBackground(null);
                        break;
                    case 4:
                        tvCuartaOpcionEopam4.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam4.setBackground(null);
                        tvSegundaOpcionEopam4.setBackground(null);
                        tvTerceraOpcionEopam4.setBackground(null);
                        break;
                }
            }
        } //Caso en el que sea la quinta pregunta del bloque
        else if(questions.get(contadorPosicionPregunta).equals(answerSelected.getQuestion())) {
            if(pintar) {
                switch (answerSelected.getAnswer().getOrder().intValue()) {
                    case 1:
                        tvPrimeraOpcionEopam5.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvSegundaOpcionEopam5.setBackground(null);
                        tvTerceraOpcionEopam5.setBackground(null);
                        tvCuartaOpcionEopam5.setBackground(null);
                        break;
                    case 2:
                        tvSegundaOpcionEopam5.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam5.setBackground(null);
                        tvTerceraOpcionEopam5.setBackground(null);
                        tvCuartaOpcionEopam5.setBackground(null);
                        break;
                    case 3:
                        tvTerceraOpcionEopam5.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam5.setBackground(null);
                        tvSegundaOpcionEopam5.setBackground(null);
                        tvCuartaOpcionEopam5.setBackground(null);
                        break;
                    case 4:
                        tvCuartaOpcionEopam5.setBackground(getResources().getDrawable(R.drawable.rodear_eopam_view));
                        tvPrimeraOpcionEopam5.setBackground(null);
                        tvSegundaOpcionEopam5.setBackground(null);
                        tvTerceraOpcionEopam5.setBackground(null);
                        break;
                }
            }
        } else {
            // The record belongs to another block, so it is not counted toward the five needed to
            // unlock forward.
            return false;
        }

        // Any matching record counts, including one whose order is outside 1 to 4 and therefore
        // changed no background.
        return true;
    }

    /**
     * Attaches or detaches this activity as listener on the forty answer views (twenty option
     * texts and twenty images); the arrows and the sound button are not affected.
     */
    @Override
    public void procesarEventoClick(boolean activar) {
        if(activar) {
            // Re-attaching restores the exact wiring done in enlazarVistas, so answer taps go back
            // through onClick as before.
            tvPrimeraOpcionEopam1.setOnClickListener(this);
            tvSegundaOpcionEopam1.setOnClickListener(this);
            tvTerceraOpcionEopam1.setOnClickListener(this);
            tvCuartaOpcionEopam1.setOnClickListener(this);

            ivRespuestaEopam11.setOnClickListener(this);
            ivRespuestaEopam12.setOnClickListener(this);
            ivRespuestaEopam13.setOnClickListener(this);
            ivRespuestaEopam14.setOnClickListener(this);

            tvPrimeraOpcionEopam2.setOnClickListener(this);
            tvSegundaOpcionEopam2.setOnClickListener(this);
            tvTerceraOpcionEopam2.setOnClickListener(this);
            tvCuartaOpcionEopam2.setOnClickListener(this);

            ivRespuestaEopam21.setOnClickListener(this);
            ivRespuestaEopam22.setOnClickListener(this);
            ivRespuestaEopam23.setOnClickListener(this);
            ivRespuestaEopam24.setOnClickListener(this);

            tvPrimeraOpcionEopam3.setOnClickListener(this);
            tvSegundaOpcionEopam3.setOnClickListener(this);
            tvTerceraOpcionEopam3.setOnClickListener(this);
            tvCuartaOpcionEopam3.setOnClickListener(this);

            ivRespuestaEopam31.setOnClickListener(this);
            ivRespuestaEopam32.setOnClickListener(this);
            ivRespuestaEopam33.setOnClickListener(this);
            ivRespuestaEopam34.setOnClickListener(this);

            tvPrimeraOpcionEopam4.setOnClickListener(this);
            tvSegundaOpcionEopam4.setOnClickListener(this);
            tvTerceraOpcionEopam4.setOnClickListener(this);
            tvCuartaOpcionEopam4.setOnClickListener(this);

            ivRespuestaEopam41.setOnClickListener(this);
            ivRespuestaEopam42.setOnClickListener(this);
            ivRespuestaEopam43.setOnClickListener(this);
            ivRespuestaEopam44.setOnClickListener(this);

            tvPrimeraOpcionEopam5.setOnClickListener(this);
            tvSegundaOpcionEopam5.setOnClickListener(this);
            tvTerceraOpcionEopam5.setOnClickListener(this);
            tvCuartaOpcionEopam5.setOnClickListener(this);

            ivRespuestaEopam51.setOnClickListener(this);
            ivRespuestaEopam52.setOnClickListener(this);
            ivRespuestaEopam53.setOnClickListener(this);
            ivRespuestaEopam54.setOnClickListener(this);
        } else {
            // With null listeners taps on options do nothing, and the image forwarding through
            // callOnClick stops too because the images lose their listener as well.
            tvPrimeraOpcionEopam1.setOnClickListener(null);
            tvSegundaOpcionEopam1.setOnClickListener(null);
            tvTerceraOpcionEopam1.setOnClickListener(null);
            tvCuartaOpcionEopam1.setOnClickListener(null);

            ivRespuestaEopam11.setOnClickListener(null);
            ivRespuestaEopam12.setOnClickListener(null);
            ivRespuestaEopam13.setOnClickListener(null);
            ivRespuestaEopam14.setOnClickListener(null);

            tvPrimeraOpcionEopam2.setOnClickListener(null);
            tvSegundaOpcionEopam2.setOnClickListener(null);
            tvTerceraOpcionEopam2.setOnClickListener(null);
            tvCuartaOpcionEopam2.setOnClickListener(null);

            ivRespuestaEopam21.setOnClickListener(null);
            ivRespuestaEopam22.setOnClickListener(null);
            ivRespuestaEopam23.setOnClickListener(null);
            ivRespuestaEopam24.setOnClickListener(null);

            tvPrimeraOpcionEopam3.setOnClickListener(null);
            tvSegundaOpcionEopam3.setOnClickListener(null);
            tvTerceraOpcionEopam3.setOnClickListener(null);
            tvCuartaOpcionEopam3.setOnClickListener(null);

            ivRespuestaEopam31.setOnClickListener(null);
            ivRespuestaEopam32.setOnClickListener(null);
            ivRespuestaEopam33.setOnClickListener(null);
            ivRespuestaEopam34.setOnClickListener(null);

            tvPrimeraOpcionEopam4.setOnClickListener(null);
            tvSegundaOpcionEopam4.setOnClickListener(null);
            tvTerceraOpcionEopam4.setOnClickListener(null);
            tvCuartaOpcionEopam4.setOnClickListener(null);

            ivRespuestaEopam41.setOnClickListener(null);
            ivRespuestaEopam42.setOnClickListener(null);
            ivRespuestaEopam43.setOnClickListener(null);
            ivRespuestaEopam44.setOnClickListener(null);

            tvPrimeraOpcionEopam5.setOnClickListener(null);
            tvSegundaOpcionEopam5.setOnClickListener(null);
            tvTerceraOpcionEopam5.setOnClickListener(null);
            tvCuartaOpcionEopam5.setOnClickListener(null);

            ivRespuestaEopam51.setOnClickListener(null);
            ivRespuestaEopam52.setOnClickListener(null);
            ivRespuestaEopam53.setOnClickListener(null);
            ivRespuestaEopam54.setOnClickListener(null);
        }
    }


    /**
     * Removes the circle from all twenty option views; pintarPregunta calls it before repainting,
     * because rows with no saved answer in the new block would otherwise keep the previous block's
     * highlight.
     */
    public void limpiarBackgroundBloquePreguntas() {

        tvPrimeraOpcionEopam1.setBackground(null);
        tvSegundaOpcionEopam1.setBackground(null);
        tvTerceraOpcionEopam1.setBackground(null);
        tvCuartaOpcionEopam1.setBackground(null);

        tvPrimeraOpcionEopam2.setBackground(null);
        tvSegundaOpcionEopam2.setBackground(null);
        tvTerceraOpcionEopam2.setBackground(null);
        tvCuartaOpcionEopam2.setBackground(null);

        tvPrimeraOpcionEopam3.setBackground(null);
        tvSegundaOpcionEopam3.setBackground(null);
        tvTerceraOpcionEopam3.setBackground(null);
        tvCuartaOpcionEopam3.setBackground(null);

        tvPrimeraOpcionEopam4.setBackground(null);
        tvSegundaOpcionEopam4.setBackground(null);
        tvTerceraOpcionEopam4.setBackground(null);
        tvCuartaOpcionEopam4.setBackground(null);

        tvPrimeraOpcionEopam5.setBackground(null);
        tvSegundaOpcionEopam5.setBackground(null);
        tvTerceraOpcionEopam5.setBackground(null);
        tvCuartaOpcionEopam5.setBackground(null);

    }

    /**
     * The superclass method is not called, so the activity is never finished from the system back
     * key and leaving only happens through goToInitView in onClick.
     */
    @Override
    public void onBackPressed() {
        //We prevent the system back button
        return;
    }
}
