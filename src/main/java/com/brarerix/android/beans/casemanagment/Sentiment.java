/*
 * Holds a sentiment score. setComputed keeps the prior computed value and derives a normalized
 * sign from the new one. value and strategy are set independently and are not changed by
 * setComputed.
 */
package com.brarerix.android.beans.casemanagment;

import java.io.Serializable;
import java.util.Map;

public class Sentiment implements Serializable {

    private Integer value;
    /**
     * The three derived fields have no public setters, so they change only through setComputed.
     */
    private Double computed; // -> current computed sentiment
    private Integer normalizedComputed; // -> current normalized computed sentiment
    private Double computedPrev; // -> previous sentiment value
    private String strategy; // -> strategy used for aggregation
    private Map<String, String> additional;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public Double getComputed() {
        return computed;
    }

    /**
     * The order matters. The previous value must be saved before the field is overwritten, and
     * normalization reads the field, so it must run after the assignment. For example, starting at
     * 0.4, setComputed(-2.5) leaves computedPrev 0.4, computed -2.5 and normalizedComputed -1.
     */
    public void setComputed(Double computed) {
        setComputedPrev(this.computed);
        this.computed = computed;
        setNormalizedComputed(getNormalizedValue());
    }

    public Integer getNormalizedComputed() {
        return normalizedComputed;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public Double getComputedPrev() {
        return computedPrev;
    }

    public Map<String, String> getAdditional() {
        return additional;
    }

    public void setAdditional(Map<String, String> additional) {
        this.additional = additional;
    }

    private void setComputedPrev(Double computedPrev) {
        this.computedPrev = computedPrev;
    }

    private void setNormalizedComputed(Integer normalizedComputed) {
        this.normalizedComputed = normalizedComputed;
    }

    /**
     * Maps null to null, positive values to 1, negative values to -1 and everything else to 0.
     * Both -0.0 and NaN fail the two comparisons, so each yields 0.
     */
    private Integer getNormalizedValue() {
        return computed == null ? null : (computed > 0 ? 1 : (computed < 0 ? -1 : 0));
    }
}
