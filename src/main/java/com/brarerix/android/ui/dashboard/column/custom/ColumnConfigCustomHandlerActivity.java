/*
 * Hosts a single selection screen for one column field while a dashboard column is configured.
 * onCreatePane reads the field key, column type definition, current selection, selection flags and
 * channel type from shared memory named in the launching intent and stores them on the non-UI
 * RetainedFragment. It then sets the title and creates the fragment class that
 * ColumnConfigHandlerRegistry gives for the key, with arguments from constructArguments. When the
 * user is done, onActionItemDoneClicked turns the chosen items into a result intent and finishes
 * the activity. Only the ACCOUNT key gets arguments and a result; other keys get null arguments
 * and their done action is ignored.
 */
package com.brarerix.android.ui.dashboard.column.custom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.dashboard.ColumnFieldKey;
import com.brarerix.android.beans.dashboard.ColumnTypeDefinition;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.UserAccountPermissionType;
import com.brarerix.android.ui.dashboard.column.localLookup.ColumnConfigHandlerRegistry;
import com.brarerix.android.ui.dashboard.column.localLookup.LocalLookupSelectionFragment;
import com.brarerix.android.util.NMDBColumnConfigUtil;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ColumnConfigCustomHandlerActivity extends SinglePaneActivity implements
        LocalLookupSelectionFragment.Callbacks {

    /**
     * Holds the launch values read in onCreatePane, for use by constructArguments,
     * getAccountTypeList and the title and handler lookup.
     */
    private RetainedFragment mRetainedFragment;


    /**
     * Shared memory keys that the caller puts in the intent; each names an object that
     * onCreatePane reads back with getSharedMemObjectFromIntent.
     */
    public static final String ColumnFieldKeySharedMemId = "SMID:argColumnCreation:ColumnFieldKey:generic:workflow:Activity";
    public static final String ColumnTypeDefinitionSharedMemId = "SMID:argColumnCreation:ColumnTypeDefinition:generic:workflow:Activity";
    public static final String SelectedValuesSharedMemId = "SMID:argColumnCreation:selectedValues:generic:workflow:Activity";
    public static final String MultiSelectionAllowedSharedMemId = "SMID:argColumnCreation:multiSelectionAllowed:generic:workflow:Activity";
    public static final String ZeroSelectionAllowedSharedMemId = "SMID:argColumnCreation:ZeroSelectionAllowed:generic:workflow:Activity";

    public static final String ChannelTypeSharedMemId = "SMID:argColumnCreation:ChannelType:generic:workflow:Activity";



    @SuppressWarnings("unchecked")
    @Override
    protected Fragment onCreatePane() {
        final FragmentManager fm = getSupportFragmentManager();

        // create and add the retained fragment if not present yet
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, "RETAINED_FRAGMENT_TAG").commit();
        }

        // Column Field Key
        ColumnFieldKey columnFieldKey = (ColumnFieldKey) getSharedMemObjectFromIntent(ColumnFieldKeySharedMemId);
        mRetainedFragment.setColumnFieldKey(columnFieldKey);
        // Column Type Definition
        ColumnTypeDefinition columnTypeDefinition = (ColumnTypeDefinition) getSharedMemObjectFromIntent(ColumnTypeDefinitionSharedMemId);
        mRetainedFragment.setColumnTypeDefinition(columnTypeDefinition);
        // Selected Values : Can be null
        List<Object> selectedValues = (List<Object>) getSharedMemObjectFromIntent(SelectedValuesSharedMemId);
        mRetainedFragment.setSelectedValues(selectedValues);
        // Multi Selection Allowed
        Boolean isMultiSelectionAllowed = (Boolean) getSharedMemObjectFromIntent(MultiSelectionAllowedSharedMemId);
        mRetainedFragment.setMultiSelectionAllowed(isMultiSelectionAllowed);
        // Zero Selection Allowed
        Boolean isZeroSelectionAllowed = (Boolean) getSharedMemObjectFromIntent(ZeroSelectionAllowedSharedMemId);
        mRetainedFragment.setZeroSelectionAllowed(isZeroSelectionAllowed);

        // Channel Type Definition
        ChannelType channelType = (ChannelType) getSharedMemObjectFromIntent(ChannelTypeSharedMemId);
        mRetainedFragment.setChannelType(channelType);

        // Set the title
        String titleText = ResourceUtils.stringFromResource(R.string.select);
        // columnFieldKey must be present here, as both the title and the handler lookup use it.
        // The title is the select string resource, a space, and the display name recased by
        // TextUtils.
        String suffixText = columnFieldKey.getDisplayName();
        suffixText = TextUtils.upperCaseFirstCharacterLowerCaseOthers(suffixText);
        titleText = titleText + " " + suffixText;
        setTitle(titleText);

        // get the Class<?> of the Fragment to be instantiated
        Class<?> fragmentClass = ColumnConfigHandlerRegistry.getHandler(mRetainedFragment.getColumnFieldKey());
        // construct the arguments
        Bundle arguments = constructArguments();

        // For any key other than ACCOUNT, constructArguments returns null and the fragment is
        // instantiated with no arguments.
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), arguments);
        return fragment;
    }

    /**
     * Values are not stored in the Bundle directly: each is put in shared memory and the Bundle
     * holds the int id that setObject returns, under a fixed key name. Supported account types
     * come from the column type definition, and an empty or missing list falls back to the
     * channel's account types.
     */
    private Bundle constructArguments() {
        Bundle arguments = new Bundle();
        ColumnFieldKey columnFieldKey = mRetainedFragment.getColumnFieldKey();
        switch (columnFieldKey) {
            case ACCOUNT: {
                // get the supported account types : If non, use the channels account types
                List<AccountType> accountTypeList = NMDBColumnConfigUtil.getSupportedAccountTypes(mRetainedFragment.getColumnTypeDefinition());
                if(CollectionUtils.isEmpty(accountTypeList)) {
                    accountTypeList = getAccountTypeList();
                }
                // Initial selected values
                List<Object> selectedValues = mRetainedFragment.getSelectedValues();
                // Selected values are passed only when there are some, so a null or empty
                // selection leaves this key out of the arguments.
                if(!CollectionUtils.isEmpty(selectedValues)) {
                    arguments.putInt("ArgSelectedValues:LocalLookUp", getSharedMemory()
                            .setObject(selectedValues));
                }

                // Check for permission
                EnumSet<UserAccountPermissionType> userTypeAccountPermissionEnumSet = EnumSet.complementOf(EnumSet.of(UserAccountPermissionType.VIEW_REPORTING));
                arguments.putInt("ArgHasAnyPermission", getSharedMemory()
                        .setObject(userTypeAccountPermissionEnumSet));
                // Multi Selection Allowed
                arguments.putInt("argAllowMultiSelect", getSharedMemory()
                        .setObject(mRetainedFragment.isMultiSelectionAllowed()));
                // Zero Selection Allowed
                arguments.putInt("argZeroSelectionAllowed", getSharedMemory()
                        .setObject(mRetainedFragment.isZeroSelectionAllowed()));
                // The account types supported
                arguments.putInt("ArgAccountType", getSharedMemory().setObject(accountTypeList));
                // The Lookup Key
                arguments.putInt("ArgLookupKey:LocalLookup", getSharedMemory().setObject(columnFieldKey.name()));
                // Show the Easy done button
                arguments.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
                break;
            }

            default:
                arguments = null;
                break;
        }

        return arguments;
    }

    /**
     * Converts the channel type's account type names to AccountType values, keeping their order
     * and dropping any name that valueOf rejects, null included, since the catch swallows both
     * IllegalArgumentException and NullPointerException. Three names of which one is not a
     * constant give a two element list. Returns an empty list, never null, when the channel type
     * or its names are missing.
     */
    private List<AccountType> getAccountTypeList() {
        List<AccountType> accountTypeList = new ArrayList<AccountType>();

        // get the channelType
        ChannelType channelType = mRetainedFragment.getChannelType();
        if(channelType != null) {
            List<String> accountTypes = channelType.getAccountTypes();
            if(!CollectionUtils.isEmpty(accountTypes)) {
                for(String accountTypeInString : accountTypes) {
                    AccountType accountType = null;
                    try {
                        accountType = AccountType.valueOf(accountTypeInString);
                    } catch (Exception e) {
                        //ignore the exception
                    }
                    if(accountType != null) {
                        accountTypeList.add(accountType);
                    }
                }
            }
        }

        return accountTypeList;
    }

    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment selectionFragment,
                                        String lookupKey, Object returnObject) {

        // A lookup key that is null or not a ColumnFieldKey name leaves columnFieldKey null, and
        // the callback then does nothing.
        ColumnFieldKey columnFieldKey = null;
        try {
            columnFieldKey = ColumnFieldKey.valueOf(lookupKey);
        } catch (Exception e) {
            // Ignore exception
        }
        if(columnFieldKey != null) {
            @SuppressWarnings("unchecked")
            List<SelectableItem> selectedItems = (List<SelectableItem>)returnObject;
            switch (columnFieldKey) {
                case ACCOUNT: {
                    List<Long> selectedAccountIds = new ArrayList<Long>();
                    // Only items whose user info is a Long count as account ids; for items
                    // carrying 12L, a string and null, the result is [12]. With no valid ids an
                    // empty list is still returned with RESULT_OK.
                    for(SelectableItem selectedItem : selectedItems) {
                        Object userInfo = selectedItem.getUserInfo();
                        if((userInfo != null) && (userInfo instanceof Long)) {
                            Long accountId = (Long)userInfo;
                            selectedAccountIds.add(accountId);
                        }
                    }

                    // Add the result to the intent and send back to the caller and finish
                    Intent returnIntent = new Intent();
                    // The ids go back through shared memory under this key in the result intent,
                    // and finish then returns control to the caller.
                    putExtraWithSharedMemKey(returnIntent, "SMID:argColumnCreation:Column:selectedAccountIds:Activity", selectedAccountIds);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                }
                default: {
                    // no Op
                    break;
                }
            }

        }

    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Tag getScreenTag() {
        // No screen tag is given for this activity.
        return null;
    }

    /**
     * Non-UI fragment holding the launch values. onCreatePane fills it and reads the key back, and
     * constructArguments and getAccountTypeList read the rest.
     */
    public static class RetainedFragment extends BaseNonUiFragment {

        private ColumnFieldKey mColumnFieldKey;
        private ColumnTypeDefinition mColumnTypeDefinition;
        /**
         * Null when the caller passed no current selection.
         */
        private List<Object> mSelectedValues;

        /**
         * Both default to true, but onCreatePane overwrites them with the intent values each time
         * it runs.
         */
        private boolean mIsMultiSelectionAllowed = true;
        private boolean mIsZeroSelectionAllowed = true;

        private ChannelType mChannelType;

        /**
         * @return the mChannelType
         */
        public ChannelType getChannelType() {
            return mChannelType;
        }

        /**
         * @param mChannelType the mChannelType to set
         */
        public void setChannelType(ChannelType mChannelType) {
            this.mChannelType = mChannelType;
        }

        /**
         * @return the mColumnFieldKey
         */
        public ColumnFieldKey getColumnFieldKey() {
            return mColumnFieldKey;
        }

        /**
         * @param mColumnFieldKey
         *            the mColumnFieldKey to set
         */
        public void setColumnFieldKey(ColumnFieldKey mColumnFieldKey) {
            this.mColumnFieldKey = mColumnFieldKey;
        }

        /**
         * @return the mColumnTypeDefinition
         */
        public ColumnTypeDefinition getColumnTypeDefinition() {
            return mColumnTypeDefinition;
        }

        /**
         * @param mColumnTypeDefinition
         *            the mColumnTypeDefinition to set
         */
        public void setColumnTypeDefinition(ColumnTypeDefinition mColumnTypeDefinition) {
            this.mColumnTypeDefinition = mColumnTypeDefinition;
        }

        /**
         * @return the mIsMultiSelectionAllowed
         */
        public boolean isMultiSelectionAllowed() {
            return mIsMultiSelectionAllowed;
        }

        /**
         * @param isMultiSelectionAllowed
         *            the mIsMultiSelectionAllowed to set
         */
        public void setMultiSelectionAllowed(boolean isMultiSelectionAllowed) {
            mIsMultiSelectionAllowed = isMultiSelectionAllowed;
        }

        /**
         * @return the mIsZeroSelectionAllowed
         */
        public boolean isZeroSelectionAllowed() {
            return mIsZeroSelectionAllowed;
        }

        /**
         * @param isZeroSelectionAllowed
         *            the mIsZeroSelectionAllowed to set
         */
        public void setZeroSelectionAllowed(boolean isZeroSelectionAllowed) {
            mIsZeroSelectionAllowed = isZeroSelectionAllowed;
        }

        /**
         * @return the mSelectedValues
         */
        public List<Object> getSelectedValues() {
            return mSelectedValues;
        }

        /**
         * @param selectedValues the mSelectedValues to set
         */
        public void setSelectedValues(List<Object> selectedValues) {
            this.mSelectedValues = selectedValues;
        }
    }

}
