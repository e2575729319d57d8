/*
 * Shows the fields of one audience target as title and subtitle rows, with add and clear menu
 * actions. mTargetingAssets is seeded from the retained arguments, and addAudienceTarget or
 * clearAudienceTarget replace or empty it. Only its first element is ever displayed. The add
 * action collects mode, channel, preset flag and preset list from the retained arguments, using
 * defaults where missing, and hands them to the host's Callback. The host later calls
 * addAudienceTarget with the result. Each change calls refreshLoader(true) so rows are rebuilt
 * from the target's option map, and the host reads the live list through getTargetingAssets.
 */
package com.brarerix.android.ui.publish.quickpublish.preview;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.generic.AudienceTargetFieldOption;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TargetingManagerFragment extends BaseItemListFragment
{

    /**
     * These key strings must equal the host activity's constants, because the host writes the
     * bundle under its own names.
     */
    public static final String ArgSelectedTargeting = "ArgTargetingList";
    public static final String ArgTargetingPreset = "TargetingPreset";
    public static final String ArgChannelType = "ArgChannelType";
    public static final String ArgMode = "Mode";
    public static final String ArgPresetEnabled = "PresetEnabled";

    /**
     * The list is created non-null, so getTargetingAssets never returns null.
     */
    private List<AudienceTarget> mTargetingAssets = new LinkedList<>();

    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The retained targets are copied one by one into this fragment's own list. Later clear
        // and add calls therefore leave the retained list object untouched.
        if (hasRetainedValueForKey(ArgSelectedTargeting))
        {
            List<AudienceTarget> assets = (List<AudienceTarget>) getReatinedValue(ArgSelectedTargeting);
            if(!CollectionUtils.isEmpty(assets))
            {
                for(AudienceTarget target : assets)
                {
                    mTargetingAssets.add(target);
                }
            }
        }

        // Without this, Android does not call onCreateOptionsMenu for the fragment, and the add
        // and clear actions would not appear.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.publishing_targeting_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The add and clear items are handled here. Any other item is passed to the base class,
        // and its answer is returned.
        boolean handled = true;
        switch (item.getItemId())
        {
            case R.id.menu_add:
            {
                onAddButtonClicked();
                break;
            }
            case R.id.menu_clear:
            {
                clearAudienceTarget();
                break;
            }
            default:
            {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }

        return handled;
    }


    @SuppressWarnings("unchecked")
    private void onAddButtonClicked()
    {
        // If no host implements Callback, the add action does nothing.
        Callback callback = getCallback(Callback.class);
        if (callback != null)
        {
            // Defaults used when a key is absent are Targeting mode, a null channel, presets
            // disabled and an empty preset list.
            TargetingManagerActivity.Mode mode = TargetingManagerActivity.Mode.Targeting;
            if(hasRetainedValueForKey(ArgMode))
            {
                mode = (TargetingManagerActivity.Mode) getReatinedValue(ArgMode);
            }
            ChannelType channelType = null;
            if(hasRetainedValueForKey(ArgChannelType))
            {
                channelType = (ChannelType) getReatinedValue(ArgChannelType);
            }

            boolean presetEnabled = false;
            if(hasRetainedValueForKey(ArgPresetEnabled))
            {
                // A key that is present with a null value would throw NullPointerException when
                // unboxed to boolean.
                presetEnabled = (Boolean) getReatinedValue(ArgPresetEnabled);
            }

            List<SocialMediaAsset> targetingPreset = new ArrayList<>();
            if(hasRetainedValueForKey(ArgTargetingPreset))
            {
                targetingPreset = (List<SocialMediaAsset>) getReatinedValue(ArgTargetingPreset);
            }

            callback.onAddButtonClicked(mode, targetingPreset, channelType, presetEnabled);
        }
    }


    public List<TableItem> loadListItemsInBackground()
    {
        if (CollectionUtils.isEmpty(mTargetingAssets))
        {
            return null;
        }


        // Only the first target is shown. With two seeded targets, the second one is hidden but
        // still returned by getTargetingAssets.
        AudienceTarget audienceTarget = mTargetingAssets.get(0);
        return getItems(audienceTarget.getTargetOptions());
    }


    @Override
    protected void onItemClicked(TableItem clickedItem, int position)
    {

    }


    @Override
    protected List<Class> addCallbackClasses()
    {
        // Adds Callback to the classes the base class collects, so getCallback(Callback.class) can
        // find the host.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(TargetingManagerFragment.Callback.class);
        return callbackClasses;
    }


    public interface Callback
    {
        void onAddButtonClicked(TargetingManagerActivity.Mode mode, List<SocialMediaAsset> targetingPreset, ChannelType channelType, boolean presetEnabled);
    }

    public void addAudienceTarget(AudienceTarget audienceTarget)
    {
        // The target is replaced rather than appended, so afterwards the list holds exactly one
        // element, even when the argument is null.
        mTargetingAssets.clear();
        mTargetingAssets.add(audienceTarget);
        refreshLoader(true);
    }

    public void clearAudienceTarget()
    {
        mTargetingAssets.clear();
        refreshLoader(true);
    }

    /**
     * This returns the live list, so the host sees later changes and can change it too.
     */
    public List<AudienceTarget> getTargetingAssets()
    {
        return this.mTargetingAssets;
    }


    @Override
    protected String getEmptyText()
    {
        return getResources().getString(R.string.no_targeting_asset);
    }

    private List<TableItem> getItems(Map<String, List<AudienceTargetFieldOption>> targetingMap)
    {
        // A null or empty option map yields null, the same result as having no target.
        if(MapUtils.isEmpty(targetingMap))
        {
            return null;
        }
        List<TableItem> items = new ArrayList<>();

        Set<Map.Entry<String, List<AudienceTargetFieldOption>>> entrySet = targetingMap.entrySet();
        for(Map.Entry<String, List<AudienceTargetFieldOption>> entry : entrySet)
        {
            String key = entry.getKey();
            List<AudienceTargetFieldOption> targetingOptions = entry.getValue();

            // The row order follows the map's iteration order. Each row also carries its map entry
            // as data.
            String title = BootstrapUtil.getAudienceTargetFieldDisplayName(key);
            String subtitle = getSubtitle(targetingOptions);

            items.add(new ListTitleSubtitleItem(title, subtitle, entry, true, false));
        }
        return items;
    }

    private String getSubtitle(List<AudienceTargetFieldOption> targetingFields)
    {
        if(CollectionUtils.isEmpty(targetingFields))
        {
            return  null;
        }

        // Labels are joined with a bare comma, so "A", "B", "C" gives "A,B,C". An empty or null
        // option list gives a null subtitle.
        int index = 0;
        StringBuilder subtitle = new StringBuilder();
        for(AudienceTargetFieldOption fieldOption : targetingFields)
        {
            if(index++ > 0)
            {
                subtitle.append(",");
            }
            subtitle.append(fieldOption.getLabel());
        }

        return subtitle.toString();
    }

}
