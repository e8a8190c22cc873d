/*
 * Parses date strings against a pattern the caller chooses, under the es-ES locale. The private
 * constructor stops the class from being instantiated.
 */
package es.vellanor.educativo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilidadesFecha {

    /**
     * Year, month and day with no separators, eight digits in all.
     */
    public static final String DATE_FORMAT_ANO_MES_DIA = "yyyyMMdd";
    private static final String LOCALE_LANG = "es";
    private static final String LOCALE_COUNTRY = "ES";

    // constructor ocultado
    private UtilidadesFecha() {
    }


    /**
     * Builds a new formatter on each call and lets a ParseException from unparseable text reach
     * the caller. A null or invalid pattern fails while the formatter is being built.
     */
    public static Date stringToDate(String stringDate, String formatoFechaOrigen) throws ParseException {
        SimpleDateFormat sdf= new SimpleDateFormat(formatoFechaOrigen, new Locale(LOCALE_LANG, LOCALE_COUNTRY));
        return stringToDate(stringDate, sdf);
    }

    private static Date stringToDate(String stringDate, SimpleDateFormat formatoFechaOrigen) throws ParseException {
        return formatoFechaOrigen != null ? formatoFechaOrigen.parse(stringDate) : null;
    }
}
