/*
 * Builds spinner labels for Classroom items; BaseAdapter's getView and getDropDownView show the
 * text getText returns, here the classroom letter.
 */
package es.vellanor.educativo.adapter;

import android.content.Context;

import es.vellanor.educativo.model.Classroom;

import java.util.List;

public class AdapterAula extends BaseAdapter<Classroom> {

    public AdapterAula(Context context, int resource, List<Classroom> objects) {
        super(context, resource, objects);
    }

    @Override
    protected String getText(int position) {
        Classroom aula = getItem(position);

        // A null item gives an empty label.
        if (aula != null) {
            return aula.getLetter();
        } else {
            return "";
        }
    }
}
