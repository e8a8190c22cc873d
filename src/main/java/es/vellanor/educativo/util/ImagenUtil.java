package es.vellanor.educativo.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.model.Image;
import es.vellanor.educativo.util.svg.Sharp;
import es.vellanor.educativo.util.svg.SvgParseException;

import java.io.File;

/**
 * Utils para operaciones relativas a las imágenes
 */
public class ImagenUtil {


    /**
     * Obtiene y devuelve la imagen vectorial que se pasa por parámetro a partir de los recursos de la aplicación
     *
     * @param nombre nombre de la imagen vectorial
     * @return imagen vectorial, en caso de error devuelve "null"
     */
    private static Drawable getDrawable(String nombre) {
        Context context = MainApplication.getInstance();
        Resources res = context.getResources();

        int id = res.getIdentifier("ic_lectura_" + nombre, "drawable", context.getPackageName());

        if (id == 0) {
            return null;

        } else {
            try {
                return res.getDrawable(id);
            } catch (Exception e) {
                return null;
            }
        }
    }


    /**
     * Dibuja la imagen dentro del imageView: el drawable de los recursos si existe, si no el fichero svg.
     * @param imageView componente donde se visualiza la imagen
     * @param imagen imagen (nombre y fichero) que se visualiza.
     */
    public static void dibujaSvg(ImageView imageView, Image imagen) {

        Drawable drawable = ImagenUtil.getDrawable(imagen.getName());

        if (drawable != null) {
            imageView.setImageDrawable(drawable);

        } else {
            try {
            Sharp.loadFile(new File(Constantes.PATH_IMAGENES,imagen.getFile())).into(imageView);

            } catch (SvgParseException e) {
                LogUtil.e(e);
                imageView.setImageDrawable(ImagenUtil.getDrawable("default_image"));
            }
        }

    }

}
