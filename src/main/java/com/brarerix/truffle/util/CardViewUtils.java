package com.brarerix.truffle.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

/**
 * Lays out lists whose rows are cards: no dividers, padding around the rows, and content
 * scrolling under the padding.
 */
public class CardViewUtils {

    private static final int CARD_LIST_PADDING_DP = 8;

    public static void configureListForCard(ListView listView, Context context) {
        listView.setDivider(null);
        listView.addHeaderView(new android.view.View(context), null, false); // the leading row BaseItemListFragment counts
        // Set after setDivider(null), which resets the divider height. The divider is then an
        // empty 8dp gap between cards.
        listView.setDividerHeight(ViewUtils.dpToPx(context, CARD_LIST_PADDING_DP));
        setCardPadding(listView, context);
    }

    public static void configureRecycleViewForCard(RecyclerView recyclerView, Context context) {
        setCardPadding(recyclerView, context);
    }

    private static void setCardPadding(android.view.ViewGroup list, Context context) {
        int padding = ViewUtils.dpToPx(context, CARD_LIST_PADDING_DP);
        list.setPadding(padding, padding, padding, padding);
        // Without this, cards would be cut off at the padding edge instead of scrolling through
        // it.
        list.setClipToPadding(false);
    }
}
