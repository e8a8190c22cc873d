/*
 * A form fragment for a new pupil. Pressing accept checks the required fields. If any is empty,
 * resaltarCampo starts a background thread that blinks the hints of the failing fields through
 * runnables posted to the UI thread, and the buttons stay disabled until the blink ends. Valid
 * data becomes a Student, which is inserted through greenDAO together with a Test row. An Intent
 * is filled with the pupil's fields, its new id, and the test type and classroom selected in
 * InicioActivity's spinners, then passed to bloquearPantalla.
 */
package es.vellanor.educativo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.R;
import es.vellanor.educativo.activity.ContenedorPreguntasActivity;
import es.vellanor.educativo.activity.InicioActivity;
import es.vellanor.educativo.model.Classroom;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.model.Student;
import es.vellanor.educativo.model.Test;
import es.vellanor.educativo.model.TestType;
import es.vellanor.educativo.util.LogUtil;
import es.vellanor.educativo.util.Utilidades;

import java.util.Date;

/**
 * The host must be InicioActivity: the accept handler casts getActivity() to it and reads its
 * test-type and classroom spinners.
 */
public class NuevoAlumno extends Fragment {
    private EditText etNombreAlumno;
    private EditText etPrimerApellido;
    private EditText etSegundoApellido;
    private DatePicker dpFechaNacimiento;
    private EditText etNumeroAlumno;
    private RadioButton rbMasculino;
    private RadioButton rbFemenino;
    private Button bAceptarNuevoAlumno;
    private Button bCancelarNuevoAlumno;
    /**
     * This counter is shared by every runnable the blink thread posts, and only those runnables
     * touch it, all on the UI thread. Even values paint the failing hints red and odd values paint
     * them black.
     */
    private int contadorCiclosResaltarCampo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Infla el layout del fragment para este Fragment
        View fragmentAddUser = inflater.inflate(R.layout.fragment_nuevo_alumno, container, false);

        // Obtengo los elementos que me interesan del layout del fragment
        etNombreAlumno = fragmentAddUser.findViewById(R.id.etNombreAlumno);
        // All widgets are stored in fields before the listeners are set, because the click
        // handlers, the validation and the blink runnables all read them.
        etPrimerApellido = fragmentAddUser.findViewById(R.id.etPrimerApellido);
        etSegundoApellido = fragmentAddUser.findViewById(R.id.etSegundoApellido);
        dpFechaNacimiento = fragmentAddUser.findViewById(R.id.dpFechaNacimiento);
        rbMasculino = fragmentAddUser.findViewById(R.id.rbMasculino);
        rbFemenino = fragmentAddUser.findViewById(R.id.rbFemenino);
        etNumeroAlumno = fragmentAddUser.findViewById(R.id.etNumeroAlumno);
        bAceptarNuevoAlumno = fragmentAddUser.findViewById(R.id.bAceptarNuevoAlumno);
        bCancelarNuevoAlumno = fragmentAddUser.findViewById(R.id.bCancelarNuevoAlumno);

        // Inicializo la fecha de nacimiento por defecto
        dpFechaNacimiento.updateDate(2007, 1, 1);

        // Habilito el boton del fragment para guardar al alumno y lanzar las preguntas
        bAceptarNuevoAlumno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the host is not an InicioActivity, this cast throws before the form is even
                // validated.
                InicioActivity inicioActivity = (InicioActivity) getActivity();

                // Si los datos no estan validados correctamente
                if (!datosValidadosCorrectamente()) {
                    // The toast appears on every failed click while resaltarCampo's blink runs
                    // alongside it.
                    Toast toast = Toast.makeText(inicioActivity, getResources().getString(R.string.completaCamposObligatorios), Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    // Any exception while building, inserting or reading the spinners is only
                    // logged, so the user stays on the form without a message.
                    try {
                        Student alumno = new Student();

                        alumno.setName(etNombreAlumno.getText().toString());
                        alumno.setFirstSurname(etPrimerApellido.getText().toString());

                        // An empty second surname leaves the field unset instead of storing an
                        // empty string.
                        if (etSegundoApellido.getText().toString().length() > 0) {
                            alumno.setSecondSurname(etSegundoApellido.getText().toString());
                        }

                        // Stored as yyyyMMdd, like the pupils from the server. DatePicker months are
                        // zero-based, hence the +1: the default updateDate(2007, 1, 1) is 20070201.
                        alumno.setBirdthday(dpFechaNacimiento.getYear()
                                + Utilidades.formatearDigitoFecha(dpFechaNacimiento.getMonth() + 1)
                                + Utilidades.formatearDigitoFecha(dpFechaNacimiento.getDayOfMonth()));

                        // Validation already required one of these two buttons to be checked, so
                        // one of the branches always runs.
                        if (rbFemenino.isChecked()) {
                            alumno.setSex("FEMENINO");
                        } else if (rbMasculino.isChecked()) {
                            alumno.setSex("MASCULINO");
                        }

                        // The pupil number is stored only when Utilidades.comprobarEsNumero
                        // accepts it. Validation only checked that the field is not empty, so a
                        // value this rejects passes validation but stays unset, and NUMERO_ALUMNO
                        // carries that unset value.
                        if (Utilidades.comprobarEsNumero(etNumeroAlumno.getText().toString())) {
                            alumno.setStudentNumber(etNumeroAlumno.getText().toString());
                        }

                        // Indico que es un nuevo alumno
                        alumno.setIsNewStudent(true);

                        // This one session from MainApplication does both inserts below.
                        DaoSession daoSession = MainApplication.getInstance().getDaoSession();

                        Intent intentContenedorPreguntasActivity = new Intent(getActivity(), ContenedorPreguntasActivity.class);
                        // The selected item is cast to TestType, so the host's test-type spinner
                        // must hold TestType objects or this throws.
                        intentContenedorPreguntasActivity.putExtra("ID_TIPO_PRUEBA", ((TestType) inicioActivity.getSpPrueba().getSelectedItem()).getId());
                        // The extras are read back from the Student just built, so they match what
                        // gets inserted.
                        intentContenedorPreguntasActivity.putExtra("NOMBRE_ALUMNO", alumno.getName());
                        intentContenedorPreguntasActivity.putExtra("PRIMER_APELLIDO_ALUMNO", alumno.getFirstSurname());
                        intentContenedorPreguntasActivity.putExtra("SEGUNDO_APELLIDO_ALUMNO", alumno.getSecondSurname());
                        intentContenedorPreguntasActivity.putExtra("FECHA_ALUMNO", alumno.getBirdthday());
                        intentContenedorPreguntasActivity.putExtra("NUMERO_ALUMNO", alumno.getStudentNumber());

                        // Guardo el alumno en la base de datos
                        daoSession.getStudentDao().insert(alumno);
                        // ALUMNO_ID is added only after the insert, because greenDAO writes the
                        // generated key into the entity then; before it, getId() does not hold the
                        // row id.
                        intentContenedorPreguntasActivity.putExtra("ALUMNO_ID", alumno.getId());
                        // The classroom spinner's selected item must be a Classroom for this cast
                        // to succeed.
                        intentContenedorPreguntasActivity.putExtra("AULA_ID", ((Classroom) inicioActivity.getSpAula().getSelectedItem()).getId());

                        // The Test row links the new pupil, the current time and the selected
                        // type, and is stored before the question screen opens; its id is not put
                        // in the intent.
                        Test test = new Test();
                        test.setStudent(alumno);
                        test.setDate(new Date());
                        test.setTestType((TestType) inicioActivity.getSpPrueba().getSelectedItem());
                        daoSession.insert(test);

                        // Bloqueo la pantalla y paso el intent a la actividad
                        inicioActivity.bloquearPantalla(intentContenedorPreguntasActivity);
                    } catch (Exception e) {
                        LogUtil.e("Problemas al insertar nuevo usuario", e);
                    }
                }
            }
        });

        // Habilito el boton para cancelar la creacion del usuario.
        bCancelarNuevoAlumno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel first goes back in the host, then removes this fragment in its own
                // transaction. Nothing is stored.
                getActivity().onBackPressed();
                closeFragment();
            }
        });

        return fragmentAddUser;
    }

    /**
     * Metodo donde se validan los datos introducidos 
     */
    private boolean datosValidadosCorrectamente() {
        // Si se cumple la condicion el nombre del usuario esta correctamente introducido
        boolean nombreAlumnoCompletado;
        // Each required field gets its own flag instead of an early return, so all the failing
        // fields are known and can blink together. The second surname and the birth date are never
        // checked.
        if (etNombreAlumno.getText().toString().length() == 0) {
            nombreAlumnoCompletado = false;
        } else {
            nombreAlumnoCompletado = true;
        }
        // Si se cumple la condicion el primer apellido esta bien introducido
        boolean primerApellidoCompletado;
        if (etPrimerApellido.getText().toString().length() == 0) {
            primerApellidoCompletado = false;
        } else {
            primerApellidoCompletado = true;
        }
        // Si se cumple la condicion el numero del alumno esta correctamente insertado
        boolean numeroAlumnoCompletado;
        // Only emptiness is tested here; whether the value is numeric is decided later, when the
        // Student is built.
        if (etNumeroAlumno.getText().toString().length() == 0) {
            numeroAlumnoCompletado = false;
        } else {
            numeroAlumnoCompletado = true;
        }
        // Se comprueba si el sexo esta correctamente introducido
        boolean sexoCompletado;
        // Sex counts as complete when either radio button is checked.
        if (!rbMasculino.isChecked() && !rbFemenino.isChecked()) {
            sexoCompletado = false;
        } else {
            sexoCompletado = true;
        }
        // Si estan correctamente todos los campos se valida correctamente
        boolean validado = nombreAlumnoCompletado && primerApellidoCompletado && numeroAlumnoCompletado && sexoCompletado;
        // Sino esta validado correctamente llamo al metodo para resaltar el campo incorrecto con un color rojo
        if (!validado) {
            // This runs only on failure, and starting the blink also disables both buttons.
            resaltarCampo(nombreAlumnoCompletado, primerApellidoCompletado, numeroAlumnoCompletado, sexoCompletado);
        }

        return validado;
    }

    /**
     * Metodo para que parpadee un campo incorrecto del formulario de color rojo
     */
    private void resaltarCampo(final boolean nombreAlumnoCompletado, final boolean primerApellidoCompletado, final boolean numeroAlumnoCompletado, final boolean sexoCompletado) {
        // Disabling the buttons first stops repeated clicks from starting a second thread that
        // would share contadorCiclosResaltarCampo while this one runs.
        activarBotonesFormulario(false);

        // The worker thread only sleeps and posts runnables; every view change happens on the UI
        // thread inside those runnables.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop ends in one of three ways: the last runnable interrupts this
                    // thread, the host disappears, or sleep throws once the interrupt flag is set.
                    while (!Thread.currentThread().isInterrupted()) {
                        Thread.sleep(100);
                        // The activity is read again on every step because the fragment can be
                        // detached between steps.
                        Activity activity = getActivity();
                        // The form has left its screen: the blink ends
                        if (activity == null) {
                            break;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the fragment has been removed by the time this runnable runs,
                                // it returns before touching views or getResources(), and the
                                // counter does not advance.
                                if (!isAdded()) {
                                    return;
                                }
                                // Se modifica el color para que parpadee
                                if (contadorCiclosResaltarCampo % 2 == 0) {
                                    if (!nombreAlumnoCompletado) {
                                        etNombreAlumno.setHintTextColor(getResources().getColor(R.color.rojo));
                                    }
                                    if (!primerApellidoCompletado) {
                                        etPrimerApellido.setHintTextColor(getResources().getColor(R.color.rojo));
                                    }
                                    if (!numeroAlumnoCompletado) {
                                        etNumeroAlumno.setHintTextColor(getResources().getColor(R.color.rojo));
                                    }
                                    if (!sexoCompletado) {
                                        // Both radio buttons blink, since a missing sex choice
                                        // belongs to neither of them.
                                        rbMasculino.setHintTextColor(getResources().getColor(R.color.rojo));
                                        rbFemenino.setHintTextColor(getResources().getColor(R.color.rojo));
                                    }
                                } else {
                                    // Se vuelve al color negro
                                    if (!nombreAlumnoCompletado) {
                                        etNombreAlumno.setHintTextColor(getResources().getColor(R.color.negro));
                                    }
                                    if (!primerApellidoCompletado) {
                                        etPrimerApellido.setHintTextColor(getResources().getColor(R.color.negro));
                                    }
                                    if (!numeroAlumnoCompletado) {
                                        etNumeroAlumno.setHintTextColor(getResources().getColor(R.color.negro));
                                    }
                                    if (!sexoCompletado) {
                                        rbMasculino.setHintTextColor(getResources().getColor(R.color.negro));
                                        rbFemenino.setHintTextColor(getResources().getColor(R.color.negro));
                                    }
                                }
                                // The counter advances after painting. Starting from 0, runs 1 to
                                // 22 paint with values 0 to 21, which gives 11 red and 11 black
                                // steps. The blink therefore lasts about 22 × 100 ms = 2.2 s
                                // before the check below ends it.
                                contadorCiclosResaltarCampo++;
                                // Cuando el contadorCiclos es superior a 21 se termina de ejecutar el hilo
                                if (contadorCiclosResaltarCampo > 21) {
                                    // At the end, the failing hints are set to black, the worker
                                    // is interrupted, the counter is reset and the buttons are
                                    // re-enabled, in that order.
                                    if (!nombreAlumnoCompletado) {
                                        etNombreAlumno.setHintTextColor(getResources().getColor(R.color.negro));
                                    }
                                    if (!primerApellidoCompletado) {
                                        etPrimerApellido.setHintTextColor(getResources().getColor(R.color.negro));
                                    }
                                    if (!numeroAlumnoCompletado) {
                                        etNumeroAlumno.setHintTextColor(getResources().getColor(R.color.negro));
                                    }
                                    if (!sexoCompletado) {
                                        rbMasculino.setHintTextColor(getResources().getColor(R.color.negro));
                                        rbFemenino.setHintTextColor(getResources().getColor(R.color.negro));
                                    }
                                    // interrupt() here belongs to the enclosing anonymous Thread,
                                    // not to the Runnable, so it stops the worker at its next
                                    // isInterrupted check or sleep.
                                    interrupt();
                                    // The reset to 0 lets a later failed validation start again
                                    // from a red step.
                                    contadorCiclosResaltarCampo = 0;
                                    // This is the only place the buttons are re-enabled; if the
                                    // blink stops early because the host is gone, they stay
                                    // disabled.
                                    activarBotonesFormulario(true);
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // This can also run at the normal end, when the final interrupt arrives while
                    // the worker sleeps.
                    LogUtil.e(e.getMessage(), e);
                }
            }
        };
        thread.start();
    }

    /**
     * Habilita o desabilita los botones de edicion de usuario
     */
    private void activarBotonesFormulario(boolean activar) {
        // setClickable(false) blocks clicks without changing the enabled state; setSelected only
        // changes the selected drawable state.
        bAceptarNuevoAlumno.setClickable(activar);
        bAceptarNuevoAlumno.setSelected(activar);
        bCancelarNuevoAlumno.setClickable(activar);
        bCancelarNuevoAlumno.setSelected(activar);
    }

    // Método para cerrar el fragment
    public void closeFragment() {
        // The removal is committed asynchronously and is not added to the back stack.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().remove(this).commit();
    }
}
