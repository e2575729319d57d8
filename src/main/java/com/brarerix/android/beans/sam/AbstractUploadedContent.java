package com.brarerix.android.beans.sam;

/**
 * What the server answers for an uploaded file: the stored content's id, urls, type and sizes.
 * Concrete, since Gson builds it from the upload's answer.
 */
public class AbstractUploadedContent {

    /**
     * There are no setters or constructors, so the fields are filled only by deserialization and
     * read through the getters.
     */
    private String id;
    private String contentName;
    private String contentUrl;
    private String previewUrl;
    private String mimeType;
    /**
     * Boxed Doubles, so a missing size stays null instead of becoming zero.
     */
    private Double height;
    private Double width;
    /**
     * Preview sizes are separate from the content's own sizes, and either may be null on its own.
     */
    private Double previewHeight;
    private Double previewWidth;

    public String getId() {
        return id;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Double getHeight() {
        return height;
    }

    public Double getWidth() {
        return width;
    }

    public Double getPreviewHeight() {
        return previewHeight;
    }

    public Double getPreviewWidth() {
        return previewWidth;
    }
}
