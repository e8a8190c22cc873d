/*
 * Runs the start screen where a user picks a test type, center, stage, course, classroom and pupil
 * through a chain of spinners filled from the local DAO session, then saves a new Test row and
 * opens ContenedorPreguntasActivity. onCreate reads the role and the password expiry date from the
 * "preferences" file and, for the "alumno" role, loads the pupil's Registration, which limits
 * every list to that pupil's one classroom, course and stage and starts the test at once through
 * initParentTest. Each selection listener shows or hides the rows below it and reloads the lists
 * that depend on it. Pending tests are counted at start and can be uploaded with WebserviceRest.
 * bloquearPantalla saves the spinner positions and may pin the screen before the launch, and
 * onResume unpins it.
 */
package es.vellanor.educativo.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import es.vellanor.educativo.R;
import es.vellanor.educativo.adapter.AdapterAlumno;
import es.vellanor.educativo.adapter.AdapterAula;
import es.vellanor.educativo.adapter.AdapterCentro;
import es.vellanor.educativo.adapter.AdapterCurso;
import es.vellanor.educativo.adapter.AdapterEtapa;
import es.vellanor.educativo.adapter.AdapterTipoPrueba;
import es.vellanor.educativo.fragment.NuevoAlumno;
import es.vellanor.educativo.model.Center;
import es.vellanor.educativo.model.CenterDao;
import es.vellanor.educativo.model.Classroom;
import es.vellanor.educativo.model.ClassroomDao;
import es.vellanor.educativo.model.Course;
import es.vellanor.educativo.model.CourseDao;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.model.Registration;
import es.vellanor.educativo.model.RegistrationDao;
import es.vellanor.educativo.model.Stage;
import es.vellanor.educativo.model.StageDao;
import es.vellanor.educativo.model.Student;
import es.vellanor.educativo.model.StudentDao;
import es.vellanor.educativo.model.SubtestType;
import es.vellanor.educativo.model.Test;
import es.vellanor.educativo.model.TestType;
import es.vellanor.educativo.util.Constantes;
import es.vellanor.educativo.util.DetectaQueryBuilder;
import es.vellanor.educativo.util.LogUtil;
import es.vellanor.educativo.util.Utilidades;
import es.vellanor.educativo.webservice.WebserviceRest;
import es.vellanor.educativo.webservice.dto.SendTestResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * daoSession and showMessage are not declared in this class, so they come from BaseActivity or one
 * of its ancestors.
 */
public class InicioActivity extends BaseActivity   {

    private LinearLayout llCurso, llAula, llAlumno;
    private Spinner spCurso, spCentro, spAula, spAlumno, spPrueba, spEtapa;
    private FrameLayout frameLayout;
    private RelativeLayout relativeLayoutContainer, relativeLayoutProgressBar, relativeLayoutProgressBarLoadingStudentParent;
    /**
     * Set by the accept button from the classroom spinner and read there for the course check and
     * the AULA_ID extra.
     */
    private Classroom classroom;
    private Button bAceptarDatos;
    /**
     * Request code passed with the storage permission request in solicitarPermiso.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    private TextView textViewBarBody, tvNumeroEncuestasPendientes;
    private ProgressBar progressBarSendTest;
    /**
     * encuestasAlumnosPendientes is only ever set to true, in
     * comprobarHayEncuestasOAlumnosPendientes, and enlazarVistas reads it, so that check has to
     * run first. loadAutomatic decides whether bloquearPantalla actually starts the question
     * screen.
     */
    private boolean encuestasAlumnosPendientes, loadAutomatic;
    private ImageButton ibSincronizarEncuestas;
    /**
     * Holds the "ROL" preference, or an empty string when it was never stored.
     */
    private String rol;
    /**
     * Holds only the count of pending tests. New pupils can raise encuestasAlumnosPendientes
     * without adding to this count.
     */
    private int numeroEncuestasPendientes;
    /**
     * Non-null only for the "alumno" role when a registration row matches the passed pupil id.
     * When it is set, every cargar method narrows its list to that registration's classroom and
     * preselects position 1.
     */
    private Registration registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);

        // This is the same preferences file that keepUserSpinnerChoice writes to and
        // restoreSpinnerChoice reads from.
        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        rol = preferences.getString("ROL", "");
        // A missing value skips the expiry check. The value is parsed as dd/MM/yyyy.
        String fechaPasswordCaducidad = preferences.getString("EXPIRED_USER_PASSWORD_DATE", null);
        if (fechaPasswordCaducidad != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale("spa", "ES"));
                Date fechaCaducidadPassword = sdf.parse(fechaPasswordCaducidad);
                // diff is negative once the expiry date has passed.
                long diff = fechaCaducidadPassword.getTime() - new Date().getTime();
                // Rounds the difference to whole days. For example, an expiry 10.5 days ahead
                // gives 906,192,000 / 86,400,000 = 10.5, which rounds to 11, and one 2 days past
                // gives -2.
                int dias = Math.round((float) diff / (float) TimeUnit.DAYS.toMillis(1));
                // Any value below 31 shows the warning, including 0 and negative values for a
                // password that has already expired.
                if (dias < 31) { // Mostrar aviso
                    // Fills the day count and a fixed address into the password_prox_expired
                    // string.
                    showMessage(InicioActivity.this, String.format(getString(R.string.password_prox_expired), dias, "http://password.example"), R.string.title_prox_password_expired);
                }
            } catch (Exception e) {
                // A date in the wrong format or any other failure is only logged, so no warning
                // appears.
                LogUtil.e(e);
            }
        }

        if ("alumno".equals(rol)) {
            // Only the "alumno" role reads this extra, defaulting to true. For other roles
            // loadAutomatic stays false until the accept or new-pupil button sets it.
            loadAutomatic = getIntent().getBooleanExtra("load_automatic", true);
            // Defaults to 0 when the extra is missing, and the value is boxed into a Long for the
            // query.
            Long alumnoId = getIntent().getLongExtra("ALUMNO_ID", 0);
            // When no registration matches, unique() gives null and the screen behaves as for the
            // other roles.
            registration = daoSession.getRegistrationDao().queryBuilder()
                    .where(RegistrationDao.Properties.StudentId.eq(alumnoId))
                    .unique();
        }
        // Has to come before enlazarVistas, which uses the flag and the count this sets.
        comprobarHayEncuestasOAlumnosPendientes();

        // The views have to be bound before any cargar method fills a spinner.
        enlazarVistas();

        // The test types load first because the stage and center listeners check the spPrueba
        // selection.
        cargarPruebas();
        cargarEtapas();
        // With a null stage and no registration, this fills the course spinner with only the
        // placeholder.
        cargarCursos(null);
        cargarCentros();

        // The listeners are attached only after every adapter is in place.
        viewsListeners();
        solicitarPermiso();
        if ("alumno".equals(rol)) {
            // Runs after the lists are loaded, because bloquearPantalla reads the spPrueba
            // selection.
            initParentTest();
        }

        // Runs last, so the saved test-type position wins over any earlier preselection. When
        // nothing is stored, it falls back to 0, the placeholder. Only the test-type key is read
        // back in this class.
        restoreSpinnerChoice();
    }

    /**
     * Leaves screen pinning when it is active. The lock-task calls exist from Lollipop on.
     */
    private void unlockWindow() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // From Marshmallow on, the mode is read with getLockTaskModeState, and only the
                // PINNED state leads to stopLockTask. Earlier versions ask isInLockTaskMode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mActivityManager != null && ActivityManager.LOCK_TASK_MODE_PINNED == mActivityManager.getLockTaskModeState()) {
                        stopLockTask();
                    }
                } else {
                    if (mActivityManager != null && mActivityManager.isInLockTaskMode()) {
                        stopLockTask();
                    }
                }
            }
        } catch (Exception e) {
            // A failure to leave the pinned mode is only logged.
            LogUtil.e(e);
        }
    }

    /**
     * The adapter must already be set, because the position is applied straight to spPrueba.
     */
    private void restoreSpinnerChoice() {
        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        spPrueba.setSelection(preferences.getInt("SP_TEST_TYPE_USER_CHOICE_POSITION", 0));
    }

    /**
     * Stores list positions rather than ids, so a stored position points to a different entry if
     * the lists change. apply() writes in the background.
     */
    private void keepUserSpinnerChoice() {
        SharedPreferences.Editor pe = getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
        pe.putInt("SP_TEST_TYPE_USER_CHOICE_POSITION", spPrueba.getSelectedItemPosition());
        pe.putInt("SP_CENTER_USER_CHOICE_POSITION", spCentro.getSelectedItemPosition());
        pe.putInt("SP_STAGE_USER_CHOICE_POSITION", spEtapa.getSelectedItemPosition());
        pe.putInt("SP_COURSE_USER_CHOICE_POSITION", spCurso.getSelectedItemPosition());
        pe.putInt("SP_CLASSROOM_TYPE_USER_CHOICE_POSITION", spAula.getSelectedItemPosition());
        pe.putInt("SP_STUDENT_USER_CHOICE_POSITION", spAlumno.getSelectedItemPosition());
        pe.apply();
    }

    /*
        Bloquea la pantalla hasta estar preparada para la realización de la prueba
    */
    public void bloquearPantalla(final Intent intent) {

        // The positions are saved before any launch, so the test type is restored the next time
        // this screen is created.
        keepUserSpinnerChoice();

        // The cast takes the selected TestType, which is the placeholder named "Elige cribado"
        // when nothing has been chosen, and compares its name with the exact string.
        boolean isCribadoAltasCapacidades = ((TestType) spPrueba.getSelectedItem()).getName().equals("Cribado de Altas Capacidades");

        // The screen is pinned only when the chosen test type is not the one with exactly this
        // name and the role is not "alumno". In every branch the question screen starts only if
        // loadAutomatic is true.
        if (!(isCribadoAltasCapacidades || "alumno".equals(rol))) {
            LogUtil.i("Bloqueando la pantalla");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Pins the task. The overlay is then hidden and the launch runs 1500 ms later,
                // posted on a Handler made on this thread.
                startLockTask();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The null check is needed because this overlay is bound only in
                        // initParentTest.
                        if (relativeLayoutProgressBarLoadingStudentParent != null && relativeLayoutProgressBarLoadingStudentParent.getVisibility() == View.VISIBLE) {
                            relativeLayoutProgressBarLoadingStudentParent.setVisibility(View.GONE);
                        }
                        if (loadAutomatic) {
                            startActivity(intent);
                        }
                    }
                }, 1500);

            } else {
                // Below Lollipop, no screen is pinned and the launch happens at once.
                if (relativeLayoutProgressBarLoadingStudentParent != null && relativeLayoutProgressBarLoadingStudentParent.getVisibility() == View.VISIBLE) {
                    relativeLayoutProgressBarLoadingStudentParent.setVisibility(View.GONE);
                }
                if (loadAutomatic) {
                    startActivity(intent);
                }
            }
        } else {
            LogUtil.i("A este usuario no se le bloquea la pantalla");
            // Same hide-then-launch steps as the branches above, without pinning.
            if (relativeLayoutProgressBarLoadingStudentParent != null && relativeLayoutProgressBarLoadingStudentParent.getVisibility() == View.VISIBLE) {
                relativeLayoutProgressBarLoadingStudentParent.setVisibility(View.GONE);
            }
            if (loadAutomatic) {
                startActivity(intent);
            }
        }
    }

    private void enlazarVistas() {
        progressBarSendTest = findViewById(R.id.progress_bar_send_test);
        relativeLayoutProgressBar = findViewById(R.id.relative_layout_progress_bar);
        textViewBarBody = findViewById(R.id.text_view_bar_body);
        spPrueba = findViewById(R.id.spPrueba);
        spCurso = findViewById(R.id.spCurso);
        llCurso = findViewById(R.id.llCurso);
        spCentro = findViewById(R.id.spCentro);
        spEtapa = findViewById(R.id.spEtapa);
        spAula = findViewById(R.id.spAula);
        spAlumno = findViewById(R.id.spAlumno);
        llAula = findViewById(R.id.llAula);
        llAlumno = findViewById(R.id.llAlumno);
        frameLayout = findViewById(R.id.nuevoAlumno);
        relativeLayoutContainer = findViewById(R.id.llContenidoPaginaInicial);
        bAceptarDatos = findViewById(R.id.bAceptarDatos);
        ibSincronizarEncuestas = findViewById(R.id.ibEncuestasPendientes);
        tvNumeroEncuestasPendientes = findViewById(R.id.tvNumeroEncuestasPendientes);
        TextView tvDebugInfo = findViewById(R.id.tvDebugInfo);

        // Uses the flag and the count that onCreate computed before binding the views.
        if (encuestasAlumnosPendientes) {
            ibSincronizarEncuestas.setVisibility(View.VISIBLE);
            tvNumeroEncuestasPendientes.setVisibility(View.VISIBLE);
            // Shows only the pending-test count. When only new pupils are pending, the button
            // appears with a count of 0.
            tvNumeroEncuestasPendientes.setText(String.format(getString(R.string.textoPruebasSincronizar), String.valueOf(numeroEncuestasPendientes)));
        } else {
            ibSincronizarEncuestas.setVisibility(View.GONE);
            tvNumeroEncuestasPendientes.setVisibility(View.GONE);
        }

        // Both the close-session layout and the image button below end the session through
        // Utilidades.exitSession.
        RelativeLayout rl = findViewById(R.id.relative_layout_close_session);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilidades.exitSession(InicioActivity.this);
            }
        });


        ImageButton imb = findViewById(R.id.image_buton_exit_session);
        imb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSession();
            }
        });
    }

    private void closeSession() {
        Utilidades.exitSession(this);
    }


    /**
     * Starts a test straight away for the "alumno" role. The overlay shown here stays visible
     * until bloquearPantalla hides it.
     */
    private void initParentTest() {
        relativeLayoutProgressBarLoadingStudentParent = findViewById(R.id.relative_layout_progress_bar_circle);
        relativeLayoutProgressBarLoadingStudentParent.setVisibility(View.VISIBLE);

        List<SubtestType> subtestTypeList = daoSession.getSubtestTypeDao().loadAll();
        // Continues only when exactly two subtest types exist. It then uses the test type of the
        // second one.
        if (subtestTypeList != null && subtestTypeList.size() == 2) {
            TestType testType = subtestTypeList.get(1).getTestType();
            List<Student> students = daoSession.getStudentDao().loadAll();
            if (students != null && !students.isEmpty()) {
                // Takes the first pupil in the whole student table, not the registration loaded in
                // onCreate.
                Student student = students.get(0);
                // Looks up that pupil's registration only to fill AULA_ID. Without one, the extra
                // is null.
                Registration registration = daoSession.getRegistrationDao().queryBuilder().where(RegistrationDao.Properties.StudentId.eq(student.getId())).unique();

                Intent intent = new Intent(this, ContenedorPreguntasActivity.class);
                intent.putExtra("ID_TIPO_PRUEBA", testType.getId());

                intent.putExtra("ALUMNO_ID", student.getId());
                intent.putExtra("NOMBRE_ALUMNO", student.getName());
                intent.putExtra("PRIMER_APELLIDO_ALUMNO", student.getFirstSurname());
                intent.putExtra("SEGUNDO_APELLIDO_ALUMNO", student.getSecondSurname());
                intent.putExtra("FECHA_ALUMNO", student.getBirdthday());
                intent.putExtra("NUMERO_ALUMNO", student.getStudentNumber());
                intent.putExtra("AULA_ID", registration != null ? registration.getClassroomId() : null);
                intent.putExtra("ROL", rol);

                // The Test row is saved before the launch, so it exists even if bloquearPantalla
                // does not start the question screen.
                Test test = new Test();
                test.setStudent(student);
                test.setDate(new Date());
                test.setTestType(testType);
                daoSession.insert(test);

                // If either condition above fails, nothing is launched and the overlay stays
                // visible.
                bloquearPantalla(intent);
            }
        }
    }

    /**
     * With exactly one classroom in the database, the course and classroom rows are checked
     * whatever the position. Otherwise the placeholder, position 0, hides and resets everything
     * below.
     */
    private void handlerTestSpinner(int position) {
        List<Classroom> classroomList = daoSession.getClassroomDao().loadAll();
        if (classroomList != null && classroomList.size() == 1) {
            checkFieldsMandatoryToShowCourse();
            checkFieldsMandatoryToShowClassroom();
        } else {
            if (position != 0) {
                checkFieldsMandatoryToShowCourse();
            } else {
                hideAll();
            }
        }
    }

    private void viewsListeners() {
        ibSincronizarEncuestas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the sync controls and shows the progress layout before the upload. The
                // failure callback shows the controls again.
                ibSincronizarEncuestas.setVisibility(View.GONE);
                tvNumeroEncuestasPendientes.setVisibility(View.GONE);
                relativeLayoutProgressBar.setVisibility(View.VISIBLE);
                sendFinishedTest();
            }
        });

        findViewById(R.id.bNuevoAlumno).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the accept button, bloquearPantalla then starts the question screen.
                loadAutomatic = true;
                // Puts a fresh NuevoAlumno fragment into the frame under a fixed tag.
                // onBackPressed and onResume hide that frame again.
                getSupportFragmentManager().beginTransaction().replace(R.id.nuevoAlumno, new NuevoAlumno(), Constantes.FRAGMENT_NUEVO_ALUMNO).commit();
                frameLayout.setVisibility(View.VISIBLE);
            }
        });

        spPrueba.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                // Passes the new position on to handlerTestSpinner.
                handlerTestSpinner(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                LogUtil.i("spPrueba nothing selected");
            }
        });

        spEtapa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The placeholder hides and resets the course, classroom and pupil rows, and each
                // reset goes back through the listeners.
                if (position != 0) {
                    checkFieldsMandatoryToShowCourse();
                } else {
                    hideAll();
                }
                // Reloads the courses for the chosen stage. When a registration is set,
                // cargarCursos ignores the stage and uses the registered course.
                if (spEtapa.getSelectedItem() != null && spEtapa.getSelectedItemPosition() > 0) {
                    Stage stage = (Stage) spEtapa.getAdapter().getItem(position);
                    cargarCursos(stage);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.i("spEtapa nothing selected");
            }
        });

        spCurso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // A real course shows the classroom row if its conditions hold. The placeholder
                // hides the classroom, pupil and accept controls.
                if (pos != 0) {
                    checkFieldsMandatoryToShowClassroom();
                } else {
                    hideClassRoomBelow();
                }

                // The classrooms are filtered by both center and course, so they reload only once
                // a real center is chosen.
                if (spCentro.getSelectedItemPosition() > 0) {
                    cargarAulas();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.i("spCurso nothing selected");
            }
        });

        spCentro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // A real center shows the course row if the test type and stage are also chosen.
                // The placeholder hides and resets every row below.
                if (position != 0) {
                    checkFieldsMandatoryToShowCourse();

                } else {
                    hideAll();
                }

                // This holds for any course item whose toString is not empty, so it can include
                // the placeholder. cargarAulas then gives only the placeholder classroom until a
                // real course is chosen.
                if (spCurso.getSelectedItem() != null && spCurso.getSelectedItem().toString().length() > 0) {
                    if (view != null) {
                        // The view can be null when the selection is set from code, so the
                        // keyboard is hidden only when there is a view.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    cargarAulas();
                    // The classroom list was rebuilt, so the accept button waits for a new pupil
                    // choice.
                    bAceptarDatos.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.i("spCentro nothing selected");
            }
        });

        spAula.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // A real classroom shows the pupil row and loads only the pupils registered in it.
                // The placeholder hides and resets the pupil row and the accept button.
                if (position != 0) {
                    llAlumno.setVisibility(View.VISIBLE);
                } else {
                    hideStudentBelow();
                }

                if (position > 0) {
                    cargarAlumnos((Classroom) spAula.getSelectedItem());
                    bAceptarDatos.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.i("spAula nothing selected");
            }
        });

        spAlumno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The accept button appears only once a real pupil is chosen, not the placeholder
                // at 0.
                if (position > 0) {
                    bAceptarDatos.setVisibility(View.VISIBLE);
                } else {
                    bAceptarDatos.setVisibility(View.GONE);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.i("spAlumno nothing selected");
            }
        });


        bAceptarDatos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the checks, so it stays true even when a check below fails.
                loadAutomatic = true;
                final Student alumno = (Student) spAlumno.getSelectedItem();
                classroom = (Classroom) spAula.getSelectedItem();
                TestType selectedTestType = (TestType) spPrueba.getSelectedItem();
                // Turns away the placeholder and any test type that has no course.
                if (selectedTestType == null || selectedTestType.getCourseId() == null || spPrueba.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getApplicationContext(), "Selecciona un cribado", Toast.LENGTH_LONG).show();
                } else if (!selectedTestType.getCourseId().equals(classroom.getCourseId())) {
                    Toast.makeText(getApplicationContext(), "El curso seleccionado no puede realizar la prueba seleccionada revise los datos", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(InicioActivity.this, ContenedorPreguntasActivity.class);
                    intent.putExtra("ID_TIPO_PRUEBA", ((TestType) spPrueba.getSelectedItem()).getId());
                    // Only ID_TIPO_PRUEBA is always set. The pupil and classroom extras are added
                    // only when a pupil is selected.
                    if (alumno != null) {
                        intent.putExtra("ALUMNO_ID", alumno.getId());
                        intent.putExtra("NOMBRE_ALUMNO", alumno.getName());
                        intent.putExtra("PRIMER_APELLIDO_ALUMNO", alumno.getFirstSurname());
                        intent.putExtra("SEGUNDO_APELLIDO_ALUMNO", alumno.getSecondSurname());
                        intent.putExtra("FECHA_ALUMNO", alumno.getBirdthday());
                        intent.putExtra("NUMERO_ALUMNO", alumno.getStudentNumber());
                        intent.putExtra("AULA_ID", classroom.getId());
                        intent.putExtra("ROL", rol);
                    }

                    // The Test row is saved before the launch, with the current date and the
                    // chosen pupil and test type.
                    Test test = new Test();
                    test.setStudent(alumno);
                    test.setDate(new Date());
                    test.setTestType((TestType) spPrueba.getSelectedItem());
                    daoSession.insert(test);

                    bloquearPantalla(intent);
                }
            }
        });
    }

    private void cargarAlumnos(Classroom aula) {
        // The row is hidden only when there is neither a classroom nor a registration.
        if (aula == null && registration == null) {
            llAlumno.setVisibility(View.GONE);
        } else {
            llAlumno.setVisibility(View.VISIBLE);
        }
        List<Student> alumnosList = busquedaAlumnosPorMatricula(aula);
        Student alumno = new Student();
        alumno.setName(getResources().getString(R.string.eligeAlumno));
        alumno.setFirstSurname(null);
        alumno.setStudentNumber(null);
        // Index 0 is the placeholder, whose name comes from a string resource and whose surname
        // and number are null.
        alumnosList.add(0, alumno);
        AdapterAlumno adapter = new AdapterAlumno(this, R.layout.contenido_spinner_inicio_activity, alumnosList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAlumno.setAdapter(adapter);
        if (registration != null && alumnosList.size() > 1) {
            // With a registration, the list holds one real pupil, which gets selected.
            // setSelected(false) changes only the view's selected state, not the item.
            spAlumno.setSelection(1);
            spAlumno.setSelected(false);
        }
    }

    /**
     * With a registration, this returns just that pupil. Otherwise it loads every pupil registered
     * in the classroom, so aula must be non-null on that path.
     */
    private List<Student> busquedaAlumnosPorMatricula(Classroom aula) {
        List<Student> alumnosList = new ArrayList<>();
        if (registration != null) {
            alumnosList.add(daoSession.getStudentDao().load(registration.getStudentId()));
        } else {
            List<Registration> matriculas = daoSession.getRegistrationDao().queryBuilder().where(RegistrationDao.Properties.ClassroomId.eq(aula.getId())).list();
            for (Registration m : matriculas) {
                alumnosList.add(daoSession.getStudentDao().load(m.getStudentId()));
            }
        }
        return alumnosList;
    }

    private void cargarAulas() {

        List<Classroom> aulasList = new ArrayList<>();
        // The query runs only when both the center and the course are real choices. Otherwise the
        // list holds just the placeholder.
        if (spCentro.getSelectedItem() != null && spCentro.getSelectedItemPosition() > 0 && spCurso.getSelectedItem() != null && spCurso.getSelectedItemPosition() > 0) {
            aulasList = daoSession.getClassroomDao().queryBuilder().where(
                    ClassroomDao.Properties.CenterId.eq(((Center) spCentro.getSelectedItem()).getId()),
                    ClassroomDao.Properties.CourseId.eq(((Course) spCurso.getSelectedItem()).getId())
            ).list();
        }

        Classroom aula = new Classroom();
        aula.setLetter(getResources().getString(R.string.eligeAula));
        aulasList.add(0, aula);
        AdapterAula adapter = new AdapterAula(this, R.layout.contenido_spinner_inicio_activity, aulasList);
        adapter.setDropDownViewResource(R.layout.contenido_spinner_inicio_activity);
        spAula.setAdapter(adapter);
        if (registration != null && aulasList.size() > 1) {
            spAula.setSelection(1);
            spAula.setSelected(false);
        }
        // A list of size 2 means one real classroom, which gets selected automatically whether or
        // not there is a registration.
        if (aulasList.size() == 2) {
            spAula.setSelection(1);
        }
    }

    private void cargarEtapas() {
        List<Stage> etapas = new ArrayList<>();
        if (registration != null) {
            // With a registration, only the stage of the registered classroom's course is listed.
            // Otherwise all stages are listed, sorted by their Order column.
            Classroom classroom = daoSession.getClassroomDao().load(registration.getClassroomId());
            Course c = classroom.getCourse();
            etapas.addAll(daoSession.getStageDao().queryBuilder()
                    .where(StageDao.Properties.Id.eq(c.getStageId()))
                    .list());
        } else {
            etapas.addAll(daoSession.getStageDao().queryBuilder()
                    .orderAsc(StageDao.Properties.Order)
                    .list());
        }
        Stage etapa = new Stage();
        etapa.setDescription("Elige una etapa");
        etapas.add(0, etapa);
        AdapterEtapa adapter = new AdapterEtapa(this, R.layout.contenido_spinner_inicio_activity, etapas);
        spEtapa.setAdapter(adapter);
        if (registration != null && etapas.size() > 1) {
            spEtapa.setSelection(1);
            spEtapa.setSelected(false);
        }

        List<Classroom> aulasList = daoSession.getClassroomDao().loadAll();
        int position = 0;
        // With exactly one classroom in the database, position counts up to the stage whose
        // description matches that classroom's stage. For [placeholder, A, B] and stage B, it ends
        // at 2.
        if (aulasList != null && aulasList.size() == 1) {
            if (aulasList.get(0).getCourse() != null && aulasList.get(0).getCourse().getStage() != null) {
                String nombreEtapa = aulasList.get(0).getCourse().getStage().getDescription();
                for (Stage e : etapas) {
                    if (e.getDescription() != null && e.getDescription().equals(nombreEtapa)) {
                        break;
                    }
                    position++;
                }
            }
        }
        // The selection is applied only when at least one real stage exists. Otherwise position
        // stays 0.
        if (etapas.size() > 1) {
            spEtapa.setSelection(position);
        }
    }

    private void cargarCursos(Stage etapa) {
        List<Course> cursos = new ArrayList<>();
        // A stage without a registration lists that stage's courses by Order. A registration lists
        // only the course of its classroom. With neither, only the placeholder is listed.
        if (etapa != null && registration == null) {
            cursos.addAll(daoSession.getCourseDao().queryBuilder()
                    .where(CourseDao.Properties.StageId.eq(etapa.getId()))
                    .orderAsc(CourseDao.Properties.Order)
                    .list());
        } else if (registration != null) {
            Classroom aula = daoSession.getClassroomDao().queryBuilder().where(ClassroomDao.Properties.Id.eq(registration.getClassroomId())).unique();
            cursos.add(daoSession.getCourseDao().queryBuilder().where(CourseDao.Properties.Id.eq(aula.getCourseId())).unique());
        }
        Course course = new Course();
        course.setName("Elige un curso");
        cursos.add(0, course);
        AdapterCurso adapter = new AdapterCurso(this, R.layout.contenido_spinner_inicio_activity, cursos);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCurso.setAdapter(adapter);
        if (registration != null && cursos.size() > 1) {
            spCurso.setSelection(1);
            spCurso.setSelected(false);
        }
        // With exactly one classroom in the database, position ends on the course whose name
        // equals that classroom's course name. Otherwise, or when the list has no such course, it
        // is 0, the placeholder.
        int position = 0;
        List<Classroom> aulasList = daoSession.getClassroomDao().loadAll();
        if (aulasList != null && aulasList.size() == 1) {
            String nombreCurso = aulasList.get(0).getCourse().getName();
            for (Course c : cursos) {
                if (c.getName().equals(nombreCurso)) {
                    break;
                }
                position++;
            }
            if (position == cursos.size()) {
                position = 0;
            }
        }
        // Whenever a real course exists, it selects the computed position, reloads the classrooms
        // for it and shows the classroom row.
        if (cursos.size() > 1) {
            spCurso.setSelection(position);
            cargarAulas();
            llAula.setVisibility(View.VISIBLE);
        }
    }

    private void cargarCentros() {
        // Centers are sorted by name, and the placeholder is put in front of them.
        List<Center> centerList = daoSession.getCenterDao().queryBuilder().orderAsc(CenterDao.Properties.Name).list();
        Center center = new Center();
        center.setName(getResources().getString(R.string.eligeCentro));
        centerList.add(0, center);

        AdapterCentro centerAdapter = new AdapterCentro(this, R.layout.contenido_spinner_inicio_activity, centerList);
        centerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCentro.setAdapter(centerAdapter);
        if (registration != null && centerList.size() > 1) {
            spCentro.setSelection(1);
            spCentro.setSelected(false);
        }
        // A single real center, which gives a size of 2, is selected automatically.
        if (centerList.size() == 2) {
            spCentro.setSelection(1);
        }
    }

    private void cargarPruebas() {
        // Test types come back in query order with no sort. Index 0 is set to the placeholder
        // below.
        final List<TestType> tests = daoSession.getTestTypeDao().queryBuilder().list();
        TestType test = new TestType();
        test.setName("Elige cribado");
        tests.add(0, test);
        AdapterTipoPrueba adapter = new AdapterTipoPrueba(this, android.R.layout.simple_list_item_1, tests);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPrueba.setAdapter(adapter);
        // Preselects the first test type whose course matches the registered classroom's course.
        // restoreSpinnerChoice runs later in onCreate and can replace this choice.
        if (registration != null) {
            Classroom classroom = daoSession.getClassroomDao().load(registration.getClassroomId());
            for (TestType tp : tests) {
                if (tp.getCourseId() != null && tp.getCourseId().equals(classroom.getCourseId())) {
                    spPrueba.setSelection(tests.indexOf(tp));
                    break;
                }
            }
        }
    }

    /**
     * Resets every row from the course down. The INVISIBLE state keeps the rows' space in the
     * layout.
     */
    private void hideAll() {
        hideCourse();
        hideClassRoom();
        hideStudent();
        hideAcceptButton();
    }

    private void hideClassRoomBelow() {
        hideClassRoom();
        hideStudent();
        hideAcceptButton();
    }

    private void hideStudentBelow() {
        hideStudent();
        hideAcceptButton();
    }

    private void hideCourse() {
        llCurso.setVisibility(View.INVISIBLE);
        // Going back to the placeholder also runs the spCurso listener, which hides the rows
        // below.
        spCurso.setSelection(0);

    }

    private void hideClassRoom() {
        llAula.setVisibility(View.INVISIBLE);
        spAula.setSelection(0);
    }

    private void hideStudent() {
        llAlumno.setVisibility(View.INVISIBLE);
        spAlumno.setSelection(0);
    }

    private void hideAcceptButton() {
        bAceptarDatos.setVisibility(View.INVISIBLE);
    }


    private void checkFieldsMandatoryToShowCourse() {
        if (isSpinnerSelection(spPrueba) && isSpinnerSelection(spCentro) && isSpinnerSelection(spEtapa)) {
            llCurso.setVisibility(View.VISIBLE);
        } else {
            llCurso.setVisibility(View.INVISIBLE);
        }
    }

    private void checkFieldsMandatoryToShowClassroom() {
        if (llCurso.getVisibility() == View.VISIBLE && isSpinnerSelection(spCurso)) {
            llAula.setVisibility(View.VISIBLE);
        } else {
            llAula.setVisibility(View.GONE);
        }
    }

    private boolean isSpinnerSelection(Spinner spinner) {
        // Position 0 is the placeholder in every spinner filled here, so any other value counts as
        // a choice, including -1 when there is no selection.
        return spinner.getSelectedItemPosition() != 0;

    }

    private void comprobarHayEncuestasOAlumnosPendientes() {
        StudentDao alumnoDao = daoSession.getStudentDao();
        // Counts pupils marked as new and tests waiting to be sent. Either one above zero makes
        // the sync button appear.
        long contadorAlumnosNuevos = alumnoDao.queryBuilder().where(StudentDao.Properties.IsNewStudent.eq(true)).count();
        int contadorEncuestasPendientes = DetectaQueryBuilder.getNumberPendingTest();

        if (contadorAlumnosNuevos > 0 || contadorEncuestasPendientes > 0) {
            encuestasAlumnosPendientes = true;
            numeroEncuestasPendientes = contadorEncuestasPendientes;
        }
    }

    protected void sendFinishedTest() {
        // The callbacks update this activity's views while the upload runs.
        WebserviceRest.getInstance().sendFinishedTest(this, true, new WebserviceRest.UploadUserListTestCallback() {
            @Override
            public void onSuccess(List<SendTestResponse> response) {
                // On success, the progress layout is hidden and the sync controls stay hidden.
                relativeLayoutProgressBar.setVisibility(View.GONE);
                Toast.makeText(InicioActivity.this, getString(R.string.test_sended_ok), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSubtestSended(int subtestSended, int sizeTotal) {
                // Shows upload progress. For example, 3 of 10 subtests sent sets the maximum to
                // 10, the progress to 3, and the text to those two numbers.
                progressBarSendTest.setMax(sizeTotal);
                progressBarSendTest.setProgress(subtestSended);
                textViewBarBody.setText(String.format(getString(R.string.progress_bar_body), String.valueOf(subtestSended), String.valueOf(sizeTotal)));
            }

            @Override
            public void onFailure(String responseString) {
                // Shows the sync button and the pending count again so the user can retry, and
                // reports the server's response text.
                ibSincronizarEncuestas.setVisibility(View.VISIBLE);
                relativeLayoutProgressBar.setVisibility(View.GONE);
                showMessage(InicioActivity.this, responseString, R.string.test_sended_ko_title);
                ibSincronizarEncuestas.setVisibility(View.VISIBLE);
                tvNumeroEncuestasPendientes.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the new-pupil frame and unpins the screen each time the activity comes back,
        // including when it returns from the question screen.
        frameLayout.setVisibility(View.GONE);
        unlockWindow();
    }

    @Override
    public void onBackPressed() {
        // While the new-pupil frame is showing, Back closes only that frame. Otherwise it finishes
        // the activity.
        if (frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.setVisibility(View.GONE);
            relativeLayoutContainer.setVisibility(View.VISIBLE);
        } else {
            finish();
        }

    }

    protected void solicitarPermiso() {
        // Asks for write access to external storage only when it has not been granted yet.
        boolean permisoOtorgado = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!permisoOtorgado) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        }
    }

    /**
     * Gives callers that hold this activity access to the inherited DAO session.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Returns the test-type spinner as it is, not a copy.
     */
    public Spinner getSpPrueba() {
        return spPrueba;
    }

    public Spinner getSpAula() {
        return spAula;
    }

    @Override
    protected void forzarPantallaCompleta() {
    }
}
