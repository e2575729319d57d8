package com.brarerix.android.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarerix.android.AppTestSupport;
import com.brarerix.android.R;
import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.beans.enums.ApprovalOption;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.ui.channels.ChannelOutboundMessagesListActivity;
import com.brarerix.android.ui.channels.ChannelViewType;
import com.brarerix.android.ui.common.MessageScreens;
import com.brarerix.android.ui.dashboard.Screens;
import com.brarerix.android.ui.help.publishing.PublishingHelperActivity;
import com.brarerix.android.ui.planner.PlannerActivity;
import com.brarerix.android.ui.planner.PlannerMessageType;
import com.brarerix.android.ui.publish.quickpublish.OutboundPublishActivity;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.WordpressMetaData;
import com.brarerix.android.ui.publish.quickpublish.channels.wordpress.WordpressAditionalInfoActivity;
import com.brarerix.android.ui.publish.quickpublish.channels.youtube.YoutubeAdditionalInfoActivity;
import com.brarerix.android.ui.publish.quickpublish.channels.youtube.YoutubeCategoryFragment;
import com.brarerix.android.ui.publish.quickpublish.multichannel.MultiChannelPublishActivity;
import com.brarerix.android.ui.sam.SAMActivity;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.util.PublishingCacheUtil;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.activity.SinglePaneActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing: help, new post (accounts from the picker), campaign pick, empty-post check, draft edit, scheduled-post edit, reply, YouTube category and link preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp") // the account picker and the asset grid show all their rows
public class PublishingTest {

    /** Job 7 and the entry of job 1: the help comes first once, skip leads on to the publish screen. */
    @Test
    public void firstPublishShowsTheHelpWhoseSkipOpensThePublishScreen() {
        BaseActivity home = (BaseActivity) AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(IntentHelper.intentForPublishingFromActionbarMenuItem(home));
        PublishingHelperActivity help = AppTestSupport.next();
        help.findViewById(R.id.publishing_helper_skip).performClick();
        assertTrue(AppTestSupport.next() instanceof MultiChannelPublishActivity);
        assertEquals(MultiChannelPublishActivity.class.getName(),
                IntentHelper.intentForPublishingFromActionbarMenuItem(home).getComponent().getClassName());
    }

    /** Job 1: a post to two accounts picked in the account picker, scheduled, with a user to approve it, is stored once per account. */
    @Test
    public void postToTwoAccountsIsStoredWithTextScheduleAndApprover() {
        AbstractBasePublishFragment pane = openNewPost("Acme on Twitter", "Acme Plus");
        type(pane.getActivity(), "Grand opening on Friday");
        long schedule = System.currentTimeMillis() + 86400000L;
        PublishingData data = pane.getPublishingData();
        data.setScheduledDate(schedule);
        data.getApproval().setApprovalOption(ApprovalOption.USER);
        data.getApproval().setApproverUserId(1001L);
        pane.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        AppTestSupport.waitFor(() -> stored("Grand opening on Friday").size() == 2);
        for (JsonObject post : stored("Grand opening on Friday")) {
            assertEquals(schedule, post.get("scheduleDate").getAsLong());
            assertEquals("USER", post.getAsJsonObject("approval").get("approvalOption").getAsString());
            assertEquals(1001L, post.get("assigneeId").getAsLong());
        }
    }

    /** A campaign picked on its screen comes back (after onStart, as a device runs it) and is sent with the post; the channel strip shows each editor. */
    @Test
    public void campaignPickedOnItsScreenIsSentWithThePost() {
        AbstractBasePublishFragment pane = openNewPost("Acme on Twitter", "Acme Plus");
        Activity publish = pane.getActivity();
        assertEquals(3, ((RecyclerView) publish.findViewById(R.id.channel_list)).getAdapter().getItemCount());
        AppTestSupport.clickListItem(publish, "Campaign");
        Activity campaigns = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(campaigns).contains("Customer care"));
        AppTestSupport.clickListItem(campaigns, "Customer care");
        shadowOf(campaigns).clickMenuItem(R.id.menu_done);
        AppTestSupport.returnResult(publish, campaigns);
        type(publish, "Longer care hours this week");
        pane.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        AppTestSupport.waitFor(() -> stored("Longer care hours this week").size() == 2);
        for (JsonObject post : stored("Longer care hours this week")) {
            assertEquals("c-2", post.getAsJsonObject("taxonomy").get("campaignId").getAsString());
        }
    }

    /** Job 1's validator: a post without text is not sent. */
    @Test
    public void emptyPostIsRefusedBeforeAnyRequest() {
        AbstractBasePublishFragment pane = openNewPost("Acme on Twitter");
        int toasts = ShadowToast.shownToastCount();
        pane.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(AppTestSupport.server().log.toString().contains("/publishing/schedule"));
    }

    /** Planner › Drafts lists a draft on the day it was saved. */
    @Test
    public void savedDraftIsListedInThePlannersDraftsOfToday() {
        AbstractBasePublishFragment pane = openNewPost("Acme on Twitter");
        type(pane.getActivity(), "Notes for the Monday post");
        pane.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        AppTestSupport.waitFor(() -> stored("Notes for the Monday post").size() == 1);
        pane.getActivity().startActivity(new Intent(pane.getActivity(), PlannerActivity.class));
        PlannerActivity planner = AppTestSupport.next();
        shadowOf(planner).clickMenuItem(R.id.menu_planner_message_type);
        ListView types = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(null, PlannerMessageType.DRAFT.ordinal(), 0);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(planner).toString().contains("Notes for the Monday post"));
    }

    /** Jobs 1 and 2: a saved draft, opened again and changed, is changed on the server. */
    @Test
    public void savedDraftEditedIsChangedOnTheServer() {
        AbstractBasePublishFragment pane = openNewPost("Acme on Twitter");
        type(pane.getActivity(), "Draft of the newsletter");
        pane.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        AppTestSupport.waitFor(() -> stored("Draft of the newsletter").size() == 1);
        JsonObject draft = stored("Draft of the newsletter").get(0);
        assertEquals("DRAFT", draft.get("documentType").getAsString());

        BaseOutboundMessage message = GsonHelper.getGsonInstance().fromJson(draft, BaseOutboundMessage.class);
        BaseActivity activity = (BaseActivity) pane.getActivity();
        activity.startActivity(IntentHelper.intentForOutboundPublishing(activity, PublishingMode.EDIT_DRAFT, message));
        OutboundPublishActivity edit = AppTestSupport.next();
        type(edit, "Newsletter, final version");
        ((AbstractBasePublishFragment) edit.getFragment()).onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        String path = "PUT /publishing/draft/" + draft.get("messageId").getAsLong();
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains(path));
        AppTestSupport.waitFor(() -> stored("Newsletter, final version").size() == 1);
        assertEquals(draft.get("messageId"), stored("Newsletter, final version").get(0).get("messageId"));
    }

    /** Job 2: a scheduled post opened from the channel's scheduled folder, edited there, is changed on the server. */
    @Test
    public void scheduledPostEditedFromItsDetailIsChangedOnTheServer() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        Intent intent = new Intent(home, ChannelOutboundMessagesListActivity.class);
        intent.putExtra(ChannelOutboundMessagesListActivity.ChannelViewTypeSharedMemId,
                Truffle.getSharedMemory().setObject(ChannelViewType.Scheduled));
        home.startActivity(intent);
        Activity scheduled = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(scheduled).contains("Join our live Q&A at 3pm"));
        AppTestSupport.clickListItem(scheduled, "Join our live Q&A at 3pm");
        Activity detail = AppTestSupport.next();
        MessageScreens.tapAction(detail, "EDIT");
        OutboundPublishActivity edit = AppTestSupport.next();
        type(edit, "Join our live Q&A at 4pm");
        ((AbstractBasePublishFragment) edit.getFragment()).onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        AppTestSupport.waitFor(() -> stored("Join our live Q&A at 4pm").size() == 1);
        assertTrue(AppTestSupport.server().log.toString().contains("PUT /publishing/3002/edit"));
        assertEquals(3002L, stored("Join our live Q&A at 4pm").get(0).get("postId").getAsLong());
    }

    /** Job 4: a reply to a Twitter mention is stored against the mention. */
    @Test
    public void replyIsStoredAgainstItsMessage() {
        BaseActivity home = (BaseActivity) AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        InboundMessage mention = GsonHelper.getGsonInstance().fromJson(
                AppTestSupport.server().data("messages").getAsJsonArray("inbound").get(0), InboundMessage.class);
        home.startActivity(IntentHelper.intentForPublishLite(home, mention, MessageConstants.SENT_REPLY_TYPE_CODE));
        SinglePaneActivity reply = AppTestSupport.next();
        type(reply, "@brand we are on it");
        ((AbstractBasePublishFragment) reply.getFragment()).onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        AppTestSupport.waitFor(() -> stored("@brand we are on it").size() == 1);
        JsonObject post = stored("@brand we are on it").get(0);
        assertEquals(mention.getAccountId().longValue(), post.get("accountId").getAsLong());
        assertEquals("tw-1", post.getAsJsonObject("inReplyToUniversalMessageKey").get("snMsgId").getAsString());
    }

    /** Job 3: the "Publish" action of a suggested post opens it for publishing; sent, it is stored with its content. */
    @Test
    public void suggestedPostPublishedFromItsDetailIsStoredWithItsContent() {
        Activity launcher = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(launcher).contains("Suggested content"));
        AppTestSupport.clickListItem(launcher, "Suggested content");
        SinglePaneActivity suggestions = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(suggestions).contains("Share the thank-you for the store event"));
        MessageScreens.listView(suggestions).performItemClick(null, 1, 0); // row 0 follows the card view's leading row
        Activity detail = AppTestSupport.next();
        MessageScreens.tapAction(detail, "PUBLISH");
        SinglePaneActivity publish = AppTestSupport.next();
        ((AbstractBasePublishFragment) publish.getFragment()).onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        String text = "A big thank-you to all who joined our store event";
        AppTestSupport.waitFor(() -> stored(text).size() == 1);
        assertEquals(501L, stored(text).get(0).get("accountId").getAsLong());
        assertEquals("sug-2", stored(text).get(0).getAsJsonObject("taxonomy").get("contentSuggestionId").getAsString());
    }

    /** Job 3: the "Publish" action of a text asset opens its text for publishing; sent, the post has the text. */
    @Test
    public void textAssetPublishedFromItsDetailIsStoredWithItsText() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(new Intent(home, SAMActivity.class));
        Activity sam = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(sam).contains("Care reply template"));
        Screens.tapText(sam, "Care reply template");
        Activity detail = AppTestSupport.next();
        MessageScreens.tapAction(detail, "PUBLISH");
        SinglePaneActivity publish = AppTestSupport.next();
        AbstractBasePublishFragment pane = pickAccounts(publish, "Acme on Twitter");
        pane.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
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

    /** Job 2: a YouTube post's captions (set on the web; the app has no screen for them) are kept when it is edited. */
    @Test
    public void youtubeCaptionsAreKeptWhenAPostIsEdited() {
        BaseActivity home = (BaseActivity) AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        JsonObject record = GsonHelper.getGsonInstance().fromJson("{documentType:POST,postId:3101,messageId:4101,accountId:503,"
                + "channelType:YOUTUBE,messageType:1,status:SCHEDULED,approval:{approvalOption:NONE},scheduleDate:" + (System.currentTimeMillis() + 86400000L)
                + ",content:{title:'Spring teaser',message:'Our spring video',attachment:{type:VIDEO,mediaList:[{type:VIDEO,"
                + "source:'https://cdn.acme.example/sam/spring.mp4',mediaProperties:{channelType:YOUTUBE,"
                + "youtubeCaptions:[{language:en,name:English}]}}]}}}", JsonObject.class);
        AppTestSupport.server().data("messages").getAsJsonArray("outbound").add(record);
        BaseOutboundMessage post = GsonHelper.getGsonInstance().fromJson(record, BaseOutboundMessage.class);
        home.startActivity(IntentHelper.intentForOutboundPublishing(home, PublishingMode.EDIT, post));
        OutboundPublishActivity edit = AppTestSupport.next();
        ((AbstractBasePublishFragment) edit.getFragment()).onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        AppTestSupport.waitFor(() -> record.has("version")); // the stand-in has stored the edit
        JsonObject media = record.getAsJsonObject("content").getAsJsonObject("attachment").getAsJsonArray("mediaList").get(0).getAsJsonObject();
        assertEquals("[{\"language\":\"en\",\"name\":\"English\"}]", media.getAsJsonObject("mediaProperties").get("youtubeCaptions").toString());
    }

    /** Job 5: a YouTube category is chosen from the account's categories on the server. */
    @Test
    public void youtubeCategoryIsChosenFromTheAccountsCategories() {
        BaseActivity home = (BaseActivity) AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        YoutubeMetadata metadata = new YoutubeMetadata();
        Intent intent = new Intent(home, YoutubeAdditionalInfoActivity.class);
        home.putExtraWithSharedMemKey(intent, YoutubeAdditionalInfoActivity.ArgYoutubeMetadata, metadata);
        home.putExtraWithSharedMemKey(intent, YoutubeAdditionalInfoActivity.ArgSelectedAccountIds, Arrays.asList(503L));
        home.startActivity(intent);
        SinglePaneActivity options = AppTestSupport.next();
        AppTestSupport.waitFor(() -> PublishingCacheUtil.getYoutubeCategory() != null && !PublishingCacheUtil.getYoutubeCategory().isEmpty());
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(options).contains("Category"));
        AppTestSupport.clickListItem(options, "Category");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(options).contains("Music"));
        AppTestSupport.clickListItem(options, "Music");
        ((YoutubeCategoryFragment) options.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onActionBarItemDoneClicked();
        assertEquals("10", metadata.getCategory());
    }

    /** Job 5: a WordPress author is chosen from the account's authors, and Done returns to the options. */
    @Test
    public void wordpressAuthorIsChosenFromTheAccountsAuthors() {
        BaseActivity home = (BaseActivity) AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        WordpressMetaData metadata = new WordpressMetaData();
        Intent intent = new Intent(home, WordpressAditionalInfoActivity.class);
        home.putExtraWithSharedMemKey(intent, WordpressAditionalInfoActivity.ArgWordpressMetaData, metadata);
        home.putExtraWithSharedMemKey(intent, WordpressAditionalInfoActivity.ArgAccounts, Arrays.asList(507L));
        home.startActivity(intent);
        SinglePaneActivity options = AppTestSupport.next();
        AppTestSupport.clickListItem(options, "Author");
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(options).contains("marketing"));
        AppTestSupport.clickListItem(options, "marketing");
        shadowOf(options).clickMenuItem(R.id.menu_done);
        AppTestSupport.waitFor(() -> AppTestSupport.listTexts(options).contains("Tags"));
        assertEquals("2", metadata.getAuthorId());
    }

    /** Job 6: a link typed into a post gets its preview (title) from POST /link/objectify. */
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

    /** Opens a new post and picks the accounts (by name) in its account picker, as a user does. */
    private static AbstractBasePublishFragment openNewPost(String... accounts) {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(new Intent(home, MultiChannelPublishActivity.class));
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

    /** Types into the first shown message editor (the common one when there are several channels). */
    private static void type(Activity activity, String text) {
        AppTestSupport.waitFor(() -> firstEditor(activity.getWindow().getDecorView()) != null);
        firstEditor(activity.getWindow().getDecorView()).setText(text);
        AppTestSupport.idle();
    }

    private static CounterEditText firstEditor(View view) {
        if (view instanceof CounterEditText && view.isShown()) {
            return (CounterEditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CounterEditText found = firstEditor(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
