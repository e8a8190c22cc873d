/*
 * Small static helpers for formatting and parsing dates, shortening strings, and turning a
 * Retrofit error response into readable text. An OkHttp error body can be read only once, so
 * errorMessage(Response) reads it a single time and passes the text to the two-argument form.
 */
package es.vellanor.educativo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class Utils {

    public static String dateToString(Date date, String pattern) {
        // A new formatter is built on each call, and a null date throws inside format.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, new Locale("spa", "ES"));
        return sdf.format(date);
    }

    /**
     * Unlike UtilidadesFecha.stringToDate, a parse failure is logged and gives null instead of
     * throwing, so callers must check for null.
     */
    public static Date stringToDate(String stringDate, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, new Locale("spa", "ES"));
        Date fecha = null;
        try {
            fecha = sdf.parse(stringDate);
        } catch (ParseException e) {
            LogUtil.e(e);
        }
        return fecha;
    }

    /**
     * Cuts s to its first length characters only when it is longer, so "abcdef" with 3 gives
     * "abc". Null and shorter strings come back unchanged.
     */
    public static String truncateString(String s, int length) {
        String result = s;
        if (s != null && s.length() > length) {
            result = s.substring(0, length);
        }
        return result;
    }

    /**
     * Returns the raw error body text, or null when the response or its error body is absent or
     * reading it fails. Reading consumes the body.
     */
    public static String getServerError(Response response) {
        String errorServer = null;
        ResponseBody errorBody;
        if (response != null && (errorBody = response.errorBody()) != null) {
            try {
                errorServer = errorBody.string();
            } catch (Exception e) {
                LogUtil.w("Error obtaining server error response. " + e.getMessage());
            }
        }
        return errorServer;
    }

    public static String errorMessage(Response response) {
        String serverResponse = getServerError(response);
        return errorMessage(response, serverResponse);
    }

    /**
     * Builds the code and message, then adds ". " and the server text when there is some. For
     * example, 404, "Not Found" and body "x" give "404 Not Found. x". A null response gives an
     * empty string.
     */
    public static String errorMessage(Response response, String serverResponse) {
        String errorMessage = "";
        if (response != null) {
            errorMessage += response.code() + " " + response.message();
            if (serverResponse != null) {
                errorMessage += ". " + serverResponse;
            }
        }
        return errorMessage;
    }
}
