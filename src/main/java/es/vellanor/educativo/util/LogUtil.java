/*
 * Sends app logging to Firebase Crashlytics instead of the device log. The i, w and e overloads
 * all pass into a three-argument form that puts the default tag in place of a null tag, prefixes
 * the level letter and logs the line as a breadcrumb. The w and e forms also record a non-fatal
 * exception when one is given. infoWebservice builds a summary of a Retrofit call on top of w and
 * e, and traceBreadCrumb adds a custom key beside its log line.
 */
package es.vellanor.educativo.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Response;

public class LogUtil {

    public static final boolean EXTRA_LOG_RELEASE = true;
    /**
     * Default tag, used whenever a caller passes a null tag.
     */
    private static final String TAG               = "Detecta";


    public static void d(String message) {
        d(null, message);
    }

    public static void i(String message) {
        i(null, message);
    }

    public static void i(String tag, String message) {
        if (tag == null) {
            tag = TAG;
        }
        // Follows the Android log layout, so tag null with message "x" logs "I/Detecta: x".
        String finalMessage = "I/" + tag + ": " + message;
        FirebaseCrashlytics.getInstance().log(finalMessage);
    }

    public static void w(String message) {
        w(null, message, null);
    }

    public static void w(Throwable e) {
        w(e.getMessage(), e);
    }

    public static void w(String msg, Throwable e) {
        w(null, msg, e);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    /**
     * Every warning overload ends here; the line is logged even when e is null, and the exception
     * is recorded as a non-fatal only when present.
     */
    public static void w(String tag, String msg, Throwable e) {
        if (tag == null) {
            tag = TAG;
        }
        String finalMessage = "W/" + tag + ": " + msg;
        // log on crashlytics
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(finalMessage);
        if (e != null) {
            // add on crashlytics
            crashlytics.recordException(e);
        }
    }

    public static void e(Throwable e) {
        e(null, e.getMessage(), e);
    }

    public static void e(String msg) {
        e(null, msg, null);
    }

    public static void e(String msg, Throwable e) {
        e(null, msg, e);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable e) {
        if (tag == null) {
            tag = TAG;
        }
        String finalMessage = "E/" + tag + ": " + msg;
        // log on crashlytics
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(finalMessage);
        if (e != null) {
            // add on crashlytics
            crashlytics.recordException(e);

        }

    }


    /**
     * Collects the URL, request body and error response body of a call and reports them as one
     * error or warning. A new Exception carrying the message is always recorded, so each call
     * yields a non-fatal even without a caught throwable. Empty strings stand in for any part that
     * is null or unreadable.
     */
    public static void infoWebservice(String message, Call<?> call, Response<?> response, boolean isError) {
        String url = "";
        String bodyRequest = "";
        String bodyResponse = "";
        if (response != null && response.errorBody() != null) {
            // Only the error body is read, so a successful response adds nothing; the helper reads
            // the stream to its end and closes it.
            bodyResponse = Utilidades.inputStreamToString(response.errorBody().byteStream());
        }
        if (call != null && call.request() != null) {
            if (call.request().body() != null) {
                try {
                    // The request body is written into an in-memory Okio buffer and decoded as
                    // UTF-8, because RequestBody offers no direct string form.
                    Buffer buffer = new Buffer();
                    call.request().body().writeTo(buffer);
                    bodyRequest = buffer.readUtf8();
                } catch (Exception e) {
                    LogUtil.w(e.getMessage());
                    bodyRequest = "";
                }
            }
            if (call.request().url() != null) {
                url = call.request().url().toString();
            }
        }
        if (isError) {
            e(null, message + "\nUrl: " + url + "\nBody request: " + bodyRequest + "\nBody response: " + bodyResponse, new Exception(message));
        } else {
            w(null, message + "\nUrl: " + url + "\nBody request: " + bodyRequest + "\nBody response: " + bodyResponse, new Exception(message));
        }
    }

    public static HttpLoggingInterceptor.Level getOkHttpLogLevel() {
        return HttpLoggingInterceptor.Level.BASIC;
    }


    public static void d(String tag, String message) {
    }


    public static void traceBreadCrumb(String name, CharSequence msg) {
        // The line is always logged, with "null" in place of a missing part, but the Crashlytics
        // key is set only when both name and message are present.
        LogUtil.i("bread crumb: " + name + " " + msg);
        if (name != null && msg != null) {
            FirebaseCrashlytics.getInstance().setCustomKey(name, msg.toString());
        }
    }
}
