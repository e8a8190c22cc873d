/*
 * Builds spinner labels for Center items; BaseAdapter draws both the closed spinner and its
 * drop-down rows from getText, which returns the center's name.
 */
package es.vellanor.educativo.adapter;

import android.content.Context;

import es.vellanor.educativo.model.Center;

import java.util.List;

public class AdapterCentro extends BaseAdapter<Center> {

    public AdapterCentro(Context context, int resource, List<Center> objects) {
        super(context, resource, objects);
    }

    @Override
    protected String getText(int position) {
        Center centro = getItem(position);

        // A null item gives an empty label.
        if (centro != null) {
            return centro.getName();
        } else {
            return "";
        }
    }
}
