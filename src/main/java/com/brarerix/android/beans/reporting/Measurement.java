/*
 * Describes one reportable measurement, adding to the inherited Field data an aggregation Type,
 * the MeasurementGroup values it belongs to, optional group names and a list of ChannelType values
 * derived from those groups. Every constructor that receives groups stores the array and then
 * calls populateChannelTypes, which fills channelTypes from it. The builder-style methods groups,
 * description and addAdditional return this, so setup can be chained after construction.
 * applyDisplayNameSuffix changes the inherited displayName in place.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Measurement extends Field {

    public static enum Type {
        CUMULATIVE, DELTA, AVG, EVENT, CALCULATED, SCRIPT, FOREIGN, LOOKUP, CARDINALITY
    }

    /**
     * Each group carries the ChannelType it stands for. COMMON maps to ChannelType.ALL, which
     * populateChannelTypes leaves out, so a COMMON-only measurement gets an empty channel list.
     */
    public static enum MeasurementGroup {

        COMMON(ChannelType.ALL), FACEBOOK(ChannelType.FACEBOOK),

        TWITTER(ChannelType.TWITTER), YOUTUBE(ChannelType.YOUTUBE),
        WEIBO(ChannelType.SINA_WEIBO), TENCENT_WEIBO(ChannelType.TENCENT_WEIBO),
        RENREN(ChannelType.RENREN), LINKEDIN(ChannelType.LINKEDIN),

        FLICKR(ChannelType.FLICKR), SLIDESHARE(ChannelType.SLIDESHARE),
        GPLUS(ChannelType.GOOGLE_PLUS),
        INSTAGRAM(ChannelType.INSTAGRAM), VK(ChannelType.VK),
        TUMBLR(ChannelType.TUMBLR), FS(ChannelType.FOURSQUARE),
        PINTEREST(ChannelType.PINTEREST), JIVE(ChannelType.JIVE);

        private ChannelType channelType;

        private MeasurementGroup(ChannelType channelType) {
            this.channelType = channelType;
        }

        public ChannelType getChannelType() {
            return channelType;
        }
    }

    private Type type;

    private MeasurementGroup[] measurementGroups;

    /**
     * Derived from measurementGroups at construction time. setChannelTypes replaces it directly
     * without touching measurementGroups, so the two can disagree afterwards.
     */
    private List<ChannelType> channelTypes;

    private List<String> groupNames;

    /**
     * Leaves type, measurementGroups, channelTypes and groupNames null.
     */
    public Measurement() {
        super();
    }

    /**
     * Defaults to DELTA and COMMON. Because COMMON maps to ALL, channelTypes ends up as an empty
     * list rather than null.
     */
    public Measurement(String name, String displayName) {
        this(name, displayName, Type.DELTA, MeasurementGroup.COMMON);
    }

    /**
     * Passes name as both of the first two Field constructor arguments.
     */
    public Measurement(String name, String displayName, Type type, String dataType, MeasurementGroup... measurementGroups) {
        super(name, name, displayName, dataType);
        this.type = type;
        this.measurementGroups = measurementGroups;
        populateChannelTypes(measurementGroups);
    }

    public Measurement(String name, String displayName, Type type, String dataType, List<String> groupNames, MeasurementGroup... measurementGroups) {
        super(name, name, displayName, dataType);
        this.type = type;
        this.measurementGroups = measurementGroups;
        this.groupNames = groupNames;
        populateChannelTypes(measurementGroups);
    }

    /**
     * With no groups given, varargs supplies an empty array and channelTypes becomes an empty
     * list. An explicit null array leaves channelTypes null.
     */
    public Measurement(String name, String displayName, Type type, MeasurementGroup... measurementGroups) {
        super(name, displayName);
        this.type = type;
        this.measurementGroups = measurementGroups;
        populateChannelTypes(measurementGroups);
    }

    public Measurement(String name, String displayName, Type type, List<String> groupNames, MeasurementGroup... measurementGroups) {
        super(name, displayName);
        this.type = type;
        this.measurementGroups = measurementGroups;
        this.groupNames = groupNames;
        populateChannelTypes(measurementGroups);
    }

    /**
     * Same DELTA and COMMON defaults as the two-string constructor, but with a separate fieldName.
     */
    public Measurement(String name, String fieldName, String displayName) {
        this(name, fieldName, displayName, Type.DELTA, MeasurementGroup.COMMON);
    }

    public Measurement(String name, String fieldName, String displayName, Type type, MeasurementGroup... measurementGroups) {
        super(name, fieldName, displayName);
        this.type = type;
        this.measurementGroups = measurementGroups;
        populateChannelTypes(measurementGroups);
    }

    public Measurement(String name, String fieldName, String displayName, Type type, List<String> groupNames, MeasurementGroup... measurementGroups) {
        super(name, fieldName, displayName);
        this.type = type;
        this.measurementGroups = measurementGroups;
        this.groupNames = groupNames;
        populateChannelTypes(measurementGroups);
    }

    /**
     * Chainable form of setGroupNames.
     */
    public Measurement groups(List<String> groupNames) {
        setGroupNames(groupNames);
        return this;
    }

    /**
     * A null array leaves channelTypes as it was. Otherwise a new list is built in array order,
     * skipping groups whose channel is null or ALL, and duplicates are kept. For example
     * (FACEBOOK, COMMON, TWITTER, FACEBOOK) yields [FACEBOOK, TWITTER, FACEBOOK]. A null element
     * inside the array throws NullPointerException at getChannelType.
     */
    private void populateChannelTypes(MeasurementGroup[] measurementGroups) {
        if (null != measurementGroups) {
            channelTypes = new ArrayList<>();
            for (MeasurementGroup measurementGroup : measurementGroups) {
                if (null != measurementGroup.getChannelType() && measurementGroup.getChannelType() != ChannelType.ALL) {
                    channelTypes.add(measurementGroup.getChannelType());
                }
            }
        }
    }

    public List<String> getGroupNames() {
        return groupNames;
    }

    public void setGroupNames(List<String> groupNames) {
        this.groupNames = groupNames;
    }

    public List<ChannelType> getChannelTypes() {
        return channelTypes;
    }

    public void setChannelTypes(List<ChannelType> channelTypes) {
        this.channelTypes = channelTypes;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public MeasurementGroup[] getMeasurementGroups() {
        return measurementGroups;
    }

    /**
     * Sets the inherited description field and returns this for chaining.
     */
    public Measurement description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Creates the inherited additional map on first use. Putting an existing key again overwrites
     * its value.
     */
    public Measurement addAdditional(String k, Object v) {
        if (null == additional) {
            additional = new HashMap<>();
        }
        additional.put(k, v);
        return this;
    }

    /**
     * Returns false when no map exists yet. Otherwise it calls v.equals on the stored value, so an
     * absent key gives false for ordinary equals, and a null v throws once the map exists.
     */
    public boolean containsAdditionalValue(String k, Object v) {
        if (null == additional) {
            return false;
        } else {
            Object valueInAdditional = additional.get(k);
            return v.equals(valueInAdditional);
        }
    }

    public boolean containsAdditionalKey(String k) {
        return null != additional && additional.containsKey(k);
    }

    /**
     * Appends a space and the suffix, so "Likes" with "(Avg)" becomes "Likes (Avg)". Nothing
     * changes when TextUtils reports the suffix or the current display name empty. Each call
     * appends again, so calling it twice doubles the suffix.
     */
    public void applyDisplayNameSuffix(String suffix) {
        if (!TextUtils.isEmpty(suffix)) {
            if (null != displayName && !TextUtils.isEmpty(displayName)) {
                displayName += " " + suffix;
            }
        }
    }

    @Override
    public String toString() {
        // Leaves out name, displayName and groupNames.
        return "Measurement{" + "type=" + type + ", measurementGroups=" + Arrays.toString(measurementGroups) + ", channelTypes=" + channelTypes + ", additional=" + additional + '}';
    }
}
