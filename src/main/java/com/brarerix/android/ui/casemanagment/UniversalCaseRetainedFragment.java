/*
 * Non-UI fragment that keeps a list of items and an audience profile. getUniversalCase returns the
 * first item, or null when the list is empty. The single-item setData appends, creating the list
 * on first use, while the list setData replaces the whole list.
 */
package com.brarerix.android.ui.casemanagment;

import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class UniversalCaseRetainedFragment<T> extends BaseNonUiFragment {

    private List<T> mData;
    private AudienceProfile mAudienceProfile;

    public T getUniversalCase() {
        return CollectionUtils.isEmpty(mData) ? null : mData.get(0);
    }

    public void setData(T universalCase) {
        if(mData == null){
            mData = new ArrayList<>();
        }
        mData.add(universalCase);
    }

    public List<T> getData(){
        return mData;
    }

    public void setData(List<T> universalCaseWithProfile) {
        mData = universalCaseWithProfile;
    }

    public AudienceProfile getAudienceProfile() {
        return mAudienceProfile;
    }

    public void setAudienceProfile(AudienceProfile audienceProfile) {
        mAudienceProfile = audienceProfile;
    }

}
