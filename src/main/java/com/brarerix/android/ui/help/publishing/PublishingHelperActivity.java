package com.brarerix.android.ui.help.publishing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.ui.publish.quickpublish.multichannel.MultiChannelPublishActivity;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.BaseActivity;

/**
 * Pages through the publishing help. Before the first publish it carries a skip button and leads
 * on to the publish screen; opened from the settings it only closes.
 */
public class PublishingHelperActivity extends BaseActivity {

    public static final String ArgShowSkipButton = "showSkipButton";

    private static final int[] PAGES = {R.string.publishing_help_page_accounts, R.string.publishing_help_page_editors,
            R.string.publishing_help_page_attachments, R.string.publishing_help_page_workflow,
            R.string.publishing_help_page_send};

    private boolean mShowSkipButton;
    private ViewPager mPager;
    private Button mNextButton;

    @Override
    protected Tag getScreenTag() {
        return null;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_publishing_helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.publishing_help);
        mShowSkipButton = getIntent().getBooleanExtra(ArgShowSkipButton, false);

        mPager = (ViewPager) findViewById(R.id.publishing_helper_pager);
        mPager.setAdapter(new HelpPagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNextButton();
            }
        });

        Button skipButton = (Button) findViewById(R.id.publishing_helper_skip);
        skipButton.setVisibility(mShowSkipButton ? View.VISIBLE : View.GONE);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHelpFinished();
            }
        });

        mNextButton = (Button) findViewById(R.id.publishing_helper_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = mPager.getCurrentItem();
                if (current < PAGES.length - 1) {
                    mPager.setCurrentItem(current + 1);
                } else {
                    onHelpFinished();
                }
            }
        });
        updateNextButton();
    }

    private void updateNextButton() {
        mNextButton.setText(mPager.getCurrentItem() < PAGES.length - 1 ? R.string.next : R.string.done);
    }

    /**
     * Shown in place of the publish screen on the first publish, so that screen opens next.
     */
    private void onHelpFinished() {
        if (mShowSkipButton) {
            startActivity(new Intent(this, MultiChannelPublishActivity.class));
        }
        finish();
    }

    @Override
    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    private class HelpPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(PublishingHelperActivity.this);
            page.setText(PAGES[position]);
            page.setGravity(Gravity.CENTER);
            int padding = getResources().getDimensionPixelSize(R.dimen.publishing_help_page_padding);
            page.setPadding(padding, padding, padding, padding);
            page.setTextSize(18);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
