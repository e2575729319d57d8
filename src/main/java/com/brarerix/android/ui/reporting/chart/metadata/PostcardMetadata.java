/*
 * Carries the postcards of a POST_CARD widget; the list is null until set and is stored by
 * reference, so later changes to the caller's list show through.
 */
package com.brarerix.android.ui.reporting.chart.metadata;

import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.Postcard;

import java.util.List;

public class PostcardMetadata implements ChartMetadata {

    private List<Postcard> mPostcardList;

    public List<Postcard> getPostcardList() {
        return mPostcardList;
    }

    public void setPostcardList(List<Postcard> postcardList) {
        mPostcardList = postcardList;
    }

    @Override
    public WidgetChartType getChartType() {
        return WidgetChartType.POST_CARD;
    }

}
