/*
 * Builds spinner labels for TestType items; BaseAdapter draws both the closed spinner and its
 * drop-down rows from getText, which returns the test type's name.
 */
package es.vellanor.educativo.adapter;

import android.content.Context;

import es.vellanor.educativo.model.TestType;

import java.util.List;

public class AdapterTipoPrueba extends BaseAdapter<TestType> {

    public AdapterTipoPrueba(Context context, int resource, List<TestType> objects) {
        super(context, resource, objects);
    }

    @Override
    protected String getText(int position) {
        TestType tipoPrueba = getItem(position);

        // A null item gives an empty label.
        if (tipoPrueba != null) {
            return tipoPrueba.getName();
        } else {
            return "";
        }
    }
}
