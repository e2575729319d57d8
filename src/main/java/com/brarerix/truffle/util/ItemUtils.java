package com.brarerix.truffle.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brarerix.truffle.core.view.items.TableItem;

import java.util.List;
import java.util.Set;

/**
 * Lays out table items in a plain vertical layout, for screens that need no list view.
 */
public class ItemUtils {

    /**
     * ARGB value: black at alpha 0x1F, about 12% opacity.
     */
    private static final int DIVIDER_COLOR = 0x1F000000;

    /**
     * A vertical layout holding each item's view in order, with a 1px divider between two rows;
     * items whose class is in noDividerClasses (section headers) get no divider next to them.
     */
    public static View getLayoutWithItems(Context context, ViewGroup parent, List<? extends TableItem> items, Set<Class> noDividerClasses) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null or empty list gives the empty layout.
        if (CollectionUtils.isEmpty(items)) {
            return layout;
        }
        // Tracks the last item added, so a skipped null entry does not break the divider check
        // between its neighbours.
        TableItem previous = null;
        int position = 0;
        for (TableItem item : items) {
            if (item == null) {
                continue;
            }
            // Both neighbours must allow a divider. A listed item suppresses it on both of its
            // sides.
            if (previous != null && !isWithoutDivider(previous, noDividerClasses) && !isWithoutDivider(item, noDividerClasses)) {
                View divider = new View(context);
                divider.setBackgroundColor(DIVIDER_COLOR);
                layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // No convertView is passed, so every view is new. Position counts only added items, so
            // skipped nulls leave no gaps.
            View view = item.getView(position++, null, layout, context);
            layout.addView(view);
            previous = item;
        }
        return layout;
    }

    private static boolean isWithoutDivider(TableItem item, Set<Class> noDividerClasses) {
        // Exact class match only; subclasses of a listed class still get dividers.
        return noDividerClasses != null && noDividerClasses.contains(item.getClass());
    }
}
