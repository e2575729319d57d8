/*
 * Holds one recommendation as a mutable bean: a title and message, the field it points at, a
 * numeric code, and confidence and importance ratings. Every value is read and set through plain
 * accessors.
 */
package com.brarerix.android.beans.paid;

public class AdRecommendation {

    /**
     * These are string keys, one per field, for reading or writing a recommendation by name. BLAME
     * maps to "blame_field", while the property itself is blameField.
     */
    public final static String TITLE = "title";
    public final static String MESSAGE = "message";
    public final static String BLAME = "blame_field";
    public final static String CODE = "code";
    public final static String CONFIDENCE = "confidence";
    public final static String IMPORTANCE = "importance";

    private String title;
    private String message;
    private String blameField;
    /**
     * Uses a boxed Integer, so an unset code stays null rather than defaulting to 0.
     */
    private Integer code;
    private RecommendationPriority confidence;
    private RecommendationPriority importance;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBlameField() {
        return blameField;
    }

    public void setBlameField(String blameField) {
        this.blameField = blameField;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public RecommendationPriority getConfidence() {
        return confidence;
    }

    public void setConfidence(RecommendationPriority confidence) {
        this.confidence = confidence;
    }

    public RecommendationPriority getImportance() {
        return importance;
    }

    public void setImportance(RecommendationPriority importance) {
        this.importance = importance;
    }
}
