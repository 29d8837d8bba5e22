package sr.com.topsales;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.google.gson.JsonObject;

import java.util.List;

import backend.ShopServer;
import okhttp3.Dispatcher;
import sr.com.topsales.fragment.MeFragment;
import sr.com.topsales.http.Authority;
import sr.com.topsales.photo.PhotoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test gets a fresh stand-in server (seeded from stubs/seed.json) on a
 * free port, and the app is pointed at it. Helpers wait for the app's requests to be answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** A member of stubs/seed.json. */
    protected static final String PHONE = "13800000001", PASSWORD = "123456";

    protected ShopServer server;

    @Before
    public void startServer() {
        server = ShopServer.start(0);
        System.setProperty("topsales.url", server.url());
        Authority.URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app as its launcher does: MainActivity on the home tab. */
    protected ActivityController<MainActivity> startApp() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main;
    }

    /** Switches MainActivity to a tab by the id of its button in the bottom bar. */
    protected void tab(MainActivity main, int tabId) {
        assertTrue(main.findViewById(tabId).performClick());
        settle();
    }

    /** Signs the seeded member in through LoginActivity, as J02 does. */
    protected void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context(), LoginActivity.class).putExtra("tag", "other")).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        await(login::isFinishing);
        assertNotNull(Authority.session());
    }

    /** The intent of the next activity the app started, skipping none; fails if there is none. */
    protected Intent nextIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** Opens the next activity the app started, which must be of the given type, and settles. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Clicks a view of the activity by id and settles. */
    protected void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        settle();
    }

    protected Context context() {
        return BaseApplication.getContext();
    }

    /**
     * Runs the main thread and waits until no request is in flight and nothing more is due. The
     * clock stands still while a request is out, as if the network answered at once.
     */
    protected void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        int quiet = 0;
        for (int i = 0; i < 1000 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
                quiet = 0;
                sleep();
                continue;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 ? 0 : quiet + 1;
        }
    }

    /** Settles until the condition holds, or fails after about ten seconds. */
    protected void await(Callable<Boolean> condition) {
        for (int i = 0; i < 100; i++) {
            settle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            sleep();
        }
        fail("condition not met");
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /**
     * Picks a picture in the PhotoActivity the app has just started: the device's only image
     * (MediaStore lists it, reading is granted), a file holding these bytes.
     */
    protected void pickPhoto(byte[] bytes) throws IOException {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = context().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            Path file = Paths.get(c.getString(0));
            Files.createDirectories(file.getParent());
            Files.write(file, bytes);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        RecyclerView grid = next(PhotoActivity.class).findViewById(R.id.photo_list);
        assertTrue(grid.getChildAt(0).performClick());
        settle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Signs in, starts the app on the me tab and waits for the member's profile; returns the tab's page. */
    protected View meTab() {
        signIn();
        MainActivity main = startApp().get();
        tab(main, R.id.tab_me);
        View page = page(main, MeFragment.class);
        await(() -> "张三".equals(text(page, R.id.name)));
        return page;
    }

    /** From the me tab, taps the view with that id and opens the screen it starts. */
    protected <T extends Activity> T fromMe(int id, Class<T> type) {
        assertTrue(meTab().findViewById(id).performClick());
        settle();
        return next(type);
    }

    /** Taps the right button of the TitleBar with that id. */
    protected void titleRight(Activity activity, int id) {
        ((ViewGroup) activity.findViewById(id)).getChildAt(2).performClick();
        settle();
    }

    /** The view of the first fragment of that type, searched through the pages and their child pages. */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity.getSupportFragmentManager(), type).getView();
    }

    protected static Fragment fragment(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = type.isInstance(f) ? f : f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The newest row of a table of the stand-in server. */
    protected JsonObject last(String table) {
        List<JsonObject> rows = server.store().table(table);
        return rows.get(rows.size() - 1);
    }

    /** Row `position` of a list or RecyclerView, as its adapter binds it. */
    protected View row(View list, int position) {
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
            rv.getAdapter().bindViewHolder(h, position);
            return h.itemView;
        }
        AdapterView<?> av = (AdapterView<?>) list;
        return av.getAdapter().getView(position, null, av);
    }

    /** Pulls the screen's list to refresh and settles, then drags the list up by its height as a finger would. */
    protected ListView refreshAndScroll(Activity screen) {
        ((RefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        ListView list = screen.findViewById(R.id.listView);
        list.scrollListBy(list.getHeight());
        settle();
        return list;
    }

    /** Pulls up to load more and settles; true if the screen takes the next pull, so its spinner has stopped. */
    protected boolean loadMoreStops(Activity screen) {
        RefreshLayout more = screen.findViewById(R.id.refreshLayout);
        more.autoLoadMore();
        settle();
        boolean stopped = more.autoLoadMore();
        settle();
        return stopped;
    }
}
