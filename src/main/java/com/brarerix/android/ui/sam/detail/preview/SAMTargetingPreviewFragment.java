/*
 * Preview that lists an asset's audience targeting as a vertical stack of title and subtitle rows,
 * one per targeting field, each followed by a dashed separator. Field keys become titles through
 * BootstrapUtil, and each field's options become a comma-joined subtitle. With no targeting values
 * there is no content view at all.
 */
package com.brarerix.android.ui.sam.detail.preview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brarerix.android.R;
import com.brarerix.android.beans.generic.AudienceTargetFieldOption;
import com.brarerix.android.beans.sam.TargetingAsset;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.view.TextStyle;

import java.util.List;
import java.util.Map;

public class SAMTargetingPreviewFragment extends BaseSAMPreviewFragment {
	
	@Override
	public View getContentView(ViewGroup container) {
		return createEmptyView(getActivity(), container);
	}

	private View createEmptyView(final Context context, final ViewGroup parent) {
		TargetingAsset mTargetingAsset = mSocialMediaAsset.getTargetingAsset();
		View view;
		Map<String, List<AudienceTargetFieldOption>> targetingFields = mTargetingAsset.getTargetingValues();
		// A null view here leaves the base content frame empty.
		if (MapUtils.isEmpty(targetingFields)) {
			view = null;
		} else {
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);

			// Rows follow the map's own iteration order, and a separator follows every row,
			// including the last.
			for (Map.Entry<String, List<AudienceTargetFieldOption>> entry : targetingFields.entrySet()) {
				String key = entry.getKey();
				List<AudienceTargetFieldOption> value = entry.getValue();

				String title = BootstrapUtil.getAudienceTargetFieldDisplayName(key);
				String subTitle = getSubtitle(value);
				ListTitleSubtitleItem item = new ListTitleSubtitleItem(title, subTitle, null, true, false);
				// Titles are drawn at 12 in gray above subtitles at 13 in black.
				TextStyle titleStyle = new TextStyle(12, null, Color.GRAY);
				TextStyle subTitleStyle = new TextStyle(13, null, Color.BLACK);
				item.setStyle(titleStyle, subTitleStyle);
				View itemView = item.getView(0, null, parent, context);
				ll.addView(itemView);

				View separator = new View(context);
				// The separator spans the full width and is 2 pixels high.
				LinearLayout.LayoutParams separatorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				separator.setLayoutParams(separatorLayoutParams);
				separator.setBackgroundResource(R.drawable.dashed_line);
				// Software rendering is used because hardware acceleration does not draw dashed
				// strokes of shape drawables.
				separator.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				ll.addView(separator);
			}
			view = ll;
		}
		return view;
	}

	/**
	 * Joins option labels with a bare comma, so options labelled A and B give "A,B"; a null or
	 * empty list gives a null subtitle.
	 */
	private String getSubtitle(List<AudienceTargetFieldOption> options) {
		String subTitle;
		if (CollectionUtils.isEmpty(options)) {
			subTitle = null;
		} else {
			StringBuilder subTitleString = new StringBuilder();
			int i = 0;
			for (AudienceTargetFieldOption option : options) {
				// i counts the labels already written, so the comma goes before every label except
				// the first.
				if (i++ > 0) {
					subTitleString.append(",");
				}
				subTitleString.append(option.getLabel());
			}

			subTitle = subTitleString.toString();
		}

		return subTitle;
	}
}
