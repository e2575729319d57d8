package com.brarerix.android.ui.login;

import com.brarerix.truffle.core.fragment.base.BaseWebViewFragment;

/**
 * The SSO sign-in page (argument "argUrlToLoad"); SSOActivity, as its BaseWebViewFragment.Callbacks,
 * catches the redirect that carries the authorization code.
 */
public class SSOWebViewFragment extends BaseWebViewFragment {
}
