/*
 * Shows one case as a card: the profile image and name, case number, subject, HTML description,
 * creation date, message count, tags and creator. The view inflates its layout and looks up its
 * child views once at construction. After that, setUniversalCaseWithProfile copies the fields of
 * the bound object into those views, and refresh repeats that binding for the stored object.
 * Clicking the profile image opens the profile detail screen for the case that is bound at the
 * time of the click.
 */
package com.brarerix.android.ui.casemanagment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.casemanagment.SystemCustomField;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.Date;

/**
 * Every constructor calls init after super, so the child views exist before any binding happens.
 */
public class UniversalCaseView extends LinearLayout {
    private SprDraweeView mProfileImageView;
    private TextView mNameTextView;
    private TextView mDateTextView;
    private TextView mSubjectTextView;
    private TextView mDescriptionTextView;
    private TextView mTicketIdTextView;
    private TextView mUserTextView;
    private TextView mMessageCountTextView;
    private TextView mTagTextView;

    /**
     * Holds the last object passed to the setter. refresh and the image click handler both read
     * it.
     */
    private UniversalCaseWithProfile mUniversalCaseWithProfile;

 public UniversalCaseWithProfile getUniversalCaseWithProfile() {
        return mUniversalCaseWithProfile;
    }

    public UniversalCaseView(Context context) {
        super(context);
        init(context);
    }

    public UniversalCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UniversalCaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UniversalCaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout with this view as its attached parent. In the layout editor the lookups
     * are skipped, so the view fields stay null there.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.universal_case, this, true);
        if (!isInEditMode()) {

            mProfileImageView = ViewUtils.findById(R.id.profile_image_view, this);
            mNameTextView = ViewUtils.findById(R.id.name_text_view, this);
            mDateTextView = ViewUtils.findById(R.id.date_text_view, this);
            mTicketIdTextView = ViewUtils.findById(R.id.ticket_no_text_view, this);
            mSubjectTextView = ViewUtils.findById(R.id.subject_text_view, this);
            mDescriptionTextView = ViewUtils.findById(R.id.description_text_view, this);
            mUserTextView = ViewUtils.findById(R.id.user_text_view, this);
            mMessageCountTextView=ViewUtils.findById(R.id.message_count_text_view,this);
            mTagTextView = ViewUtils.findById(R.id.tag_text_view, this);
        }
    }

    /**
     * A null argument is stored but changes no views, so they keep whatever an earlier binding
     * displayed.
     */
    public void setUniversalCaseWithProfile(UniversalCaseWithProfile universalCaseWithProfile) {
        mUniversalCaseWithProfile = universalCaseWithProfile;
        if (mUniversalCaseWithProfile != null) {

            InboundProfile profile = mUniversalCaseWithProfile.getProfile();
            // When the profile is missing, the image and name views are left as they were, yet the
            // click listener below is still installed.
            if (profile != null) {

                ViewUtils.setImageUri(mProfileImageView, profile.getProfileImgUrl(), ViewUtils.ViewVisibility.GONE);
                ViewUtils.setText(mNameTextView, profile.getName(), View.GONE);
            }

            // The context must be a BaseActivity, or the cast throws on click. The handler reads
            // the field when clicked, not the value bound here.
            mProfileImageView.setOnClickListener(view -> {
                Intent i = IntentHelper.intentForCaseProfileDetail((BaseActivity) getContext(), mUniversalCaseWithProfile);
                getContext().startActivity(i);
            });

            UniversalCase univesalCase = mUniversalCaseWithProfile.getUniversalCase();
            if (univesalCase != null) {

                ViewUtils.setText(mTicketIdTextView, String.valueOf(univesalCase.getCaseNumber()), View.GONE);
                ViewUtils.setText(mSubjectTextView, univesalCase.getSubject(), View.GONE);

                // Converts the description from HTML to styled text before it is shown.
                Spanned desc = ViewUtils.htmlString(univesalCase.getDescription());
                ViewUtils.setText(mDescriptionTextView, desc, View.GONE);

                // A creation time of 0 or less leaves dateText null instead of formatting the
                // epoch. For example, 0 would otherwise show the start of 1970.
                long time = univesalCase.getCaseCreationTime();
                String dateText = null;

                if (time > 0) {
                    Date date = new Date(time);
                    dateText = Utilities.brarerixFormatDateText(date);
                }

                ViewUtils.setText(mDateTextView, dateText, View.GONE);

                // The count is always turned into text, so a case with no messages shows "0" and
                // the view is not hidden.
                int msgCount= univesalCase.getAssociatedMessageCount();
                ViewUtils.setText(mMessageCountTextView, String.valueOf(msgCount), "0");

                // Reads the custom property list stored under the case-tag field name and joins
                // its entries with " , ".
                String tags = TextUtils.delimiterSeparatedString(univesalCase.getCustomPropertyListByKey(SystemCustomField.CASE_TAG.getFieldName()), " , ");

                ViewUtils.setText(mTagTextView, tags, View.GONE);

                // Looks up the creator by id through BootstrapUtil. If no user is returned, the
                // name stays null and is passed on as null.
                String userName = null;
                Long userId = univesalCase.getCreatedByUserId();
                User user = BootstrapUtil.getUser(userId);
                if (user != null) {
                    userName = user.getName();
                }
                ViewUtils.setText(mUserTextView, userName, View.GONE);
            }

        }
    }

    /**
     * Runs the full binding again for the stored object, including the date formatting and the
     * user lookup. It has no effect when nothing has been bound.
     */
    public void refresh() {
        setUniversalCaseWithProfile(mUniversalCaseWithProfile);
    }
}
