package es.vellanor.educativo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.vellanor.educativo.R;

import java.util.List;

/**
 * Spinner adapter shared by the entity adapters. Subclasses supply only the label text, and the
 * closed spinner and its drop-down use different layouts.
 */
abstract class BaseAdapter<T> extends ArrayAdapter<T> {

    BaseAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Gets the layout (whole view)
        if (null == convertView) {
            // Inflates only when no recycled view is passed in. A reused view already holds the
            // TextView and only gets new text.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.contenido_spinner_inicio_activity, parent, false);
        }

        // Get the TextView
        TextView tvInicioActivityAdapter = convertView.findViewById(R.id.tvInicioActivityAdapter);

        // Get the text of the item
        String text = getText(position);

        // Set the text
        tvInicioActivityAdapter.setText(text);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Gets the layout (whole view)
        if (null == convertView) {
            // The drop-down rows use the platform layout, so the label is looked up under
            // android.R.id.text1, not the app's own id.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        // Get the TextView
        TextView tvInicioActivityAdapter = convertView.findViewById(android.R.id.text1);

        // Get the text of the item
        String text = getText(position);

        // Set the text
        tvInicioActivityAdapter.setText(text);

        return convertView;
    }


    /**
     * Label for the item at position. The subclasses here return an empty string when the item is
     * null.
     */
    protected abstract String getText(int position);

}
