/*
 * Builds a multi-select list of share targets, checks those already present in the incoming share
 * configs, and turns the final choice into share configs grouped by level. onCreatePane lists
 * Global first, then clients, client groups, users and user groups from bootstrap data. Each row
 * carries an AssetShareConfig with a single id, and isShared decides which rows start checked.
 * onActionItemDoneClicked merges the checked rows by level and returns them as the activity
 * result.
 */
package com.brarerix.android.ui.sam.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.Client;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.sam.AssetShareConfig;
import com.brarerix.android.beans.sam.ShareLevel;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.SelectionData;
import com.brarerix.truffle.core.activity.SelectionFragment;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Picks whom an asset is shared with: everybody (Global) or chosen clients, client groups, users and
 * user groups. The asset's present share configs come in under ArgShareConfigs; the chosen ones go
 * back through shared memory under SelectedShareConfigs.
 */
public class VisibilityActivity extends SinglePaneActivity implements BaseItemSelectionFragment.Callbacks {

    public static final String ArgShareConfigs = "ArgShareConfigs";
    public static final String SelectedShareConfigs = "SelectedShareConfigs";

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected Fragment onCreatePane() {
        setActivityTitle("Visibility");
        // May be null, as for an asset with no share configs; isShared then leaves every row
        // unchecked.
        List<AssetShareConfig> shareConfigs = (List<AssetShareConfig>) getSharedMemObjectFromIntent(ArgShareConfigs);

        List<SelectionData> selectionData = new ArrayList<>();
        // Global is checked when any incoming config has level GLOBAL, whatever its ids, because
        // the id passed is null.
        selectionData.add(new SelectionData("Global", isShared(shareConfigs, ShareLevel.GLOBAL, null),
                new AssetShareConfig(ShareLevel.GLOBAL)));
        Collection<Client> clients = BootstrapUtil.getClients();
        if (clients != null) {
            for (Client client : clients) {
                addChoice(selectionData, shareConfigs, ShareLevel.CLIENT, String.valueOf(client.getClientId()), "Client: " + client.getClientName());
            }
        }
        addGroups(selectionData, shareConfigs, ShareLevel.CLIENT_GROUP, ClientResourceUtil.getClientGroups(), "Client Group: ");
        Map<Long, User> users = BootstrapUtil.getAllUsers();
        if (users != null) {
            for (User user : users.values()) {
                addChoice(selectionData, shareConfigs, ShareLevel.USER, String.valueOf(user.getUserId()), "User: " + user.getName());
            }
        }
        addGroups(selectionData, shareConfigs, ShareLevel.USER_GROUP, ClientResourceUtil.getUserGroups(), "User Group: ");

        Bundle args = new Bundle();
        args.putInt(SelectionFragment.ArgSelectionData, getSharedMemory().setObject(selectionData));
        // Both flags travel as shared-memory keys, like the selection data.
        args.putInt("argAllowMultiSelect", getSharedMemory().setObject(true));
        args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));
        Fragment fragment = new SelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void addGroups(List<SelectionData> selectionData, List<AssetShareConfig> shareConfigs, ShareLevel level,
                           List<AssetGroup> groups, String prefix) {
        if (groups != null) {
            for (AssetGroup group : groups) {
                addChoice(selectionData, shareConfigs, level, group.getId(), prefix + group.getGroupName());
            }
        }
    }

    private void addChoice(List<SelectionData> selectionData, List<AssetShareConfig> shareConfigs, ShareLevel level,
                           String id, String title) {
        // Each row's config holds a one-element id set, e.g. level USER with {"42"}; these sets
        // are merged when Done is pressed.
        Set<String> ids = new HashSet<>();
        ids.add(id);
        selectionData.add(new SelectionData(title, isShared(shareConfigs, level, id), new AssetShareConfig(level, ids)));
    }

    private static boolean isShared(List<AssetShareConfig> shareConfigs, ShareLevel level, String id) {
        if (shareConfigs != null) {
            for (AssetShareConfig shareConfig : shareConfigs) {
                if (shareConfig.getShareLevel() == level
                        && (id == null || (shareConfig.getSharedWithIds() != null && shareConfig.getSharedWithIds().contains(id)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins the chosen entries into one share config per level; Global, when chosen, stands alone.
     */
    @Override
    public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
        // A null selection leaves the screen open with no result; an empty list returns an empty
        // config list with RESULT_OK.
        if (selectedValues != null) {
            // LinkedHashMap keeps the levels in the order they are first met in the selection.
            Map<ShareLevel, AssetShareConfig> byLevel = new LinkedHashMap<>();
            for (SelectableItem item : (List<SelectableItem>) selectedValues) {
                AssetShareConfig chosen = (AssetShareConfig) item.getUserInfo();
                if (chosen.getShareLevel() == ShareLevel.GLOBAL) {
                    // Global discards anything merged so far and stops the loop, so the result
                    // holds the Global config alone.
                    byLevel.clear();
                    byLevel.put(ShareLevel.GLOBAL, new AssetShareConfig(ShareLevel.GLOBAL));
                    break;
                }
                AssetShareConfig config = byLevel.get(chosen.getShareLevel());
                if (config == null) {
                    // A fresh mutable set per level; ids are copied from each row's set, and the
                    // row's set itself is not kept.
                    config = new AssetShareConfig(chosen.getShareLevel(), new HashSet<String>());
                    byLevel.put(chosen.getShareLevel(), config);
                }
                // For example, checking user 7, client 3 and user 9 yields two configs: USER {7,
                // 9} and CLIENT {3}.
                config.getSharedWithIds().addAll(chosen.getSharedWithIds());
            }
            Intent returnIntent = new Intent();
            putExtraWithSharedMemKey(returnIntent, SelectedShareConfigs, new ArrayList<>(byLevel.values()));
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }
}
