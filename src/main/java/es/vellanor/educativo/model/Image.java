package es.vellanor.educativo.model;

/**
 * Entity mapped to table "IMAGE".
 */
public class Image {

    private Long id;
    /** Not-null value. */
    private String file;
    /** Not-null value. */
    private String name;
    private boolean isDownloaded;

    public Image() {
    }

    public Image(Long id, String file, String name, boolean isDownloaded) {
        this.id = id;
        this.file = file;
        this.name = name;
        this.isDownloaded = isDownloaded;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getFile() {
        return file;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setFile(String file) {
        this.file = file;
    }

    /** Not-null value. */
    public String getName() {
        return name;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

}
