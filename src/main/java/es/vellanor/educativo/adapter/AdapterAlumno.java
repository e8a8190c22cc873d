/*
 * Builds spinner labels for Student items; BaseAdapter's getView and getDropDownView show whatever
 * getText returns, here the pupil's full name.
 */
package es.vellanor.educativo.adapter;

import android.content.Context;

import es.vellanor.educativo.model.Student;

import java.util.List;

public class AdapterAlumno extends BaseAdapter<Student> {

    public AdapterAlumno(Context context, int resource, List<Student> objects) {
        super(context, resource, objects);
    }

    @Override
    protected String getText(int position) {
        Student alumno = getItem(position);

        if (alumno != null) {
            // The full name is used only when both id and first surname are set, so a pupil
            // without an id shows just the name. A missing second surname leaves a trailing space:
            // name N, surname S gives "N S ".
            if (alumno.getId() != null && alumno.getFirstSurname() != null) {
                return alumno.getName() + " " + alumno.getFirstSurname() + " " + (alumno.getSecondSurname() != null ? alumno.getSecondSurname() : "");
            } else {
                return alumno.getName();
            }
        } else {
            return "";
        }
    }
}
