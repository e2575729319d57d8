/*
 * Hosts a WebView that loads one URL, read from the fragment's retained values under ArgUrlToLoad,
 * and lets a host callback decide about navigation. onCreateView inflates the layout, sets a
 * custom user-agent string and calls the configureWebView hook. onViewCreated then installs the
 * client, turns on JavaScript and starts the load. onPause and onResume forward to the WebView so
 * that it pauses and resumes along with the fragment.
 */
package com.brarerix.truffle.core.fragment.base;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarerix.truffle.R;

import java.util.List;

public class BaseWebViewFragment extends BaseUIFragment {

    /**
     * Key under which the URL to load is looked up among the retained values.
     */
    public static final String ArgUrlToLoad = "argUrlToLoad";

    private WebView mWebView;

    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // mUrl stays null when no value is retained under the key.
        if (hasRetainedValueForKey(ArgUrlToLoad)) {
            mUrl = (String) getReatinedValue(ArgUrlToLoad);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, null);
        mWebView = (WebView) view.findViewById(R.id.webview);
        String userAgent = getUserAgent();
        mWebView.getSettings().setUserAgentString(userAgent);
        // Subclasses adjust the WebView here. The hook runs before onViewCreated, so the client
        // and JavaScript settings applied there are set after it returns.
        configureWebView();
        return view;
    }

    @NonNull
    private String getUserAgent() {
        String androidOSVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        // The agent string is built from the OS release, the device model and the build serial,
        // with the browser revision parts left as literal text.
        String buildNo = Build.SERIAL;
        return "Mozilla/5.0 (Linux; Android " + androidOSVersion + "; " + deviceModel
                + "Build/" + buildNo + ") AppleWebKit/<WebKit Rev> (KHTML, like Gecko) Chrome/<Chrome " +
                "Rev> Mobile Safari/<WebKit Rev>";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mWebView.setWebViewClient(new NotifiyingWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.loadUrl(mUrl);
    }

    protected void configureWebView() {

    }

    @Override
    public void onPause() {
        super.onPause();
        pauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void pauseWebView() {
        // mWebView is null until onCreateView runs, and WebView.onPause needs API 11 (Honeycomb).
        if (mWebView != null && Build.VERSION.SDK_INT >= 11) {
            mWebView.onPause();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void resumeWebView() {
        if (mWebView != null && Build.VERSION.SDK_INT >= 11) {
            mWebView.onResume();
        }
    }

    private class NotifiyingWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        /**
         * Returning true stops the WebView from loading the URL itself. With no host callback the
         * result is false, and the WebView loads the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Callbacks callbacks = getCallback(Callbacks.class);
            return callbacks != null && callbacks.onAttemptingToLoadUrl(url);
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds this fragment's Callbacks to the callback types gathered by the superclass.
        List<Class> clazzes = super.addCallbackClasses();
        clazzes.add(Callbacks.class);
        return clazzes;
    }

    public interface Callbacks {
        boolean onAttemptingToLoadUrl(String url);
    }
}
