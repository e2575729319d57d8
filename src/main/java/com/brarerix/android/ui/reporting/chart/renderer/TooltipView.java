/*
 * Draws a chart marker for the selected point of an MPAndroidChart chart, centered horizontally
 * above that point. Each time a point is highlighted, refreshContent reads the drill-down list
 * attached to the entry and fills two text lines. The first is a group-by label and value taken
 * from the first drill-down entry. The second is the formatted value, prefixed with the series
 * name when drill-down data exists. keyFormatter turns raw group-by keys into readable labels, and
 * the graph metadata supplies the number formatter.
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.brarerix.android.R;
import com.brarerix.android.ui.reporting.DrillDownInfo;
import com.brarerix.android.ui.reporting.chart.metadata.BaseGraphMetadata;
import com.brarerix.android.ui.reporting.widget.ReportingUtil;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;
import java.util.Map;

public class TooltipView extends MarkerView {

    private TextView mTooltipDate;
    private TextView mTooltipValue;
    private BaseGraphMetadata mBaseGraphMetadata;

    public TooltipView(Context context, int layoutResource, BaseGraphMetadata baseGraphMetadata) {
        super(context, layoutResource);
        // Both views must exist in the given layout; findViewById returns null otherwise, and
        // refreshContent would fail.
        mTooltipDate = (TextView) findViewById(R.id.tooltip_date);
        mTooltipValue = (TextView) findViewById(R.id.tooltip_value);
        mBaseGraphMetadata = baseGraphMetadata;
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's data is expected to be a list of drill-down entries; a null or empty list
        // falls back to showing the plain formatted value.
        List<DrillDownInfo> drillDownInfoList = (List<DrillDownInfo>) e.getData();
        if (CollectionUtils.isEmpty(drillDownInfoList)) {
            String formattedValue = mBaseGraphMetadata.getDataFormatter().getFormattedValue(e.getVal());
            mTooltipValue.setText(String.valueOf(formattedValue));
        } else {
            DrillDownInfo drillDownInfo = drillDownInfoList.get(0);
            Map<String, String> group = drillDownInfo.getGroupByNameVsGroupByValue();
            // Every non-null pair overwrites the same text view, so with several group-by pairs,
            // only the last one in the map's iteration order is shown.
            for (Map.Entry<String, String> pair : group.entrySet()) {
                if (pair.getKey() != null && pair.getValue() != null) {
                    String key = pair.getKey();
                    key = keyFormatter(key);
                    // The display name lookup is given the raw key, not the formatted label.
                    String value = ReportingUtil.getDisplayNameForLookupValue(pair.getKey(), pair.getValue());
                    mTooltipDate.setText(key + " : " + value);
                }
            }
            String formattedValue = mBaseGraphMetadata.getDataFormatter().getFormattedValue(e.getVal());
            mTooltipValue.setText(drillDownInfo.getSeriesName() + " : " + formattedValue);
        }
    }

    /**
     * Maps known column keys to readable labels; any other key, including case variants such as
     * DATE, is returned unchanged. Callers must not pass null, since switching on a null string
     * throws.
     */
    private String keyFormatter(String key) {
        switch (key) {
            case "USER_ID":
                key = "User";
                break;
            case "AFFECTED_USER_ID":
                key = "Affected User";
                break;
            case "APPROVAL_USER":
                key = "Approval User";
                break;
            case "APPROVER_USER_ID":
                key = "Approver User";
                break;
            case "APPROVAL_SENDER_ID":
                key = "Approval Sender";
                break;
            case "APPROVAL_ASSIGNEE_USER_ID":
                key = "Approval Assignee";
                break;
            case "CREATED_BY_USER_ID":
                key = "Created By";
                break;
            case "ASSIGNED_BY_USER_ID":
                key = "Assigned By";
                break;
            case "SUBSCRIBER":
                key = "Subscriber";
                break;
            case "CAMPAIGN_ID":
                key = "Campaign";
                break;
            case "CLIENT_GROUP_ID":
                key = "Client Group";
                break;
            case "USER_GROUP_ID":
                key = "User Group";
                break;
            case "ACCOUNT_GROUP_ID":
                key = "Account Group";
                break;
            case "RECEIVER_USER_ID":
                key = "Reciever User";
                break;
            case "MEDIA_ASSET_ID":
                key = "Media Asset";
                break;
            case "CLIENT_ID":
                key = "Client";
                break;
            case "POST_TYPE":
                key = "Post Type";
                break;
            case "date":
                key = "Date";
                break;
            case "ACCOUNT_ID":
                key = "Account";
                break;
        }
        return key;
    }

    /**
     * Example: a marker 120 pixels wide is shifted 60 pixels left of the point.
     */
    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    /**
     * Example: a marker 40 pixels tall is drawn with its bottom edge at the point.
     */
    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }
}
