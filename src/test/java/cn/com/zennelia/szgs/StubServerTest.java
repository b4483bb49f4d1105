package cn.com.zennelia.szgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zennelia.szgs.activity.HomeActivity_;
import cn.com.zennelia.szgs.activity.LoginActivity_;
import cn.com.zennelia.szgs.activity.SelectTypeActivity_;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BusinessApi;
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

    /** Waits for `activity` to start another one and answers the intent it sent. */
    protected static Intent started(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits for `from` to start an activity of `type`, and opens it as the system would: the extras go through a Parcel. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return start(type, Intent.CREATOR.createFromParcel(parcel));
    }

    /** Opens a screen of `type` with this intent, as if started by it. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Opens a screen of `type` with no extras. */
    protected static <T extends Activity> T open(Class<T> type) {
        return start(type, new Intent());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text the view shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows this text. */
    protected static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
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

    /** Waits until the latest toast shows this text. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    /** Waits until the list shows `rows` rows. */
    protected static void waitForRowCount(final Activity activity, final int list, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) activity.findViewById(list)).getAdapter().getCount() == rows;
            }
        });
    }

    /** Clicks the select_layout of that row of the list. */
    protected static void clickRow(Activity activity, int list, int row) {
        ListView view = activity.findViewById(list);
        view.getAdapter().getView(row, null, view).findViewById(R.id.select_layout).performClick();
    }

    /** Clicks the view that opens the type picker, picks `row` there and hands the result back. */
    protected static void pick(Activity caller, int view, final int row) throws Exception {
        click(caller, view);
        final SelectTypeActivity_ picker = next(caller, SelectTypeActivity_.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) picker.findViewById(R.id.select_list)).getCount() > row;
            }
        });
        clickRow(picker, R.id.select_list, row);
        click(picker, R.id.tx_title_right);
        returnTo(caller, picker);
    }

    /** Hands the result of a screen started for result back to the screen that started it. */
    protected static void returnTo(Activity caller, Activity child) {
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Sets a date through the date dialog the view opens; month from 1. */
    protected static void date(Activity activity, int view, int year, int month, int day) {
        click(activity, view);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a home tile, confirms its tip dialog and opens the screen the tile starts. */
    protected static <T extends Activity> T fromTile(HomeActivity_ home, int tile, Class<T> type) throws Exception {
        click(home, tile);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        return next(home, type);
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    protected static HomeActivity_ logIn(String loginName, String password) throws Exception {
        LoginActivity_ login = open(LoginActivity_.class);
        type(login, R.id.login_name, loginName);
        type(login, R.id.password, password);
        click(login, R.id.btn_login);
        return next(login, HomeActivity_.class);
    }

    /** Logs in the seeded user and waits for the lists that login downloads. */
    protected static HomeActivity_ logInWithLists() throws Exception {
        HomeActivity_ home = logIn("13800000001", "abc12345");
        final Application app = RuntimeEnvironment.getApplication();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !SharedPredUtil.getDictTMUnit(app).isEmpty() && !SharedPredUtil.getAgentCertificateType(app).isEmpty();
            }
        });
        return home;
    }

    /** The form of the application stored last on the stub server. */
    protected JsonObject lastForm() {
        List<JsonObject> apps = new BusinessApi(server.store).applications();
        return apps.get(apps.size() - 1).getAsJsonObject("form");
    }
}
