package com.brarerix.android.ui.publish.quickpublish.preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.common.media.ImageViewerFragment;
import com.brarerix.android.ui.common.media.VideoViewerFragment;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;

import java.util.Collections;
import java.util.List;

/**
 * Full-screen pager over the attached media of a post, opened at the tapped item; photos show in
 * the image viewer and videos in the video viewer.
 */
public class MediaDetailActivity extends BaseActivity {
    public static final String ArgMediaList = "SMID:ArgMediaListSharedMemId";
    public static final String ArgSelectedMediaPosition = "SMID:ArgSelectedMediaPosition";

    private RetainedFragment mRetainedFragment;

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_media_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        String tag = getClass().getName() + ":RetainedFragment";
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(tag);
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            fm.beginTransaction().add(mRetainedFragment, tag).commit();
            if (intentHasExtra(ArgMediaList)) {
                mRetainedFragment.mMediaList = (List<Media>) getSharedMemObjectFromIntent(ArgMediaList);
            }
        }
        final List<Media> mediaList = mRetainedFragment.mMediaList == null
                ? Collections.<Media>emptyList() : mRetainedFragment.mMediaList;

        ViewPager pager = (ViewPager) findViewById(R.id.media_detail_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(fm) {
            @Override
            public int getCount() {
                return mediaList.size();
            }

            @Override
            public Fragment getItem(int position) {
                Media media = mediaList.get(position);
                Bundle args = new Bundle();
                Fragment fragment;
                if (media.getType() == Media.Type.VIDEO) {
                    fragment = new VideoViewerFragment();
                    args.putInt(VideoViewerFragment.ArgVideoUrl, getSharedMemory().setObject(media.getSource()));
                } else {
                    fragment = new ImageViewerFragment();
                    String url = media.getSource() != null ? media.getSource() : media.getPreviewImageUrl();
                    args.putInt(ImageViewerFragment.ArgImageUrls, getSharedMemory().setObject(Collections.singletonList(url)));
                }
                fragment.setArguments(args);
                return fragment;
            }
        });
        if (savedInstanceState == null && intentHasExtra(ArgSelectedMediaPosition)) {
            pager.setCurrentItem((Integer) getSharedMemObjectFromIntent(ArgSelectedMediaPosition));
        }
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    public static class RetainedFragment extends BaseNonUiFragment {
        private List<Media> mMediaList;
    }
}
