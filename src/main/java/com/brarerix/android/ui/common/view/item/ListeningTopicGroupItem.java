/*
 * Shows one topic grouping row with a topic name and its count, both passed in as ready-made
 * strings, plus an opaque user-info object. getView inflates the grouping layout only when no
 * recycled view is given, caches the two text views in a holder kept in the view's tag, and then
 * writes the name and count into them.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.TableItem;

public class ListeningTopicGroupItem implements TableItem {

    private String mTopicName;
    /**
     * The count arrives as text and is shown exactly as given.
     */
    private String mTopicCount;
    private Object mUserInfo;

    public ListeningTopicGroupItem(String topicName, String topicCount, Object userInfo) {
        mTopicName = topicName;
        mTopicCount = topicCount;
        mUserInfo = userInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        if ( convertView == null ) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.listening_topic_grouping_view, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Both texts are rewritten on every call so a recycled view never shows another topic's
        // name or count.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.mTopicTextView.setText(mTopicName);
        viewHolder.mCountTextView.setText(mTopicCount);
        return convertView;
    }

    public Object getUserInfo() {
        return mUserInfo;
    }

    /**
     * Looks up the topic_name and count views once per inflated view.
     */
    public static class ViewHolder {
        private TextView mTopicTextView;
        private TextView mCountTextView;

        public ViewHolder(View rootView) {
            mTopicTextView = (TextView) rootView.findViewById(R.id.topic_name);
            mCountTextView = (TextView) rootView.findViewById(R.id.count);
        }
    }
}
