/*
 * Static helpers that turn reporting metadata and widget responses into display text and into
 * query and lookup request objects. Field, dimension and measurement lookups go through
 * ReportingMetadataCacheUtil by report name. Entity values come either from a
 * ReportingLookupFields local table or from ReportingCacheUtil. Widget responses are adjusted by
 * sanitizeChartResponse and transformChartResponsesIfNecessary, which settle chart types, counts
 * and sequence numbers. The lookup-key builders then collect group values whose lookup field needs
 * a network request and wrap them into LookupRequest lists. resolveGroupValue and the display-name
 * methods read resolved values back, while the formatting helpers pick SimpleDateFormat patterns
 * by aggregation interval and split durations using 30-day months.
 */
package com.brarerix.android.ui.reporting.widget;

import android.util.Pair;

import com.brarerix.android.beans.reporting.BulkLookupResponseDTO;
import com.brarerix.android.beans.reporting.ChartField;
import com.brarerix.android.beans.reporting.ChartOptions;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.Dimension;
import com.brarerix.android.beans.reporting.DrilldownDimensionDTO;
import com.brarerix.android.beans.reporting.DurationFormat;
import com.brarerix.android.beans.reporting.Field;
import com.brarerix.android.beans.reporting.Filter;
import com.brarerix.android.beans.reporting.Group;
import com.brarerix.android.beans.reporting.LookupRequest;
import com.brarerix.android.beans.reporting.Measurement;
import com.brarerix.android.beans.reporting.ReportMetadata;
import com.brarerix.android.beans.reporting.ReportingQueryContext;
import com.brarerix.android.beans.reporting.ReportingQueryDTO;
import com.brarerix.android.beans.reporting.ReportingRangeBean;
import com.brarerix.android.beans.reporting.ReportingWidgetQueryDTO;
import com.brarerix.android.beans.reporting.TimeFilterWithRange;
import com.brarerix.android.beans.reporting.TimeRange;
import com.brarerix.android.beans.reporting.TimezoneInfo;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.beans.reporting.WidgetResponseDTO;
import com.brarerix.android.ui.reporting.ReportingLookupFields;
import com.brarerix.android.ui.reporting.widget.list.ReportingPageInfo;
import com.brarerix.android.util.ReportingCacheUtil;
import com.brarerix.android.util.ReportingMetadataCacheUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.joda.time.DateTimeZone;

/**
 * Every member is static; the only shared state is the two static fields below, which the static
 * initializer builds once.
 */
public class ReportingUtil {
    /**
     * Pattern "MMM d" shows a month abbreviation and a day without a leading zero; no time zone is
     * set, so it formats in the device default zone and locale. Within this class only
     * getAppropriateDateFormat uses it.
     */
    private static final SimpleDateFormat ViewMonthDateFormat;
    /**
     * Maps the token returned by each DurationFormat's getFormat() to that constant, so
     * parseFormat can turn the words of a format string into units.
     */
    private static Map<String, DurationFormat> formatVsEnum;
    public static final int CAPTION_LENGTH = 15;

    public static final int DEFAULT_PAGE_SIZE = 100;
    public static final long MILLIS_PER_SECOND = 1000L;
    public static final long MILLIS_PER_MINUTE = 60000L;
    public static final long MILLIS_PER_HOUR = 3600000L;
    public static final long MILLIS_PER_DAY = 86400000L;
    /**
     * A month is taken as exactly 30 days (30 × 86,400,000 ms) and a year as 12 such months, 360
     * days (31,104,000,000 ms), so formatDuration's split into units is approximate.
     */
    public static final long MILLIS_PER_MONTH = 2592000000L;
    public static final long MILLIS_PER_YEAR = 31104000000L;

    /**
     * Maximum fraction digits used by normalizeProjectionValues for values below 1,000 when
     * ChartOptions gives no decimal digits.
     */
    public static final int DEFAULT_DECIMAL_DIGITS = 2;

    static {
        ViewMonthDateFormat = new SimpleDateFormat("MMM d");
        // Seven entries, one per unit from YEAR down to MILLISECOND; if two units returned the
        // same token, the later put would replace the earlier one.
        formatVsEnum = new HashMap<String, DurationFormat>();
        formatVsEnum.put(DurationFormat.YEAR.getFormat(), DurationFormat.YEAR);
        formatVsEnum.put(DurationFormat.MONTH.getFormat(), DurationFormat.MONTH);
        formatVsEnum.put(DurationFormat.DAY.getFormat(), DurationFormat.DAY);
        formatVsEnum.put(DurationFormat.HOUR.getFormat(), DurationFormat.HOUR);
        formatVsEnum.put(DurationFormat.MINUTE.getFormat(), DurationFormat.MINUTE);
        formatVsEnum.put(DurationFormat.SECOND.getFormat(), DurationFormat.SECOND);
        formatVsEnum.put(DurationFormat.MILLISECOND.getFormat(), DurationFormat.MILLISECOND);
    }


    
    /**
     * Reads the report's cached metadata and returns the display name of the first dimension whose
     * name equals dimensionName. An empty argument, missing metadata, an empty dimension list or
     * no match all yield an empty string rather than null.
     */
    public static String getDisplayNameForDimension(String reportName, String dimensionName) {
        if (TextUtils.isEmpty(reportName) || TextUtils.isEmpty(dimensionName)) {
            return "";
        }
        ReportMetadata reportMetadata = ReportingMetadataCacheUtil.getReportMetadata(reportName);
        if (reportMetadata == null) {
            return "";
        }
        List<Dimension> dimensionList = reportMetadata.getDimensions();
        if (CollectionUtils.isEmpty(dimensionList)) {
            return "";
        }
        for (Dimension dimension : dimensionList) {
            if (dimensionName.equals(dimension.getName())) {
                return dimension.getDisplayName();
            }
        }
        return "";
    }


    
    /**
     * Same linear search as getDisplayNameForDimension, run over the report's measurements; every
     * miss returns an empty string.
     */
    public static String getDisplayNameForMeasurement(String reportName, String measurementName) {
        if (TextUtils.isEmpty(measurementName) || TextUtils.isEmpty(reportName)) {
            return "";
        }
        ReportMetadata reportMetadata = ReportingMetadataCacheUtil.getReportMetadata(reportName);
        if (reportMetadata == null) {
            return "";
        }

        Collection<Measurement> measurementList = reportMetadata.getMeasurements();
        if (CollectionUtils.isEmpty(measurementList)) {
            return "";
        }
        for (Measurement measurement : measurementList) {
            if (measurementName.equals(measurement.getName())) {
                return measurement.getDisplayName();
            }
        }
        return "";
    }


    
    /**
     * Same search as getDisplayNameForDimension, but it returns the Dimension object and returns
     * null on every miss; getFieldForChartField relies on that null to decide whether to try the
     * measurement list instead.
     */
    public static Dimension getDimensionForDimensionName(String reportName, String dimensionName) {
        if (TextUtils.isEmpty(dimensionName) || TextUtils.isEmpty(reportName)) {
            return null;
        }
        ReportMetadata reportMetadata = ReportingMetadataCacheUtil.getReportMetadata(reportName);
        if (reportMetadata == null) {
            return null;
        }
        List<Dimension> dimensionList = reportMetadata.getDimensions();
        if (CollectionUtils.isEmpty(dimensionList)) {
            return null;
        }
        for (Dimension dimension : dimensionList) {
            if (dimensionName.equals(dimension.getName())) {
                return dimension;
            }
        }
        return null;
    }


    
    /**
     * Returns the first measurement whose name equals measurementName, or null on any empty
     * argument, missing metadata or no match; getFieldForChartField uses it with dimensions as the
     * fallback.
     */
    public static Measurement getMeasurementForMeasurementName(String reportName, String measurementName) {
        if (TextUtils.isEmpty(measurementName) || TextUtils.isEmpty(reportName)) {
            return null;
        }
        ReportMetadata reportMetadata = ReportingMetadataCacheUtil.getReportMetadata(reportName);
        if (reportMetadata == null) {
            return null;
        }

        Collection<Measurement> measurementList = reportMetadata.getMeasurements();
        if (CollectionUtils.isEmpty(measurementList)) {
            return null;
        }
        for (Measurement measurement : measurementList) {
            if (measurementName.equals(measurement.getName())) {
                return measurement;
            }
        }
        return null;
    }


    
    /**
     * Builds a drill-down DTO whose single value is dimensionKey and whose dimension is the
     * Dimension named dimensionValue in reportName's metadata. An empty key or value, or no
     * dimension of that name, returns null, and in the second case the DTO built so far is
     * discarded.
     */
    public static DrilldownDimensionDTO getDrillDownDimensionDTO(String reportName, String dimensionKey, String dimensionValue) {
        if (TextUtils.isEmpty(dimensionKey) || TextUtils.isEmpty(dimensionValue)) {
            return null;
        }
        DrilldownDimensionDTO drilldownDimensionDTO = new DrilldownDimensionDTO();
        drilldownDimensionDTO.setValues(Arrays.asList(dimensionKey));
        Dimension dimension = getDimensionForDimensionName(reportName, dimensionValue);
        if (dimension == null) {
            return null;
        }
        drilldownDimensionDTO.setDimension(dimension);
        return drilldownDimensionDTO;
    }

    // formats the epoch value as a month-day date for weekly aggregation, empty otherwise
    public static String getAppropriateDateFormat(String dashboardId, String aggregationInterval) {
        // The string is parsed as epoch milliseconds; anything Long.valueOf rejects, including
        // null, leaves timeInMilliSeconds null.
        Date date = null;
        Long timeInMilliSeconds = null;
        try {
            timeInMilliSeconds = Long.valueOf(dashboardId);
        } catch (Exception ignored) {
        }
        if (timeInMilliSeconds == null) {
            return "";
        }
        date = new Date(timeInMilliSeconds);

        // aggregationInterval must be non-null. Only weekly ("1w") buckets get a label such as
        // "MMM d"; every other interval returns an empty string.
        if (aggregationInterval.equals("1w")) {
            return ViewMonthDateFormat.format(date);
        } else
            return "";
    }

    /**
     * Resolves value through getResolvedObject and picks the display text by the resolved type: a
     * String is used as is, a NameIdEntity gives its name, and any other non-null object is passed
     * to reportingLookupFields.getDisplayName. The result is null when nothing was resolved, or
     * when the object is of another type and no lookup field was given.
     */
    public static String getDisplayValue(String reportField, String value, ReportingLookupFields reportingLookupFields) {
        String displayValue = null;
        final Object responseObject = getResolvedObject(reportField, value);
        if (responseObject instanceof String) {
            displayValue = (String) responseObject;
        } else if (responseObject instanceof com.brarerix.android.beans.reporting.NameIdEntity) {
            final com.brarerix.android.beans.reporting.NameIdEntity displayEntity = (com.brarerix.android.beans.reporting.NameIdEntity) responseObject;
            displayValue = displayEntity.getName();
        } else if (reportingLookupFields != null && responseObject != null) {
            displayValue = reportingLookupFields.getDisplayName(responseObject);
        }
        return displayValue;
    }

    /**
     * Returns the entity or text stored for value under the lookup field named lookupField, or
     * null when the field is unknown or no value is stored.
     */
    public static Object getResolvedObject(String lookupField, String value) {
        Object object = null;
        ReportingLookupFields reportingLookupFields = null;
        reportingLookupFields = ReportingLookupFields.of(lookupField);
        if (reportingLookupFields != null) {
            // Fields with a local table answer without touching the cache. The others read the
            // cache map keyed by the resolve field type, falling back to the constant's own name
            // when that type is empty.
            if (reportingLookupFields.hasLocalLookup()) {
                object = reportingLookupFields.getLocalLookupValue(value);
            } else {
                String fieldType = reportingLookupFields.getResolveFieldType();
                if (TextUtils.isEmpty(fieldType)) {
                    fieldType = reportingLookupFields.name();
                }
                final Map<String, Object> resolveObjectMap = ReportingCacheUtil.getLookedUpValue(fieldType);
                // An empty or missing cache map leaves the result null instead of failing on the
                // get.
                if (!Utilities.isEmpty(resolveObjectMap)) {
                    object = resolveObjectMap.get(value);
                }
            }
        }
        return object;
    }

    /**
     * Starts from the raw value, so an unknown lookup field returns value unchanged. Known fields
     * use their local table directly, and the rest go through getDisplayValue, which can return
     * null when the cache holds nothing for value.
     */
    public static String getDisplayNameForLookupValue(String lookupField, String value) {
        String displayValue = value;
        ReportingLookupFields reportingLookupFields = null;
        reportingLookupFields = ReportingLookupFields.of(lookupField);
        if (reportingLookupFields != null) {
            if (reportingLookupFields.hasLocalLookup()) {
                displayValue = reportingLookupFields.getLocalLookupValue(value);
            } else {
                displayValue = getDisplayValue(lookupField, value, reportingLookupFields);
            }
        }
        return displayValue;
    }

    // returns the formatted time through epoch and its type(aggregationinterval)
    public static String getFormattedValueForEpoch(String epoch, String aggregationInterval) {
        Long timeInLong = null;
        try {
            // Parsing failures, including a null or non-numeric epoch, return an empty string.
            timeInLong = Long.parseLong(epoch);
        } catch (Exception ignored) {
        }
        if (timeInLong == null) {
            return "";
        }
        String dateFormat = getDateStringFormat(aggregationInterval);
        // Calendar.getInstance() and the new SimpleDateFormat use the device default zone, so the
        // label shows device-local wall time. Example: with interval "1h", epoch 0 on a UTC device
        // gives "00:00".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInLong);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date now = calendar.getTime();
        return sdf.format(now);
    }

    /**
     * Picks one rendering for a group cell, checked in this order: range groups map the bucket key
     * to an "HH:mm to HH:mm" text, SLA fields decode a "from-to" pair, date fields format the
     * epoch in dateTimeZone, and all other cells are resolved through the lookup cache.
     */
    public static Object resolveGroupValue(Group group, ChartField chartFields, String value, String aggregationInterval, DateTimeZone dateTimeZone) {
        final Field field = getField(chartFields);
        Object valueToDisplay = null;
        // The order matters, because a range group whose field is also a date field must still
        // render as a range; moving the date check first would change its label.
        if (isGroupTypeRange(group)) {
            valueToDisplay = resolveGroupTypeRangeValue(group, value);
        } else if (isSlaType(field)) {
            valueToDisplay = resolveSLATimeRangeValue(value);
        } else if (isDateField(field)) {
            valueToDisplay = getFormattedValueForEpochInTable(value, aggregationInterval, dateTimeZone);
        } else {
            // This branch reads group.getField(), so group must be non-null here, while the
            // earlier checks tolerate null.
            valueToDisplay =  getResolvedObject(group.getField(), value);
        }
        return valueToDisplay;
    }

    /**
     * Chooses a SimpleDateFormat pattern for a chart label from the aggregation interval; weekly
     * and daily share "MMM dd", and unknown codes get "MMM dd yyyy". A null interval throws,
     * because a switch on a null String fails.
     */
    private static String getDateStringFormat(String aggregationInterval) {
        switch (aggregationInterval) {
            case "1y":
                return "yyyy";
            case "1M":
                return "MMM yy";
            case "1w":
                return "MMM dd";
            case "1d":
                return "MMM dd";
            case "1h":
                return "HH:mm";
            case "1m":
                return "HH:mm:ss";
            default:
                return "MMM dd yyyy";
        }
    }

    // returns the formatted time through epoch and its type(aggregationinterval)
    public static String getFormattedValueForEpochInTable(String epoch, String aggregationInterval, DateTimeZone dateTimeZone) {
        // Table cells show the bucket in the widget's zone. An unparseable epoch returns an empty
        // string.
        Long timeInLong = null;
        try {
            timeInLong = Long.parseLong(epoch);
        } catch (Exception ignored) {
        }
        if (timeInLong == null) {
            return "";
        }
        // dateTimeZone must be non-null because toTimeZone() is called on it. Each formatter below
        // is given the calendar's zone, so labels show wall time in that zone and not in the
        // device zone.
        Calendar calendar = Calendar.getInstance(dateTimeZone.toTimeZone());
        calendar.setTimeInMillis(timeInLong);
        // Weekly buckets appear as a span, the bucket start and the date six days later, joined by
        // " - " in "MMM dd" form. Calendar.add(DATE, 6) rolls over month and year ends correctly.
        if (aggregationInterval.equals("1w")) {
            SimpleDateFormat sdfLength = new SimpleDateFormat("MMM dd");
            sdfLength.setTimeZone(calendar.getTimeZone());
            Date nowFrom = calendar.getTime();
            String res = sdfLength.format(nowFrom);
            res = res + " - ";
            calendar.add(Calendar.DATE, 6);
            Date nowTill = calendar.getTime();
            res = res + sdfLength.format(nowTill);
            return res;
        }
        // getDateStringFormatForTableChart needs no "1w" case because weekly values have already
        // returned above.
        String dateFormat = getDateStringFormatForTableChart(aggregationInterval);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(calendar.getTimeZone());
        Date now = calendar.getTime();
        return sdf.format(now);
    }

    /**
     * Unlike getDateStringFormat, hourly buckets include date and year ("MMM dd yyyy, HH:mm");
     * unknown intervals fall back to "MMM dd yyyy", and a null interval throws.
     */
    private static String getDateStringFormatForTableChart(String aggregationInterval) {
        switch (aggregationInterval) {
            case "1y":
                return "yyyy";
            case "1M":
                return "MMM yy";
            case "1d":
                return "MMM dd";
            case "1h":
                return "MMM dd yyyy, HH:mm";
            case "1m":
                return "HH:mm:ss";
            default:
                return "MMM dd yyyy";
        }
    }

    /**
     * Turns a field-name-to-ids map into one LookupRequest per entry whose key is exactly a
     * ReportingLookupFields constant name. An empty or null map returns null, not an empty list.
     */
    public static List<LookupRequest> createLookupRequests(Map<String, Set<String>> lookupField, String reportName) {
        if (MapUtils.isEmpty(lookupField)) {
            return null;
        }
        List<LookupRequest> lookupRequests = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : lookupField.entrySet()) {
            String lookupFieldString = entry.getKey();
            ReportingLookupFields reportingLookupField = null;
            try {
                // valueOf needs an exact constant name; unknown names throw
                // IllegalArgumentException and a null key throws, and both are caught so the entry
                // is skipped.
                reportingLookupField = ReportingLookupFields.valueOf(lookupFieldString);
            } catch (Exception e) {
                //If not found continue
            }
            if (reportingLookupField == null) {
                continue;
            }
            // Requests go out under the constant's resolve field type when it has one, otherwise
            // under the original key.
            String fieldType = reportingLookupField.getResolveFieldType();
            if (TextUtils.isEmpty(fieldType)) {
                fieldType = lookupFieldString;
            }
            LookupRequest lookupRequest = new LookupRequest(fieldType, entry.getValue(), null);
            // The report name is attached as the "reportName" extra parameter only when it is
            // given; getAdditionalLookupRequest passes null, so its requests carry no extra
            // parameters.
            if (reportName != null) {
                Map<String, Object> extraParams = new HashMap<>();
                extraParams.put("reportName", reportName);
                lookupRequest.setExtraParams(extraParams);
            }
            lookupRequests.add(lookupRequest);
        }
        return lookupRequests;
    }

    /**
     * Merges the lookup keys of all the widget's chart responses into one map, so an id seen in
     * several charts is requested once per field. It returns null for a null widget or an empty
     * response list; otherwise it returns a map, which can be empty.
     */
    public static Map<String, Set<String>> buildLookupKeysForWidget(WidgetResponseDTO widgetResponseDTO) {
        if (widgetResponseDTO == null) {
            return null;
        }
        final List<ChartResponse> chartResponseList = widgetResponseDTO.getResponse();
        if (CollectionUtils.isEmpty(chartResponseList)) {
            return null;
        }
        Map<String, Set<String>> fieldVsIdsToLookup = new HashMap<String, Set<String>>();
        for (ChartResponse chartResponse : chartResponseList) {
            buildLookUpKeysForChartResponse(chartResponse, fieldVsIdsToLookup);
        }
        return fieldVsIdsToLookup;
    }

    /**
     * Collects the ids of this single chart response and builds requests tagged with the report
     * name of its first chart field; the response must therefore have at least one chart field.
     */
    public static List<LookupRequest> createLookupRequestsForChartResponse(ChartResponse chartResponse) {
        Map<String, Set<String>> fieldVsIdsToLookup = new HashMap<String, Set<String>>();
        buildLookUpKeysForChartResponse(chartResponse, fieldVsIdsToLookup);
        String reportName = getReportName(chartResponse);
        return createLookupRequests(fieldVsIdsToLookup,reportName);
    }


    /**
     * Fills fieldVsIdsToLookup in place: for each row, the n-th cell is paired with the n-th chart
     * field, and only cells of GROUP fields whose lookup field needs a network request are added.
     * It returns null when there are no chart fields or rows; callers here use only the map they
     * passed in.
     */
    private static Map<String, Set<String>> buildLookUpKeysForChartResponse(ChartResponse chartResponse, Map<String, Set<String>> fieldVsIdsToLookup) {
        final List<ChartField> chartFields = chartResponse.getChartFields();
        if (CollectionUtils.isEmpty(chartFields)) {
            return null;
        }
        final List<com.brarerix.android.beans.reporting.ResponseRowData> responseRowData = chartResponse.getData();

        if (CollectionUtils.isEmpty(responseRowData)) {
            return null;
        }
        for (final com.brarerix.android.beans.reporting.ResponseRowData responseRowDataInstance : responseRowData) {
            if (responseRowDataInstance == null) {
                continue;
            }
            final List<String> row = responseRowDataInstance.getData();
            if (CollectionUtils.isEmpty(row)) {
                continue;
            }
            // Column positions restart at 0 for every row, because each row lists its cells in the
            // same order as chartFields.
            int columnIterator = 0;
            for (final String columnData : row) {
                // getChartFieldAtIndex throws a RuntimeException when a row has more cells than
                // there are chart fields.
                final ChartField chartField = getChartFieldAtIndex(chartFields, columnIterator);
                if (chartField == null) {
                    continue;
                }
                final ChartField.DocumentType documentType = chartField.getType();
                final Object documentObj = chartField.getObject();
                columnIterator++;
                // Only grouping columns carry ids to resolve; projection values and other types
                // are ignored.
                switch (documentType) {
                    case GROUP: {
                        final Group g = (Group) documentObj;
                        final String resolveField = g.getField();
                        ReportingLookupFields reportingLookupFields = null;
                        try {
                            // Group field names are matched exactly against constant names; names
                            // that are not constants throw and are skipped.
                            reportingLookupFields = ReportingLookupFields.valueOf(resolveField);
                        } catch (Exception ignored) {
                        }
                        if (reportingLookupFields != null && reportingLookupFields.shouldMakeNetworkRequest()) {
                            // The set is created on first use for each field, and being a HashSet
                            // it removes duplicates: two rows with the id "42" add one key.
                            if (!fieldVsIdsToLookup.containsKey(resolveField)) {
                                Set<String> set = new HashSet<>();
                                fieldVsIdsToLookup.put(resolveField, set);
                            }
                            Set<String> lookupKeys = fieldVsIdsToLookup.get(resolveField);
                            lookupKeys.add(columnData);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        // This is the same map instance the caller passed in, now filled.
        return fieldVsIdsToLookup;
    }


    /**
     * Bounds-checked access that throws a RuntimeException with a message when index is at or past
     * the end; a negative index still fails inside List.get.
     */
    public static ChartField getChartFieldAtIndex(final List<ChartField> chartFieldList, final int index) {
        if (index >= chartFieldList.size()) {
            throw new RuntimeException("Asking For column type at index which does not exist");
        }
        return chartFieldList.get(index);
    }


    /**
     * Builds a query context in the device's time zone with a fresh TimeFilterWithRange as date
     * range, plus the usable filters. With no filters, only the zone and the date range are set.
     */
    public static ReportingQueryContext constructReportingQueryContext(List<Filter> filters) {
        final ReportingQueryContext queryContext = new ReportingQueryContext();
        String defaultTimeZone = TimeZone.getDefault().getID();
        // "Asia/Calcutta" is the older tz database alias of "Asia/Kolkata"; the query is given the
        // current ID.
        if ("Asia/Calcutta".equals(defaultTimeZone)) {
            defaultTimeZone = "Asia/Kolkata";
        }
        queryContext.setTimezone(new TimezoneInfo(defaultTimeZone, "IN"));
        queryContext.setDateRange(new TimeFilterWithRange());
        if (!CollectionUtils.isEmpty(filters)) {
            // The interval is derived only when filters exist and none is set yet. It comes from
            // the time range of the TimeFilterWithRange just created, and
            // aggregationIntervalWithTimeFilter turns a null range into "1w".
            if (queryContext.getAggregationInterval() == null) {
                queryContext.setAggregationInterval(aggregationIntervalWithTimeFilter(queryContext.getDateRange().getTimeRange()));
            }
            for (final Filter filter : filters) {
                final List<String> values = filter.getValues();
                // A filter is kept only if it has at least one value, its first value is non-null
                // and it has details; the rest are skipped without error.
                if (CollectionUtils.isEmpty(values) || values.get(0) == null || filter.getDetails() == null) {
                    continue;
                }
                queryContext.addFilter(filter);
            }
        }
        return queryContext;
    }


    /**
     * Picks a bucket size that keeps the number of buckets moderate: ranges of up to 3 hours use
     * minutes ("1m"), up to a day use hours, up to a month use days, LAST_MONTH uses weeks, and
     * year-scale ranges use months. A null range gives "1w", and any constant not listed gives
     * "1y".
     */
    public static String aggregationIntervalWithTimeFilter(TimeRange timeRange) {
        if (timeRange == null) {
            return "1w";
        }
        switch (timeRange) {
            case LAST_1_HOUR:
            case LAST_2_HOURS:
            case LAST_3_HOURS:
                return "1m";
            case LAST_6_HOURS:
            case LAST_12_HOURS:
            case LAST_24_HOURS:
            case TODAY:
                return "1h";
            case YESTERDAY:
            case LAST_7_DAYS:
            case THIS_WEEK:
            case LAST_WEEK:
            case LAST_30_DAYS:
            case THIS_MONTH:
                return "1d";
            case LAST_MONTH:
                return "1w";
            case LAST_365_DAYS:
            case THIS_YEAR:
            case LAST_YEAR:
                return "1M";
            default:
                return "1y";
        }
    }

    /**
     * Single-widget overload: wraps widgetQueryContext in a ReportingWidgetQueryDTO keyed by
     * widgetId and delegates, so the result always has exactly one widget id.
     */
    public static ReportingQueryDTO constructReportingQueryDTO(final String widgetId, final ReportingQueryContext dashboardQueryContext, ReportingQueryContext widgetQueryContext) {
        final Map<String, com.brarerix.android.beans.reporting.ReportingWidgetQueryDTO> widgetQueryInfo = new HashMap<String, com.brarerix.android.beans.reporting.ReportingWidgetQueryDTO>();
        widgetQueryInfo.put(widgetId, new com.brarerix.android.beans.reporting.ReportingWidgetQueryDTO(widgetId, widgetQueryContext));
        return constructReportingQueryDTO(Arrays.asList(widgetId), widgetQueryInfo, dashboardQueryContext);
    }

    /**
     * Returns null when widgetIds is empty or null. Otherwise it stores the given list, map and
     * dashboard context as they are; the map keys are expected to match widgetIds, but nothing
     * here checks that.
     */
    public static ReportingQueryDTO constructReportingQueryDTO( final List<String> widgetIds, final Map<String, com.brarerix.android.beans.reporting.ReportingWidgetQueryDTO> widgetQueryInfo, final ReportingQueryContext dashboardQueryContext) {
        if (CollectionUtils.isEmpty(widgetIds)) {
            return null;
        }
        final ReportingQueryDTO reportingQueryDTO = new ReportingQueryDTO();
        reportingQueryDTO.setQueryContext(dashboardQueryContext);
        reportingQueryDTO.setWidgetIds(widgetIds);
        reportingQueryDTO.setWidgetQueryInfo(widgetQueryInfo);
        return reportingQueryDTO;
    }


    /**
     * Returns the ids in list order, keeping duplicates; an empty or null list gives null.
     */
    public static List<String> getWidgetIds(List<WidgetResponseDTO> widgetResponseList) {
        if (CollectionUtils.isEmpty(widgetResponseList)) {
            return null;
        }
        final List<String> widgetIds = new ArrayList<String>();
        for (final WidgetResponseDTO widgetResponseDTO : widgetResponseList) {
            widgetIds.add(widgetResponseDTO.getId());
        }
        return widgetIds;
    }


    /**
     * A LinkedHashMap keeps the entries in widget order; if two widgets share an id, the later
     * widget's query replaces the earlier one.
     */
    public static Map<String, com.brarerix.android.beans.reporting.ReportingWidgetQueryDTO> getWidgetQueryInfo(final List<WidgetResponseDTO> widgetResponseDTOs) {
        if (CollectionUtils.isEmpty(widgetResponseDTOs)) {
            return null;
        }
        Map<String, com.brarerix.android.beans.reporting.ReportingWidgetQueryDTO> widgetQueryInfo = new LinkedHashMap<String, com.brarerix.android.beans.reporting.ReportingWidgetQueryDTO>();
        for (final WidgetResponseDTO widgetResponseDTO : widgetResponseDTOs) {
            widgetQueryInfo.put(widgetResponseDTO.getId(), getWidgetQueryDTO(widgetResponseDTO));
        }
        return widgetQueryInfo;
    }

    /**
     * Pairs each widget with a query DTO built from its own settings; the output order follows the
     * input map's iteration order.
     */
    public static List<WidgetMetadata> getWidgetMetadataList(Map<String, WidgetResponseDTO> widgetResponse) {
        if (MapUtils.isEmpty(widgetResponse)) {
            return null;
        }
        final List<WidgetMetadata> widgetMetadataList = new ArrayList<WidgetMetadata>();
        for (final WidgetResponseDTO widgetResponseDTO : widgetResponse.values()) {
            widgetMetadataList.add(new WidgetMetadata(widgetResponseDTO, getWidgetQueryDTO(widgetResponseDTO)));
        }
        return widgetMetadataList;
    }


    /**
     * Makes each response's default chart type a supported one, trying its alternative types in
     * turn. If none is supported, both the type and the set become UNKNOWN.
     */
    public static void transformChartResponsesIfNecessary(final List<ChartResponse> responseList) {
        if (CollectionUtils.isEmpty(responseList)) {
            return;
        }
        for (final ChartResponse chartResponse : responseList) {
            WidgetChartType defaultChartType = chartResponse.getChartType();
            Set<WidgetChartType> chartTypes = chartResponse.getChartTypes();
            // A null set is replaced with an empty set attached to the response, so the adds below
            // always reach the response.
            if (chartTypes == null) {
                chartTypes = new HashSet<WidgetChartType>();
                chartResponse.setChartTypes(chartTypes);
            }

            // Each pass removes the current unsupported default from the set and takes whichever
            // element the set iterates first. The loop stops once a supported type is found or the
            // set is empty. Example: default A is unsupported and the set is {A, B} with B
            // supported, so A is removed, B is picked and the loop ends.
            while ((defaultChartType == null || !defaultChartType.isSupported()) && chartTypes.size() > 0) {
                if (defaultChartType != null) {
                    chartTypes.remove(defaultChartType);
                }
                Iterator<WidgetChartType> chartTypeIterator = chartTypes.iterator();
                if (chartTypeIterator.hasNext()) {
                    defaultChartType = chartTypeIterator.next();
                }
            }
            // The chosen default is added back so the set of options always contains the active
            // type.
            if (defaultChartType != null && defaultChartType.isSupported()) {
                chartResponse.setChartType(defaultChartType);
                chartTypes.add(defaultChartType);
            }
            // Reached when every candidate was unsupported and removed, or the set was empty from
            // the start.
            if (CollectionUtils.isEmpty(chartTypes)) {
                chartResponse.setChartType(WidgetChartType.UNKNOWN);
                chartTypes.add(WidgetChartType.UNKNOWN);
                chartResponse.setChartTypes(chartTypes);
            }
        }
    }

    /**
     * Rebuilds a widget's query from its stored settings. Only the timezone, time range, non-empty
     * aggregation interval and page info that are present overwrite the fresh context, so missing
     * settings keep that context's defaults. Returns null for a null widget.
     */
    public static ReportingWidgetQueryDTO getWidgetQueryDTO(WidgetResponseDTO widgetResponseDTO) {
        if (widgetResponseDTO == null) {
            return null;
        }
        final ReportingQueryContext queryContext = new ReportingQueryContext();
        final TimezoneInfo timezoneInfo = widgetResponseDTO.getTimezone();
        if (timezoneInfo != null) {
            queryContext.setTimezone(timezoneInfo);
        }
        TimeFilterWithRange timeFilterWithRange = widgetResponseDTO.getTimeRange();
        if (timeFilterWithRange != null) {
            queryContext.setDateRange(timeFilterWithRange);
        }
        String aggregationInterval = widgetResponseDTO.getAggregationInterval();
        if (!TextUtils.isEmpty(aggregationInterval)) {
            queryContext.setAggregationInterval(aggregationInterval);
        }
        final ReportingPageInfo pageInfo = widgetResponseDTO.getPageInfo();
        if (pageInfo != null) {
            queryContext.setPageInfo(pageInfo);
        }
        return new ReportingWidgetQueryDTO(widgetResponseDTO.getId(), widgetResponseDTO.getVersion(), queryContext);
    }


    /**
     * Collects lookup requests for all widgets into one list, skipping widgets that have nothing
     * to look up; an empty or null collection returns null.
     */
    public static List<LookupRequest> getLookupRequests(Collection<WidgetResponseDTO> widgetResponseList) {
        if (CollectionUtils.isEmpty(widgetResponseList)) {
            return null;
        }
        final List<LookupRequest> lookupRequests = new ArrayList<LookupRequest>();
        for (final WidgetResponseDTO widgetResponseDTO : widgetResponseList) {
            Map<String, Set<String>> fieldVsIdsToLookup = buildLookupKeysForWidget(widgetResponseDTO);
            if (MapUtils.isEmpty(fieldVsIdsToLookup)) {
                continue;
            }
            List<ChartResponse> widgetChartResponse = widgetResponseDTO.getResponse();
            // The report name comes from the first chart response even when the ids came from
            // later ones; a non-empty key map means the response list is not empty.
            ChartResponse chartResponse = widgetChartResponse.get(0);
            String reportName = getReportName(chartResponse);
            List<LookupRequest> lookupRequestsForAWidget = createLookupRequests(fieldVsIdsToLookup, reportName);
            lookupRequests.addAll(lookupRequestsForAWidget);
        }
        return lookupRequests;
    }

    /**
     * Reads the report name of the first chart field, so chartResponse must have at least one
     * chart field; otherwise get(0) throws.
     */
    private static String getReportName(ChartResponse chartResponse) {
        return chartResponse.getChartFields().get(0).getReportName();
    }


    /**
     * Gathers the distinct engines of all widgets and then drops those whose metadata is already
     * cached, leaving the engines that still need a metadata fetch. An empty or null input returns
     * null.
     */
    public static Set<String> getReportingEnginesToQuery(Collection<WidgetResponseDTO> widgetResponseDTOList) {
        if (CollectionUtils.isEmpty(widgetResponseDTOList)) {
            return null;
        }
        final Set<String> reportingEngines = new HashSet<String>();
        for (final WidgetResponseDTO widgetResponseDTO : widgetResponseDTOList) {
            reportingEngines.addAll(widgetResponseDTO.getEngines());
        }
        final Iterator<String> reportingEngineIterator = reportingEngines.iterator();
        // Removing through the iterator is needed here; calling reportingEngines.remove inside the
        // loop would throw ConcurrentModificationException.
        while (reportingEngineIterator.hasNext()) {
            final String reportingEngine = reportingEngineIterator.next();
            if (ReportingMetadataCacheUtil.hasMetadataForEngine(reportingEngine)) {
                reportingEngineIterator.remove();
            }
        }
        return reportingEngines;
    }


    /**
     * Formats a projection value by its data type name; an unrecognized or null name is treated as
     * NUMERIC. Percentage suffixes come either from the PERCENTAGE data type or from a
     * "PERCENTAGE" measurement function on string-like and numeric types.
     */
    public static String resolveProjectionValue(String dataTypeInString, double projectionValue, DateTimeZone dateTimeZone, String measurementFunction, ChartOptions chartOptions) {
        Field.DataType dataType = null;
        try {
            dataType = Field.DataType.valueOf(dataTypeInString);
        } catch (Exception e) {

        }
        if (dataType == null) {
            dataType = Field.DataType.NUMERIC;
        }
        String resolvedValue;
        switch (dataType) {
            case STRING:
            case PICKLIST:
            case CUSTOM:
                // String-like types print the raw double, for example 5.0 as "5.0", and 1e7 as
                // "1.0E7".
                resolvedValue = String.valueOf(projectionValue);
                if ("PERCENTAGE".equals(measurementFunction)) {
                    resolvedValue = resolvedValue + " %";
                }
                break;
            case DATE_HISTOGRAM:
                // The double is truncated to epoch millis and shifted by the zone offset; the
                // shared formatter is then set to UTC so it prints that shifted value without
                // applying another offset.
                long dhProjValue = getProjectionValueAsLong(projectionValue);
                dhProjValue = adjust(dhProjValue, dateTimeZone);
                // adjust gives wall time as UTC; a device-zone formatter applied the offset twice
                Utilities.reportingViewDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                resolvedValue = Utilities.reportingDateFormat(dhProjValue, Utilities.reportingViewDateFormat);
                break;
            case PERCENTAGE:
                // normalizeProjectionValues scales and rounds, so 12500 becomes "12.5K" and then
                // "12.5K %".
                resolvedValue = normalizeProjectionValues(projectionValue, chartOptions);
                if (!TextUtils.isEmpty(resolvedValue)) {
                    resolvedValue = resolvedValue + " %";
                }
                break;
            case TIME_DIFFERENCE:
                long timeProjValue = getProjectionValueAsLong(projectionValue);
                // The value is read as milliseconds and split into the units whose getFormat()
                // tokens are "y" and "m", with short unit names; see formatDuration.
                resolvedValue = format(timeProjValue, "y m", false);
                break;
            case DATETIME:
                long dtProjValue = getProjectionValueAsLong(projectionValue);
                // Same zone handling as DATE_HISTOGRAM, printed with the shared date-time
                // formatter instead.
                dtProjValue = adjust(dtProjValue, dateTimeZone);
                Utilities.reportingViewDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                resolvedValue = Utilities.reportingDateFormat(dtProjValue, Utilities.reportingViewDateTimeFormat);
                break;
            case CURRENCY:
            case NUMERIC:
                resolvedValue = normalizeProjectionValues(projectionValue, chartOptions);
                if ("PERCENTAGE".equals(measurementFunction)) {
                    resolvedValue = resolvedValue + " %";
                }
                break;
            default:
                resolvedValue = String.valueOf(projectionValue);
                break;
        }
        return resolvedValue;
    }

    /**
     * Truncates toward zero like a (long) cast: 2.9 gives 2, -2.9 gives -2, NaN gives 0, and
     * values beyond the long range clamp to Long.MIN_VALUE or Long.MAX_VALUE.
     */
    public static long getProjectionValueAsLong(double projectionValue) {
        return Double.valueOf(projectionValue).longValue();
    }

    /**
     * Adds the zone's offset at that instant, turning a UTC epoch into that zone's wall time
     * encoded as a UTC epoch. Example: 0 with a +05:30 zone gives 19,800,000, which a UTC
     * formatter prints as 05:30. A null zone leaves the value unchanged.
     */
    public static long adjust(long dateTime, DateTimeZone dateTimeZone) {
        return dateTimeZone != null ? dateTime + dateTimeZone.getOffset(dateTime) : dateTime;
    }

    /**
     * Values of 1,000 and above are scaled to K, M or B with one fraction digit. Smaller values,
     * including all negatives, keep up to the chart's decimal digits (default 2) with HALF_UP
     * rounding and no grouping, so 0.125 gives "0.13" and 3.0 gives "3".
     */
    public static String normalizeProjectionValues(double rawValue, ChartOptions chartOptions) {
        String normalizedValue;
        // Thresholds are inclusive and checked from largest to smallest: 1,000 gives "1K", while
        // 999.99 stays in the plain decimal branch.
        if (rawValue >= 1e9) {
            normalizedValue = getFormattedProjectionValue(rawValue, 1e9, "B");
        } else if (rawValue >= 1e6) {
            normalizedValue = getFormattedProjectionValue(rawValue, 1e6, "M");
        } else if (rawValue >= 1e3) {
            normalizedValue = getFormattedProjectionValue(rawValue, 1e3, "K");
        } else {
            Integer decimalDigits = null;
            if (chartOptions != null) {
                decimalDigits = chartOptions.getDecimalDigits();
            }
            if (decimalDigits == null) {
                decimalDigits = DEFAULT_DECIMAL_DIGITS;
            }
            // The default-locale instance decides the decimal separator, so some locales print
            // "0,13" instead of "0.13".
            NumberFormat numberFormat = DecimalFormat.getInstance();
            numberFormat.setMaximumFractionDigits(decimalDigits);
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            numberFormat.setGroupingUsed(false);
            normalizedValue = numberFormat.format(rawValue);
        }
        return normalizedValue;
    }

    /**
     * Divides and keeps at most one fraction digit with the format's default rounding; grouping
     * stays on, so 1,234,567 / 1e6 gives "1.2M" and 2.5e12 / 1e9 gives "2,500B" in an English
     * locale.
     */
    private static String getFormattedProjectionValue(double value, double divideBy, String appendString) {
        double normalizedValue = value / divideBy;
        NumberFormat numberFormat = DecimalFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);
        return numberFormat.format(normalizedValue) + appendString;
    }

    /**
     * Renders a millisecond duration using only the units named by the space-separated tokens of
     * format; fullName chooses descriptive rather than short unit names.
     */
    public static String format(long amount, String format, boolean fullName) {
        Set<DurationFormat> dateTimeFormats = parseFormat(format);
        return formatDuration(amount, dateTimeFormats, fullName);
    }

    /**
     * Splits amount into years, months, days, hours, minutes, seconds and milliseconds from
     * largest to smallest and keeps the non-zero units that were requested. Example: 90,061,001 ms
     * with DAY, HOUR and MINUTE requested gives 1 day, 1 hour and 1 minute, and the remaining 1
     * second and 1 ms are dropped.
     */
    private static String formatDuration(long amount, Set<DurationFormat> dateTimeFormats, boolean fullName) {
        Map<DurationFormat, Integer> finalValues = new TreeMap<DurationFormat, Integer>();
        String result;
        // Anything under one second, negatives included, is shown only in milliseconds whatever
        // units were requested: 250 gives "250" plus the millisecond name.
        if (amount < MILLIS_PER_SECOND) {
            finalValues.put(DurationFormat.MILLISECOND, (int) amount);
            result = formatOutput(finalValues, fullName);
        } else {
            // splitting this interval into years, months, day, hour, minute, second and millisecond
            // there might be some approximation as we are considering each month as 30 days
            int year = (int) (amount / MILLIS_PER_YEAR);
            // Each unit's share is subtracted whether or not it is requested. Example:
            // 31,190,400,000 ms (361 days) with only DAY requested gives 1 day, since 360 days
            // went to the year.
            amount = amount - (MILLIS_PER_YEAR * year);
            // Zero-valued units are left out, so 1 hour and 0 minutes prints only the hour.
            if (dateTimeFormats.contains(DurationFormat.YEAR) && year != 0) {
                finalValues.put(DurationFormat.YEAR, year);
            }
            int month = (int) (amount / MILLIS_PER_MONTH);
            amount = amount - (MILLIS_PER_MONTH * month);
            if (dateTimeFormats.contains(DurationFormat.MONTH) && month != 0) {
                finalValues.put(DurationFormat.MONTH, month);
            }
            int day = (int) (amount / MILLIS_PER_DAY);
            amount = amount - (MILLIS_PER_DAY * day);
            if (dateTimeFormats.contains(DurationFormat.DAY) && day != 0) {
                finalValues.put(DurationFormat.DAY, day);
            }
            int hour = (int) (amount / MILLIS_PER_HOUR);
            amount = amount - (MILLIS_PER_HOUR * hour);
            if (dateTimeFormats.contains(DurationFormat.HOUR) && hour != 0) {
                finalValues.put(DurationFormat.HOUR, hour);
            }
            int minute = (int) (amount / MILLIS_PER_MINUTE);
            amount = amount - (MILLIS_PER_MINUTE * minute);
            if (dateTimeFormats.contains(DurationFormat.MINUTE) && minute != 0) {
                finalValues.put(DurationFormat.MINUTE, minute);
            }
            int second = (int) (amount / MILLIS_PER_SECOND);
            amount = amount - (MILLIS_PER_SECOND * second);
            if (dateTimeFormats.contains(DurationFormat.SECOND) && second != 0) {
                finalValues.put(DurationFormat.SECOND, second);
            }
            // What remains after whole seconds is always below 1,000, so the cast to int cannot
            // overflow.
            int millisecond = (int) (amount);
            if (dateTimeFormats.contains(DurationFormat.MILLISECOND) && millisecond != 0) {
                finalValues.put(DurationFormat.MILLISECOND, millisecond);
            }
            result = formatOutput(finalValues, fullName);
        }
        return result;
    }

    /**
     * The TreeMap iterates in DurationFormat's natural order, so units print in a fixed order
     * however they were added. Each unit is printed as value, unit name and a space, which leaves
     * a trailing space; an empty map gives an empty string.
     */
    private static String formatOutput(Map<DurationFormat, Integer> finalValues, boolean fullName) {
        StringBuilder stringBuilder = new StringBuilder();
        Set<DurationFormat> dateTimeFormats = finalValues.keySet();
        for (DurationFormat dateTimeFormat : dateTimeFormats) {
            int value = finalValues.get(dateTimeFormat);
            stringBuilder.append(value);
            if (fullName) {
                stringBuilder.append(dateTimeFormat.getDescriptiveDisplayName());
            } else {
                stringBuilder.append(dateTimeFormat.getShortDisplayName());
            }
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Splits format on spaces, treats runs of spaces as one separator, ignores tokens that match
     * no unit and removes duplicates. A null format throws.
     */
    private static Set<DurationFormat> parseFormat(String format) {
        char[] chars = format.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        Set<DurationFormat> dateTimeFormats = new HashSet<DurationFormat>();
        for (char aChar : chars) {
            if (aChar == ' ') {
                if (stringBuilder.length() != 0) {
                    String timeFormat = stringBuilder.toString();
                    if (formatVsEnum.containsKey(timeFormat)) {
                        DurationFormat dateTimeFormat = formatVsEnum.get(timeFormat);
                        dateTimeFormats.add(dateTimeFormat);
                    }
                    stringBuilder.setLength(0);
                }
            } else {
                stringBuilder.append(aChar);
            }
        }
        // Handles the last token, which no space follows.
        if (stringBuilder.length() > 0) {
            String timeFormat = stringBuilder.toString();
            if (formatVsEnum.containsKey(timeFormat)) {
                DurationFormat dateTimeFormat = formatVsEnum.get(timeFormat);
                dateTimeFormats.add(dateTimeFormat);
            }
        }
        return dateTimeFormats;
    }


    /**
     * Prepares responses for display: it copies the widget's interval and timezone, numbers the
     * responses, counts group and projection fields, maps chart types to supported ones and
     * renames legacy group fields. When widgetResponseDTO is null, the copying is skipped.
     */
    public static void sanitizeChartResponse(List<ChartResponse> chartResponseList, WidgetResponseDTO widgetResponseDTO, int sequenceNumber) {
        if (CollectionUtils.isEmpty(chartResponseList)) {
            return;
        }
        for (ChartResponse chartResponse : chartResponseList) {
            if (widgetResponseDTO != null) {
                chartResponse.setAggregationInterval(widgetResponseDTO.getAggregationInterval());
                chartResponse.setTimezoneInfo(widgetResponseDTO.getTimezone());
            }
            // Sequence numbers run consecutively from the given start in list order, for example
            // 5, 6 and 7 for three responses starting at 5.
            chartResponse.setSequenceNumber(sequenceNumber++);
            Pair<Integer, Integer> groupAndProjectionCount = getGroupAndProjectionCount(chartResponse);
            chartResponse.setGroupCount(groupAndProjectionCount.first);
            chartResponse.setProjectionCount(groupAndProjectionCount.second);
            sanitizeChartType(chartResponse);
            final List<ChartField> chartFieldList = chartResponse.getChartFields();
            sanitizeChartFields(chartFieldList);
        }
    }


    /**
     * Rewrites the field of any group named postId to POST_ID's name, so later valueOf lookups
     * find that constant.
     */
    private static void sanitizeChartFields(List<ChartField> chartFieldList) {
        if (CollectionUtils.isEmpty(chartFieldList)) {
            return;
        }
        for (ChartField chartField : chartFieldList) {
            final ChartField.DocumentType chartFieldType = chartField.getType();
            switch (chartFieldType) {
                case GROUP:
                    Group field = (Group) chartField.getObject();
                    String groupField = field.getField();
                    ReportingLookupFields lookupField = null;
                    try {
                        lookupField = ReportingLookupFields.valueOf(groupField);
                        // Names that are not constants make valueOf throw; the catch below skips
                        // them and leaves the field unchanged.
                        switch (lookupField) {
                            case postId:
                                field.setField(ReportingLookupFields.POST_ID.name());
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                    }
                // GROUP continues into default, which only breaks, so nothing else runs for it.
                default:
                    break;
            }
        }
    }

    /**
     * Three composite chart types are mapped to simpler ones (STACKED_TWIN_AXIS to STACKED_BAR,
     * TOPIC_GROUP_OVERVIEW to BAR, MENTIONS_ANALYSIS to TABLE). Any other type is kept if
     * supported, or else replaced from its alternatives.
     */
    private static void sanitizeChartType(ChartResponse chartResponse) {
        if (chartResponse == null) {
            return;
        }
        final WidgetChartType chartType = chartResponse.getChartType();
        if (chartType == null) {
            return;
        }
        switch (chartType) {
            case STACKED_TWIN_AXIS:
                chartResponse.setChartType(WidgetChartType.STACKED_BAR);
                break;
            case TOPIC_GROUP_OVERVIEW:
                chartResponse.setChartType(WidgetChartType.BAR);
                break;
            case MENTIONS_ANALYSIS:
                chartResponse.setChartType(WidgetChartType.TABLE);
                break;
            default:
                updateDefaultChartTypeIfNotSupported(chartResponse);
                break;
        }
    }

    /**
     * Picks the first supported type in the set's iteration order. If none is supported, the
     * unsupported type stays for transformChartResponsesIfNecessary to settle. The set of chart
     * types must be non-null here.
     */
    private static void updateDefaultChartTypeIfNotSupported(ChartResponse chartResponse) {
        final WidgetChartType chartType = chartResponse.getChartType();
        if (chartType.isSupported()) {
            return;
        }
        Set<WidgetChartType> widgetChartTypeSet = chartResponse.getChartTypes();
        for (WidgetChartType widgetChartType : widgetChartTypeSet) {
            if (widgetChartType.isSupported()) {
                chartResponse.setChartType(widgetChartType);
                return;
            }
        }
    }


    /**
     * Counts GROUP and PROJECTION fields; a null response or empty field list gives (0, 0).
     */
    public static Pair<Integer, Integer> getGroupAndProjectionCount(ChartResponse chartResponse) {
        if (chartResponse == null) {
            return Pair.create(0, 0);
        }
        List<ChartField> chartFieldList = chartResponse.getChartFields();
        if (CollectionUtils.isEmpty(chartFieldList)) {
            return Pair.create(0, 0);
        }
        int groupCount = 0;
        int projectionCount = 0;
        for (ChartField chartField : chartFieldList) {
            final ChartField.DocumentType chartFieldType = chartField.getType();
            switch (chartFieldType) {
                case GROUP:
                    groupCount++;
                    break;
                case PROJECTION:
                    // After counting, PROJECTION continues into default, which only breaks.
                    projectionCount++;
                default:
                    break;
            }
        }
        return Pair.create(groupCount, projectionCount);
    }


    /**
     * Finds the metadata Field behind a chart field, searching the other kind of field when the
     * first search finds nothing.
     */
    public static com.brarerix.android.beans.reporting.Field getField(ChartField chartField) {
        return getFieldForChartField(chartField);
    }

    /**
     * Returns null for a null field, so isDateField can handle fields that were not found.
     */
    public static String getDataType(com.brarerix.android.beans.reporting.Field field) {
        return field != null ? field.getDataType() : null;
    }


    /**
     * True only for DATETIME and DATE_HISTOGRAM, compared by constant name against the stored
     * string.
     */
    public static boolean isDateField(com.brarerix.android.beans.reporting.Field field) {
        final String dataType = getDataType(field);
        return dataType != null &&
                (dataType.equals(com.brarerix.android.beans.reporting.Field.DataType.DATETIME.name()) ||
                        dataType.equals(com.brarerix.android.beans.reporting.Field.DataType.DATE_HISTOGRAM.name()));
    }

    /**
     * For a range group, replaces the bucket key with "HH:mm to HH:mm" built from the matching
     * range's from and to epochs; an unmatched key or a null group returns the key unchanged.
     */
    private static String resolveGroupTypeRangeValue(Group group, String columnData) {
        if (group != null) {
            final Map<String, Object> details = group.getDetails();
            // The "ranges" detail is cast without a check, so it must hold ReportingRangeBean
            // objects, and group details must be non-null.
            final List<ReportingRangeBean> rangeBeanList = (List<ReportingRangeBean>) details.get("ranges");
            if (!CollectionUtils.isEmpty(rangeBeanList)) {
                for (ReportingRangeBean reportingRangeBean : rangeBeanList) {
                    // The first range whose key matches wins.
                    if (columnData.equals(reportingRangeBean.getKey())) {
                        columnData = getReadableTextForTimeRange(reportingRangeBean.getFrom(), reportingRangeBean.getTo());
                        break;
                    }
                }
            }
        }
        return columnData;
    }

    /**
     * Decodes "from-to" millisecond pairs such as "3600000-7200000", which a UTC device shows as
     * "01:00 to 02:00". The input is returned unchanged when it does not split into exactly two
     * parts, when the first part is not numeric, or when it is null.
     */
    public static String resolveSLATimeRangeValue(String projectionValue) {
        try {
            String splitBy = "-";
            // A leading minus sign adds a token, and String.split drops trailing empty strings, so
            // "-5-10" and "5-" both fail the length check and come back unchanged.
            String[] tokens = projectionValue.split(splitBy);
            if (tokens.length == 2) {
                long from = Double.valueOf(tokens[0]).longValue();
                // If only the upper bound fails to parse, it stays -1 and is still formatted as a
                // time.
                long to = -1;
                try {
                    to = Double.valueOf(tokens[1]).longValue();
                } catch (Exception e) {

                }
                projectionValue = getReadableTextForTimeRange(from, to);
            }
        } catch (Exception e) {

        }
        return projectionValue;
    }

    /**
     * Both bounds are formatted as "HH:mm" in the device default zone, so 0 and 3,600,000 give
     * "00:00 to 01:00" on a UTC device; any date part is dropped.
     */
    public static String getReadableTextForTimeRange(long from, long to) {
        String timeFormat = "HH:mm";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(from);
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        String fromText = sdf.format(calendar.getTime());
        calendar.setTimeInMillis(to);
        String toText = sdf.format(calendar.getTime());
        return fromText + " to " + toText;
    }

    /**
     * False for a null group or a null group type.
     */
    private static boolean isGroupTypeRange(Group group) {
        boolean isRange = false;
        if (group != null) {
            final Group.GroupType type = group.getGroupType();
            if (type != null) {
                if (type == Group.GroupType.RANGE) {
                    isRange = true;
                }
            }
        }
        return isRange;
    }


    /**
     * True when the field's additional map holds Boolean true under "SLAType", or failing that
     * under "SLARangeType". Values of any other type are ignored, and a null field or empty map
     * gives false.
     */
    public static boolean isSlaType(com.brarerix.android.beans.reporting.Field field) {
        boolean isSLAType = false;
        if (field != null) {
            final Map<String, Object> additional = field.getAdditional();
            if (!Utilities.isEmpty(additional)) {
                final Object sLAType = additional.get("SLAType");
                final Object sLARangeType = additional.get("SLARangeType");
                if (sLAType != null && sLAType instanceof Boolean) {
                    isSLAType = (boolean) sLAType;
                }
                if (!isSLAType && sLARangeType != null && sLARangeType instanceof Boolean) {
                    isSLAType = (boolean) sLARangeType;
                }
            }
        }
        return isSLAType;
    }

    /**
     * Calls the two-argument form with fallback enabled.
     */
    private static com.brarerix.android.beans.reporting.Field getFieldForChartField(ChartField chartField) {
        return getFieldForChartField(chartField, true);
    }

    /**
     * Projections are looked up among measurements and groups among dimensions. With fallback, a
     * miss retries the same name in the other list, so a projection over a dimension still
     * resolves. Other chart field types give null.
     */
    private static com.brarerix.android.beans.reporting.Field getFieldForChartField(ChartField chartField, final boolean fallback) {
        if (chartField == null) {
            return null;
        }
        com.brarerix.android.beans.reporting.Field field = null;
        final String reportName = chartField.getReportName();
        final ChartField.DocumentType chartFieldType = chartField.getType();
        switch (chartFieldType) {
            case PROJECTION:
                com.brarerix.android.beans.reporting.Projection projection = (com.brarerix.android.beans.reporting.Projection) chartField.getObject();
                field = getMeasurementForMeasurementName(reportName, projection.getMeasurement());
                if (fallback && field == null) {
                    field = getDimensionForDimensionName(reportName, projection.getMeasurement());
                }
                break;
            case GROUP:
                final Group group = (Group) chartField.getObject();
                field = getDimensionForDimensionName(reportName, group.getField());
                if (fallback && field == null) {
                    field = getMeasurementForMeasurementName(reportName, group.getField());
                }
                break;
            default:
                break;
        }
        return field;
    }

    /**
     * Keeps the first interval characters and appends "...", so a 20-character text with interval
     * 15 becomes 18 characters. Empty, null or short enough text is returned unchanged.
     */
    public static String truncateAndAppendEllipses(final String text, int interval) {
        if (!TextUtils.isEmpty(text) && text.length() > interval) {
            return text.substring(0, interval) + "...";
        }
        return text;
    }

    /**
     * Only the first response is checked; later responses with rows do not count.
     */
    public static boolean hasData(final List<ChartResponse> chartResponseList) {
        if (CollectionUtils.isEmpty(chartResponseList)) {
            return false;
        }
        return hasData(chartResponseList.get(0));
    }

    /**
     * True when the response has at least one data row, whatever the rows contain.
     */
    public static boolean hasData(final ChartResponse chartResponse) {
        if (chartResponse == null) {
            return false;
        }
        return CollectionUtils.isNotEmpty(chartResponse.getData());
    }

    /**
     * Needs both a current chart type and a non-empty set of alternatives.
     */
    public static boolean hasAnyVisualizationOptions(final ChartResponse chartResponse) {
        if (chartResponse == null) {
            return false;
        }
        return (chartResponse.getChartType() != null && CollectionUtils.isNotEmpty(chartResponse.getChartTypes()));
    }

    /**
     * For each bulk lookup result keyed by a known ReportingLookupFields name, asks that field
     * which further ids its resolved values refer to, and builds requests for them without a
     * report name. Keys that are not constants are skipped.
     */
    public static List<LookupRequest> getAdditionalLookupRequest(Map<String, BulkLookupResponseDTO> responseDTOMap) {
        List<LookupRequest> lookupRequests = new ArrayList<>();
        for (String lookupField : responseDTOMap.keySet()) {
            ReportingLookupFields reportingLookupFields = null;
            try {
                reportingLookupFields = ReportingLookupFields.valueOf(lookupField);
            } catch (Exception e) {
                //If not found continue
            }
            if (reportingLookupFields != null) {
                BulkLookupResponseDTO bulkLookupResponseDTO = responseDTOMap.get(lookupField);
                // The BulkLookupResponseDTO for each key and its lookup value map are read without
                // null checks, so both must be present for every key.
                Map<String, Set<String>> additionalLookupFields = reportingLookupFields.getAdditionalLookupFields(bulkLookupResponseDTO.getLookupValues().values());
                if (additionalLookupFields != null) {
                    List<LookupRequest> lookupRequestList = createLookupRequests(additionalLookupFields, null);
                    lookupRequests.addAll(lookupRequestList);
                }
            }
        }
        return lookupRequests;
    }

    /**
     * An axis label stored under "<dimension>_<metric>" overrides the measurement's display name;
     * for example dimension "channel" and metric "count" look up "channel_count". Without such a
     * label, measurement must be non-null.
     */
    public static String getDisplayNameForMetric(Measurement measurement, String dimension, String metricToLook, ChartResponse chartResponse) {
        if(chartResponse.getAxisLabels() != null && chartResponse.getAxisLabels().containsKey(String.format("%s_%s", dimension, metricToLook))) {
            return chartResponse.getAxisLabels().get(String.format("%s_%s", dimension, metricToLook));
        }
        return measurement.getDisplayName();
    }
}
