/*
 * Opens a single-pane screen titled "Privacy" that loads a fixed privacy page in a
 * BaseWebViewFragment.
 */
package com.brarerix.android.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.core.fragment.base.BaseWebViewFragment;

public class PrivacyActivity extends SinglePaneActivity implements BaseWebViewFragment.Callbacks {
  @Override
  protected Tag getScreenTag() {
    return null;
  }

  @Override
  protected Fragment onCreatePane() {
    setTitle("Privacy");
    String privacyUrl = "https://www.vendor.example/privacy-mobile/";
    BaseWebViewFragment fragment = new BaseWebViewFragment();
    Bundle bundle = new Bundle();
    // The URL is not put in the bundle directly; it is stored in shared memory, and the int key
    // that comes back is passed under "argUrlToLoad".
    bundle.putInt("argUrlToLoad", getSharedMemory().setObject(privacyUrl));
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected boolean isDisplayHomeAsUpEnabled() {
    return true;
  }

  @Override
  public boolean onAttemptingToLoadUrl(String url) {
    return false;
  }
}
