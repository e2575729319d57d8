/*
 * Facebook version of the simple text editor. It labels the sender according to the message type
 * and shows the first selected account's screen name. Its data update does not call super, so the
 * editor text comes only from registerAsMessageField.
 */
package com.brarerix.android.ui.publish.lite;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class FacebookLiteEditorFragment extends AbstractSimpleTextEditor {

  @Override
  public ChannelType getEditorChannelType() {
    return ChannelType.FACEBOOK;
  }


  @Override
  protected void updateEditorViewWithData() {
    PublishingData data = getPublishingData();
    if (data != null) {
      long messageType = data.getMessageType();
      List<Account> senderAccounts =  data.getSelectedAccounts();
      Account senderAccount = null;
      if (!CollectionUtils.isEmpty(senderAccounts)) {
        // The first selected account is treated as the sender; with no selection, no name is set.
        senderAccount = senderAccounts.get(0);
      }

      // A comment type gets the "comment by" label, and both reply types get the "message from"
      // label. Any other type leaves the label as it was.
      if (messageType == MessageConstants.FB_COMMENT_TYPE_CODE.longValue()) {
        mActionFromTextView.setText(R.string.comment_by_label);
      } else if (messageType == MessageConstants.SENT_REPLY_TYPE_CODE.longValue()
          || messageType == MessageConstants.FB_REPLY_TYPE_CODE.longValue()) {
        mActionFromTextView.setText(R.string.message_from_label);
      }

      if (senderAccount != null) {
        String senderScreenName = senderAccount.getScreenName();
        mSenderScreenNameTextView.setText(senderScreenName);
      }
    }
  }
}
