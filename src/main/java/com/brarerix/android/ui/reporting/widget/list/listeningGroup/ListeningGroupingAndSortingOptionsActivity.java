package com.brarerix.android.ui.reporting.widget.list.listeningGroup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.Order;
import com.brarerix.android.beans.reporting.TopicDimension;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

/**
 * Hosts the sort order and sort option choices for listening topic groups; Done returns them with
 * the grouping dimension that came in.
 */
public class ListeningGroupingAndSortingOptionsActivity extends SinglePaneActivity {

    public static final String ArgTopicDimension = "ListeningGroupingAndSortingOptionsActivity:ArgTopicDimension";
    public static final String ArgSortingOrder = "ListeningGroupingAndSortingOptionsActivity:ArgSortingOrder";
    public static final String ArgSortingOption = "ListeningGroupingAndSortingOptionsActivity:ArgSortingOption";

    private TopicDimension mTopicDimension;

    @Override
    protected Fragment onCreatePane() {
        mTopicDimension = (TopicDimension) getSharedMemObjectFromIntent(ArgTopicDimension);
        Order sortingOrder = (Order) getSharedMemObjectFromIntent(ArgSortingOrder);
        ListeningGroupSortingOptions sortingOption = (ListeningGroupSortingOptions) getSharedMemObjectFromIntent(ArgSortingOption);
        setActivityTitle(R.string.sort_by);
        Bundle args = new Bundle();
        args.putInt(ListeningSortingOptionsFragment.ArgSelectedSortingOrder, getSharedMemory().setObject(sortingOrder));
        args.putInt(ListeningSortingOptionsFragment.ArgSelectedSortingOption, getSharedMemory().setObject(sortingOption));
        return Fragment.instantiate(this, ListeningSortingOptionsFragment.class.getName(), args);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            ListeningSortingOptionsFragment fragment = (ListeningSortingOptionsFragment) getFragment();
            Intent returnIntent = new Intent();
            putExtraWithSharedMemKey(returnIntent, "SELECTED_TOPIC_DIMENSION", mTopicDimension);
            putExtraWithSharedMemKey(returnIntent, "SELECTED_SORTING_ORDER", fragment.getSortingOrder());
            putExtraWithSharedMemKey(returnIntent, "SELECTED_SORTING_OPTIONS", fragment.getSortingOption());
            setResult(RESULT_OK, returnIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Tag getScreenTag() {
        return null;
    }
}
