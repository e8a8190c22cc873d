/*
 * Generic wrapper that Gson fills from the "_embedded" and "_links" keys; both must decode as the
 * same type T.
 */
package es.vellanor.educativo.webservice.response.body;

import com.google.gson.annotations.SerializedName;

public class BodyResponse<T>{
    @SerializedName("_embedded")
    private T embedded;
    @SerializedName("_links")
    private T links;

    public T getEmbedded() {
        return embedded;
    }

    public void setEmbedded(T embedded) {
        this.embedded = embedded;
    }

    public T getLinks() {
        return links;
    }

    public void setLinks(T links) {
        this.links = links;
    }
}
