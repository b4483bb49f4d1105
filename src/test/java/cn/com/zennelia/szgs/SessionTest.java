/*
 * Covers login, logout, refused logins, expired sessions, timeouts and password changes, checking
 * the szgs preferences file and the stub server's user store after each step. One timeout test
 * lets the stub refuse every token and follows the dialog to the login screen; the other sends the
 * TIME_OUT broadcast directly and counts the dialogs shown.
 */
package cn.com.zennelia.szgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.zennelia.szgs.activity.HomeActivity_;
import cn.com.zennelia.szgs.activity.LoginActivity_;
import cn.com.zennelia.szgs.activity.UPdatePasswordActivity_;
import cn.com.zennelia.szgs.activity.change.ChangeActivity_;
import cn.com.zennelia.szgs.util.CustomDialog;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SessionTest extends StubServerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens a preferences file by name in private mode; the tests read the one named szgs.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void loginStoresTheSessionDownloadsTheListsAndLogsOut() throws Exception {
        HomeActivity_ home = logIn("13800000001", "abc12345");
        // The SHA-256 of "abc12345", not the password itself.
        assertEquals("14f18a3553f2da56c6e9d40cf0d6a07f187a95c307dc71df70e8c46882e55419", prefs("szgs").getString("password", ""));
        assertEquals("13800000001", SharedPredUtil.getLoginName(app));
        // expiry is stored as a string of epoch milliseconds and must lie in the future right
        // after login.
        assertTrue(Long.parseLong(prefs("szgs").getString("expiry", "0")) > System.currentTimeMillis());
        // The dictionary lists download after the home screen opens, so they are awaited instead
        // of read at once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !SharedPredUtil.getNation(app).isEmpty() && !SharedPredUtil.getDictTMUnit(app).isEmpty()
                        && !SharedPredUtil.getCompositionForm(app).isEmpty();
            }
        });

        click(home, R.id.seller_rb);
        // The seeded user's name shows on the seller_rb page.
        assertEquals("张三", text(home, R.id.name));
        click(home, R.id.exit_login_layout);
        // The logout confirmation is a popup window, not a dialog; btn_2 on it confirms.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_2).performClick();
        next(home, LoginActivity_.class);
        assertEquals("", prefs("szgs").getString("password", ""));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        LoginActivity_ login = open(LoginActivity_.class);
        type(login, R.id.login_name, "13800000001");
        click(login, R.id.btn_login);
        // An empty password is refused with input_password.
        assertEquals(app.getString(R.string.input_password), toast());

        type(login, R.id.password, "wrong-one");
        click(login, R.id.btn_login);
        // The wrong password is answered with error_code102; no home screen opens and no password
        // is stored.
        waitForToast(app.getString(R.string.error_code102));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs("szgs").getString("password", ""));
    }

    @Test
    public void anExpiredSessionIsSentToLogin() throws Exception {
        HomeActivity_ home = logIn("13800000001", "abc12345");
        // The expiry is set one second in the past; commit writes synchronously, so the click
        // below already sees it.
        prefs("szgs").edit().putString("expiry", String.valueOf(System.currentTimeMillis() - 1000)).commit();
        click(home, R.id.neighbour_rb);
        next(home, LoginActivity_.class);
    }

    @Test
    public void aTokenTheServerRefusesEndsInTheTimeOutDialogAndLogin() throws Exception {
        HomeActivity_ home = logInWithLists();
        // From here on the stub refuses every token it has issued, so the change screen's next
        // request is refused.
        server.store.expireTokens();
        fromTile(home, R.id.layout1, ChangeActivity_.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof CustomDialog;
            }
        });
        // The dialog's layout holds the message as child 0 and the confirming button as child 2.
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.time_out), ((TextView) content.getChildAt(0)).getText().toString());
        content.getChildAt(2).performClick();
        next(home, LoginActivity_.class);
        // Confirming the timeout clears the stored access token.
        assertEquals("", prefs("szgs").getString("access_token", ""));
    }

    @Test
    public void aTimeOutShowsOneDialogAndOnlyFromTheScreenInFront() {
        // The first login screen ends paused and the second resumed; one dialog in total means
        // only the resumed screen answers the broadcast.
        Robolectric.buildActivity(LoginActivity_.class).setup().pause().resume().pause();
        Robolectric.buildActivity(LoginActivity_.class).setup().pause().resume();
        app.sendBroadcast(new Intent("TIME_OUT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheNewOneWorks() throws Exception {
        logIn("13800000001", "abc12345");
        UPdatePasswordActivity_ update = open(UPdatePasswordActivity_.class);
        type(update, R.id.login_oldpassword, "not-mine");
        type(update, R.id.login_newpassword, "newpass1");
        type(update, R.id.login_newpassword2, "newpass1");
        click(update, R.id.tx_title_right);
        // A wrong old password is refused with check_pwd_2.
        assertEquals(app.getString(R.string.check_pwd_2), toast());

        type(update, R.id.login_oldpassword, "abc12345");
        click(update, R.id.tx_title_right);
        // The change is confirmed by polling the stub's user record, since the answer arrives on
        // another thread.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "newpass1".equals(server.store.userByLogin("13800000001").password);
            }
        });
        logIn("13800000001", "newpass1");
        // Logging in again with the new password must store a non-empty access token.
        assertFalse(prefs("szgs").getString("access_token", "").isEmpty());
    }
}
