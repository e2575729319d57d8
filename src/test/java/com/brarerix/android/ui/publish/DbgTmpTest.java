package com.brarerix.android.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.dashboard.Screens;
import com.brarerix.android.ui.sam.SAMActivity;
import com.brarerix.truffle.core.activity.SinglePaneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbgTmpTest {
    static void dump(View v, StringBuilder sb) {
        if (v instanceof Toolbar) {
            Menu m = ((Toolbar) v).getMenu();
            sb.append("TB ").append(v.getId()).append(':');
            for (int i = 0; i < m.size(); i++) sb.append(m.getItem(i).getTitle()).append(',');
            sb.append('\n');
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb);
    }
    @Test
    public void typed() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(new Intent(home, com.brarerix.android.ui.publish.quickpublish.multichannel.MultiChannelPublishActivity.class));
        SinglePaneActivity publish = AppTestSupport.next();
        AbstractBasePublishFragment pane = (AbstractBasePublishFragment) publish.getFragment();
        pane.getPublishingData().updateAccountIdsAndAccountGroupIds(java.util.Arrays.asList(501L), new java.util.ArrayList<>());
        pane.onPublishingAccountsChange();
        AppTestSupport.idle();
        for (int i = 0; i < 10; i++) AppTestSupport.idle();
        String before = AppTestSupport.server().log.toString();
        System.out.println("DBG before " + before);
        AppTestSupport.waitFor(() -> first(publish.getWindow().getDecorView()) != null);
        first(publish.getWindow().getDecorView()).setText("Hello there world");
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) { AppTestSupport.idle(); try { Thread.sleep(50);} catch (Exception e) {} }
        System.out.println("DBG after " + AppTestSupport.server().log.toString().substring(before.length() - 1));
    }
    static com.brarerix.android.view.CounterEditText first(View v) {
        if (v instanceof com.brarerix.android.view.CounterEditText && v.isShown()) return (com.brarerix.android.view.CounterEditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { com.brarerix.android.view.CounterEditText f = first(((ViewGroup) v).getChildAt(i)); if (f != null) return f; }
        return null;
    }
    @Test
    public void sug() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(launcher).contains("Suggested content"));
        AppTestSupport.clickListItem(launcher, "Suggested content");
        SinglePaneActivity suggestions = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(suggestions).contains("Share the thank-you for the store event"));
        MessageScreens.listView(suggestions).performItemClick(null, 1, 0);
        Activity detail = AppTestSupport.next();
        for (int i = 0; i < 30; i++) AppTestSupport.idle();
        StringBuilder sb = new StringBuilder();
        dump(detail.getWindow().getDecorView(), sb);
        System.out.println("DBG SUG " + sb + AppTestSupport.visibleTexts(detail));
    }
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h3000dp")
    public void sam() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(new Intent(home, SAMActivity.class));
        Activity sam = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(sam).contains("Store front at night"));
        System.out.println("DBG SAMLIST " + AppTestSupport.visibleTexts(sam));
        Screens.tapText(sam, "Care reply template");
        Activity detail = AppTestSupport.next();
        MessageScreens.tapAction(detail, "PUBLISH");
        SinglePaneActivity publish = AppTestSupport.next();
        AbstractBasePublishFragment pane = (AbstractBasePublishFragment) publish.getFragment();
        pane.getPublishingData().updateAccountIdsAndAccountGroupIds(java.util.Arrays.asList(502L), new java.util.ArrayList<>());
        pane.onPublishingAccountsChange();
        AppTestSupport.idle();
        PublishingData d = pane.getPublishingData();
        System.out.println("DBG channels " + d.getChannelTypes() + " mode " + d.getPublishingMode() + " content " + com.brarerix.android.api.util.GsonHelper.getGsonInstance().toJson(d.getContent()));
        for (com.brarerix.android.beans.enums.ChannelType c : d.getChannelTypes()) System.out.println("DBG meta " + c + " " + d.getChannelMetadata(c));
        com.brarerix.android.ui.publish.quickpublish.beans.PublishingError e = com.brarerix.android.ui.publish.quickpublish.PublishingChannelDataValidator.validatePublishingData(d, false);
        System.out.println("DBG err " + (e == null ? null : e.getMessage()));

    }
}
