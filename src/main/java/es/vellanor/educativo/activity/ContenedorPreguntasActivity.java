/*
 * Shows the subtest menu for one student and one test type, and starts the screen of the chosen
 * subtest. onCreate reads the test type from the intent, styles the header by category, binds the
 * views, and loads the student's data and classroom registration. onResume then rebuilds the
 * buttons, refreshes the student labels and raises the volume. Only subtests whose authorised
 * roles include the role stored in preferences get a visible button, and subtests already finished
 * for the student are dimmed and made unclickable. A click maps its button to a number, which
 * getIntentSubprueba turns into the target activity, or the click returns to InicioActivity.
 */
package es.vellanor.educativo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.vellanor.educativo.Enum.CategoriaTipoPrueba;
import es.vellanor.educativo.R;
import es.vellanor.educativo.model.Registration;
import es.vellanor.educativo.model.RegistrationDao;
import es.vellanor.educativo.model.Roles;
import es.vellanor.educativo.model.RolesDao;
import es.vellanor.educativo.model.SubtestDao;
import es.vellanor.educativo.model.SubtestType;
import es.vellanor.educativo.model.SubtestTypeDao;
import es.vellanor.educativo.model.SubtestTypeFinished;
import es.vellanor.educativo.model.TestType;
import es.vellanor.educativo.util.LogUtil;
import es.vellanor.educativo.util.Utilidades;
import es.vellanor.educativo.util.UtilidadesFecha;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity para que mostrar el menu de subprueba
 */
public class ContenedorPreguntasActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fallback id for the student, classroom and test type when the intent carries no extras
     * Bundle at all.
     */
    private static final int DEFAULT_NOT_VALID_ID = 68464;
    private TextView tvNumeroAlumno;
    private TextView tvNombreAlumno;
    private TextView tvPrimerApellidoAlumno;
    private TextView tvSegundoApellidoAlumno;
    private TextView tvFechaNacimiento;
    private TextView tvNumeroAula;

    private String  numeroAlumno;
    private String fechaNacimiento;
    private String nombreAlumno;
    private String primerApellido;
    private String segundoApellido;
    private Integer numeroAula;
    /**
     * Display format for the birth date, which arrives in the intent as yyyyMMdd text.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", new Locale("es", "ES"));

    private RelativeLayout relativeLayoutBack;
    private long idAula;
    private long idAlumno;
    private long idTipoPruebaSeleccionada;
    /**
     * Registration of the student in the intent's classroom, found in obtenerDatosAlumno. It is
     * null when none matches, and then bloquearSubpruebaRealizada falls back to a lookup by
     * student only.
     */
    private Registration registration;
    /**
     * Subtest types of the current test in ascending Order, reloaded on each onResume.
     * getIntentSubprueba searches this list, so clicks rely on onResume having filled it.
     */
    private List<SubtestType> tiposSubPrueba;
    // Order of the subtest shown on bSextaSubprueba
    private int ordenSextaSubprueba;
    private String rol;






    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contenedor_preguntas);

        // With no extras, the id falls back to DEFAULT_NOT_VALID_ID. The loaded TestType supplies
        // the header text and the category used for styling.
        long idTipoPrueba = getIntent().getExtras() != null ? getIntent().getExtras().getLong("ID_TIPO_PRUEBA") : DEFAULT_NOT_VALID_ID;

        rol = getIntent().getExtras() != null ? getIntent().getExtras().getString("ROL") : "";

        TestType testType = daoSession.getTestTypeDao().load(idTipoPrueba);
        TextView cabeceraSubprueba = findViewById(R.id.tvCabeceraSubprueba);
        cabeceraSubprueba.setText(testType.getName());
        // The category picks the look: ALTAS_CAPACIDADES gets the blue background and a smaller
        // serif header, LECTOESCRITURA gets the yellow background, and any other category keeps
        // the layout's own background.
        if (CategoriaTipoPrueba.ALTAS_CAPACIDADES.getNombre().equals(testType.getCategory())) {
            RelativeLayout back = findViewById(R.id.cnt_plantilla_background);
            back.setBackground(getResources().getDrawable(R.drawable.backgrund_blue));
            cabeceraSubprueba.setTypeface(Typeface.SERIF, Typeface.NORMAL);
            // getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX; a 40 px
            // header becomes 30 px.
            cabeceraSubprueba.setTextSize(TypedValue.COMPLEX_UNIT_PX, cabeceraSubprueba.getTextSize()-10);//REDIMENSIONAMOS EL TITULO SUBPRUEBA
        } else if (CategoriaTipoPrueba.LECTOESCRITURA.getNombre().equals(testType.getCategory())){
            RelativeLayout back = findViewById(R.id.cnt_plantilla_background);
            back.setBackground(getResources().getDrawable(R.drawable.backgrund_yellow));
        }
        // Both must run here, before onResume: onResume writes to the bound views, and paintButton
        // reads the registration that obtenerDatosAlumno sets.
        enlazarVistas();
        obtenerDatosAlumno();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the buttons reflect subtests finished since the menu was last
        // shown.
        showSubTestByPermission();
        actualizarCamposAlumno();
        subirVolumenAplicacion();
    }

    /////////////////////////////////////////// INICIALIZAR VISTAS ///////////////////////////////////////////

    private void enlazarVistas() {
        tvNombreAlumno = findViewById(R.id.tvNombreMostrar);
        tvPrimerApellidoAlumno = findViewById(R.id.tvPrimerApellidoMostrar);
        tvSegundoApellidoAlumno = findViewById(R.id.tvSegundoApellidoMostrar);
        tvFechaNacimiento = findViewById(R.id.tvFechaNacimientoMostrar);
        tvNumeroAlumno = findViewById(R.id.tvNumeroAlumnoMostrar);
        tvNumeroAula = findViewById(R.id.tvNumeroAula);

        relativeLayoutBack = findViewById(R.id.relative_layout_back);
        findViewById(R.id.ivVolver).setOnClickListener(this);
    }

    /**
     * The role comes from the "ROL" entry in the "preferences" SharedPreferences, not from the ROL
     * intent extra read in onCreate. If no Roles row has that name, the session is ended through
     * Utilidades.exitSession and no button is painted.
     */
    private void showSubTestByPermission() {

        long idTipoPrueba = getIntent().getExtras() != null ? getIntent().getExtras().getLong("ID_TIPO_PRUEBA") : DEFAULT_NOT_VALID_ID;

        tiposSubPrueba = daoSession.getSubtestTypeDao().queryBuilder()
                .where(SubtestTypeDao.Properties.TestTypeId.eq(idTipoPrueba))
                .orderAsc(SubtestTypeDao.Properties.Order)
                .list();

        SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        Roles roles = daoSession.getRolesDao().queryBuilder()
                .where(RolesDao.Properties.Name.eq(sp.getString("ROL", ""))).unique();

        if (roles != null) {
            long idRoles = roles.getId();

            // A subtest is painted once for every entry in its authorised roles whose id equals
            // the current role's id. Subtests with no match keep the layout's default visibility.
            for (SubtestType subprueba : tiposSubPrueba) {

                List<Roles> rolesAutorizados = subprueba.getRoles();

                for (Roles rol : rolesAutorizados) {
                    if (rol.getId() == idRoles) {
                        paintButton(subprueba);
                    }
                }
            }

        } else {
            Utilidades.exitSession(this);
        }
    }

    /**
     * EOPRO and EOPAM are matched by name first and go to their own buttons, labelled with the
     * description, whatever their order. Other subtests go by order to the five fixed buttons,
     * labelled with their name. Any other order lands on bSextaSubprueba. Because the list is in
     * ascending order, if orders 6 and 7 both exist, that button ends up showing the order-7
     * subtest and ordenSextaSubprueba is 7.
     */
    private void paintButton(SubtestType subprueba) {
        switch (subprueba.getName()) {
            case "EOPRO": {
                Button bSubprueba = findViewById(R.id.bSubpruebaTutor);
                bSubprueba.setText(subprueba.getDescription());
                bSubprueba.setVisibility(View.VISIBLE);
                bSubprueba.setOnClickListener(this);
                // Blocking runs after setOnClickListener because that call makes the button
                // clickable again; in the reverse order, a finished subtest would stay clickable.
                bloquearSubpruebaRealizada(subprueba, registration, bSubprueba);
                return;
            }
            case "EOPAM": {
                Button bSubprueba = findViewById(R.id.bSubpruebaPadre);
                bSubprueba.setText(subprueba.getDescription());
                bSubprueba.setVisibility(View.VISIBLE);
                bSubprueba.setOnClickListener(this);
                bloquearSubpruebaRealizada(subprueba, registration, bSubprueba);
                return;
            }
        }

        switch (subprueba.getOrder()) {
            case 1: {
                Button bSubprueba = findViewById(R.id.bSubpruebaUno);
                bSubprueba.setText(subprueba.getName());
                bSubprueba.setVisibility(View.VISIBLE);
                bSubprueba.setOnClickListener(this);
                bloquearSubpruebaRealizada(subprueba, registration, bSubprueba);
                return;
            }
            case 2: {
                Button bSubprueba = findViewById(R.id.bSubpruebaDos);
                bSubprueba.setText(subprueba.getName());
                bSubprueba.setVisibility(View.VISIBLE);
                bSubprueba.setOnClickListener(this);
                bloquearSubpruebaRealizada(subprueba, registration, bSubprueba);
                return;
            }
            case 3: {
                Button bSubprueba = findViewById(R.id.bSubpruebaTres);
                bSubprueba.setText(subprueba.getName());
                bSubprueba.setVisibility(View.VISIBLE);
                bSubprueba.setOnClickListener(this);
                bloquearSubpruebaRealizada(subprueba, registration, bSubprueba);
                return;
            }
            case 4: {
                Button bSubprueba = findViewById(R.id.bSubpruebaCuatro);
                bSubprueba.setText(subprueba.getName());
                bSubprueba.setVisibility(View.VISIBLE);
                bSubprueba.setOnClickListener(this);
                bloquearSubpruebaRealizada(subprueba, registration, bSubprueba);
                return;
            }
            case 5: {
                Button bSubprueba = findViewById(R.id.bSubpruebaCinco);
                bSubprueba.setText(subprueba.getName());
                bSubprueba.setVisibility(View.VISIBLE);
                bSubprueba.setOnClickListener(this);
                bloquearSubpruebaRealizada(subprueba, registration, bSubprueba);
                return;
            }
            default: {
                Button bSubprueba = findViewById(R.id.bSextaSubprueba);
                ordenSextaSubprueba = subprueba.getOrder();
                bSubprueba.setText(subprueba.getName());
                bSubprueba.setVisibility(View.VISIBLE);
                bSubprueba.setOnClickListener(this);
                bloquearSubpruebaRealizada(subprueba, registration, bSubprueba);
            }
        }
    }

    /**
     * A subtest is blocked if either check matches: a SubtestTypeFinished row for this subtest
     * type and registration, or at least one finished Subtest of this type for the student.
     * Blocking sets alpha 0.5 and turns off clicking.
     */
    private void bloquearSubpruebaRealizada(SubtestType subprueba, Registration registration, Button bSubprueba) {

        // The registration matched by classroom in obtenerDatosAlumno; without one, the student's
        // first registration in any classroom.
        Registration registrationLocal = registration != null ? registration : daoSession.getRegistrationDao().queryBuilder().where(RegistrationDao.Properties.StudentId.eq(idAlumno)).limit(1).unique();

        // Loads every finished record and filters in memory. An empty table or a missing
        // registration skips this check, leaving only the count below.
        List<SubtestTypeFinished> sTypeFinishedList = daoSession.getSubtestTypeFinishedDao().loadAll();

        if (registrationLocal != null && sTypeFinishedList != null && sTypeFinishedList.size() > 0) {
            for (SubtestTypeFinished subpruebaTF : sTypeFinishedList) {
                // Ids are compared with equals, so boxed Long values match by value.
                if ((subpruebaTF.getSubtestTypeId().equals(subprueba.getId()))
                        && (subpruebaTF.getRegistrationId().equals(registrationLocal.getId()))) {
                    bSubprueba.setAlpha(0.5f);
                    bSubprueba.setClickable(false);
                    break;
                }
            }
        }

        //Además comprobamos si la prueba ha sido finalizada antes de dejarla accesible
        long countRealizada = daoSession.getSubtestDao().queryBuilder()
                .where(SubtestDao.Properties.StudentId.eq(idAlumno), SubtestDao.Properties.SubtestTypeId.eq(subprueba.getId()), SubtestDao.Properties.IsFinished.eq(true))
                .count();

        //Si tenemos almenos un resutlado es que ya se ha realizado la prueba y la bloqueamos.
        if (countRealizada > 0) {
            bSubprueba.setAlpha(0.5f);
            bSubprueba.setClickable(false);
        }
    }

    /**
     * When a Bundle exists but a key is missing, getString gives null and getLong gives 0. Only a
     * missing Bundle gives "" and DEFAULT_NOT_VALID_ID.
     */
    private void obtenerDatosAlumno() {
        nombreAlumno = getIntent().getExtras() != null ? getIntent().getExtras().getString("NOMBRE_ALUMNO") : "";//Aviso Si devuelve puede ser null
        primerApellido = getIntent().getExtras() != null ? getIntent().getExtras().getString("PRIMER_APELLIDO_ALUMNO") : ""; //Aviso Si devuelve puede ser null
        segundoApellido = getIntent().getExtras() != null ? getIntent().getExtras().getString("SEGUNDO_APELLIDO_ALUMNO") : ""; //Aviso Si devuelve puede ser null
        fechaNacimiento = getIntent().getExtras() != null ? getIntent().getExtras().getString("FECHA_ALUMNO") : "";//Aviso Si devuelve puede ser null
        numeroAlumno = getIntent().getExtras() != null ? getIntent().getExtras().getString("NUMERO_ALUMNO") : ""; //Aviso Si devuelve puede ser null
        idAlumno = getIntent().getExtras() != null ? getIntent().getExtras().getLong("ALUMNO_ID") : DEFAULT_NOT_VALID_ID;
        idTipoPruebaSeleccionada = getIntent().getExtras() != null ? getIntent().getExtras().getLong("ID_TIPO_PRUEBA") : DEFAULT_NOT_VALID_ID;
        idAula = getIntent().getExtras() != null ? getIntent().getExtras().getLong("AULA_ID") : DEFAULT_NOT_VALID_ID;

        registration = busquedaMatriculaPorAlumnoAula(idAlumno, idAula);
        // The classroom number shown on screen comes from the registration. It stays null, and is
        // shown as empty, when no registration matched.
        numeroAula = registration != null ? registration.getNumber() : null;
    }

    private void actualizarCamposAlumno() {

        // Each present value is prefixed with a space before it goes into its format string; a
        // null value fills in an empty string.
        tvNombreAlumno.setText(getResources().getString(R.string.formularioNombreAlumno, nombreAlumno != null ? " " + nombreAlumno : ""));
        tvPrimerApellidoAlumno.setText(getResources().getString(R.string.formularioPrimerApellido, primerApellido != null ? " " + primerApellido : ""));
        tvSegundoApellidoAlumno.setText(getResources().getString(R.string.formularioSegundoApellido, segundoApellido != null ? " " + segundoApellido : ""));

        Date fecha = null;
        try {
            // Day, month and year are reordered from yyyyMMdd to the dd-MM-yyyy of sdf. A parse
            // failure is logged, and the date label gets an empty value.
            fecha = UtilidadesFecha.stringToDate(fechaNacimiento,"yyyyMMdd");
        } catch (ParseException e) {
            LogUtil.e(e.getMessage(),e);
        }

        tvFechaNacimiento.setText(getResources().getString(R.string.formularioFechaNacimiento, fecha != null ? sdf.format(fecha) : ""));
        tvNumeroAlumno.setText(getResources().getString(R.string.formularioNumeroAlumno, numeroAlumno != null ? " " + numeroAlumno : ""));
        tvNumeroAula.setText(getResources().getString(R.string.formularioNumeroAula, numeroAula != null ? " " + numeroAula : ""));

        TestType tipoPrueba = daoSession.getTestTypeDao().load(getIntent().getExtras() != null ? getIntent().getExtras().getLong("ID_TIPO_PRUEBA") : DEFAULT_NOT_VALID_ID);
        // Each view keeps the last typeface set on it. In the ALTAS_CAPACIDADES branch every label
        // ends up serif normal; otherwise, including when the test type is not found, every label
        // is monospace bold.
        if (tipoPrueba != null && CategoriaTipoPrueba.ALTAS_CAPACIDADES.getNombre().equals(tipoPrueba.getCategory())) {
            tvNombreAlumno.setTypeface(Typeface.SERIF, Typeface.BOLD);
            tvNumeroAlumno.setTypeface(Typeface.SERIF, Typeface.NORMAL);
            tvPrimerApellidoAlumno.setTypeface(Typeface.SERIF, Typeface.NORMAL);
            tvSegundoApellidoAlumno.setTypeface(Typeface.SERIF, Typeface.NORMAL);
            tvFechaNacimiento.setTypeface(Typeface.SERIF, Typeface.NORMAL);

            tvNombreAlumno.setTypeface(Typeface.SERIF, Typeface.NORMAL);
            tvNumeroAula.setTypeface(Typeface.SERIF, Typeface.NORMAL);
            tvNumeroAlumno.setTypeface(Typeface.SERIF, Typeface.NORMAL);

        } else {
            tvNombreAlumno.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            tvNumeroAlumno.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            tvPrimerApellidoAlumno.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            tvSegundoApellidoAlumno.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            tvFechaNacimiento.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);

            tvNombreAlumno.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            tvNumeroAula.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            tvNumeroAlumno.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        }

    }

    private void subirVolumenAplicacion() {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to the absolute index 12 and shows the system volume UI, on every
        // resume; a missing AudioManager skips this.
        if (manager != null)
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, 12, AudioManager.FLAG_SHOW_UI);
    }

    ////////////////////////////////////////////////// ONCLICK ///////////////////////////////////////////////////

    //Hacemos la siguiente correspondencia:
    //numPrueba = -1 --> Es la subprueba EOPRO
    // numPrueba = 0 --> Volver
    // numPrueba = (1,2,3,4,5 o el orden de la sexta)--> Subprueba parametrizada
    // numPrueba = -2--> Es la subprueba EOPAM
    @Override
    public void onClick(View v) {
        // Starts at 0, so a click from any view not listed below is also handled as back.
        int numPrueba = 0;
        switch (v.getId()) {

            case R.id.bSubpruebaTutor:

                numPrueba = -1;
                break;
            case R.id.bSubpruebaPadre:
                numPrueba = -2;
                break;

            case R.id.bSubpruebaUno:
                numPrueba = 1;
                break;

            case R.id.bSubpruebaDos:
                numPrueba = 2;
                break;

            case R.id.bSubpruebaTres:
                numPrueba = 3;
                break;

            case R.id.bSubpruebaCuatro:
                numPrueba = 4;
                break;

            case R.id.bSubpruebaCinco:
                numPrueba = 5;
                break;

            case R.id.bSextaSubprueba:
                numPrueba = ordenSextaSubprueba;
                break;

            case R.id.ivVolver:
                numPrueba = 0;
                break;
        }
        // Back restarts InicioActivity with NEW_TASK and CLEAR_TASK, which clears the task's
        // activity stack, and passes load_automatic false together with the student id.
        if (numPrueba == 0) {
            Intent intent = new Intent(ContenedorPreguntasActivity.this, InicioActivity.class);
            intent.putExtra("load_automatic",false);
            intent.putExtra("ALUMNO_ID", idAlumno);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);

        } else {
            Intent in = getIntentSubprueba(numPrueba);
            // A subtest with no screen of its own opens nothing
            if (in == null) {
                return;
            }
            // The subtest screen gets the student, classroom and test type ids. The classroom id
            // is the intent's value even when no registration matched.
            in.putExtra("ALUMNO_ID", idAlumno);
            in.putExtra("AULA_ID", idAula);
            in.putExtra("ID_TIPO_PRUEBA", idTipoPruebaSeleccionada);


            startActivity(in);
        }
    }

    /**
     * método que nos dice la activity por la que debemos marjar dependiendo de la subprueba
     * seleccionada
     */
    private Intent getIntentSubprueba(int numPrueba) {
        // A positive number is looked up as an Order in tiposSubPrueba, taking the first match.
        // The subtest's name, not its order, then picks the activity through k: FON, ORT, PIPE,
        // SIL and TECLE map to 0 to 4. For example, a subtest of order 3 named "SIL" gives k 3 and
        // SubpruebaSilActivity. No matching order, a null or unlisted name, or a negative number
        // other than -1 and -2 returns null.
        Intent in = null;
        if (numPrueba > 0) {
            SubtestType subprueba = null;

            for (SubtestType sr : tiposSubPrueba) {
                if (numPrueba == sr.getOrder()) {
                    subprueba = sr;
                    break;
                }
            }

            if (subprueba != null && subprueba.getName() != null) {

                int k = -1;
                switch (subprueba.getName()) {
                    case "FON": {
                        k = 0;
                        break;
                    }
                    case "ORT": {
                        k = 1;
                        break;
                    }
                    case "PIPE": {
                        k = 2;
                        break;
                    }
                    case "SIL": {
                        k = 3;
                        break;
                    }
                    case "TECLE": {
                        k = 4;
                        break;
                    }
                }

                switch (k) {
                    case 0: {
                        in = new Intent(ContenedorPreguntasActivity.this, SubpruebaFonActivity.class);
                        break;
                    }
                    case 1: {
                        in = new Intent(ContenedorPreguntasActivity.this, SubpruebaOrtActivity.class);
                        break;
                    }
                    case 2: {
                        in = new Intent(ContenedorPreguntasActivity.this, SubpruebaPipeActivity.class);
                        break;
                    }
                    case 3: {
                        in = new Intent(ContenedorPreguntasActivity.this, SubpruebaSilActivity.class);
                        break;
                    }
                    case 4: {
                        in = new Intent(ContenedorPreguntasActivity.this, SubpruebaTecleActivity.class);
                        break;
                    }
                }
            }
        } else if (numPrueba == 0) {
            in = new Intent(ContenedorPreguntasActivity.this, InicioActivity.class);
        } else if (numPrueba == -1) {
            in = new Intent(ContenedorPreguntasActivity.this, SubpruebaEoproActivity.class);
        } else if (numPrueba == -2){
            in = new Intent(ContenedorPreguntasActivity.this, SubpruebaEopamActivity.class);
        }

        return in;
    }

    /////////////////////////////////////// BUSQUEDAS /////////////////////////////////////////////////
    public Registration busquedaMatriculaPorAlumnoAula(Long idStudent, Long idClassroom) {
        // Loads every registration of the classroom and returns the first one whose student id
        // matches, or null if none does.
        Registration registrationEnc = null;
        List<Registration> registrations = daoSession.getRegistrationDao().queryBuilder()
                .where(RegistrationDao.Properties.ClassroomId.eq(idClassroom))
                .list();
        for (Registration registration : registrations) {
            // Comparing longValue() avoids comparing boxed Long objects by reference, which would
            // fail for ids outside the small cached range.
            if (registration.getStudentId().longValue() == idStudent.longValue()) {
                registrationEnc = registration;
                break;
            }
        }

        return registrationEnc;
    }
}
