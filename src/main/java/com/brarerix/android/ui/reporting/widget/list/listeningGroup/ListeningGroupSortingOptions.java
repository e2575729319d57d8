package com.brarerix.android.ui.reporting.widget.list.listeningGroup;

import com.brarerix.android.beans.reporting.GroupedTopicDTO;
import com.brarerix.android.beans.reporting.Order;

import java.util.Comparator;

/**
 * What listening topic groups can be sorted by; each gives a comparator for the chosen order.
 */
public enum ListeningGroupSortingOptions {

    NAME("Name") {
        @Override
        protected int compare(GroupedTopicDTO first, GroupedTopicDTO second) {
            String a = first.getDisplayName() == null ? "" : first.getDisplayName();
            String b = second.getDisplayName() == null ? "" : second.getDisplayName();
            return a.compareToIgnoreCase(b);
        }
    },
    TOPIC_COUNT("Topic Count") {
        @Override
        protected int compare(GroupedTopicDTO first, GroupedTopicDTO second) {
            return Integer.compare(first.getTopicCount(), second.getTopicCount());
        }
    };

    private final String displayName;

    ListeningGroupSortingOptions(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    protected abstract int compare(GroupedTopicDTO first, GroupedTopicDTO second);

    public Comparator<GroupedTopicDTO> getComparatorForGroupedTopic(final Order order) {
        return new Comparator<GroupedTopicDTO>() {
            @Override
            public int compare(GroupedTopicDTO first, GroupedTopicDTO second) {
                int result = ListeningGroupSortingOptions.this.compare(first, second);
                return order == Order.DESC ? -result : result;
            }
        };
    }
}
