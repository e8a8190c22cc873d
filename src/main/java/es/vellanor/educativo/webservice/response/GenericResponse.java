/*
 * Base for responses whose JSON "resultado" field, read by Gson, marks success.
 */
package es.vellanor.educativo.webservice.response;

import com.google.gson.annotations.SerializedName;

public class GenericResponse {
    protected static final String OK = "OK";
    @SerializedName("resultado")
    protected String result;

    /**
     * Exact, case-sensitive match: "OK" gives true, while "ok" or a null result gives false.
     */
    public boolean isSuccessful() {
        return OK.equals(result);
    }

    public String getResult() {
        return result;
    }
}
