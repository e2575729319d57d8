/*
 * Renders a suggestion row that previews an embedded media attachment together with an asset title
 * and post text. Callers set the attachment, asset name and content through the setters, then
 * getView inflates or reuses the row, reaches its views through a tagged ViewHolder and copies the
 * three values into them. Values set after getView appear only when getView runs again.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.view.AttachmentView;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.ViewUtils;

public class ListSuggestionMediaEmbeddedItem implements TableItem {

    /**
     * Holder of the row bound most recently; replaced on each getView call.
     */
    private ViewHolder mViewHolder;
    private Attachment mAttachment;
    private String mPostContent;
    private String mAssetName;

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        // A recycled row already carries its ViewHolder as its tag, so only a new row is inflated
        // and has its views looked up.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout params on the XML root are not applied
            // and nothing is attached here.
            convertView = inflater.inflate(R.layout.suggestion_media_embedded_view, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        mViewHolder = (ViewHolder)convertView.getTag();
        mViewHolder.mAttachmentView.setAttachment(mAttachment);
        ViewUtils.setText(mViewHolder.mTitle, mAssetName, View.GONE);
        ViewUtils.setText(mViewHolder.mPostContent, mPostContent, View.GONE);
        return convertView;
    }

    public void setAttachment(Attachment attachment) {
        mAttachment = attachment;
    }

    public void setPostContent(String postContent) {
        mPostContent = postContent;
    }

    public void setAssetName(String assetName) {
        mAssetName = assetName;
    }

    private static class ViewHolder {

        private AttachmentView mAttachmentView;
        private TextView mTitle;
        private TextView mPostContent;

        public ViewHolder(View rootView) {
            mAttachmentView = (AttachmentView) rootView.findViewById(R.id.attachment_view);
            mTitle = (TextView) rootView.findViewById(R.id.title);
            mPostContent = (TextView) rootView.findViewById(R.id.post_content);
        }
    }
}
