/*
 * Holds the results of classifying something: four lists of ClassDetail entries, two timestamps, a
 * correction flag and a free-form map. Each getter and setter reads or writes its field directly,
 * with no copying, validation or cross-field updates. The string constants carry the exact names
 * of the fields they match. Both Classification and its nested ClassDetail implement Serializable,
 * so Java serialization of a whole Classification succeeds only if the list and map instances
 * stored in it are themselves serializable.
 */
package com.brarerix.android.beans.casemanagment;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Classification implements Serializable {

    /**
     * Each constant's text equals the name of a field declared below, such as "classDetails" for
     * classDetails. Renaming a field without also changing its constant breaks that match.
     */
    public static final String CLASSIFICATION_CORRECTED = "classificationCorrected";
    public static final String CLASS_DETAILS = "classDetails";
    public static final String FEEDBACK_DETAILS = "feedbackDetails";
    public static final String CORRECT_CLASS_DETAILS = "correctClassDetails";
    public static final String SELECTED_CLASS_DETAILS = "selectedClassDetails";

    /**
     * The lists stay null until set and are stored by reference, so a caller that later changes a
     * list it passed in also changes what this object returns.
     */
    private List<ClassDetail> classDetails;
    private List<ClassDetail> feedbackDetails;
    private List<ClassDetail> selectedClassDetails;
    private List<ClassDetail> correctClassDetails;
    /**
     * Both times default to 0 until a setter is called; nothing in this class stamps them
     * automatically.
     */
    private long modifiedTime;
    private long classificationCorrectionTime;
    /**
     * Kept separately from correctClassDetails: setting the correct-class list does not flip this
     * flag, and the flag does not clear the list.
     */
    private boolean classificationCorrected = false;
    /**
     * Values are typed as Object, so Java serialization fails at runtime if any stored value is
     * not serializable.
     */
    private Map<String, Object> additional;


    public List<ClassDetail> getClassDetails() {
        return classDetails;
    }

    public void setClassDetails(List<ClassDetail> classDetails) {
        this.classDetails = classDetails;
    }

    public List<ClassDetail> getFeedbackDetails() {
        return feedbackDetails;
    }

    public void setFeedbackDetails(List<ClassDetail> feedbackDetails) {
        this.feedbackDetails = feedbackDetails;
    }

    public List<ClassDetail> getCorrectClassDetails() {
        return correctClassDetails;
    }

    public void setCorrectClassDetails(List<ClassDetail> correctClassDetails) {
        this.correctClassDetails = correctClassDetails;
    }

    public List<ClassDetail> getSelectedClassDetails() {
        return selectedClassDetails;
    }

    public void setSelectedClassDetails(List<ClassDetail> selectedClassDetails) {
        this.selectedClassDetails = selectedClassDetails;
    }

    public boolean isClassificationCorrected() {
        return classificationCorrected;
    }

    public void setClassificationCorrected(boolean classificationCorrected) {
        this.classificationCorrected = classificationCorrected;
    }

    public long getClassificationCorrectionTime() {
        return classificationCorrectionTime;
    }

    public void setClassificationCorrectionTime(long classificationCorrectionTime) {
        this.classificationCorrectionTime = classificationCorrectionTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public Map<String, Object> getAdditional() {
        return additional;
    }

    public void setAdditional(Map<String, Object> additional) {
        this.additional = additional;
    }

    /**
     * Serializable, so a Classification whose lists hold ClassDetail entries can be serialized
     * along with them.
     */
    public static class ClassDetail implements Serializable {

        /**
         * As in the outer class, each constant's text equals a field name. classificationTime has
         * no matching constant.
         */
        public static final String NAME = "name";
        public static final String CONFIDENCE = "confidence";
        public static final String CLASSIFICATION_ENGINE_TYPE = "classificationEngineType";
        public static final String ADDITIONAL = "additional";

        private String name;
        private double confidence;
        private String classificationEngineType;
        private long classificationTime;
        private Map<String, List<String>> additional;

        /**
         * Leaves confidence at 0.0 and classificationTime at 0, unlike the other two constructors,
         * which stamp the current time.
         */
        public ClassDetail() {

        }

        /**
         * Confidence stays at its default of 0.0. classificationTime is read from
         * System.currentTimeMillis() when the object is built.
         */
        public ClassDetail(String name, String classificationType) {
            this.name = name;
            this.classificationEngineType = classificationType;
            this.classificationTime = System.currentTimeMillis();
        }

        /**
         * The same as the two-argument constructor, but it also stores the given confidence.
         */
        public ClassDetail(String name, double confidence, String classificationType) {
            this.name = name;
            this.classificationEngineType = classificationType;
            this.confidence = confidence;
            this.classificationTime = System.currentTimeMillis();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getConfidence() {
            return confidence;
        }

        /**
         * No range check is made: values below 0 or above 1 are stored as given.
         */
        public void setConfidence(double confidence) {
            this.confidence = confidence;

        }

        public String getClassificationEngineType() {
            return classificationEngineType;
        }

        public void setClassificationEngineType(String classificationEngineType) {
            this.classificationEngineType = classificationEngineType;
        }

        public long getClassificationTime() {
            return classificationTime;
        }

        /**
         * Overwrites the time stamped by a constructor, so a deserialized or copied entry can keep
         * its original classification time.
         */
        public void setClassificationTime(long classificationTime) {
            this.classificationTime = classificationTime;
        }

        public Map<String, List<String>> getAdditional() {
            return additional;
        }

        public void setAdditional(Map<String, List<String>> additional) {
            this.additional = additional;
        }
    }
}
