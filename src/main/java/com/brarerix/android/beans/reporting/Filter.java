/*
 * Reporting filter made of an operator, a field name, string values and free-form details, with an
 * optional id-to-display-name lookup used only at runtime. New filters default to the IN operator.
 * hasValue tests whether the values list contains a given value. getReportingFilterType maps the
 * field name onto a ReportingFilterType constant. getClonedObject builds an independent copy for
 * editing.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.android.ui.reporting.widget.list.filter.ReportingFilterType;
import com.brarerix.truffle.core.CloneableObject;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Filter implements CloneableObject {
    public enum FilterType {
        IN, GT, GTE, LT, LTE, NIN, BETWEEN, STARTS_WITH, CONTAINS, EQUALS, FILTER, EXISTS, LIMIT
    }

    private FilterType filterType = FilterType.IN;
    private String field;
    private List<String> values;
    private Map<String, Object> details;

    /**
     * Transient, so Java serialization skips it. toString also leaves it out.
     */
    private transient Map<String, String> idVsDisplayNameLookup;

    public Filter() {
    }

    public Filter(FilterType filterType, String field) {
        this.filterType = filterType;
        this.field = field;
    }

    public Filter(String field) {
        this(FilterType.IN, field);
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public Map<String, Object> getDetails() {
        return details;
    }

    public void setDetails(Map<String, Object> details) {
        this.details = details;
    }

    public Filter field(String field) {
        this.field = field;
        return this;
    }

    /**
     * False for a null value or for values that CollectionUtils reports as empty. Otherwise it is
     * list containment by equals, so only a String can match.
     */
    public boolean hasValue(Object value) {

        if (value != null && !CollectionUtils.isEmpty(values)) {
            return values.contains(value);
        }
        return false;
    }

    public void setIdVsDisplayNameLookup(Map<String, String> idVsDisplayNameLookup) {
        this.idVsDisplayNameLookup = idVsDisplayNameLookup;
    }

    public Map<String, String> getIdVsDisplayNameLookup() {
        return idVsDisplayNameLookup;
    }

    /**
     * Uses the field name as the enum constant name. If valueOf throws, for an unknown name such
     * as "foo" or a null field, the exception is swallowed and null is returned.
     */
    public ReportingFilterType getReportingFilterType() {
        ReportingFilterType reportingFilterType = null;
        try{
            reportingFilterType = ReportingFilterType.valueOf(field);
        } catch (Exception e) {

        }
        return reportingFilterType;
    }

    @Override
    public String toString() {
        return "Filter{" +
                "filterType=" + filterType +
                ", field='" + field + '\'' +
                ", values=" + values +
                ", details=" + details +
                '}';
    }

    @Override
    public Object getClonedObject() {
        // values and details are copied into a new ArrayList and HashMap, so the clone's
        // collections can change without touching the source. Their elements are shared, not
        // copied.
        Filter filter = new Filter(this.filterType, this.field);
        if (values != null)
            filter.setValues(new ArrayList<>(values));
        if (details != null)
            filter.setDetails(new HashMap<>(details));
        // The lookup map is not copied; the clone shares the same instance as the source.
        if(idVsDisplayNameLookup != null)
            filter.setIdVsDisplayNameLookup(idVsDisplayNameLookup);
        return filter;
    }
}
