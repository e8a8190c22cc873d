/*
 * Classifies a failed request either as a fixed error category or as an HTTP status code. Each
 * factory sets only one of the two. initWithThrowable picks the category from the exception type,
 * falls back to the status code and then to Other. toString renders the result as text.
 */
package es.vellanor.educativo.util;

import android.util.MalformedJsonException;

import java.io.InterruptedIOException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

public class MessageType {

    public enum BkErrorLogType {
        TimeOut,
        JSONParse,
        HttpsPinning,
        Other
    }

    private BkErrorLogType bkErrorLogType;
    private Integer        httpStatusCode;


    public static MessageType initWithBkError(BkErrorLogType bkErrorLogType) {
        MessageType messageType = new MessageType();
        messageType.bkErrorLogType = bkErrorLogType;
        return messageType;
    }

    public static MessageType initWithHttpStatusCode(int statusCode) {
        MessageType messageType = new MessageType();
        messageType.httpStatusCode = statusCode;
        return messageType;
    }

    public static MessageType initWithThrowable(Throwable e, Integer statusCode) {
        if (e != null) {
            // The exception type wins over the status code, and SSLException is tested first.
            // Subclasses such as SocketTimeoutException land in TimeOut, while a plain IOException
            // with status 500 falls through and yields "500".
            if (e instanceof SSLException) {
                return initWithBkError(BkErrorLogType.HttpsPinning);
            } else if (e instanceof InterruptedIOException) {
                return initWithBkError(BkErrorLogType.TimeOut);
            } else if (e instanceof MalformedJsonException || e instanceof JSONException || e instanceof ParseException) {
                return initWithBkError(BkErrorLogType.JSONParse);
            }
        }
        if (statusCode != null) {
            return initWithHttpStatusCode(statusCode);
        } else {
            return initWithBkError(BkErrorLogType.Other);
        }
    }

    @Override
    public String toString() {
        // A category prints as its enum name; otherwise the status code prints as a number.
        if (bkErrorLogType != null) {
            return bkErrorLogType.name();
        } else {
            return String.valueOf(httpStatusCode);
        }
    }
}
