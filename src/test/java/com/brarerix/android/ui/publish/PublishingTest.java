package com.brarerix.android.ui.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ApprovalOption;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.dashboard.Screens;
import com.brarerix.android.ui.help.publishing.PublishingHelperActivity;
import com.brarerix.android.ui.planner.PlannerActivity;
import com.brarerix.android.ui.planner.PlannerMessageType;
import com.brarerix.android.ui.publish.autopublish.OnPropertyChangedImplFragment;
import com.brarerix.android.ui.publish.quickpublish.OutboundPublishActivity;
import com.brarerix.android.ui.publish.quickpublish.beans.WordpressMetaData;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;
import com.brarerix.android.ui.publish.quickpublish.multichannel.MultiChannelPublishActivity;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.android.api.util.GsonHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing, each job from the launcher (the dashboards): help, new post (accounts, schedule and approver picked in
 * their screens), campaign pick, empty-post check, draft edit, scheduled-post edit, reply, YouTube and WordPress
 * options, and link preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp") // the account picker and the asset grid show all their rows
public class PublishingTest {

    /** The launcher reached by signing in; each job starts there. */
    private Activity home;

    /** The help comes first once, skip leads on to the publish screen; then the item opens it at once. */
    @Test
    public void firstPublishShowsTheHelpWhoseSkipOpensThePublishScreen() {
        home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        shadowOf(home).clickMenuItem(R.id.menu_publish);
        PublishingHelperActivity help = AppTestSupport.next();
        help.findViewById(R.id.publishing_helper_skip).performClick();
        assertEquals(MultiChannelPublishActivity.class, AppTestSupport.next().getClass());
        shadowOf(home).clickMenuItem(R.id.menu_publish);
        assertEquals(MultiChannelPublishActivity.class, AppTestSupport.next().getClass());
    }

    /** A post to two accounts picked in the account picker, scheduled and given an approver in their screens, is stored once per account. */
    @Test
    public void postToTwoAccountsIsStoredWithTextScheduleAndApprover() {
        Activity publish = openNewPost("Acme on Twitter", "Acme Plus").getActivity();
        type(publish, "Grand opening on Friday");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickSchedule(publish, tomorrow, 10, 30);
        AppTestSupport.clickListItem(publish, "Approval");
        Activity approval = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(approval).contains(ApprovalOption.USER.getDisplayName()));
        AppTestSupport.clickListItem(approval, ApprovalOption.USER.getDisplayName());
        Activity approvers = AppTestSupport.next();
        AppTestSupport.clickListItem(approvers, "Ada Admin");
        AppTestSupport.returnResult(approval, approvers);
        shadowOf(approval).clickMenuItem(R.id.menu_done);
        AppTestSupport.returnResult(publish, approval);
        send(publish, R.id.menu_send);
        AppTestSupport.waitFor(() -> stored("Grand opening on Friday").size() == 2);
        Calendar picked = (Calendar) tomorrow.clone();
        picked.set(Calendar.HOUR_OF_DAY, 10);
        picked.set(Calendar.MINUTE, 30);
        for (JsonObject post : stored("Grand opening on Friday")) {
            assertEquals(picked.getTimeInMillis() / 60000, post.get("scheduleDate").getAsLong() / 60000);
            assertEquals("USER", post.getAsJsonObject("approval").get("approvalOption").getAsString());
            assertEquals(1001L, post.get("assigneeId").getAsLong());
        }
    }

    /** A campaign picked on its screen comes back (after onStart, as a device runs it) and is sent with the post; the channel strip shows each editor. */
    @Test
    public void campaignPickedOnItsScreenIsSentWithThePost() {
        Activity publish = openNewPost("Acme on Twitter", "Acme Plus").getActivity();
        AppTestSupport.waitFor(() -> ((RecyclerView) publish.findViewById(R.id.channel_list)).getAdapter().getItemCount() == 3);
        AppTestSupport.waitFor(() -> !((OnPropertyChangedImplFragment) ((SinglePaneActivity) publish).getSupportFragmentManager()
                .findFragmentByTag("PublishPreviewFragment:EditorActionBar")).isLoadingData());
        AppTestSupport.clickListItem(publish, "Campaign");
        Activity campaigns = AppTestSupport.pickOnNext("Customer care");
        AppTestSupport.returnResult(publish, campaigns);
        type(publish, "Longer care hours this week");
        send(publish, R.id.menu_send);
        AppTestSupport.waitFor(() -> stored("Longer care hours this week").size() == 2);
        for (JsonObject post : stored("Longer care hours this week")) {
            assertEquals("c-2", post.getAsJsonObject("taxonomy").get("campaignId").getAsString());
        }
    }

    /** A campaign picked on its screen is kept when the device is turned before Done, and is sent with the post. */
    @Test
    public void campaignPickedIsKeptWhenItsScreenIsTurned() {
        Activity publish = openNewPost("Acme on Twitter").getActivity();
        AppTestSupport.waitFor(() -> !((OnPropertyChangedImplFragment) ((SinglePaneActivity) publish).getSupportFragmentManager()
                .findFragmentByTag("PublishPreviewFragment:EditorActionBar")).isLoadingData());
        AppTestSupport.clickListItem(publish, "Campaign");
        Activity campaigns = AppTestSupport.next();
        AppTestSupport.clickListItem(campaigns, "Customer care");
        Activity turned = AppTestSupport.turn(campaigns);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(turned).contains("Customer care"));
        shadowOf(turned).clickMenuItem(R.id.menu_done);
        AppTestSupport.returnResult(publish, turned);
        type(publish, "Care desk open on Sunday");
        send(publish, R.id.menu_send);
        AppTestSupport.waitFor(() -> stored("Care desk open on Sunday").size() == 1);
        assertEquals("c-2", stored("Care desk open on Sunday").get(0).getAsJsonObject("taxonomy").get("campaignId").getAsString());
    }

    /** A post without text is not sent. */
    @Test
    public void emptyPostIsRefusedBeforeAnyRequest() {
        Activity publish = openNewPost("Acme on Twitter").getActivity();
        int toasts = ShadowToast.shownToastCount();
        tap(publish, R.id.menu_send);
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(AppTestSupport.server().log.toString().contains("/publishing/schedule"));
    }

    /** Planner › Drafts lists a draft on the day it was saved. */
    @Test
    public void savedDraftIsListedInThePlannersDraftsOfToday() {
        Activity publish = openNewPost("Acme on Twitter").getActivity();
        type(publish, "Notes for the Monday post");
        send(publish, R.id.menu_save);
        AppTestSupport.waitFor(() -> stored("Notes for the Monday post").size() == 1);
        PlannerActivity planner = AppTestSupport.openDrawerEntry(home, "Planner");
        shadowOf(planner).clickMenuItem(R.id.menu_planner_message_type);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(null, PlannerMessageType.DRAFT.ordinal(), 0);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(planner).toString().contains("Notes for the Monday post"));
    }

    /** A saved draft, opened again from the launcher's drafts column and changed, is changed on the server. */
    @Test
    public void savedDraftEditedIsChangedOnTheServer() {
        Activity publish = openNewPost("Acme on Twitter").getActivity();
        type(publish, "Draft of the newsletter");
        send(publish, R.id.menu_save);
        AppTestSupport.waitFor(() -> stored("Draft of the newsletter").size() == 1);
        JsonObject draft = stored("Draft of the newsletter").get(0);
        assertEquals("DRAFT", draft.get("documentType").getAsString());

        OutboundPublishActivity edit = editFromColumn("Drafts and approvals", "Draft of the newsletter");
        type(edit, "Newsletter, final version");
        send(edit, R.id.menu_save);
        String path = "PUT /publishing/draft/" + draft.get("messageId").getAsLong();
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains(path));
        AppTestSupport.waitFor(() -> stored("Newsletter, final version").size() == 1);
        assertEquals(draft.get("messageId"), stored("Newsletter, final version").get(0).get("messageId"));
    }

    /**
     * A scheduled post opened from the launcher's scheduled column, edited there, is changed on the server.
     * (The channels' scheduled folder has no way in: the Channels drawer entry is always off.)
     */
    @Test
    public void scheduledPostEditedFromItsDetailIsChangedOnTheServer() {
        home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        OutboundPublishActivity edit = editFromColumn("Scheduled posts", "Join our live Q&A at 3pm");
        type(edit, "Join our live Q&A at 4pm");
        send(edit, R.id.menu_send);
        AppTestSupport.waitFor(() -> stored("Join our live Q&A at 4pm").size() == 1);
        assertTrue(AppTestSupport.server().log.toString().contains("PUT /publishing/3002/edit"));
        assertEquals(3002L, stored("Join our live Q&A at 4pm").get(0).get("postId").getAsLong());
    }

    /** A reply to a Twitter mention, opened from the launcher's mentions column, is stored against the mention. */
    @Test
    public void replyIsStoredAgainstItsMessage() {
        home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Activity mentions = AppTestSupport.openColumn(home, "Twitter mentions");
        AppTestSupport.clickListItem(mentions, "@brand my order has not arrived");
        MessageScreens.tapAction(AppTestSupport.next(), "REPLY");
        SinglePaneActivity reply = AppTestSupport.next();
        type(reply, "@brand we are on it");
        send(reply, R.id.menu_send);
        AppTestSupport.waitFor(() -> stored("@brand we are on it").size() == 1);
        JsonObject post = stored("@brand we are on it").get(0);
        assertEquals(501L, post.get("accountId").getAsLong());
        assertEquals("tw-1", post.getAsJsonObject("inReplyToUniversalMessageKey").get("snMsgId").getAsString());
    }

    /** The "Publish" action of a suggested post opens it for publishing; sent, it is stored with its content. */
    @Test
    public void suggestedPostPublishedFromItsDetailIsStoredWithItsContent() {
        home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        SinglePaneActivity suggestions = AppTestSupport.openColumn(home, "Suggested content");
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(suggestions).contains("Share the thank-you for the store event"));
        MessageScreens.listView(suggestions).performItemClick(null, 1, 0); // row 0 follows the card view's leading row
        Activity detail = AppTestSupport.next();
        MessageScreens.tapAction(detail, "PUBLISH");
        SinglePaneActivity publish = AppTestSupport.next();
        send(publish, R.id.menu_send);
        String text = "A big thank-you to all who joined our store event";
        AppTestSupport.waitFor(() -> stored(text).size() == 1);
        assertEquals(501L, stored(text).get(0).get("accountId").getAsLong());
        assertEquals("sug-2", stored(text).get(0).getAsJsonObject("taxonomy").get("contentSuggestionId").getAsString());
    }

    /** The "Publish" action of a text asset (SAM from the drawer) opens its text for publishing; sent, the post has the text. */
    @Test
    public void textAssetPublishedFromItsDetailIsStoredWithItsText() {
        home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Activity sam = AppTestSupport.openDrawerEntry(home, "SAM");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(sam).contains("Care reply template"));
        Screens.tapText(sam, "Care reply template");
        Activity detail = AppTestSupport.next();
        MessageScreens.tapAction(detail, "PUBLISH");
        SinglePaneActivity publish = AppTestSupport.next();
        pickAccounts(publish, "Acme on Twitter");
        send(publish, R.id.menu_send);
        String text = "We are sorry your order is late. A member of our team will contact you today.";
        AppTestSupport.waitFor(() -> stored(text).size() == 1);
        assertEquals(501L, stored(text).get(0).get("accountId").getAsLong());
    }

    /** Approval path picker: it offers the paths of the post's accounts, the Facebook page's own path among them. */
    @Test
    public void approvalPathsOfferedAreThoseOfThePostsAccounts() {
        Activity publish = openNewPost("Acme Page").getActivity();
        AppTestSupport.clickListItem(publish, "Approval");
        Activity approval = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(approval).contains(ApprovalOption.APPROVAL_PATH.getDisplayName()));
        AppTestSupport.clickListItem(approval, ApprovalOption.APPROVAL_PATH.getDisplayName());
        Activity paths = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(paths).contains("Legal review"));
        assertTrue(AppTestSupport.listTexts(paths).contains("Brand team (Facebook)"));
    }

    /** A YouTube post's captions (set on the web; the app has no screen for them) are kept when it is edited. */
    @Test
    public void youtubeCaptionsAreKeptWhenAPostIsEdited() {
        home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        JsonObject record = GsonHelper.getGsonInstance().fromJson("{documentType:POST,postId:3101,messageId:4101,accountId:503,"
                + "channelType:YOUTUBE,messageType:1,status:SCHEDULED,feedType:SCHEDULED,taxonomy:{tags:[]},createdDate:1765378800000,"
                + "modifiedDate:1765551600000,authorId:1001,universalId:uo-3101,approval:{approvalOption:NONE},scheduleDate:"
                + (System.currentTimeMillis() + 86400000L) + ",content:{title:'Spring teaser',message:'Our spring video',attachment:{type:VIDEO,mediaList:[{type:VIDEO,"
                + "source:'https://cdn.acme.example/sam/spring.mp4',mediaProperties:{channelType:YOUTUBE,"
                + "youtubeCaptions:[{language:en,name:English}]}}]}}}", JsonObject.class);
        AppTestSupport.server().data("messages").getAsJsonArray("outbound").add(record);
        OutboundPublishActivity edit = editFromColumn("Scheduled posts", "Our spring video");
        send(edit, R.id.menu_send);
        AppTestSupport.waitFor(() -> record.has("version")); // the stand-in has stored the edit
        JsonObject media = record.getAsJsonObject("content").getAsJsonObject("attachment").getAsJsonArray("mediaList").get(0).getAsJsonObject();
        assertEquals("[{\"language\":\"en\",\"name\":\"English\"}]", media.getAsJsonObject("mediaProperties").get("youtubeCaptions").toString());
    }

    /** A YouTube category is chosen, in the YouTube editor's options, from the account's categories on the server. */
    @Test
    public void youtubeCategoryIsChosenFromTheAccountsCategories() {
        AbstractBasePublishFragment pane = openNewPost("Acme Videos");
        SinglePaneActivity options = openEditorOptions(pane.getActivity());
        AppTestSupport.waitFor(() -> PublishingCacheUtil.getYoutubeCategory() != null && !PublishingCacheUtil.getYoutubeCategory().isEmpty());
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(options).contains("Category"));
        AppTestSupport.clickListItem(options, "Category");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(options).contains("Music"));
        AppTestSupport.clickListItem(options, "Music");
        shadowOf(options).clickMenuItem(R.id.menu_done);
        assertEquals("10", ((YoutubeMetadata) pane.getPublishingData().getChannelMetadata(ChannelType.YOUTUBE)).getCategory());
    }

    /** A WordPress author is chosen, in the WordPress editor's options, from the account's authors, and Done returns to the options. */
    @Test
    public void wordpressAuthorIsChosenFromTheAccountsAuthors() {
        AbstractBasePublishFragment pane = openNewPost("Acme Blog");
        SinglePaneActivity options = openEditorOptions(pane.getActivity());
        AppTestSupport.waitFor(() -> !CollectionUtils.isEmpty(PublishingCacheUtil.getWordpressAuthors(507L)));
        AppTestSupport.clickListItem(options, "Author");
        AppTestSupport.clickListItem(options, "marketing");
        shadowOf(options).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(options).contains("Tags"));
        assertEquals("2", ((WordpressMetaData) pane.getPublishingData().getChannelMetadata(ChannelType.WORDPRESS)).getAuthorId());
    }

    /** A link typed into a post gets its preview (title) from POST /link/objectify. */
    @Test
    public void typedLinkGetsItsPreviewFromTheServer() {
        AbstractBasePublishFragment pane = openNewPost("Acme Page");
        type(pane.getActivity(), "Our sale: http://example.com/winter-sale ");
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("POST /link/objectify"));
        AppTestSupport.waitFor(() -> linkTitles(pane.getPublishingData()).contains("Winter sale"));
    }

    private static List<String> linkTitles(PublishingData data) {
        List<String> titles = new ArrayList<>();
        for (ChannelType channel : data.getChannelTypes()) {
            Attachment attachment = data.getChannelMetadata(channel) == null ? null : data.getChannelMetadata(channel).getAttachment();
            if (attachment != null && attachment.getMediaList() != null) {
                for (Media media : attachment.getMediaList()) {
                    titles.add(media.getTitle());
                }
            }
        }
        return titles;
    }

    /** Signs in, taps the launcher's publish item (its help, the first time, skipped) and picks the accounts (by name). */
    private AbstractBasePublishFragment openNewPost(String... accounts) {
        home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        shadowOf(home).clickMenuItem(R.id.menu_publish);
        PublishingHelperActivity help = AppTestSupport.next();
        help.findViewById(R.id.publishing_helper_skip).performClick();
        return pickAccounts(AppTestSupport.next(), accounts);
    }

    /** Picks the accounts (by name) in the publish screen's account picker and returns to its pane. */
    private static AbstractBasePublishFragment pickAccounts(SinglePaneActivity publish, String... accounts) {
        publish.findViewById(R.id.add_accounts_button).performClick();
        Activity picker = AppTestSupport.next();
        for (String account : accounts) {
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(picker).contains(account));
            Screens.tapText(picker, account);
        }
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        AppTestSupport.returnResult(publish, picker);
        return (AbstractBasePublishFragment) publish.getFragment();
    }

    /** Taps the publish screen's Schedule row and, in its picker, turns "now" off and picks the day at hour:minute. */
    private static void pickSchedule(Activity publish, Calendar day, int hour, int minute) {
        AppTestSupport.clickListItem(publish, "Schedule");
        Dialog picker = ((DialogFragment) ((SinglePaneActivity) publish).getSupportFragmentManager()
                .findFragmentByTag("scheduleDateTimePickerDialogFragmentTag")).getDialog();
        CheckedTextView now = picker.findViewById(R.id.checked_textview);
        if (now.isChecked()) {
            now.performClick();
        }
        ((DatePicker) picker.findViewById(R.id.DatePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = picker.findViewById(R.id.TimePicker);
        time.setHour(hour);
        time.setMinute(minute);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    /** Opens the post with that text from the launcher's column and taps EDIT on its detail. */
    private OutboundPublishActivity editFromColumn(String column, String text) {
        Activity feed = AppTestSupport.openColumn(home, column);
        AppTestSupport.clickListItem(feed, text);
        MessageScreens.tapAction(AppTestSupport.next(), "EDIT");
        return AppTestSupport.next();
    }

    /** Taps the options button of the shown editor's bar and returns the channel's options screen. */
    private static SinglePaneActivity openEditorOptions(Activity publish) {
        AppTestSupport.waitFor(() -> AppTestSupport.findView(publish.getWindow().getDecorView(), View.class,
                v -> v.getId() == R.id.option && v.isShown()) != null);
        AppTestSupport.findView(publish.getWindow().getDecorView(), View.class, v -> v.getId() == R.id.option && v.isShown()).performClick();
        return AppTestSupport.next();
    }

    /** Taps the item of the screen's action bar menu. */
    private static void tap(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        AppTestSupport.idle();
    }

    /** Taps send or save, and waits until the app has handled the server's answer (its toast shows). */
    private static void send(Activity activity, int itemId) {
        int toasts = ShadowToast.shownToastCount();
        tap(activity, itemId);
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Types into the first shown message editor (the common one when there are several channels). */
    private static void type(Activity activity, String text) {
        AppTestSupport.waitFor(() -> firstEditor(activity) != null);
        firstEditor(activity).setText(text);
        AppTestSupport.idle();
    }

    private static CounterEditText firstEditor(Activity activity) {
        return AppTestSupport.findView(activity.getWindow().getDecorView(), CounterEditText.class, View::isShown);
    }

    /** The outbound records (posts, tasks, drafts) whose content has that text. */
    private static List<JsonObject> stored(String text) {
        JsonObject messages = AppTestSupport.server().data("messages");
        JsonObject holder = messages.has("outbound") ? messages : AppTestSupport.server().data("streams");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : holder.getAsJsonArray("outbound")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("content") && m.getAsJsonObject("content").has("message")
                    && text.equals(m.getAsJsonObject("content").get("message").getAsString())) {
                found.add(m);
            }
        }
        return found;
    }
}
