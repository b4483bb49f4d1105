package cn.com.zennelia.szgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.com.zennelia.szgs.activity.HomeActivity_;
import cn.com.zennelia.szgs.activity.LoginActivity_;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Starts the stub server for each test and points the app at it through `szgs.server`. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("szgs.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("szgs.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds: answers arrive from OkHttp's threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for `from` to start an activity of `type`, and opens it as the system would. */
    protected static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        assertNotNull(activity.findViewById(id));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    protected static HomeActivity_ logIn(String loginName, String password) throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(login, R.id.login_name, loginName);
        type(login, R.id.password, password);
        click(login, R.id.btn_login);
        return next(login, HomeActivity_.class);
    }
}
