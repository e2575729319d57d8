/*
 * Wraps a list of AdCreativeAsset objects, which can be built from one asset, from a given list or
 * from nothing, and grows through add.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Lists;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class AdCreativeDetail implements Cloneable
{

    public static final String AD_CREATIVE_ASSETS = "adCreativeAssets";

    private List<AdCreativeAsset> adCreativeAssets;

    public AdCreativeDetail()
    {
    }

    /**
     * Puts the single asset in a new mutable ArrayList, so later add calls can append to it.
     */
    public AdCreativeDetail(AdCreativeAsset adCreativeAsset)
    {
        this(Lists.newArrayList(adCreativeAsset));
    }

    /**
     * Stores the caller's list itself, so add appends to that same list.
     */
    public AdCreativeDetail(List<AdCreativeAsset> adCreativeAssets)
    {
        this.adCreativeAssets = adCreativeAssets;
    }

    public List<AdCreativeAsset> getAdCreativeAssets()
    {
        return adCreativeAssets;
    }

    public void setAdCreativeAssets(List<AdCreativeAsset> adCreativeAssets)
    {
        this.adCreativeAssets = adCreativeAssets;
    }

    public AdCreativeAsset firstAdCreativeAsset()
    {
        // Returns null when CollectionUtils.isEmpty reports the list as empty; otherwise it
        // returns the element at index 0.
        return CollectionUtils.isEmpty(adCreativeAssets) ? null : adCreativeAssets.get(0);
    }

    public void add(AdCreativeAsset adCreativeAsset)
    {
        // Creates the list lazily, so add also works on an instance built with the no-argument
        // constructor.
        if (adCreativeAssets == null)
        {
            adCreativeAssets = Lists.newArrayList();
        }
        adCreativeAssets.add(adCreativeAsset);
    }

}
