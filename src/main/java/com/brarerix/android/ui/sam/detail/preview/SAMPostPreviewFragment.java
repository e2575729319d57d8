/*
 * Preview whose content is the single table row that ListMessageItemHelper builds for the asset,
 * rendered as position 0 with no view to recycle.
 */
package com.brarerix.android.ui.sam.detail.preview;

import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.view.items.ListMessageItemHelper;
import com.brarerix.truffle.core.view.items.TableItem;

public class SAMPostPreviewFragment extends BaseSAMPreviewFragment {
	@Override
	public View getContentView(ViewGroup container) {
		TableItem tableItem = ListMessageItemHelper.getSuggestionMediaPostTypeInternalItem(mSocialMediaAsset);
		View view = tableItem.getView(0, null, container, getActivity());
		return view;
	}
}
