/*
 * Shows a one-row list that displays the metadata's tags joined with commas. Tapping the row hides
 * the list and asks the host, through Callbacks, to open tag editing. Each resume resets the title
 * and reloads the list, so tags changed elsewhere appear on return.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.tumblr;

import android.os.Bundle;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.publish.quickpublish.beans.TumblrMetaData;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TumblrAdditionalInfoFragment extends BaseItemListFragment {

    public static final String ArgTumblrMetadata = "ArgTumblrMetadata";

    private TumblrMetaData mTumblrMetaData;

    public TumblrAdditionalInfoFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Check if previous data is retained
        if (hasRetainedValueForKey(ArgTumblrMetadata)) {
            // The field is assigned only here, from a value retained under the same key the
            // activity uses for its argument.
            mTumblrMetaData = (TumblrMetaData) getReatinedValue(ArgTumblrMetadata);
        }
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        List<TableItem> items = new ArrayList<TableItem>();
        // The tags are joined with a comma delimiter into the row's subtitle.
        String tags = TextUtils.delimiterSeparatedString(mTumblrMetaData.getTags(), ",");
        ListTitleSubtitleItem tableItem = new ListTitleSubtitleItem("Tags", tags, null);
        items.add(tableItem);
        return items;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        // A null item is ignored; otherwise the list is hidden before the host is notified.
        if (clickedItem != null) {
            setListShown(false);
            Object callbacks = getCallback(Callbacks.class);
            if (callbacks != null) {
                ((Callbacks) callbacks).onTagClicked();
            }
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();

        // Adding Callbacks here lets getCallback(Callbacks.class) find the host that implements
        // it.
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setActivityTitle(R.string.options);

        // The reload reruns loadListItemsInBackground, so tags set in the input fragment appear
        // after returning.
        refreshLoader(true);
    }

    public interface Callbacks {

        public void onTagClicked();
    }
}
