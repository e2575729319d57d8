/*
 * Turns PostcardMetadata into views for the post card widget type. getChartView renders only the
 * first Postcard of the list as one view, while getStreamingItems wraps every Postcard in its own
 * PostCardItem for list display. On null metadata or an empty list, getChartView returns null and
 * getStreamingItems returns an empty list.
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.common.view.item.PostCardItem;
import com.brarerix.android.ui.reporting.Postcard;
import com.brarerix.android.ui.reporting.chart.metadata.PostcardMetadata;
import com.brarerix.android.ui.reporting.widget.detail.DataPointSelectionListener;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PostCardRenderer implements StreamingChartRenderer<PostcardMetadata>{

    @Override
    public View getChartView(PostcardMetadata chartMetadata, View recyclableView,
                             ViewGroup.LayoutParams layoutParams, Context context) {
        View view = null;
        if(chartMetadata == null) {
            return null;
        }
        List<Postcard> postcardList = chartMetadata.getPostcardList();
        if(CollectionUtils.isEmpty(postcardList)) {
            return null;
        }
        // Only index 0 is rendered; later postcards appear only through getStreamingItems. The
        // recycled view is passed to the item's getView so that it can be reused.
        view = getPostCardItem(postcardList.get(0)).getView(0, recyclableView, null,
                context);
        return view;
    }

    @Override
    public List<TableItem> getStreamingItems(PostcardMetadata chartMetadata, ViewGroup.LayoutParams layoutParams, Context context) {
        List<TableItem> items = new ArrayList<>();
        if(chartMetadata == null) {
            return items;
        }
        List<Postcard> postcardList = chartMetadata.getPostcardList();
        if(CollectionUtils.isEmpty(postcardList)) {
            return items;
        }
        // Items follow the order of the postcard list, one item per entry, duplicates included.
        for(Postcard postcard : postcardList) {
            PostCardItem tableItem = getPostCardItem(postcard);
            items.add(tableItem);
        }
        return items;
    }

    private PostCardItem getPostCardItem(Postcard postCard) {
        PostCardItem tableItem = new PostCardItem(postCard);
        return tableItem;
    }

    @Override
    public WidgetChartType getChartType() {
        // The type is fixed and does not depend on any metadata.
        return WidgetChartType.POST_CARD;
    }

    @Override
    public void setDataPointSelectionListener(DataPointSelectionListener dataPointSelectionListenerListener) {

    }
}
