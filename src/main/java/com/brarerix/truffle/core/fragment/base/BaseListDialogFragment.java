/*
 * Builds the dialog's content in code as a vertical LinearLayout: a title, a header ViewStub, the
 * ListView taking the remaining height, and a footer ViewStub. onViewCreated fills the title,
 * hides it when getDialogTitle returns null, sends row taps to onListItemClick and attaches an
 * adapter set earlier. The adapter lives in a field, so setListAdapter works before or after the
 * view exists. Header and footer can be inflated only while the view exists, each stub once.
 */
package com.brarerix.truffle.core.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerix.truffle.R;

/**
 * Dialog fragment showing a list, with its title on top and optional static header and footer
 * layouts around the list (ViewStubs {@code R.id.header} / {@code R.id.footer}). Keeps the
 * retained-value and callback handling of {@link BaseDialogFragment}.
 */
public class BaseListDialogFragment extends BaseDialogFragment {

    /**
     * Held apart from the ListView so an adapter set while no view exists is attached in the next
     * onViewCreated.
     */
    protected ListAdapter mAdapter;

    private ListView mListView;
    private ViewGroup mRootView;
    private TextView mTitleView;
    private ViewStub mStaticHeader;
    private ViewStub mStaticFooter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);

        mTitleView = new TextView(getActivity());
        // 16 dp in pixels: on a screen of density 2 the padding is 32 px, and 16 px at the bottom.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mTitleView.setPadding(padding, padding, padding, padding / 2);
        mTitleView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        rootView.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mStaticHeader = new ViewStub(getActivity());
        mStaticHeader.setId(R.id.header);
        // The inflated layout takes the stub's id, so getInflatedHeader finds it once the stub has
        // replaced itself with it.
        mStaticHeader.setInflatedId(R.id.header);
        rootView.addView(mStaticHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mListView = new ListView(getActivity());
        mListView.setId(android.R.id.list);
        // Height 0 with weight 1 gives the list the space left by title, header and footer,
        // keeping the footer below it.
        rootView.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mStaticFooter = new ViewStub(getActivity());
        mStaticFooter.setId(R.id.footer);
        mStaticFooter.setInflatedId(R.id.footer);
        rootView.addView(mStaticFooter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mRootView = rootView;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getDialogTitle();
        mTitleView.setText(title);
        mTitleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onListItemClick((ListView) parent, v, position, id);
            }
        });
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        // The views go with the view hierarchy, while mAdapter stays to be attached to the next
        // list.
        mListView = null;
        mRootView = null;
        super.onDestroyView();
    }

    public void setListAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

    public ListAdapter getListAdapter() {
        return mAdapter;
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Called when a row of the list is tapped.
     */
    public void onListItemClick(ListView listView, View view, int position, long id) {
    }

    /**
     * Works only after onCreateView created the stub; a second call fails, since an inflated
     * ViewStub has left its parent.
     */
    protected void inflateStaticHeader(int layoutId) {
        mStaticHeader.setLayoutResource(layoutId);
        mStaticHeader.inflate();
    }

    protected void inflateStaticFooter(int layoutId) {
        mStaticFooter.setLayoutResource(layoutId);
        mStaticFooter.inflate();
    }

    protected View getInflatedHeader() {
        // The stub carries the same id, so before inflateStaticHeader ran this finds the ViewStub
        // itself, and after it the inflated layout.
        return mRootView.findViewById(R.id.header);
    }

    protected View getInflatedFooter() {
        return mRootView.findViewById(R.id.footer);
    }
}
