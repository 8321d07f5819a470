/*
 * Tests message fetching and display against a local HTTP stub that is started before each test
 * and stopped after it. A logged-in main screen fetches the stub's messages on start. They land in
 * the database, in per-type lists held by MessageManager and in per-user last-id preferences, and
 * they drive the tab's red dot. The other tests reuse that state for the message tab, the per-type
 * list, a first login's welcome message, push broadcasts and failed or unreadable answers.
 */
package com.caldenex.serviceplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.Business.MessageCallback;
import com.caldenex.serviceplatform.Business.MessageManager;
import com.caldenex.serviceplatform.Business.MessageRequestCallback;
import com.caldenex.serviceplatform.Business.PageUrls;
import com.caldenex.serviceplatform.Business.UserSession;
import com.caldenex.serviceplatform.activities.MainActivity;
import com.caldenex.serviceplatform.activities.MessageSubTypeListActivity;
import com.caldenex.serviceplatform.activities.WebActivity;
import com.caldenex.serviceplatform.db.MessageDao;
import com.caldenex.serviceplatform.model.MessageItem;
import com.caldenex.serviceplatform.net.Response;
import com.caldenex.serviceplatform.utils.SpUtils;
import com.caldenex.serviceplatform.utils.TimeUtil;
import com.caldenex.stub.MessageServer;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class MessagesTest extends AppTestBase {
    /**
     * Replaced when a test restarts the stub, so the after hook always stops the server that is
     * running.
     */
    private HttpServer server;
    /** MessageManager holds its callback weakly; the test holds it until the answer is in. */
    private MessageCallback callback;

    @Before
    public void startServer() throws Exception {
        server = MessageServer.start(MessageServer.PORT, MessageServer.DATA);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Logged in as u1 with the server's 7 messages fetched by the main screen's start. */
    private MainActivity mainWithMessages() throws InterruptedException {
        // The login must be in place before the screen opens, because the screen's start is what
        // fetches.
        savedLogin("u1");
        MainActivity main = MainScreenTest.openMain();
        // Waits until both last-seen ids reach the stub data's newest, 7 and 6, which shows that
        // both fetches have been applied.
        await(() -> UserSession.lastMessageId == 7 && UserSession.lastGovernmentMessageId == 6);
        return main;
    }

    private static ListView openMessageTab(MainActivity main) {
        main.findViewById(R.id.tabMessage).performClick();
        idle();
        return (ListView) main.findViewById(R.id.msgListView);
    }

    private static MessageItem stored(long id) {
        for (Object item : MessageDao.getInstance().queryMessages()) {
            if (((MessageItem) item).getId() == id) {
                return (MessageItem) item;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenStartFetchesStoresAndFlagsNewMessagesOnce() throws Exception {
        MainActivity main = mainWithMessages();
        // Seven rows split by type: type 1 holds two and type 6 holds one. The last ids are also
        // saved under keys suffixed with the user id.
        assertEquals(7, MessageDao.getInstance().queryMessages().size());
        assertEquals(2, MessageManager.getMessages(1).size());
        assertEquals(1, MessageManager.getMessages(6).size());
        assertEquals(7L, SpUtils.get("user_last_message_id_u1", 0L));
        assertEquals(6L, SpUtils.get("user_last_government_message_id_u1", 0L));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabMessage).findViewById(R.id.tab_red_dot).getVisibility());

        int[] done = new int[1];
        callback = (ok, messages) -> done[0] += ok ? 1 : 0;
        // A second refresh answers once per request, two in all, and stores nothing new: the count
        // stays 7 and type 1 still holds two.
        MessageManager.getInstance().refresh(false, callback);
        await(() -> done[0] == 2);
        assertEquals(2, done[0]);
        assertEquals(7, MessageDao.getInstance().queryMessages().size());
        assertEquals(2, MessageManager.getMessages(1).size());
    }

    @Test
    public void messageTabShowsEachTypesNewestAndOpensItsList() throws Exception {
        MainActivity main = mainWithMessages();
        ListView list = openMessageTab(main);
        ListAdapter adapter = list.getAdapter();
        // Header and footer rows are left out of the adapter count, which leaves one row per
        // message type, six here.
        assertEquals(6, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Position 1 is type 1's row: it shows that type's newest message, its formatted time and
        // an unread dot.
        View row = adapter.getView(1, null, list);
        assertEquals("疫苗信息", text(row, R.id.msgType));
        assertEquals("儿童第二剂麻腮风疫苗接种提醒", text(row, R.id.msgContent));
        assertEquals(TimeUtil.formatTime(1766368800000L), text(row, R.id.lastTime));
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_red_dot).getVisibility());
        assertEquals("通知中心", text(adapter.getView(6, null, list), R.id.msgType));

        // The click opens the type's list with the type number as an extra and marks the newest
        // message, id 7, as read. A fresh row view then hides its dot with INVISIBLE, not GONE.
        list.performItemClick(row, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageSubTypeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("messageType", 0));
        assertEquals(1, stored(7).getReadState());
        assertEquals(View.INVISIBLE, adapter.getView(1, null, list).findViewById(R.id.message_red_dot).getVisibility());
    }

    @Test
    public void typeListShowsNewestFirstMarksItReadAndDeletes() throws Exception {
        mainWithMessages();
        // Started directly with type 1; the messages are already loaded, so the progress bar is
        // hidden.
        MessageSubTypeListActivity screen = start(MessageSubTypeListActivity.class, new Intent().putExtra("messageType", 1));
        assertEquals("疫苗信息", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_progressbar).getVisibility());
        ListView list = (ListView) screen.findViewById(R.id.msgListView);
        // Rows run newest first, with id 7 at position 1 and id 1 below it; opening the screen
        // marked only the top one read.
        assertEquals("儿童第二剂麻腮风疫苗接种提醒", text(list.getAdapter().getView(1, null, list), R.id.content));
        assertEquals("本周六上午社区卫生服务中心提供免费流感疫苗接种", text(list.getAdapter().getView(2, null, list), R.id.content));
        assertEquals(1, stored(7).getReadState());
        assertEquals(0, stored(1).getReadState());

        View row = list.getAdapter().getView(1, null, list);
        // A fake menu item whose menu info points at row position 1, as a long press on that row
        // would supply.
        RoboMenuItem delete = new RoboMenuItem(0) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 1, 1);
            }
        };
        assertTrue(screen.onContextItemSelected(delete));
        assertEquals(1, MessageManager.getMessages(1).size());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The delete removes message 7 from the type's list, the visible rows and the database;
        // message 1, now on top, is marked read in turn.
        assertEquals(null, stored(7));
        assertEquals(1, stored(1).getReadState());
    }

    @Test
    public void welcomeMessageOfTheFirstLoginShowsUnderSystemMessages() throws Exception {
        UserSession.markFirstUseDone();
        WebActivity login = WebPagesTest.openPage(PageUrls.loginUrl);
        // Following a link to the family health page with a user id in its query is what completes
        // login, here for u5, whose first login adds a welcome message.
        WebPagesTest.client(WebPagesTest.page(login)).shouldOverrideUrlLoading(
                WebPagesTest.webView(WebPagesTest.page(login)), PageUrls.familyHealthUrl + "?appquyl_userinfo=u5");
        Intent next = shadowOf(login).getNextStartedActivity();
        start(MainActivity.class, next);
        // The main screen's fetch must have finished before the list for type 5 is built.
        await(() -> UserSession.lastGovernmentMessageId == 6);
        MessageSubTypeListActivity screen = start(MessageSubTypeListActivity.class, new Intent().putExtra("messageType", 5));
        ListView list = (ListView) screen.findViewById(R.id.msgListView);
        assertEquals("系统消息", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
        String welcome = RuntimeEnvironment.getApplication().getString(R.string.message_welcome_message);
        // The welcome text comes from a string resource and is the top row of type 5, the system
        // messages list.
        assertEquals(welcome, text(list.getAdapter().getView(1, null, list), R.id.content));
    }

    @Test
    public void pushBroadcastsLightTheRedDotAndOpenTheMainScreen() throws Exception {
        MainActivity main = mainWithMessages();
        // Clears the dot first, so only the push broadcast below can light it again.
        main.updateRedDot(false, false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabMessage).findViewById(R.id.tab_red_dot).getVisibility());
        assertTrue(UserSession.hasNewMessage);

        // Opening a notification starts the main screen from the application context, so the
        // intent is read from the application's shadow.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void serverDownOrNonJsonAnswersKeepTheList() throws Exception {
        MainActivity main = mainWithMessages();
        // With the stub down, the refresh below fails and its callback receives false.
        server.stop(0);
        ListView list = openMessageTab(main);
        int rows = list.getAdapter().getCount();

        boolean[] answered = new boolean[2];
        callback = (ok, messages) -> {
            answered[0] = true;
            answered[1] = ok;
        };
        MessageManager.getInstance().refresh(false, callback);
        await(() -> answered[0]);
        assertTrue(answered[0]);
        assertFalse(answered[1]);

        // A 200 answer that is not JSON goes straight to the request callback; the in-memory
        // lists, the last id and the visible rows stay as they were.
        new MessageRequestCallback(MessageManager.getInstance()).onResponse(new Response(200, "<html>busy</html>"));
        Map byType = MessageManager.getMessagesByType();
        assertEquals(2, ((List) byType.get(1)).size());
        assertEquals(7L, UserSession.lastMessageId);
        assertEquals(rows, list.getAdapter().getCount());
        // Restarted so the after hook has a running server to stop.
        server = MessageServer.start(MessageServer.PORT, MessageServer.DATA);
    }
}
