package com.brarerix.truffle.core.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.fragment.BaseFragmentTabPagerAdapter;

/**
 * Activity showing its content as tabs over a ViewPager. Subclasses prepare their data in
 * {@link #onActivityCreate()} and then add their tabs in {@link #setupTabs()}.
 */
public abstract class AbstractTabPagerActivity extends BaseActivity implements BaseFragmentTabPagerAdapter.Callbacks {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private BaseFragmentTabPagerAdapter mTabPagerAdapter;

    /**
     * Runs after the content view is set and before the tabs are added.
     */
    protected abstract void onActivityCreate();

    /**
     * Adds the tabs through {@link #addNewTab(int, int, Class, Bundle)}.
     */
    protected abstract void setupTabs();

    @Override
    protected View createContentView() {
        View rootView = super.createContentView();
        mViewPager = new ViewPager(this);
        // a fixed id lets the pages' fragments be found again after recreation
        mViewPager.setId(R.id.tab_pager);
        // The pager fills content_frame. The base layout must provide both content_frame and
        // appbar, or these casts fail.
        ViewGroup contentFrame = (ViewGroup) rootView.findViewById(R.id.content_frame);
        contentFrame.addView(mViewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The tab strip is appended to the app bar, after whatever it already holds.
        mTabLayout = new TabLayout(this);
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        appBarLayout.addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the adapter is built, so subclasses have their data ready before setupTabs
        // adds tabs.
        onActivityCreate();
        // Needs mViewPager, which only createContentView creates. That must have run before this
        // point.
        mTabPagerAdapter = new BaseFragmentTabPagerAdapter(this, mViewPager, this);
        setupTabs();
        // Linked after setupTabs so the tab strip is built from the adapter's full page list.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    protected void addNewTab(int titleResId, int iconResId, Class<?> clss, Bundle args) {
        mTabPagerAdapter.addNewTab(titleResId, iconResId, clss, args);
    }

    public BaseFragmentTabPagerAdapter getTabPagerAdapter() {
        return mTabPagerAdapter;
    }
}
