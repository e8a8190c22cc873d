/*
 * Builds spinner labels for Course items; BaseAdapter draws both the closed spinner and its
 * drop-down rows from getText, which returns the course name.
 */
package es.vellanor.educativo.adapter;

import android.content.Context;

import es.vellanor.educativo.model.Course;

import java.util.List;

public class AdapterCurso extends BaseAdapter<Course> {

    public AdapterCurso(Context context, int resource, List<Course> objects) {
        super(context, resource, objects);
    }

    @Override
    protected String getText(int position) {
        Course curso = getItem(position);

        // A null item gives an empty label.
        if (curso != null) {
            return curso.getName();
        } else {
            return "";
        }
    }
}
