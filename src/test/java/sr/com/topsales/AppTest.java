package sr.com.topsales;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.ShopServer;
import okhttp3.Dispatcher;
import sr.com.topsales.http.Authority;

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

    protected Context context() {
        return BaseApplication.getContext();
    }

    /** Runs the main thread and waits until no request is in flight and nothing more is due. */
    protected void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                quiet++;
            } else {
                quiet = 0;
                sleep();
            }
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

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
