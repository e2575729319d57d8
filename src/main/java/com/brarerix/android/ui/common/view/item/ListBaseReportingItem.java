/*
 * Abstract list row that shows a chart in a frame under a title, with a maximize button. getView
 * inflates or reuses the row and wires the button to a listener field that reports this item to
 * the registered ChartItemListener. When chart metadata is present, it then has the subclass draw
 * into the frame through addChartToLayout. Title, user info, listener and view cache are plain
 * fields set by callers. The listener can be set before or after binding, because the click
 * handler reads it only at click time.
 */
package com.brarerix.android.ui.common.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.ui.reporting.chart.metadata.ChartMetadata;
import com.brarerix.truffle.core.cache.ViewCache;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public abstract class ListBaseReportingItem implements TableItem {

  /**
   * May be null, in which case clicks do nothing.
   */
  private ChartItemListener mChartItemListener;


  /**
   * Receives the item itself, so one listener can serve many rows and tell which chart was
   * maximized.
   */
  public interface ChartItemListener{
    public void onMaximizeButtonClicked(TableItem item);
  }

  private String mWidgetTitle;
  private ViewCache mViewCache;
  private Object mUserInfo;
  /**
   * Metadata that subclasses draw. Null or empty means getView empties the frame and does not call
   * addChartToLayout.
   */
  protected List<ChartMetadata> mChartMetadataList;

  public ListBaseReportingItem(List<ChartMetadata> chartMetadataList) {
    this.mChartMetadataList = chartMetadataList;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent, Context context) {

    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.list_item_reporting_chart, null);
      ViewHolder holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }

    ViewHolder holder = (ViewHolder) convertView.getTag();
    ImageButton imageButton = holder.imageButton;
    // Reattached on every bind so that a recycled button reports this item and not the one bound
    // before it.
    imageButton.setOnClickListener(mMaximizeButtonListener);

    // With no chart metadata nothing is added, and the recycled frame is emptied of whatever the
    // previous item put there.
    if(!CollectionUtils.isEmpty(mChartMetadataList)){
      // The frame is not emptied first, so addChartToLayout receives it with whatever a previous
      // bind left in it.
      addChartToLayout(context, holder.mFrameLayout);
    } else {
      holder.mFrameLayout.removeAllViews();
    }
    holder.mWidgetTitleTextView.setText(getWidgetTitle());
    return convertView;
  }

  public static class ViewHolder {

    private TextView mWidgetTitleTextView;
    private FrameLayout mFrameLayout;
    private ImageButton imageButton;

    public ViewHolder(View view) {
      mWidgetTitleTextView = (TextView) view.findViewById(R.id.widget_title);
      mFrameLayout = (FrameLayout) view.findViewById(R.id.frame_layout);
      imageButton = (ImageButton) view.findViewById(R.id.maximize);
    }
  }

  /**
   * Subclasses add their chart views to frameLayout. It is called only when mChartMetadataList is
   * non-empty.
   */
  protected abstract void addChartToLayout(Context context, FrameLayout frameLayout);

  public void setUserInfo(Object userInfo) {
    mUserInfo = userInfo;
  }

  public Object getUserInfo() {
    return mUserInfo;
  }

  public void setChartItemListener(ChartItemListener listener){
    mChartItemListener=listener;
  }

  public String getWidgetTitle() {
    return mWidgetTitle;
  }

  public void setWidgetTitle(String widgetTitle){
    this.mWidgetTitle=widgetTitle;
  }

  /**
   * Cache handed in by the caller and returned unchanged by getViewCache.
   */
  public void setViewCache(ViewCache viewCache) {
    mViewCache = viewCache;
  }

  public ViewCache getViewCache() {
    return mViewCache;
  }

  /**
   * Field initializers run before the constructor body, so this listener already exists by the
   * first getView. It checks mChartItemListener on each click.
   */
  private View.OnClickListener mMaximizeButtonListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if(mChartItemListener!=null){
        mChartItemListener.onMaximizeButtonClicked(ListBaseReportingItem.this);
      }
    }
  };
}
