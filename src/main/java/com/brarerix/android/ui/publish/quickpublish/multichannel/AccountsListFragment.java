/*
 * Shows a selectable list of publishing accounts and account groups for one channel at a time, and
 * keeps a working selection that the host receives through Callbacks. onActivityCreated reads the
 * retained arguments into the channel-to-accounts map, the passed ids and the flags, then seeds
 * mFinalSelectedAccountIds and mFinalSelectedAccountGroupIds. Item taps, select all and clear all
 * edit those working lists, and Done hands them to the host. A tab click or a horizontal fling
 * changes mChannelType and calls refreshLoader, which rebuilds the rows through
 * loadListItemsInBackground. Channels in the single-select set keep at most one chosen account,
 * tracked in mChannelVsSelectedAccountId.
 */
package com.brarerix.android.ui.publish.quickpublish.multichannel;

import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.common.view.item.AccountItem;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.ItemizedRecyclableAdapter;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemRecyclableSelectionFragment;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.items.RecycleSelectableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Also serves as a touch listener: every event goes to a gesture detector whose fling handler
 * steps to the neighbouring channel.
 */
public class AccountsListFragment extends BaseItemRecyclableSelectionFragment implements View.OnTouchListener {

    // Arguments
    public static final String ArgAccountIds = "ArgAccountIds";
    /**
     * These keys double as keys for values retained by the base fragment; ArgChannelType is used
     * only as a key in the saved instance state.
     */
    public static final String ArgAccountGroupIds = "ArgAccountGroupIds";
    public static final String ArgChannelvsAccountMap = "ArgChannelvsAccountMap";
    public static final String ArgSelectedChannels = "ArgSelectedChannels";
    public static final String ArgReadOnly = "ArgReadOnly";
    public static final String ArgShowOnlyPassedIds = "ArgShowOnlyGivenIds";
    public static final String ArgSingleSelectChannels = "ArgSingleSelectChannels";
    public static final String ArgChannelType = "ArgChannelType";
    private GestureDetectorCompat mGestureDetector;
    private GestureListener mGestureListener;
    /**
     * Key iteration order sets the channel order for swipes, for mChannelTypes and for
     * getChannelTypeIndex.
     */
    private Map<ChannelType, List<Account>> mChannelVsAccounts;
    private List<Long> mSelectedAccountIds;
    private List<String> mSelectedAccountGroupIds;
    private List<ChannelType> mChannelTypes;
    /**
     * Working selection that taps and select/clear edit; the passed-in lists above stay as given
     * and act as the visibility filter in show-only mode.
     */
    private List<Long> mFinalSelectedAccountIds;
    private List<String> mFinalSelectedAccountGroupIds;
    /**
     * Channels that currently hold any selection; this set is what onItemClicked reports to the
     * host.
     */
    private Set<ChannelType> mSelectedChannels;
    /**
     * For single-select channels, the one account id currently chosen in that channel; created
     * only when the single-select set is non-empty.
     */
    private Map<ChannelType, Long> mChannelVsSelectedAccountId;
    
    private Set<ChannelType> mSingleSelectChannels;
    private boolean mReadOnly = false;
    private boolean mShowOnlyPassedIds = false;
    private boolean mSingleSelect = false;

    /**
     * Touch tracking state for onTouch; the tracker is obtained lazily on the first non-edge
     * event.
     */
    private VelocityTracker mVelocityTracker;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mActivePointerId = -1;
    private int mChannelTypeIndex = -1;
    // Currently Selected Channel.
    private ChannelType mChannelType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing key leaves the field at its default, which is null for the collections and
        // false for the flags.
        if (hasRetainedValueForKey(ArgAccountIds)) {
            mSelectedAccountIds = (List<Long>) getReatinedValue(ArgAccountIds);
        }

        if (hasRetainedValueForKey(ArgAccountGroupIds)) {
            mSelectedAccountGroupIds = (List<String>) getReatinedValue(ArgAccountGroupIds);
        }

        if (hasRetainedValueForKey(ArgChannelvsAccountMap)) {
            mChannelVsAccounts = (Map<ChannelType, List<Account>>) getReatinedValue(ArgChannelvsAccountMap);
        }

        if (hasRetainedValueForKey(ArgSelectedChannels)) {
            mSelectedChannels = (Set<ChannelType>) getReatinedValue(ArgSelectedChannels);
        }

        if (hasRetainedValueForKey(ArgReadOnly)) {
            mReadOnly = (boolean) getReatinedValue(ArgReadOnly);
        }
        
        if (hasRetainedValueForKey(ArgShowOnlyPassedIds)) {
            mShowOnlyPassedIds = (boolean) getReatinedValue(ArgShowOnlyPassedIds);
        }
        
        // For each selected channel, remembers the first account in that channel's list whose id
        // was passed in. For example, accounts [5, 7] with passed ids [7, 5] record 5, because the
        // loop walks the account list, not the id list.
        if (hasRetainedValueForKey(ArgSingleSelectChannels)) {
            mSingleSelectChannels = (Set<ChannelType>) getReatinedValue(ArgSingleSelectChannels);
            if (!CollectionUtils.isEmpty(mSingleSelectChannels)) {
                mChannelVsSelectedAccountId = new HashMap<ChannelType, Long>();
                if (!Utilities.isEmpty(mChannelVsAccounts)) {
                    for (ChannelType channelType: mSelectedChannels) {
                        if (mChannelVsAccounts.containsKey(channelType) && !CollectionUtils.isEmpty(mSelectedAccountIds)) {
                            List<Account> accounts = mChannelVsAccounts.get(channelType);
                            if (!CollectionUtils.isEmpty(accounts)) {
                                for (Account account: accounts) {
                                    if (mSelectedAccountIds.contains(account.getAccountId())) {
                                        mChannelVsSelectedAccountId.put(channelType, account.getAccountId());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Single-select mode is enabled only when at least one channel is marked
                // single-select.
                mSingleSelect = true;
            }
        }

        // In show-only mode the working lists start empty, so the passed ids limit which rows
        // appear but do not preselect them.
        mFinalSelectedAccountIds = new ArrayList<Long>();
        mFinalSelectedAccountGroupIds = new ArrayList<String>();

        if (!mShowOnlyPassedIds) {
            mFinalSelectedAccountIds.addAll(mSelectedAccountIds);
            mFinalSelectedAccountGroupIds.addAll(mSelectedAccountGroupIds);
        }

        // Restores the channel name stored by onSaveInstanceState; a fresh start opens on
        // COMMON_CHANNEL.
        if (savedInstanceState != null) {
            String channel = savedInstanceState.getString(ArgChannelType);
            mChannelType = ChannelType.valueOf(channel);
        } else {
            mChannelType = ChannelType.COMMON_CHANNEL;
            mChannelTypeIndex = 0;
        }
        
        // Show-only mode always opens on the first key of the map, overriding both the restored
        // and the default channel.
        if (mShowOnlyPassedIds && !Utilities.isEmpty(mChannelVsAccounts)) {
            mChannelType = mChannelVsAccounts.entrySet().iterator().next().getKey();
        }
        
        mChannelTypeIndex = getChannelTypeIndex(mChannelType);
        // Snapshot of the map keys in iteration order; the fling handler indexes into it to find
        // the previous or next channel.
        mChannelTypes = new ArrayList<ChannelType>(mChannelVsAccounts.keySet());
    }

    @Override
    public ItemizedRecyclableAdapter getRecyclableAdapter() {
        return new ItemizedRecyclableAdapter(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // In read-only mode no action menu is inflated.
        if (!mReadOnly)
            inflater.inflate(R.menu.account_selection_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done passes the current working lists, not copies; the other ids are checked
        // independently, and every item still goes on to super.
        if (item.getItemId() == R.id.menu_done) {
            Callbacks callback = getCallback(Callbacks.class);
            if (callback != null && !mReadOnly){
                callback.onActionItemDoneClicked(mFinalSelectedAccountIds, mFinalSelectedAccountGroupIds);
            }
        }
        if (item.getItemId() == R.id.clear_all) {
            onClearAllClicked();
        }
        if (item.getItemId() == R.id.select_all) {
            onSelectAllClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isZeroSelectionAllowed() {
        // Returning true tells the base selection fragment to permit an empty selection, which
        // clear all and deselecting the last row can produce.
        return true;
    }

    @Override
    protected void configureView() {
        // onTouch forwards every event to this detector, so it relies on configureView having run
        // first.
        mGestureListener = new GestureListener();
        mGestureDetector = new GestureDetectorCompat(getActivity(), mGestureListener);
    }

    @Override
    public List<RecyclableViewItem> loadListItemsInBackground() {
        List<RecyclableViewItem> listviewList = null;

        // With no current channel the method returns null instead of a list.
        if (mChannelType != null) {

            List<AccountItem> items;

            // COMMON_CHANNEL shows every group plus the accounts stored under the COMMON_CHANNEL
            // key; ACCOUNT_GROUPS shows groups only; any other channel shows only its own
            // accounts.
            if (mChannelType == ChannelType.COMMON_CHANNEL) {
                items = constructItemsForAccountGroup();
                items.addAll(constructItemsForChannel());
            } else if (mChannelType == ChannelType.ACCOUNT_GROUPS) {
                items = constructItemsForAccountGroup();
            } else {
                items = constructItemsForChannel();
            }

            // Sorts the combined list by AccountItem's natural order, so groups and accounts are
            // not kept in separate blocks by this method.
            Collections.sort(items);
            listviewList = new ArrayList(items);
        }

        return listviewList;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the channel by name so onActivityCreated can rebuild it with ChannelType.valueOf.
        outState.putString(ArgChannelType, mChannelType.name());
    }

    /**
     * Converts horizontal flings into moves to the previous or next entry of mChannelTypes.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private MotionEvent mLastDownEvent;

        @Override
        public boolean onDown(MotionEvent e) {
            // Need to store last down event for fling
            mLastDownEvent = e;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                // The detector can deliver a null start event; the stored down event stands in for
                // it.
                if (e1 == null) {
                    e1 = mLastDownEvent;
                }
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Only flings that travel farther horizontally than vertically count, and a
                // channel change also needs more than 100 px of travel and more than 100 px/s of
                // speed. For example, dx = -150, dy = 40 and vx = -800 moves to the next channel.
                // A horizontal fling below the thresholds still returns true.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        int currentPos = mChannelTypes.indexOf(mChannelType);
                        // A positive dx means the finger moved right, which steps back one
                        // channel. At either end the position falls outside the list,
                        // getChannelAtPostion returns null and selectChannel does nothing.
                        if (diffX > 0) {
                            // swipe left -> right
                            ChannelType channelType = getChannelAtPostion(currentPos - 1);
                            selectChannel(channelType);
                        } else {
                            // swipe right -> left
                            ChannelType channelType = getChannelAtPostion(currentPos + 1);
                            selectChannel(channelType);
                        }
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        boolean retValue = false;
        // The detector sees every event first, including edge-start downs that this method then
        // reports as unhandled.
        mGestureDetector.onTouchEvent(ev);
        final ViewConfiguration configuration = ViewConfiguration.get(getActivity());
        final int maxVelocity = configuration.getScaledMaximumFlingVelocity();

        // A down that starts at a screen edge is not tracked and returns false.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            // Ignore down events that start at an edge.
            retValue = false;
        } else {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(ev);
            final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = mInitialMotionX = ev.getX();
                mLastMotionY = mInitialMotionY = ev.getY();
                // Remembers the first pointer so velocity and position can later be read for that
                // finger.
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, maxVelocity);
                final int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(mVelocityTracker, mActivePointerId);
                final int width = view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight();
                final int scrollX = view.getScrollX();
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final int totalDelta = (int) (x - mInitialMotionX);
                break;
            case MotionEvent.ACTION_CANCEL:

                break;
            case MotionEventCompat.ACTION_POINTER_UP:

                break;
            }
            // Every event except an edge-start down is reported as handled.
            retValue = true;
        }
        return retValue;
    }

    @Override
    protected boolean isMultiSelectionAllowed() {
        // Multi-select is off only when single-select mode is active and the current channel is in
        // the single-select set; the COMMON_CHANNEL view counts as single-select only if
        // COMMON_CHANNEL itself is in that set.
        return !(mSingleSelect && mSingleSelectChannels.contains(mChannelType));
    }
    /**
     * Tab-driven channel change: scrolls back to the top, then reloads. Unlike a swipe, it does
     * not send onChannelSwiped to the host.
     */
    public void onChannelTypeClicked(ChannelType channelType) {
        mChannelTypeIndex = getChannelTypeIndex(channelType);
        mChannelType = channelType;
        getRecyclerView().scrollToPosition(0);
        refreshLoader(true);
    }

    private List<AccountItem> constructItemsForAccountGroup() {
        List<AccountItem> items = new ArrayList<AccountItem>();

        // In show-only mode groups are filtered against the passed group ids, while selection
        // state comes from the working list.
        Collection<AssetGroup> allAccountGroups = BootstrapUtil.getAccessibleAccountGroups();
        for (AssetGroup assetGroup : allAccountGroups) {
            boolean selected = false;

            // Rows are never shown as selected in read-only mode, even if their id is in the
            // working list.
            if (mFinalSelectedAccountGroupIds != null && mFinalSelectedAccountGroupIds.contains(assetGroup.getId())
                    && !mReadOnly) {
                selected = true;
            }

            AccountItem accountGroupItem = new AccountItem(assetGroup.getGroupName(),
                    ChannelType.ACCOUNT_GROUPS.getDisplayName(), null, R.drawable.account_group_indicator,
                    R.drawable.account_group_grey, selected, assetGroup);
            if (mReadOnly) {
                accountGroupItem.setReadOnly(Boolean.TRUE);
            }
            if(mShowOnlyPassedIds) {
                if (mSelectedAccountGroupIds.contains(assetGroup.getId())) {
                    items.add(accountGroupItem);
                }
            } else {
                items.add(accountGroupItem);
            }
        }
        return items;
    }

    private List<AccountItem> constructItemsForChannel() {
        List<AccountItem> items = new ArrayList<AccountItem>();

        if (mChannelType != null) {
            List<Account> accounts = mChannelVsAccounts.get(mChannelType);
            if (!CollectionUtils.isEmpty(accounts)) {
                for (Account account : accounts) {
                    boolean selected = false;

                    if (mFinalSelectedAccountIds != null && mFinalSelectedAccountIds.contains(account.getAccountId())
                            && !mReadOnly) {
                        selected = true;
                    }

                    ChannelType channelType = account.getChannelType();
                    // The raw channel type is mapped together with the account type to choose the
                    // icons; accounts that fail isAccountSupported get no row at all.
                    channelType = PublishingHelper.transformOutChannelType(channelType,
                            account.getChannelAccountType());

                    if (PublishingHelper.isAccountSupported(account)) {
                        AccountItem accountItem = new AccountItem(account.getDisplayName(), account
                                .getChannelAccountType().getName(), account.getProfileImgUrl(), channelType
                                .getImageResource(), channelType.getGreyImageResource(), selected, account);
                        if (mReadOnly) {
                            accountItem.setReadOnly(Boolean.TRUE);
                        }
                        items.add(accountItem);
                    }
                }
            }
        }

        return items;
    }

    private void onSelectAllClicked() {
        // COMMON_CHANNEL replaces both working lists with every account of every mapped channel
        // and every accessible group, and marks every mapped channel and ACCOUNT_GROUPS as
        // selected.
        if (mChannelType == ChannelType.COMMON_CHANNEL) {
            mFinalSelectedAccountIds.clear();
            mFinalSelectedAccountGroupIds.clear();

            mSelectedChannels.add(ChannelType.ACCOUNT_GROUPS);

            for (ChannelType channelType : mChannelVsAccounts.keySet()) {
                mSelectedChannels.add(channelType);
                List<Account> accounts = mChannelVsAccounts.get(channelType);
                if (!CollectionUtils.isEmpty(accounts)) {
                    for (Account account : accounts) {
                        mFinalSelectedAccountIds.add(account.getAccountId());
                    }
                }
            }

            Collection<AssetGroup> allAccountGroups = BootstrapUtil.getAccessibleAccountGroups();
            for (AssetGroup assetGroup : allAccountGroups) {
                mFinalSelectedAccountGroupIds.add(assetGroup.getId());
            }

        } else if (mChannelType == ChannelType.ACCOUNT_GROUPS) {
            mFinalSelectedAccountGroupIds.clear();
            mSelectedChannels.add(ChannelType.ACCOUNT_GROUPS);

            Collection<AssetGroup> allAccountGroups = BootstrapUtil.getAccessibleAccountGroups();
            for (AssetGroup assetGroup : allAccountGroups) {
                mFinalSelectedAccountGroupIds.add(assetGroup.getId());
            }

        } else {
            List<Account> accounts = mChannelVsAccounts.get(mChannelType);

            // Membership is checked against a snapshot so existing selections elsewhere are kept
            // and not duplicated. For example, a working list [3] and channel accounts [3, 4]
            // become [3, 4].
            Set<Long> selectedAccountIds = new HashSet<Long>(mFinalSelectedAccountIds);
            mSelectedChannels.add(mChannelType);

            for (Account account : accounts) {
                Long accountId = account.getAccountId();
                if (!selectedAccountIds.contains(accountId)) {
                    mFinalSelectedAccountIds.add(accountId);
                }
            }
        }

        // Reloads the rows so they show as selected, then reports the updated channel set to the
        // host.
        refreshLoader(true);
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onItemClicked(mSelectedChannels);
        }

    }

    private void onClearAllClicked() {

        // Clearing from COMMON_CHANNEL empties both lists and swaps in a fresh, empty channel set.
        if (mChannelType == ChannelType.COMMON_CHANNEL) {
            mFinalSelectedAccountIds.clear();
            mFinalSelectedAccountGroupIds.clear();
            mSelectedChannels = new HashSet<ChannelType>();

        } else if (mChannelType == ChannelType.ACCOUNT_GROUPS) {
            mFinalSelectedAccountGroupIds.clear();

            if (mSelectedChannels != null && mSelectedChannels.contains(ChannelType.ACCOUNT_GROUPS)) {
                mSelectedChannels.remove(ChannelType.ACCOUNT_GROUPS);
            }
        } else {

            // Iterates over a copy because entries are removed from the working list inside the
            // loop. An account is dropped when its mapped channel type equals the current channel;
            // ids that BootstrapUtil cannot resolve are kept.
            List<Long> accountIds = new ArrayList<Long>(mFinalSelectedAccountIds);
            for (Long accountId : accountIds) {
                Account account = BootstrapUtil.getAccount(accountId);

                if (account != null) {
                    ChannelType channelType = account.getChannelType();
                    channelType = PublishingHelper.transformOutChannelType(channelType,
                            account.getChannelAccountType());

                    if (channelType.equals(mChannelType)) {
                        // accountId is a Long, so List.remove(Object) runs here, which removes by
                        // value and not by index.
                        mFinalSelectedAccountIds.remove(accountId);
                    }
                }
            }

            if (mSelectedChannels.contains(mChannelType)) {
                mSelectedChannels.remove(mChannelType);
            }
        }

        refreshLoader(true);
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onItemClicked(mSelectedChannels);
        }

    }

    /**
     * Returns null for any position outside mChannelTypes, which the swipe path uses to stop at
     * the first and last channels.
     */
    private ChannelType getChannelAtPostion(int pos) {
        if (pos >= 0 && pos < mChannelTypes.size()) {
            return mChannelTypes.get(pos);
        }
        return null;
    }

    /**
     * A null channel is ignored; otherwise the rows are reloaded and the host is told about the
     * swipe.
     */
    private void selectChannel(ChannelType channelType) {
        if (channelType != null) {
            mChannelType = channelType;
            refreshLoader(true);
            Callbacks callback = getCallback(Callbacks.class);
            if (callback != null) {
                callback.onChannelSwiped(channelType);
            }
        }
    }


    /**
     * Returns the position of the channel in the map's key iteration order, or -1 when the channel
     * is null or absent.
     */
    private int getChannelTypeIndex(ChannelType channelType) {
        if (channelType != null) {
            int index = 0;
            for (ChannelType channelTypeInList : mChannelVsAccounts.keySet()) {
                if (!channelTypeInList.equals(channelType)) {
                    index++;
                } else {
                    return index;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onItemSelected(RecycleSelectableItem selectableItem) {
        if (!mReadOnly) {
            super.onItemSelected(selectableItem);

            // Since we support single select for specific channels,
            // we need to remove earlier selected Accounts in this case. Refreshing Accounts List.
            Boolean shouldRefreshLoader = Boolean.FALSE;
            
            // Check if this is an item or an account group
            Object userInfo = selectableItem.getUserInfo();
            if (userInfo instanceof Account) {
                Account account = (Account) userInfo;
                Long accountId = account.getAccountId();
                if (!mFinalSelectedAccountIds.contains(accountId)) {

                    // Account now selected
                    safeAddToSelectedAccountIds(accountId);
                    
                    //check if we need to remove older selections
                    if (mSingleSelect && mSingleSelectChannels.contains(account.getChannelType())) {
                        ChannelType pickChannel = account.getChannelType();
                        if (mChannelVsSelectedAccountId.containsKey(pickChannel)) {
                            mFinalSelectedAccountIds.remove(mChannelVsSelectedAccountId.get(pickChannel));
                            shouldRefreshLoader = true;
                        }
                        mChannelVsSelectedAccountId.put(pickChannel, accountId);
                    }
                    
                } else {
                    // Account now removed
                    safeRemoveFromSelectedAccountIds(accountId);
                    
                    // Deselecting the chosen account of a single-select channel leaves that
                    // channel with no recorded pick.
                    if (mSingleSelect && mSingleSelectChannels.contains(account.getChannelType())) {
                        mChannelVsSelectedAccountId.remove(account.getChannelType());
                    }
                }
            } else if (userInfo instanceof AssetGroup) {
                AssetGroup accountGroup = (AssetGroup) userInfo;
                String accountGroupId = accountGroup.getId();

                if (!mFinalSelectedAccountGroupIds.contains(accountGroupId)) {
                    // Account group now selected
                    safeAddToSelectedAccountGroupIds(accountGroupId);
                } else {
                    // Account group now removed
                    safeRemoveFromSelectedAccountGroupIds(accountGroupId);
                }
            }

            // Rebuilds the selected-channel set from scratch using mapped channel types, skips ids
            // BootstrapUtil cannot resolve, and adds ACCOUNT_GROUPS when any group is selected.
            Set<ChannelType> selectedChannels = new HashSet<ChannelType>();
            for (Long selectedAccountId : mFinalSelectedAccountIds) {
                Account account = BootstrapUtil.getAccount(selectedAccountId);
                if (account != null) {
                    ChannelType channelType = account.getChannelType();
                    channelType = PublishingHelper.transformOutChannelType(channelType,
                            account.getChannelAccountType());
                    selectedChannels.add(channelType);
                }
            }

            if (mFinalSelectedAccountGroupIds.size() > 0) {
                selectedChannels.add(ChannelType.ACCOUNT_GROUPS);
            }

            mSelectedChannels = selectedChannels;
            
            // A reload is needed only when single-select removed an earlier pick; plain toggles
            // leave the rows alone.
            if (shouldRefreshLoader) {
                refreshLoader(true);
            }
            
            Callbacks callback = getCallback(Callbacks.class);
            if (callback != null) {
                callback.onItemClicked(mSelectedChannels);
            }
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds Callbacks to the base class list so that the getCallback(Callbacks.class) lookups
        // in this class can find a host.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Going through a HashSet prevents a duplicate id, but the resulting list follows HashSet
     * order, not the order of the taps. The field then points to a new list, so any list handed
     * out earlier does not see the change.
     */
    private void safeAddToSelectedAccountIds(Long accountId) {
        Set<Long> selectedAccountIds = new HashSet<Long>(mFinalSelectedAccountIds);
        selectedAccountIds.add(accountId);
        mFinalSelectedAccountIds = new ArrayList<Long>(selectedAccountIds);
    }

    /**
     * Removes by value through a set and then replaces the field with a new list, with the same
     * ordering effect as adding.
     */
    private void safeRemoveFromSelectedAccountIds(Long accountId) {
        Set<Long> selectedAccountIds = new HashSet<Long>(mFinalSelectedAccountIds);
        selectedAccountIds.remove(accountId);
        mFinalSelectedAccountIds = new ArrayList<Long>(selectedAccountIds);

    }

    private void safeAddToSelectedAccountGroupIds(String accountId) {
        Set<String> selectedAccountGroupIds = new HashSet<String>(mFinalSelectedAccountGroupIds);
        selectedAccountGroupIds.add(accountId);
        mFinalSelectedAccountGroupIds = new ArrayList<String>(selectedAccountGroupIds);
    }

    private void safeRemoveFromSelectedAccountGroupIds(String accountId) {
        Set<String> selectedAccountGroupIds = new HashSet<String>(mFinalSelectedAccountGroupIds);
        selectedAccountGroupIds.remove(accountId);
        mFinalSelectedAccountGroupIds = new ArrayList<String>(selectedAccountGroupIds);
    }

    /**
     * Implemented by the host to receive the final selection on Done, each swipe-driven channel
     * change, and the selected-channel set after every selection edit.
     */
    public interface Callbacks {
        public void onActionItemDoneClicked(List<Long> selectedAccountIds, List<String> selectedAccountGroupIds);
        void onChannelSwiped(ChannelType channelType);
        public void onItemClicked(Set<ChannelType> selectedChannels );
    }

}
