package es.vellanor.educativo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.vellanor.educativo.R;
import es.vellanor.educativo.model.Answer;
import es.vellanor.educativo.model.AnswerSelected;
import es.vellanor.educativo.model.Audio;
import es.vellanor.educativo.model.Classroom;
import es.vellanor.educativo.model.Instruction;
import es.vellanor.educativo.model.InstructionDao;
import es.vellanor.educativo.model.Question;
import es.vellanor.educativo.model.QuestionDao;
import es.vellanor.educativo.model.Student;
import es.vellanor.educativo.model.StudentDao;
import es.vellanor.educativo.model.Subtest;
import es.vellanor.educativo.model.SubtestType;
import es.vellanor.educativo.model.SubtestTypeDao;
import es.vellanor.educativo.util.AudioUtil;
import es.vellanor.educativo.util.Constantes;
import es.vellanor.educativo.util.LogUtil;
import es.vellanor.educativo.util.Utilidades;
import es.vellanor.educativo.webservice.WebserviceRest;
import es.vellanor.educativo.webservice.dto.SendTestResponse;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Base screen for one reading and writing subtest. The flow is: initial instructions (which may
 * carry example questions), then the real questions, then the final instructions. Subclasses
 * supply the views, click handling and timeout behaviour through the abstract methods.
 */
public abstract class PruebaLectoEscritura extends BaseActivity {

    //Indica que se ha agotado el tiempo límite de la subprueba
    protected static boolean subpruebaTiempoFinalizado=false;

    /**
     * Index into questions. Only gestionarRespuesta advances it, and only when a next question
     * exists, so it stays on the last index once the questions run out.
     */
    protected int posicionActual;

    protected List<Question> questions;

    protected Activity activity;

    protected Subtest subtest;

    protected String pistaAudioActual;

    /**
     * Set true when the last question is answered. comprobarSecuencia then marks the subtest
     * finished and sends it.
     */
    protected boolean finPreguntas;

    //Temporizador de subprueba
    protected Handler handlerSubprueba;
    protected Runnable runnableSubprueba;

    protected Handler handlerInstrucciones;
    protected Runnable runnableInstrucciones;

    protected ImageView ivSonido;

    protected ImageView ivAdelante;
    protected ImageView ivAtras;
    protected TextView tvAdelante;

    protected ConstraintLayout rlCabeceraGeneral;
    protected ConstraintLayout instruccionesTexto;
    protected TextView tvInstrucciones;
    protected TextView tvMuyBien;
    protected ConstraintLayout llContenedorPreguntasInstrucciones;
    /**
     * Holds the answer view's background from before the highlight, so comprobarSecuencia can put
     * it back.
     */
    protected Drawable drawableRespuesta;
    /**
     * comprobarSecuencia dereferences this, so it must be set by destacarRespuesta before any
     * answer is processed.
     */
    protected View viewRespuesta;

    //Estas dos variables me permiten controlar los retornos y ver si hemos finalizado las iniciales
    // o las finales con respecto al momento actual
    protected boolean finalizandoInstruccionesIniciales = false;
    protected boolean finalizandoInstruccionesFinales = false;

    protected ConstraintLayout llBotoneraPipe;
    protected LinearLayout llBotonera;

    protected long idTipoPrueba;
    protected SubtestType subtestType;

    protected Classroom classroom;
    protected Instruction instructionActual;

    protected List<Instruction> instruccionesIniciales;
    protected List<Instruction> instruccionesFinales;
    protected int posicionInstruccionInicial;
    protected int posicionInstruccionFinal;

    protected Student alumno;

    //Varable para saber si se ha enviado las respuestas al servidor
    protected boolean respuestasEnviadas = false;

    //Con esto eliminamos la posibilidad de volver a hacer click en una vista
    protected static void desactivarViewClickable(View view){
        // Clears the listener and also disables the view, so neither touch nor focus can trigger
        // it again.
        view.setOnClickListener(null);
        view.setClickable(false);
        view.setFocusable(false);
        view.setEnabled(false);
    }

    protected void cargarDatos(String category){
        //Recuperamos datos de otros activity
        alumno = getAlumnoById(getIntent().getLongExtra("ALUMNO_ID", 0L));

        //Volvemos la variable de respuestas enviadas a false
        respuestasEnviadas = false;
        // This flag is static and outlives the activity instance, so each new subtest resets it
        // here.
        subpruebaTiempoFinalizado = false;
        finalizandoInstruccionesIniciales = false;
        finalizandoInstruccionesFinales = false;
        idTipoPrueba = getIntent().getLongExtra("ID_TIPO_PRUEBA", 0L);
        long idAula = getIntent().getLongExtra("AULA_ID", 0L);
        classroom = daoSession.getClassroomDao().load(idAula);
        // Exactly one SubtestType must match the category and test type. unique() throws on more
        // than one, and the instruction queries below dereference subtestType.
        subtestType = daoSession.getSubtestTypeDao().queryBuilder().where(SubtestTypeDao.Properties.Category.eq(category), SubtestTypeDao.Properties.TestTypeId.eq(idTipoPrueba)).unique();

        // Position is stored as text ("INICIAL" or "FINAL"), and each list is ordered by Order so
        // it plays in sequence.
        instruccionesIniciales =  daoSession.getInstructionDao().queryBuilder().where(InstructionDao.Properties.SubtestTypeId.eq(subtestType.getId()), InstructionDao.Properties.Position.eq("INICIAL")).orderAsc(InstructionDao.Properties.Order).list();

        instruccionesFinales =  daoSession.getInstructionDao().queryBuilder().where(InstructionDao.Properties.SubtestTypeId.eq(subtestType.getId()), InstructionDao.Properties.Position.eq("FINAL")).orderAsc(InstructionDao.Properties.Order).list();
    }

    //Lógica comenzar subprueba
    protected Subtest comenzarSubprueba() {
        //Inicializamos a 0 la posiciones
        posicionActual = 0;
        posicionInstruccionInicial = 0;
        posicionInstruccionFinal = 0;

        // Inserted at once so AnswerSelected rows can point to a stored subtest. Start and end
        // dates are both set to the creation time; the end date is set again when it finishes.
        Subtest subtest = new Subtest();
        subtest.setStudent(alumno);// Establecer el alumno
        subtest.setClassroom(classroom);// Establecer el aula
        subtest.setInitDate(new Date());// Establecer la fecha de inicio
        subtest.setEndDate(new Date());// Establecer la fecha de fin
        subtest.setSubtestType(subtestType);// Establecer el tipo de subprueba
        daoSession.getSubtestDao().insert(subtest);//Guardo en BBDD
        return subtest;
    }

    protected Student getAlumnoById(long alumnoId){
        // Returns null when no student matches the id.
        return daoSession.getStudentDao().queryBuilder()
                .where(StudentDao.Properties.Id.eq(alumnoId))
                .unique();
    }

    /**
     * Example questions (IsExampleQuestion = 1) are left out because they are shown through
     * instructions instead. There is no order clause, so questions come back in database order.
     */
    protected List<Question> cargarPreguntas(int subtestTypeId) {
        QueryBuilder<Question> questionQb = daoSession.getQuestionDao().queryBuilder();
        questionQb.where(QuestionDao.Properties.SubtestTypeId.eq(subtestTypeId),
                QuestionDao.Properties.IsExampleQuestion.eq(0));
        return questionQb.list();
    }

    /**
     * Plays the OK or KO audio and text of an instruction's example question. The chosen outcome
     * must have audio. The callback passes sonidoCorrecto = true, so the example answer is neither
     * saved nor counted.
     */
    protected void reproducirLocucionRespuesta(final Instruction instruccionActual, final int respuestaPosicion){
        boolean correcta = instruccionActual.getQuestion().getAnswers().get(respuestaPosicion).getIsCorrect();
        Audio audio = correcta ? instruccionActual.getAudioOk() : instruccionActual.getAudioKo();

        String instruccionTextoTemp = correcta ? instruccionActual.getDescriptionOk() : instruccionActual.getDescriptionKo();

        if (instruccionTextoTemp != null) {
            tvInstrucciones.setVisibility(View.VISIBLE);
            tvInstrucciones.setText(Utilidades.ponRetornoCarro(instruccionTextoTemp));
        }

        final String file = audio.getFile();

        if(correcta){
            if(tvMuyBien != null) {
                tvMuyBien.setVisibility(View.VISIBLE);
                Utilidades.resaltarTextview(tvMuyBien, this);
            }
        }
        AudioUtil.playAudio(file, false, new AudioUtil.Callback(){

            @Override
            public void OnAudioFinished() {
                gestionarRespuesta(respuestaPosicion, true);
            }
        });
    }

    protected void guardarRespuesta(final Question question, int posicion){
        //Guardamos la respuesta seleccionada
        AnswerSelected answerSelected = new AnswerSelected();
        Answer answer = question.getAnswers().get(posicion);
        answerSelected.setAnswer(answer);
        answerSelected.setQuestion(question);
        answerSelected.setSubtest(subtest);
        daoSession.insert(answerSelected);
    }

    /**
     * Only sonidoCorrecto = false (a real question) saves the answer and advances. For example,
     * with 5 questions and posicionActual 4, posicionSiguiente 5 is not below the size, so
     * finPreguntas becomes true and posicionActual stays at 4.
     */
    protected void gestionarRespuesta (final int posicion, boolean sonidoCorrecto){

        if(!sonidoCorrecto) {
            guardarRespuesta(questions.get(posicionActual), posicion);

            int posicionSiguiente = posicionActual + 1;

            if (questions.size() > posicionSiguiente) {
                posicionActual++;
                finPreguntas = false;
            } else {
                finPreguntas = true;
            }
        }
        comprobarSecuencia();
    }

    protected void pintarInstruccionInicial(){
        //Comprobamos si hay más instrucciones
        if(posicionInstruccionInicial < instruccionesIniciales.size()) {
            Instruction instruction = instruccionesIniciales.get(posicionInstruccionInicial);

            if(instruction != null){
                this.instructionActual = instruction;
                pintarInstruccion(false);
            }
        }else{
            LogUtil.e(new Throwable("Error con las instrucciones iniciales. IndexOutBoundsException"));
        }
    }

    protected void pintarInstruccionFinal(){
        // posicionInstruccionFinal must be below instruccionesFinales.size(), or get throws.
        Instruction instruction = instruccionesFinales.get(posicionInstruccionFinal);
        if(instruction != null){
            //Habilitar y pintar cabecera
            rlCabeceraGeneral.setVisibility(View.VISIBLE);

            this.instructionActual = instruction;
            pintarInstruccion(true);
            //Pintar instruccion especial
            Utilidades.resaltarTextview(tvInstrucciones, activity);
            // Final instructions are shown enlarged at 60 dp.
            tvInstrucciones.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
        }
    }

    protected void pintarInstruccion(final boolean esFinal){
        //Habilitar y pintar cabecera
        instruccionesTexto.setVisibility(View.VISIBLE);
        // Only instructions without a question show the sound and forward controls. For
        // instructions with a question, pintarPreguntaInstruccion and visualizarEjemplo take over.
        if(this.instructionActual.getQuestion() == null) {
            if(instructionActual.getAudio() != null){
                final String nombreFichero = instructionActual.getAudio().getFile();
                AudioUtil.playAudio(nombreFichero, esFinal, new AudioUtil.Callback() {
                    @Override
                    public void OnAudioFinished() {
                        ivSonido.setVisibility(View.VISIBLE);

                        // Lógica para llevarme a la siguiente instrucción
                        ivAdelante.setVisibility(View.VISIBLE);
                        tvAdelante.setVisibility(View.VISIBLE);

                        Utilidades.resaltarTextview(tvAdelante,activity);

                        pistaAudioActual = nombreFichero;


                    }
                });
            }else {
                ivSonido.setVisibility(View.VISIBLE);

                // Lógica para llevarme a la siguiente instrucción
                ivAdelante.setVisibility(View.VISIBLE);
                tvAdelante.setVisibility(View.VISIBLE);

                Utilidades.resaltarTextview(tvAdelante,activity);
            }
        }

        if (instructionActual.getDescription() != null) {
            tvInstrucciones.setVisibility(View.VISIBLE);
            tvInstrucciones.setText(Utilidades.ponRetornoCarro(instructionActual.getDescription()));
        }

        // Hides the question area. visualizarEjemplo shows it again when the instruction has an
        // example.
        llContenedorPreguntasInstrucciones.setVisibility(View.GONE);
    }

    protected void actualizarInstruccionInicial(){
        // Incrementa la posición antes de comprobar
        posicionInstruccionInicial++;

        // Verifica si el siguiente índice es efectivamente el último elemento
        int siguienteIndice = posicionInstruccionInicial + 1;
        if (siguienteIndice == instruccionesIniciales.size()) {
            finalizandoInstruccionesIniciales = true;
        }
    }

    protected void actualizarInstruccionFinal(){
        // Incrementa la posición antes de comprobar
        posicionInstruccionFinal++;

        // Verifica si el siguiente índice es efectivamente el último elemento
        int siguienteIndice = posicionInstruccionFinal + 1;
        // Unlike the initial case, >= also fires when already past the end. With 1 final
        // instruction, the first call gives position 1 and 2 >= 1.
        if (siguienteIndice >= instruccionesFinales.size()) {
            finalizandoInstruccionesFinales = true;
        }
    }

    /**
     * Este método muestra el ejemplo dentro de cada instrucción con un contador de X segundos.
     * Está basado en un Thread (handler + runnable) para poder establecer el temporizador y matarlo en cualquier momento
     * */
    protected void visualizarEjemplo(final int segundosTiempoInstrucciones) {
        // With no example question, the header and navigation are hidden. INVISIBLE keeps the
        // arrows' layout space, while GONE frees it.
        if (instructionActual == null || (instructionActual.getQuestion() == null)) {
            this.rlCabeceraGeneral.setVisibility(View.GONE);
            this.tvInstrucciones.setVisibility(View.GONE);
            this.ivAtras.setVisibility(View.INVISIBLE);
            this.ivAdelante.setVisibility(View.INVISIBLE);
            this.tvAdelante.setVisibility(View.INVISIBLE);
        } else {
            //Con esto conseguimos reducir el opacity de las opciones Respuesta en el caso de tener audio el ejemplo
            if (llBotonera != null) {
                // Answers are dimmed while the example audio plays and restored to full opacity
                // afterwards.
                llBotonera.setAlpha(Constantes.TRANSPARENCIA_RESPUESTAS_BLOQUEADAS);  // Establece la opacidad al 20%
            } else {
                llBotoneraPipe.setAlpha(Constantes.TRANSPARENCIA_RESPUESTAS_BLOQUEADAS);  // Establece la opacidad al 20%
            }

            llContenedorPreguntasInstrucciones.setVisibility(View.VISIBLE);
            this.tvInstrucciones.setVisibility(View.VISIBLE);

            //Ocultamos el tvInstrucciones al no tener información
            if (tvInstrucciones.getText().equals("")) {
                instruccionesTexto.setVisibility(View.GONE);
            }

            if (instructionActual.getAudio() != null) {
                final String nombreFichero = instructionActual.getAudio().getFile();
                AudioUtil.playAudio(nombreFichero, false, new AudioUtil.Callback() {
                    @Override
                    public void OnAudioFinished() {
                        ivSonido.setVisibility(View.INVISIBLE);

                        //Ponemos el opacity a 1 para darle la funcionalidad de click a las respuestas de nuevo
                        if (llBotonera != null) {
                            llBotonera.setAlpha(1.0f);  // Establece la opacidad al 100%
                        } else {
                            llBotoneraPipe.setAlpha(1.0f);  // Establece la opacidad al 100%
                        }

                        //Iniciar Temporizador recibiendo por parámetro los segundos
                        iniciarTemporizadorInstrucciones(segundosTiempoInstrucciones);

                        //Guarda el nombre del audio;
                        pistaAudioActual = nombreFichero;
                    }
                });
            } else {
                ivSonido.setVisibility(View.INVISIBLE);
                //Iniciar Temporizador recibiendo por parámetro los segundos
                iniciarTemporizadorInstrucciones(segundosTiempoInstrucciones);

                //Ponemos el opacity a 1 para darle la funcionalidad de click a las respuestas de nuevo
                if (llBotonera != null) {
                    llBotonera.setAlpha(1.0f);  // Establece la opacidad al 100%
                } else {
                    llBotoneraPipe.setAlpha(1.0f);  // Establece la opacidad al 100%
                }
            }
        }
    }

    //Método para iniciar cuenta atrás en Instrucciones con la finalidad de pasar de pregunta al finalizar
    protected void iniciarTemporizadorInstrucciones(int segundosTiempoInstrucciones){
        // Handler() binds to the calling thread's Looper, so run() executes on the UI thread. Only
        // the latest runnable is kept for destacarRespuesta to cancel.
        handlerInstrucciones = new Handler();
        runnableInstrucciones = new Runnable() {
            @Override
            public void run() {
                //Ponemos el cursor oculto
                ivSonido.setVisibility(View.GONE);

                //Pintamos la siguiente instrucción o pregunta
                destacarRespuestaPorTiempoFinalizado();
            }
        };
        //Establecemos el contador
        handlerInstrucciones.postDelayed(runnableInstrucciones, TimeUnit.SECONDS.toMillis(segundosTiempoInstrucciones));
    }

    //Se hace una llamada a este método al dar click a una respuesta para destacarla
    protected void destacarRespuesta(int posicion, View view){
        // Clicks are disabled first so a second tap during the 300 ms delay cannot queue another
        // answer. comprobarSecuencia enables them again.
        procesarEventoClick(false);

        //Terminamos el contador por si se ha dado a una respuesta mandándonos a la siguiente
        if(runnableInstrucciones != null) {
            // Cancels the instruction timeout so destacarRespuestaPorTiempoFinalizado does not
            // also run after the answer.
            handlerInstrucciones.removeCallbacks(runnableInstrucciones);
        }

        drawableRespuesta = view.getBackground();
        viewRespuesta = view;
        final int respuestaPosicion = posicion;
        // Swaps in the highlight background. The original is restored in comprobarSecuencia.
        view.setBackground(getResources().getDrawable(R.drawable.rodear_view));
        Handler handler = new Handler();
        Runnable runnableTemp = new Runnable() {
            @Override
            public void run() {
                //Si se muestra el texto de instrucciones se reproduce la locución de la respuesta
                if (tvInstrucciones.getVisibility() == View.VISIBLE) {
                    reproducirLocucionRespuesta(instructionActual, respuestaPosicion);

                }else {
                    // Acceder directamente a la pregunta porque es una pregunta sin texto explicativo
                    gestionarRespuesta(respuestaPosicion, false);
                }
            }
        };
        // The 300 ms delay keeps the highlight on screen before the next step.
        handler.postDelayed(runnableTemp, Constantes.MILISEGUNDOS_RETARDO_RESPUESTA);
    }

    public abstract void destacarRespuestaPorTiempoFinalizado();

    public abstract void enlazarVistas();

    public abstract void pintarPreguntaInstruccion();

    public abstract void pintarPregunta();

    public abstract void procesarEventoClick(boolean activar);

    public abstract void eliminarClickables();

    protected void aniadirExtras(Intent intent){
        intent.putExtra("ID_TIPO_PRUEBA", idTipoPrueba);
        if(alumno != null){
            intent.putExtra("ALUMNO_ID", alumno.getId());
            intent.putExtra("NOMBRE_ALUMNO", alumno.getName());
            intent.putExtra("PRIMER_APELLIDO_ALUMNO", alumno.getFirstSurname());
            intent.putExtra("SEGUNDO_APELLIDO_ALUMNO", alumno.getSecondSurname());
            intent.putExtra("FECHA_ALUMNO", alumno.getBirdthday());
            intent.putExtra("NUMERO_ALUMNO", alumno.getStudentNumber());
            // AULA_ID is only added when a student is present.
            intent.putExtra("AULA_ID", classroom != null ? classroom.getId() : null);
        }
    }

    public void showTimeOver(){
        try{
            // The static flag is set before TimeOverActivity starts, so it is already true when
            // the time-over screen opens.
            subpruebaTiempoFinalizado=true;
            Intent timeOverIntent = new Intent(activity, TimeOverActivity.class);
            activity.startActivity(timeOverIntent);

        }catch (Exception e){
            LogUtil.e(e);
        }
    }

    protected void sendFinishedTest() {
        // All callbacks are empty, so the upload result is not acted on here.
        WebserviceRest.getInstance().sendFinishedTest(this, false, new WebserviceRest.UploadUserListTestCallback() {
            @Override
            public void onSuccess(List<SendTestResponse> testResponseList) {
            }

            @Override
            public void onSubtestSended(int subtestSendedCount, int subtestSize) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    protected void mostrarTiempoFinalizado(){
        LogUtil.i("Mostrar tiempo finalizado");
        // The finished state is stored before sending, and finish() closes this screen only after
        // the time-over screen has been started.
        subtest.setEndDate(new Date());
        subtest.setIsFinished(true);
        subtest.update();

        eliminarClickables();
        sendFinishedTest();
        showTimeOver();
        finish();
    }

    protected void iniciarTemporizadorPrueba() {
        //obtengo el tiempo de la prueba
        Integer timeLimit = daoSession.getSubtestTypeDao().queryBuilder()
                .where(SubtestTypeDao.Properties.Id.eq(subtest.getSubtestType().getId().intValue()))
                .unique()
                .getTimeLimit();

        if(timeLimit != null) {
            handlerSubprueba = new Handler();
            runnableSubprueba = new Runnable() {
                @Override
                public void run() {
                    mostrarTiempoFinalizado();
                }
            };
            //Establecemos el contador
            handlerSubprueba.postDelayed(runnableSubprueba, TimeUnit.SECONDS.toMillis(timeLimit));
        }
    }

    protected void reproducirAudio(){
        // The current question must have audio, or this line fails.
        final String nombreFichero = questions.get(posicionActual).getAudio().getFile();
        AudioUtil.playAudio(nombreFichero, false, new AudioUtil.Callback() {
            @Override
            public void OnAudioFinished() {
                ivSonido.setVisibility(View.GONE);

                if (llBotonera != null) {
                    llBotonera.setAlpha(1.0f);
                } else {
                    llBotoneraPipe.setAlpha(1.0f);
                }

                pistaAudioActual = nombreFichero;
            }
        });
    }

    protected void reproducirAudioInstruccion(){
        if (instructionActual.getQuestion().getAudio() != null) {
            final String nombreFichero = instructionActual.getQuestion().getAudio().getFile();
            AudioUtil.playAudio(nombreFichero, false, new AudioUtil.Callback() {
                @Override
                public void OnAudioFinished() {
                    ivSonido.setVisibility(View.GONE);

                    if (llBotonera != null) {
                        llBotonera.setAlpha(1.0f);
                    } else {
                        llBotoneraPipe.setAlpha(1.0f);
                    }

                    pistaAudioActual = nombreFichero;
                }
            });
        }
    }

    protected void comprobarSecuencia() {
        // Puts back the background saved in destacarRespuesta before the next item is drawn.
        viewRespuesta.setBackground(drawableRespuesta);

        //Se vuelven a habilitar los clicks de las opciones de respuestas una vez más da igual si vuelvo a habilitar
        // todos porque el efecto visual sigue correcto
        procesarEventoClick(true);

        //Esconder el tv de Muy bien
        if (tvMuyBien != null) {
            if (tvMuyBien.getVisibility() == View.VISIBLE) {
                tvMuyBien.setVisibility(View.GONE);
            }
        }

        //Si hay instrucción entrar en primer IF
        if (instructionActual != null) {

            actualizarInstruccionInicial();
            pintarInstruccionInicial();

            //Si la instrucción hay Pregunta La pintamos conjuntamente con su instrucción
            if (instructionActual != null && instructionActual.getQuestion() != null) {
                pintarPreguntaInstruccion();
            }
        } else {
            if (posicionActual < questions.size() && !finPreguntas) {
                pintarPregunta();
            } else {
                //Paro el temporizador de la subprueba si hubiera
                if (handlerSubprueba != null && runnableSubprueba != null) {
                    handlerSubprueba.removeCallbacks(runnableSubprueba);
                }

                //No quedan más preguntas en el test. Guardo como subprueba finalizada
                if (finPreguntas) {
                    this.subtest.setEndDate(new Date());
                    this.subtest.setIsFinished(true);
                    this.subtest.update();

                    //Enviar la subprueba al servidor
                    sendFinishedTest();
                }

                if (!instruccionesFinales.isEmpty()) {
                    // The instruction is drawn before the position advances, so the first call
                    // shows index 0.
                    pintarInstruccionFinal();

                    actualizarInstruccionFinal();
                }
            }
        }
    }

    protected void volverContenedorPreguntas(){
        Intent intent = new Intent(activity, ContenedorPreguntasActivity.class);
        aniadirExtras(intent);
        activity.startActivity(intent);
    }

    protected void comenzarLogica(){
        enlazarVistas();

        // Comprobar si AudioUtil está reproduciendo audio
        if (AudioUtil.isPlayingAudio()) {
            // Detener la reproducción de audio
            AudioUtil.stopAudio();
        }

        //Comenzamos la subprueba
        subtest = comenzarSubprueba();

        pintarInstruccionInicial();
    }

}
