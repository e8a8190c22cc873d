/*
 * Builds spinner labels for Stage items; BaseAdapter draws both the closed spinner and its
 * drop-down rows from getText, which returns the stage description.
 */
package es.vellanor.educativo.adapter;

import android.content.Context;

import es.vellanor.educativo.model.Stage;

import java.util.List;

public class AdapterEtapa extends BaseAdapter<Stage> {

    public AdapterEtapa(Context context, int resource, List<Stage> objects) {
        super(context, resource, objects);
    }

    @Override
    protected String getText(int position) {
        Stage etapa = getItem(position);

        // A null item gives an empty label.
        if (etapa != null) {
            return etapa.getDescription();
        } else {
            return "";
        }
    }
}
