package es.vellanor.educativo.util.svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Carga un fichero SVG y lo dibuja en un ImageView; el análisis y el dibujo los hace AndroidSVG.
 */
public class Sharp {

    private final File file;

    private Sharp(File file) {
        this.file = file;
    }

    public static Sharp loadFile(File file) {
        return new Sharp(file);
    }

    /**
     * @throws SvgParseException si el fichero no se puede leer o no es un SVG válido
     */
    public void into(ImageView imageView) {
        try (InputStream is = new FileInputStream(file)) {
            SVG svg = SVG.getFromInputStream(is);
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            imageView.setImageDrawable(new PictureDrawable(svg.renderToPicture()));
        } catch (IOException | SVGParseException e) {
            throw new SvgParseException(e);
        }
    }
}
