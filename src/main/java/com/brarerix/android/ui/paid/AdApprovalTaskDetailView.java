/*
 * Displays the details of one ad approval task. init inflates ad_approval_task_detail into this
 * layout and caches its child views, and every constructor calls it, so the fields exist before
 * any data arrives. setAddApprovalResponse fills the views from the task's PaidInitiative. User
 * and account names come from BootstrapUtil. Funding instrument and funding source names are
 * looked up in maps held in LocalStore temporary storage, and their rows are hidden when no name
 * is found. The status line depends on the task status and on whether the assignee is the
 * logged-in user.
 */
package com.brarerix.android.ui.paid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.bootstrap.ResourceType;
import com.brarerix.android.beans.paid.AdApprovalTask;
import com.brarerix.android.beans.paid.FundingInstrument;
import com.brarerix.android.beans.paid.FundingSource;
import com.brarerix.android.beans.paid.PaidEntityType;
import com.brarerix.android.beans.paid.PaidInitiative;
import com.brarerix.android.beans.paid.TaskStatus;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.LocalStore;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.DateUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdApprovalTaskDetailView extends RelativeLayout {
    private TextView mDateTextView;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;
    private TextView mAccountNameTextView;
    private TextView mObjectiveTextView;
    private TextView mStartDateTextView;
    private TextView mEndDateTextView;
    private TextView mTargetAudienceTextView;
    private TextView mAdVariantsTextView;
    private TextView mDailyBudgetTextView;
    private TextView mFundingTextView;
    private TextView mFundingSourceTextView;
    /**
     * These containers are toggled between VISIBLE and GONE so a row's label and value appear or
     * disappear together.
     */
    private View mDailyBudgetContainerView;
    private View mFundingContainerView;
    private View mFundingSourceContainerView;
    private TextView mStatusTextView;
    private SprDraweeView mUserImage;
    private TextView mUserNameTextView;

    public AdApprovalTaskDetailView(Context context) {
        super(context);
        init();
    }

    public AdApprovalTaskDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdApprovalTaskDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_approval_task_detail, this, true);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mDateTextView = (TextView) findViewById(R.id.date);
        mUserNameTextView = (TextView) findViewById(R.id.user_name);
        mUserImage = (SprDraweeView) findViewById(R.id.profile_image_view);
        mSubtitleTextView = (TextView) findViewById(R.id.subtitle);
        mAccountNameTextView = (TextView) findViewById(R.id.account_name);
        mObjectiveTextView = (TextView) findViewById(R.id.title_objective);
        mStartDateTextView = (TextView) findViewById(R.id.title_start_date);
        mEndDateTextView = (TextView) findViewById(R.id.title_end_date);
        mStatusTextView = (TextView) findViewById(R.id.title_status);
        mTargetAudienceTextView = (TextView) findViewById(R.id.title_target);
        mAdVariantsTextView = (TextView) findViewById(R.id.title_variants);
        mDailyBudgetTextView = (TextView) findViewById(R.id.title_daily_budget);
        mFundingTextView = (TextView) findViewById(R.id.title_funding_instrument);
        mFundingSourceTextView = (TextView) findViewById(R.id.title_funding_source);
        mDailyBudgetContainerView = findViewById(R.id.budget_container);
        mFundingContainerView = findViewById(R.id.funding_instrument_container);
        mFundingSourceContainerView = findViewById(R.id.funding_source_container);
    }

    /**
     * If the task or its initiative is null, every view keeps whatever it showed before.
     */
    public void setAddApprovalResponse(AdApprovalTask adApprovalTask) {
        if (adApprovalTask != null) {
            // The cast expects the ad entity to be a PaidInitiative; any other entity type throws
            // ClassCastException.
            PaidInitiative paidInitiative = (PaidInitiative) adApprovalTask.getAdEntity();
            if (paidInitiative != null) {
                // PaidEntityType.valueOf throws IllegalArgumentException when the entity type
                // string matches no constant.
                mTitleTextView.setText(PaidEntityType.valueOf(paidInitiative.getEntityType()).getLabel());
                // The created time is treated as epoch milliseconds by the Date constructor.
                mDateTextView.setText(Utilities.brarerixFormatDateText(new Date(paidInitiative.getCreatedTime())));
                User user = BootstrapUtil.getUser(paidInitiative.getUserId());
                // If the user can't be resolved, the image and name views are left as they were.
                if (user != null) {
                    String url = user.getProfileImageUrl();
                    mUserImage.setImageURI(url);
                    mUserNameTextView.setText(user.getFirstName() + " " + user.getLastName());
                }
                mSubtitleTextView.setText(ResourceUtils.stringFromResource(R.string.paid_initiative_subtitile, paidInitiative.getName()));
                Long accountId = paidInitiative.getAccountId();
                // When there is no single account id, the first entry of accountIds is used
                // instead. If both are missing, null is passed to getAccount.
                if (accountId == null) {
                    List<Long> accountIds = paidInitiative.getAccountIds();
                    if (!CollectionUtils.isEmpty(accountIds)) {
                        accountId = accountIds.get(0);
                    }
                }
                Account account = BootstrapUtil.getAccount(accountId);
                if (account != null) {
                    mAccountNameTextView.setText(account.getScreenName());
                } else {
                    // The name is cleared explicitly so a reused view doesn't keep the previous
                    // account's name.
                    mAccountNameTextView.setText("");
                }
                // The channel's icon is drawn to the left of the account name; the zeros mean no
                // top, right or bottom drawable.
                mAccountNameTextView.setCompoundDrawablesWithIntrinsicBounds(paidInitiative.getChannelType().getImageResource(), 0, 0, 0);
                mObjectiveTextView.setText(paidInitiative.getAdObjective().getLabel());
                // The target and variant fields show counts, the sizes of the ad set and ad
                // variant id lists, not their names.
                mTargetAudienceTextView.setText(String.valueOf(paidInitiative.getAdSetIds().size()));
                mAdVariantsTextView.setText(String.valueOf(paidInitiative.getAdVariantIds().size()));

                mStatusTextView.setText(getStatusString(adApprovalTask));

                // " - " is shown when the initiative has no start date; otherwise the date is
                // formatted with the pattern "MMM dd ,yyyy".
                String dateString = " - ";
                Long startDate = paidInitiative.getStartDate();
                if (startDate != null) {
                    dateString = DateUtils.getDate(startDate, "MMM dd ,yyyy");
                }
                mStartDateTextView.setText(dateString);

                // The placeholder is reset because dateString still holds the formatted start
                // date.
                dateString = " - ";
                Long endDate = paidInitiative.getEndDate();
                if (endDate != null) {
                    dateString = DateUtils.getDate(endDate, "MMM dd ,yyyy");
                }
                mEndDateTextView.setText(dateString);

                if (paidInitiative.getDailyBudget() != null) {
                    // The formatting style follows the default locale while the symbol comes from
                    // the initiative's currency. Currency.getInstance needs that enum name to be
                    // an ISO 4217 code and throws IllegalArgumentException otherwise. For example,
                    // a budget of 25 in USD prints as "$25.00" in a US locale.
                    NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
                    Currency currency = Currency.getInstance(paidInitiative.getCurrency().name());
                    numberFormat.setCurrency(currency);
                    mDailyBudgetContainerView.setVisibility(VISIBLE);
                    mDailyBudgetTextView.setText(String.valueOf(numberFormat.format(paidInitiative.getDailyBudget())));

                } else {
                    mDailyBudgetContainerView.setVisibility(GONE);
                }

                // Each helper writes its text only when a name is found and returns whether it
                // did, which decides the row's visibility.
                boolean fundingInstrumentAvailable = setFundingInstrument(paidInitiative);
                mFundingContainerView.setVisibility(fundingInstrumentAvailable ? VISIBLE : GONE);

                boolean fundingSourceAvailable = setFundingSource(paidInitiative.getBudgetId());
                mFundingSourceContainerView.setVisibility(fundingSourceAvailable ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Returns <b>true</b> if name of budgetId is set, else returns <b>false</b>
     */
    private boolean setFundingSource(String budgetId) {
        // Returns true only when budgetId is non-empty, the stored map is non-empty, and a source
        // whose id equals budgetId has a non-empty name.
        boolean fundingSourceAvailable = false;
        if (!TextUtils.isEmpty(budgetId)) {
            // The map is stored under the FUNDING_SOURCE resource name. Its keys aren't used for
            // matching; each value's id is compared with budgetId, and the first match wins.
            Map<String, FundingSource> fundingSourceMap = (Map<String, FundingSource>) LocalStore.getObjectFromTemporaryStorage(ResourceType.FUNDING_SOURCE.name());
            if (!CollectionUtils.isEmpty(fundingSourceMap)) {
                String fundingSourceName = null;
                Set<String> keySet = fundingSourceMap.keySet();
                for (Iterator<String> keySetIterator = keySet.iterator(); keySetIterator.hasNext(); ) {
                    String key = keySetIterator.next();
                    FundingSource fundingSource = fundingSourceMap.get(key);
                    if (budgetId.equals(fundingSource.getId())) {
                        fundingSourceName = fundingSource.getName();
                        break;
                    }
                }
                // When nothing matches, the text view keeps its old text; the caller hides the
                // container in that case.
                if (!TextUtils.isEmpty(fundingSourceName)) {
                    fundingSourceAvailable = true;
                    mFundingSourceTextView.setText(fundingSourceName);
                }
            }
        }
        return fundingSourceAvailable;
    }

    private boolean setFundingInstrument(PaidInitiative paidInitiative) {
        boolean set = false;
        Map<String, Object> additionalInfo = paidInitiative.getAdditional();
        if (!CollectionUtils.isEmpty(additionalInfo)) {
            // The instrument id comes from the initiative's additional map under
            // "fundingInstrumentId" and must be a String, or the cast fails.
            String fundingInstrumentId = (String) additionalInfo.get("fundingInstrumentId");
            if (!TextUtils.isEmpty(fundingInstrumentId)) {
                Map<String, FundingInstrument> instrumentMap = (Map<String, FundingInstrument>) LocalStore.getObjectFromTemporaryStorage(ResourceType.FUNDING_INSTRUMENTS.name());
                if (!CollectionUtils.isEmpty(instrumentMap)) {
                    // The lookup key combines the channel type name and the instrument id. For
                    // channel X and id 42 the key is "X_42".
                    String key = paidInitiative.getChannelType().name() + "_" + fundingInstrumentId;
                    FundingInstrument fundingInstrument = instrumentMap.get(key);
                    if (fundingInstrument != null) {
                        // The instrument's description is what gets shown as its name.
                        String fundingInstrumentName = fundingInstrument.getDescription();
                        if (!TextUtils.isEmpty(fundingInstrumentName)) {
                            set = true;
                            mFundingTextView.setText(fundingInstrumentName);
                        }
                    }
                }
            }
        }
        return set;
    }

    private String getStatusString(AdApprovalTask adApprovalTask) {
        String status;
        TaskStatus taskStatus = adApprovalTask.getCurrentStatus();
        // Only AVAILABLE tasks get a descriptive message. Any other status shows its constant name
        // in upper case.
        if (taskStatus == TaskStatus.AVAILABLE) {
            User assignedUser = BootstrapUtil.getUser(adApprovalTask.getAssigneeId());

            Long currentUserId = BootstrapUtil.getLoggedInUserId();
            // An assignee who can't be resolved means the task is still waiting in the queue.
            if (assignedUser == null) {
                status = ResourceUtils.stringFromResource(R.string.paid_initiative_message_waiting_in_queue);
            } else if (currentUserId.equals(assignedUser.getUserId())) {
                status = ResourceUtils.stringFromResource(R.string.paid_initiative_waiting_user_approval_message);
            } else {
                status = ResourceUtils.stringFromResource(R.string.paid_initiative_message_waiting_from_user, assignedUser.getFirstName(), assignedUser.getLastName());
            }
        } else {
            status = taskStatus.name().toUpperCase();
        }
        return status;
    }
}
