/*
 * Converts between the web service DTOs and the local database entities, in both directions. Going
 * out, buildTestListRequest turns each finished subtest into a send request and reads its chosen
 * answers from the application's DAO session. Coming in, the componer methods map single DTOs to
 * unsaved entities, parsing string ids and orders as numbers. createSubtest stores a whole test
 * type tree: first the subtest types, then their role links, instructions, and questions with
 * their answers, plus any audio and image rows found along the way.
 */
package es.vellanor.educativo.util;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.model.Answer;
import es.vellanor.educativo.model.AnswerSelected;
import es.vellanor.educativo.model.AnswerSelectedDao;
import es.vellanor.educativo.model.Audio;
import es.vellanor.educativo.model.Center;
import es.vellanor.educativo.model.Classroom;
import es.vellanor.educativo.model.Course;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.model.Image;
import es.vellanor.educativo.model.Instruction;
import es.vellanor.educativo.model.Question;
import es.vellanor.educativo.model.Registration;
import es.vellanor.educativo.model.RolSubtestType;
import es.vellanor.educativo.model.Roles;
import es.vellanor.educativo.model.Stage;
import es.vellanor.educativo.model.Student;
import es.vellanor.educativo.model.Subtest;
import es.vellanor.educativo.model.SubtestType;
import es.vellanor.educativo.model.TestType;
import es.vellanor.educativo.model.Year;
import es.vellanor.educativo.webservice.dto.AlumnoDto;
import es.vellanor.educativo.webservice.dto.AnualidadResponse;
import es.vellanor.educativo.webservice.dto.AudioDto;
import es.vellanor.educativo.webservice.dto.AulaDto;
import es.vellanor.educativo.webservice.dto.CentroDto;
import es.vellanor.educativo.webservice.dto.CursoDto;
import es.vellanor.educativo.webservice.dto.EtapaDto;
import es.vellanor.educativo.webservice.dto.ImagenDto;
import es.vellanor.educativo.webservice.dto.InstruccionDto;
import es.vellanor.educativo.webservice.dto.MatriculaDto;
import es.vellanor.educativo.webservice.dto.OpcionPreguntaDto;
import es.vellanor.educativo.webservice.dto.PreguntaDto;
import es.vellanor.educativo.webservice.dto.RespuestaDto;
import es.vellanor.educativo.webservice.dto.RolDto;
import es.vellanor.educativo.webservice.dto.TipoPruebaDto;
import es.vellanor.educativo.webservice.dto.TipoSubpruebaDto;
import es.vellanor.educativo.webservice.request.SendTestRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Has only static methods and no fields, so calls share nothing but the database they write to.
 */
public class UtilidadesDto {

    /**
     * Builds one request per subtest, in the list's order, and an empty list gives an empty list.
     * Each request runs its own answer query, so n subtests cost n queries.
     */
    public static List<SendTestRequest> buildTestListRequest(List<Subtest> subtests) {
        List<SendTestRequest> listSubtestRequest = new ArrayList<>();
        for (Subtest subtest : subtests) {
            listSubtestRequest.add(makeTestRequest(subtest));
        }
        return listSubtestRequest;
    }

    public static SendTestRequest makeTestRequest(Subtest subtest) {
        SendTestRequest sendTestRequest = new SendTestRequest();
        // A new formatter on each call means no SimpleDateFormat instance, which is not
        // thread-safe, is shared between callers.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("es", "ES"));

        sendTestRequest.setId(subtest.getId());

        // Both dates must be set, because formatting a null date throws. They use the same pattern
        // that is sent below, with two-digit day and month and a 24-hour clock (HH).
        sendTestRequest.setFechaInicio(sdf.format(subtest.getInitDate()));
        sendTestRequest.setFechaFin(sdf.format(subtest.getEndDate()));

        // The subtest type, classroom and student are all required. A null one ends the call with
        // a NullPointerException.
        sendTestRequest.setIdSubtipoPrueba(subtest.getSubtestType().getId());
        sendTestRequest.setIdAula(subtest.getClassroom().getId());
        // TODO comprobar tipos nulables
        sendTestRequest.setNumeroAlumno(subtest.getStudent().getStudentNumber());
        // The answers are looked up in the database by the subtest id, not taken from the subtest
        // object.
        sendTestRequest.setRespuestas(obtenerRespuestas(subtest.getId()));
        sendTestRequest.setVersion("3.1.5");
        // Tells the receiver how the two date strings are written, so it must stay equal to the
        // formatter's pattern above.
        sendTestRequest.setPatronFecha("dd/MM/yyyy HH:mm:ss");

        return sendTestRequest;
    }

    /**
     * Queries every AnswerSelected row whose subtest id matches and keeps only the id of each
     * chosen option. The results go into a HashSet, so RespuestaDto's equals and hashCode decide
     * whether two selections of one option merge. With no rows the set is empty.
     */
    private static Set<RespuestaDto> obtenerRespuestas(Long idSubtest) {

        // Reads through the DaoSession held by the application instance rather than one passed in
        // by the caller.
        List<AnswerSelected> lsAnswerSeleteds = MainApplication.getInstance().getDaoSession()
                .getAnswerSelectedDao().queryBuilder()
                .where(AnswerSelectedDao.Properties.SubtestId.eq(idSubtest))
                .list();

        Set<RespuestaDto> setRespuestas = new HashSet<>();
        RespuestaDto respuesta;
        for (AnswerSelected ansSelected : lsAnswerSeleteds) {
            respuesta = new RespuestaDto();
            // Only the id of the linked Answer is sent, not its text or whether it is correct.
            respuesta.setIdOpcion(ansSelected.getAnswer().getId());
            setRespuestas.add(respuesta);
        }
        return setRespuestas;
    }

    /**
     * Copies the DTO's fields one to one into a new Student. Nothing is written to the database
     * here.
     */
    public static Student componerAlumno(AlumnoDto alumnoDto) {
        Student student = new Student();
        // TODO comprobar valores nulables
        student.setId(alumnoDto.getId());
        student.setName(alumnoDto.getNombre());
        student.setFirstSurname(alumnoDto.getApellidoUno());
        student.setSecondSurname(alumnoDto.getApellidoDos());
        student.setBirdthday(alumnoDto.getFechaNacimiento());
        student.setStudentNumber(alumnoDto.getNumeroAlumno());
        student.setSex(alumnoDto.getSexo());
        return student;
    }

    /**
     * The student, year and classroom keys arrive as strings and go through Long.parseLong, so
     * "42" becomes 42L, while a null or non-numeric key throws NumberFormatException.
     */
    public static Registration componerMatricula(MatriculaDto matriculaDto) {
        Registration matricula = new Registration();
        // TODO comprobar valores nulables
        matricula.setStudentId(Long.parseLong(matriculaDto.getIdAlumno()));
        matricula.setYearId(Long.parseLong(matriculaDto.getIdAnualidad()));
        matricula.setClassroomId(Long.parseLong(matriculaDto.getIdAula()));
        matricula.setNumber(matriculaDto.getNumeroMatricula());
        return matricula;
    }

    /**
     * Goes from entity to DTO, the reverse of componerTipoPrueba. It fills only the id,
     * modification date, year and course, and sets no name, category or subtest types.
     */
    public static TipoPruebaDto componerTipoPruebaDto(TestType type) {
        TipoPruebaDto testTypeDto = new TipoPruebaDto();
        testTypeDto.setId(type.getId());
        testTypeDto.setFechaModificacion(type.getLastUpdateDate());
        testTypeDto.setIdAnualidad(type.getYearId());
        testTypeDto.setIdCurso(type.getCourseId());
        return testTypeDto;
    }

    /**
     * The year and course are attached as the entities the caller passes in, not looked up from
     * ids in the DTO.
     */
    public static TestType componerTipoPrueba(TipoPruebaDto tipoPruebaDto, Year year, Course course) {
        TestType tipoPrueba = new TestType();
        // TODO comprobar valores nulables
        tipoPrueba.setId(tipoPruebaDto.getId());
        tipoPrueba.setName(tipoPruebaDto.getNombre());
        tipoPrueba.setLastUpdateDate(tipoPruebaDto.getFechaModificacion());
        tipoPrueba.setYear(year);
        tipoPrueba.setCourse(course);
        tipoPrueba.setCategory(tipoPruebaDto.getCategoria());
        return tipoPrueba;
    }

    // SubTestType
    public static void createSubtest(DaoSession daoSession, TipoPruebaDto tipoPruebaDto, TestType testType) {
        // The order matters. Subtest types are stored first, then the same DTO list drives the
        // role links, instructions and questions, which all carry subtest type ids taken from it.
        // Each InTx batch below runs in its own transaction.
        LogUtil.i("Creating subtest model");
        List<TipoSubpruebaDto> lsTipoSubprueba = insertSubTestType(daoSession, tipoPruebaDto, testType);
        insertRolEntity(daoSession, lsTipoSubprueba);
        insertInstructionEntity(daoSession, lsTipoSubprueba);
        insertQuestionEntity(daoSession, lsTipoSubprueba);
        LogUtil.i("Subtest model created");
    }

    /**
     * Collects the questions and options of every subtest type and writes each kind in one
     * insert-or-replace batch, so importing again overwrites rows with the same id instead of
     * adding copies. Audio and image rows are written one by one during the loop, before the two
     * batches.
     */
    private static void insertQuestionEntity(DaoSession daoSession, List<TipoSubpruebaDto> lsTipoSubprueba) {
        LogUtil.i("Question and answers entities inserting");
        List<Question> lsQuestions = new ArrayList<>();
        List<Answer> lsAnswers = new ArrayList<>();
        for (TipoSubpruebaDto subPrueba : lsTipoSubprueba) {
            for (PreguntaDto preguntaDto : subPrueba.getPreguntas()) {
                // Ids come as strings: the question carries its parsed subtest type id, and each
                // option carries its parsed question id. For example, option "7" of question "3"
                // becomes Answer 7 with questionId 3.
                lsQuestions.add(componerPregunta(preguntaDto, Long.parseLong(subPrueba.getId())));
                for (OpcionPreguntaDto opcion : preguntaDto.getOpciones()) {
                    lsAnswers.add(componerOpcionPregunta(opcion, Long.parseLong(preguntaDto.getId())));
                }
                // Audio
                insertarAudios(daoSession, preguntaDto);

                // Image
                insertarImagen(daoSession, preguntaDto);
            }
        }
        // Questions are written before answers, and both batches replace existing rows by primary
        // key.
        daoSession.getQuestionDao().insertOrReplaceInTx(lsQuestions);
        daoSession.getAnswerDao().insertOrReplaceInTx(lsAnswers);
        LogUtil.i("Question and answers entities inserted");
    }

    /**
     * Takes Object so one method serves both instructions and questions, and any other type is
     * ignored. An instruction brings up to three audios (speech, ok and ko) and a question at most
     * one. Null ones are skipped, and each other one is inserted or replaced by id on its own.
     */
    private static void insertarAudios(DaoSession daoSession, Object instructionOrQuestion) {

        if (instructionOrQuestion instanceof InstruccionDto) {
            InstruccionDto instruction = (InstruccionDto) instructionOrQuestion;
            if (instruction.getAudioLocucion() != null) {
                // greenDAO's session insertOrReplace picks the DAO by the entity's class, so this
                // reaches the same audio table as the getAudioDao() call used for questions.
                daoSession.insertOrReplace(componerAudio(instruction.getAudioLocucion()));
            }
            if (instruction.getAudioLocucionOk() != null) {
                daoSession.insertOrReplace(componerAudio(instruction.getAudioLocucionOk()));
            }
            if (instruction.getAudioLocucionKo() != null) {
                daoSession.insertOrReplace(componerAudio(instruction.getAudioLocucionKo()));
            }
        } else if (instructionOrQuestion instanceof PreguntaDto) {
            PreguntaDto question = (PreguntaDto) instructionOrQuestion;
            if (question.getAudioDto() != null) {
                daoSession.getAudioDao().insertOrReplace(componerAudio(question.getAudioDto()));
            }
        }
    }

    /**
     * Uses the same type dispatch as insertarAudios, for the single optional image of an
     * instruction or a question.
     */
    private static void insertarImagen(DaoSession daoSession, Object instructionOrQuestion) {
        if (instructionOrQuestion instanceof InstruccionDto) {
            InstruccionDto instruction = (InstruccionDto) instructionOrQuestion;
            if (instruction.getImagenDto() != null) {
                daoSession.insertOrReplace(componerImagen(instruction.getImagenDto()));
            }
        } else if (instructionOrQuestion instanceof PreguntaDto) {
            PreguntaDto question = (PreguntaDto) instructionOrQuestion;
            if (question.getImagenDto() != null) {
                daoSession.getImageDao().insertOrReplace(componerImagen(question.getImagenDto()));
            }
        }
    }

    /**
     * Builds one Instruction per DTO across all subtest types and stores them in one
     * insert-or-replace batch. Each instruction's audios and image are written as it is visited,
     * before the batch.
     */
    private static void insertInstructionEntity(DaoSession daoSession, List<TipoSubpruebaDto> lsTipoSubprueba) {
        LogUtil.i("Instruction entities inserting");
        List<Instruction> lsInstructions = new ArrayList<>();
        for (TipoSubpruebaDto subPrueba : lsTipoSubprueba) {
            for (InstruccionDto instruccionDto : subPrueba.getInstrucciones()) {
                // The instruction id is used as given, while the subtest type id is parsed from
                // its string.
                lsInstructions.add(componerInstruccion(instruccionDto, Long.parseLong(subPrueba.getId())));
                // Audio
                insertarAudios(daoSession, instruccionDto);

                // Image
                insertarImagen(daoSession, instruccionDto);
            }
        }
        daoSession.getInstructionDao().insertOrReplaceInTx(lsInstructions);
        LogUtil.i("Instruction entities inserted");
    }

    /**
     * Inserts the role links of each subtest type
     */
    private static void insertRolEntity(DaoSession daoSession, List<TipoSubpruebaDto> lsTipoSubprueba) {
        // Each role listed on a subtest type becomes one link row that pairs the role id with the
        // parsed subtest type id, so a type with three roles gives three rows.
        LogUtil.i("Rol entities inserting");
        List<RolSubtestType> lsRolSubtestType = new ArrayList<>();
        for (TipoSubpruebaDto subPrueba : lsTipoSubprueba) {
            for (RolDto rolDto : subPrueba.getRoles()) {
                lsRolSubtestType.add(componerRolTipoSubprueba(rolDto.getId(), Long.parseLong(subPrueba.getId())));
            }
        }
        // This is a plain insert, unlike the other batches, and the links carry no id, so importing
        // the same links again adds them a second time.
        daoSession.getRolSubtestTypeDao().insertInTx(lsRolSubtestType);
        LogUtil.i("Rol entities inserted");
    }

    /**
     * Maps every subtest type DTO to an entity tied to the given TestType and stores them all in
     * one insert-or-replace batch. It then returns the DTO list itself so the caller can walk its
     * roles, instructions and questions.
     */
    public static List<TipoSubpruebaDto> insertSubTestType(DaoSession daoSession, TipoPruebaDto tipoPruebaDto, TestType testType) {
        LogUtil.i("SubTestType entities inserting");
        // Sized to the DTO count, since exactly one entity is made per DTO.
        List<SubtestType> subpruebas = new ArrayList<>(tipoPruebaDto.getTipoSubpruebaDto().size());
        for (TipoSubpruebaDto tsDto : tipoPruebaDto.getTipoSubpruebaDto()) {
            SubtestType subprueba = new SubtestType();
            subprueba.setId(Long.parseLong(tsDto.getId()));
            subprueba.setName(tsDto.getNombre());
            subprueba.setDescription(tsDto.getDescripcion());
            // The order is parsed strictly. A null or non-numeric value throws
            // NumberFormatException, and then no subtest type from this call is stored, because
            // the batch runs only after the loop.
            subprueba.setOrder(Integer.parseInt(tsDto.getOrden()));
            // A null or empty time limit becomes null, while "90" gives 90. A non-empty value that
            // is not a number still throws.
            subprueba.setTimeLimit(tsDto.getTiempoLimite() != null && !tsDto.getTiempoLimite().isEmpty() ? Integer.valueOf(tsDto.getTiempoLimite()) : null);
            subprueba.setTestType(testType);
            subprueba.setCategory(tsDto.getCategoria());
            subpruebas.add(subprueba);
        }
        daoSession.getSubtestTypeDao().insertOrReplaceInTx(subpruebas);
        LogUtil.i("SubTestType entities inserted");
        // Returns the incoming DTOs, not the saved entities.
        return tipoPruebaDto.getTipoSubpruebaDto();
    }

    //Answer
    public static Answer componerOpcionPregunta(OpcionPreguntaDto opcionPregunta, Long questionId) {
        // Parses id and order from strings, so id "12" with order "2" gives 12L and 2. questionId
        // is the caller's parsed id of the owning question.
        Answer answer = new Answer();
        answer.setId(Long.parseLong(opcionPregunta.getId()));
        answer.setText(opcionPregunta.getTexto());
        answer.setOrder(Integer.parseInt(opcionPregunta.getOrden()));
        answer.setIsCorrect(opcionPregunta.isEsCorrecta());
        answer.setQuestionId(questionId);
        return answer;
    }

    //Question
    public static Question componerPregunta(PreguntaDto preguntaDto, Long subtestTypeId) {
        // Writes nothing itself. The composed image and audio carry the DTO ids, and their rows
        // are stored separately by insertarImagen and insertarAudios.
        Question question = new Question();
        question.setId(Long.parseLong(preguntaDto.getId()));
        question.setDescription(preguntaDto.getDescripcion());
        question.setOrder(Integer.parseInt(preguntaDto.getOrden()));
        question.setIsExampleQuestion(preguntaDto.isEjemplo());
        question.setImage(preguntaDto.getImagenDto() != null ? componerImagen(preguntaDto.getImagenDto()) : null);
        question.setAudio(preguntaDto.getAudioDto() != null ? componerAudio(preguntaDto.getAudioDto()) : null);
        question.setSubtestTypeId(subtestTypeId);
        return question;
    }

    /**
     * Parses the year id from its string and copies the active flag and name as they are.
     */
    public static Year componerAnualidad(AnualidadResponse anualidadDto) {
        Year year = new Year();
        year.setId(Long.parseLong(anualidadDto.getId()));
        year.setIsActive(anualidadDto.isActivo());
        year.setName(anualidadDto.getNombre());
        return year;
    }

    /**
     * The id, order, stage id and number all arrive as strings and are parsed, so any one that is
     * null or non-numeric throws NumberFormatException.
     */
    public static Course componerCurso(CursoDto cursoDto) {
        Course course = new Course();
        // TODO comprobar nulables
        course.setId(Long.parseLong(cursoDto.getId()));
        course.setName(cursoDto.getNombre());
        course.setOrder(Integer.parseInt(cursoDto.getOrden()));
        course.setStageId(Long.parseLong(cursoDto.getEtapa()));
        course.setNumber(Integer.parseInt(cursoDto.getNumero()));
        return course;
    }

    /**
     * The id and order are parsed from strings under the same NumberFormatException rule. The
     * name, description and short name are copied as they are.
     */
    public static Stage componerEtapa(EtapaDto etapaDto) {
        Stage stage = new Stage();
        // TODO comprobar nulables
        stage.setId(Long.parseLong(etapaDto.getId()));
        stage.setName(etapaDto.getNombre());
        stage.setDescription(etapaDto.getDescripcion());
        stage.setOrder(Integer.parseInt(etapaDto.getOrden()));
        stage.setShortName(etapaDto.getNombreCorto());
        return stage;
    }

    /**
     * Copies the id, name and code without any parsing.
     */
    public static Center componerCentro(CentroDto centroDto) {
        Center center = new Center();
        // TODO comprobar nulables
        center.setId(centroDto.getId());
        center.setName(centroDto.getNombre());
        center.setCode(centroDto.getCodigo());
        return center;
    }

    /**
     * The id is copied as it is, while the centre and course ids are parsed from strings.
     */
    public static Classroom componerAula(AulaDto aulaDto) {
        Classroom aula = new Classroom();
        // TODO comprobar nulables
        aula.setId(aulaDto.getId());
        aula.setCenterId(Long.parseLong(aulaDto.getIdCentro()));
        aula.setCourseId(Long.parseLong(aulaDto.getIdCurso()));
        aula.setLetter(aulaDto.getLetra());
        return aula;
    }

    /**
     * Builds an Instruction whose optional audios (speech, ok, ko) and image are composed fresh
     * from the DTOs, and a missing DTO gives a null reference.
     */
    public static Instruction componerInstruccion(InstruccionDto instruccionDto, Long subtestTypeId) {
        Instruction instruction = new Instruction();
        instruction.setId(instruccionDto.getId());
        instruction.setDescription(instruccionDto.getDescripcion());
        instruction.setDescriptionOk(instruccionDto.getDescripcionOk());
        instruction.setDescriptionKo(instruccionDto.getDescripcionKo());
        instruction.setAudio(instruccionDto.getAudioLocucion() != null ? componerAudio(instruccionDto.getAudioLocucion()) : null);
        instruction.setAudioOk(instruccionDto.getAudioLocucionOk() != null ? componerAudio(instruccionDto.getAudioLocucionOk()) : null);
        instruction.setAudioKo(instruccionDto.getAudioLocucionKo() != null ? componerAudio(instruccionDto.getAudioLocucionKo()) : null);
        instruction.setImage(instruccionDto.getImagenDto() != null ? componerImagen(instruccionDto.getImagenDto()) : null);
        instruction.setOrder(instruccionDto.getOrden());
        instruction.setPosition(instruccionDto.getPosicion());
        instruction.setSubtestTypeId(subtestTypeId);
        // An embedded question is stored with the subtest type's questions; only its id is kept here, so it is read
        // back from the database attached to the session, with its answers.
        instruction.setQuestionId(instruccionDto.getPreguntaDto() != null ? Long.parseLong(instruccionDto.getPreguntaDto().getId()) : null);
        return instruction;
    }

    /**
     * Every composed audio starts with isDownloaded set to false. Because insertOrReplace writes
     * the whole row, importing an existing audio again resets that flag.
     */
    public static Audio componerAudio(AudioDto audioDto) {
        Audio audio = new Audio();
        audio.setId(audioDto.getId());
        audio.setName(audioDto.getNombre());
        audio.setFile(audioDto.getFichero());
        audio.setIsDownloaded(false);
        return audio;
    }

    /**
     * Works the same way as componerAudio, so importing an existing image again also resets
     * isDownloaded to false.
     */
    public static Image componerImagen(ImagenDto imagenDto) {
        Image image = new Image();
        image.setId(imagenDto.getId());
        image.setName(imagenDto.getNombre());
        image.setFile(imagenDto.getFichero());
        image.setIsDownloaded(false);
        return image;
    }

    /**
     * Copies the id, name and description into a new Roles entity without writing it.
     */
    public static Roles componerRol(RolDto rolDto) {
        Roles roles = new Roles();
        roles.setId(rolDto.getId());
        roles.setName(rolDto.getNombre());
        roles.setDescription(rolDto.getDescripcion());
        return roles;
    }

    /**
     * Pairs a role id, already a Long, with a subtest type id that callers parse from a string.
     */
    public static RolSubtestType componerRolTipoSubprueba(Long rolTypeId, Long subtestTypeId) {
        RolSubtestType rolSubtestType = new RolSubtestType();
        rolSubtestType.setRolTypeId(rolTypeId);
        rolSubtestType.setSubtestTypeId(subtestTypeId);
        return rolSubtestType;
    }
}
