package com.sydedex.chatuidemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpClient;
import com.sydedex.chatuidemo.backend.Backend;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.task.AsyncHttpClientUtils;
import com.sydedex.chatuidemo.widget.AutoListView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Shared helpers of the tests: the servers' stand-in with a fresh DATA per test, waiting, reading screens. */
public final class TestSupport {

    /**
     * The current test's DATA directory; it stays null until serve runs, and reply, unreply and
     * served all need it to be set.
     */
    private static Path data;

    private TestSupport() {
    }

    /** Starts the servers' stand-in on an empty DATA of this test's own and forgets earlier requests. */
    public static void serve() throws Exception {
        // Each call creates a new temporary directory, so files replied in an earlier test are
        // never served in this one.
        data = Files.createTempDirectory("backend");
        Backend.start(data);
        Backend.clearRequests();
    }

    /** Serves the regions LoadAllProvinceTask loads: province 北京 (110000), city 北京市, district 东城区 (110101). */
    public static void replyRegions() throws IOException {
        // Provinces are fetched from one host. Each province's cities, with their districts nested
        // under regions, come from another host, keyed by the province code 110000.
        reply("http://api.example/region/province.json",
                "[{\"id\":1,\"Code\":110000,\"Name\":\"北京\",\"ShortName\":\"京\"}]");
        reply("http://region-api.example/region/110000.json",
                "[{\"id\":2,\"Code\":110100,\"Name\":\"北京市\",\"ShortName\":\"\",\"regions\":"
                        + "[{\"id\":3,\"Code\":110101,\"Name\":\"东城区\",\"ShortName\":\"\"}]}]");
    }

    /** Serves body for url (any query string is ignored, as by the stand-in). */
    public static void reply(String url, String body) throws IOException {
        Path file = served(url);
        // Creates the host and path directories first; Files.write then replaces any earlier body
        // for the same URL.
        Files.createDirectories(file.getParent());
        Files.write(file, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Stops serving url: the stand-in answers it 404 again, as a failing server does. */
    public static void unreply(String url) throws IOException {
        Files.deleteIfExists(served(url));
    }

    private static Path served(String url) {
        URI uri = URI.create(url);
        // Maps host h and path /a/b.json to DATA/h/a/b.json. URI.getPath excludes the query
        // string, so every query on one path shares a single file. The leading slashes are
        // stripped because resolving an absolute path would discard DATA.
        return data.resolve(uri.getHost()).resolve(uri.getPath().replaceFirst("^/+", ""));
    }

    /** The requests whose URL contains part. */
    public static List<Backend.Request> sent(String part) {
        List<Backend.Request> found = new ArrayList<>();
        // Runs a plain substring test over every request Backend has recorded since the last
        // clearRequests.
        for (Backend.Request r : Backend.requests()) {
            if (r.url.contains(part)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Runs the main looper, and waits for the app's background work, until done holds (10 s at most). */
    public static boolean waitUntil(BooleanSupplier done) {
        // The 10 s limit is measured on the wall clock because the work being waited on runs on
        // real threads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs everything already queued on the main looper, which lets results posted
            // from background threads take effect before done is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // The short sleep gives background threads time to finish their work and post the
                // results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports failure instead of waiting any longer.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Lets the main looper and background work run for a moment. */
    public static void settle() {
        // Unlike waitUntil, this has no condition and always spends about 300 ms.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One last idle runs whatever was posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the app's HTTP requests and AsyncTasks have ended and their replies have run on the main
     * thread (AppTestRunner calls it after each test), so that none arrives in the next test.
     */
    public static void drain() throws Exception {
        // The AsyncHttpClient sits in a private static field of AsyncHttpClientUtils, so
        // reflection is needed to reach its thread pool.
        Field field = AsyncHttpClientUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        ThreadPoolExecutor http = (ThreadPoolExecutor) ((AsyncHttpClient) field.get(null)).getThreadPool();
        // The cast assumes that AsyncTask.THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, which
        // getActiveCount requires.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        BooleanSupplier quiet = () -> http.getActiveCount() == 0 && tasks.getActiveCount() == 0;
        // The first wait can end while the idle it just ran starts new work from delivered
        // replies. The second wait idles the looper again and checks the pools once more. Both
        // results are ignored, so drain simply returns after 10 s each.
        waitUntil(quiet);
        waitUntil(quiet);
    }

    /** Waits for a request whose URL contains part. */
    public static Backend.Request awaitRequest(String part) {
        waitUntil(() -> !sent(part).isEmpty());
        List<Backend.Request> found = sent(part);
        // Of several matches, the one last in Backend.requests order is returned. The result is
        // null when no match arrived within the 10 s.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /**
     * Stores a signed-in user as LoginActivity's success does (user name, password, id, token, login way),
     * with the chat client signed in afresh (no conversations, groups or lists left from another test).
     */
    public static void signIn(String userName, String userId, String token) {
        EMChatManager.getInstance().logout();
        // The login callback is null. The main looper is then idled once so that anything the
        // login posts runs before the app fields are set.
        EMChatManager.getInstance().login(userId, "secret", null);
        shadowOf(Looper.getMainLooper()).idle();
        DemoApplication app = DemoApplication.getInstance();
        app.setUserName(userName);
        app.setPassword("secret");
        app.setUserId(userId);
        app.setToken(token);
        app.setLoginWay(0);
    }

    /** The activity the given one started last, or null. */
    public static Intent started(Activity from) {
        // getNextStartedActivity consumes the intent it returns, so a second call returns a
        // different intent or null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** All the visible text under view, one piece per line. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // An invisible or gone view hides its whole subtree, even children that are themselves
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view's own text comes before its children's, in depth-first order, and an empty text
        // adds no blank line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Signs in as userId, in the app and in the chat SDK stand-in, with no conversations, groups or contacts left. */
    public static void chatSignIn(String userId) {
        signIn(userId, userId, "tk");
        // signIn leaves isFromLogin unchanged, so it is cleared here.
        DemoApplication.isFromLogin = false; // no friends' download left over from a sign-in of another test
    }

    /** Makes userId a contact (friend) of the signed-in user, with this nick, in friend group groupId. */
    public static User friend(String userId, String nick, int groupId) {
        User user = new User();
        user.setUsername(userId);
        user.setNick(nick);
        user.setGroupId(groupId);
        // Copies the current contacts into a new map and hands it back through setContactList. The
        // user is added alongside the existing contacts, and any contact with the same id is
        // replaced.
        Map<String, User> contacts = new HashMap<>(
                DemoApplication.getInstance().getContactList());
        contacts.put(userId, user);
        DemoApplication.getInstance().setContactList(contacts);
        return user;
    }

    /** The text of every row a list's own adapter draws (header and footer rows left out). */
    public static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Once headers or footers exist, ListView wraps the app's adapter in a
        // HeaderViewListAdapter, so the wrapped adapter is read instead.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        StringBuilder sb = new StringBuilder();
        // A list with no adapter gives an empty string, and each row is inflated fresh because
        // convertView is null.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            sb.append(text(adapter.getView(i, null, list)));
        }
        return sb.toString();
    }

    /** Taps the row of the list's own adapter at index i, as a user's tap reaches the listener. */
    public static void clickRow(ListView list, int i) {
        // list.getAdapter() returns the wrapping adapter, so the app's index is shifted past the
        // header rows. With one header, i = 0 becomes position 1.
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
    }

    /** Scrolls a list to its last row and stops there, as a finger does to load the next page. */
    public static void loadMore(AutoListView list) {
        // Selecting the last row and then settling puts the list at its end before the idle state
        // is reported.
        list.setSelection(list.getCount() - 1);
        settle();
        // The idle scroll state is reported by calling the listener method directly.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Pulls a list down from its first row and lets go, as a finger does to refresh it. */
    public static void pullDown(AutoListView list) {
        list.setSelection(0);
        settle();
        // All four events share one down time and event time. x stays at 10 while y goes 0, 30,
        // 3000, and the finger is lifted at 3000.
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 30},
                {MotionEvent.ACTION_MOVE, 3000}, {MotionEvent.ACTION_UP, 3000}}) {
            list.onTouchEvent(MotionEvent.obtain(now, now, step[0], 10, step[1], 0));
        }
    }
}
