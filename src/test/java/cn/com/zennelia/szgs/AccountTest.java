/*
 * Robolectric tests that drive the account screens against a stub server: four-step registration,
 * three-step password reset and password change. They check both the paths that succeed and the
 * refusals of bad input or of the server. Each test types into and clicks real activities, follows
 * each newly started activity with next, and reads SMS codes and user records straight from the
 * stub server's store. The successful paths end by logging in with the new credentials.
 */
package cn.com.zennelia.szgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import cn.com.zennelia.szgs.activity.LoginActivity_;
import cn.com.zennelia.szgs.activity.ReSetPwdFstActivity_;
import cn.com.zennelia.szgs.activity.ReSetPwdSndActivity_;
import cn.com.zennelia.szgs.activity.ReSetPwdTrdActivity_;
import cn.com.zennelia.szgs.activity.RegisterFstActivity_;
import cn.com.zennelia.szgs.activity.RegisterFthActivity_;
import cn.com.zennelia.szgs.activity.RegisterSndActivity_;
import cn.com.zennelia.szgs.activity.RegisterTrdActivity_;
import cn.com.zennelia.szgs.activity.UPdatePasswordActivity_;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends StubServerTest {
    /**
     * A number that registration accepts. In contrast, 13800000001 is refused as an existing login
     * name and is the number the other tests log in with.
     */
    private static final String MOBILE = "13900000002";
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The code is requested in the background. This helper polls the store until it holds a code
     * for the number and then returns it, so the test types exactly the code the app was sent.
     */
    private String smsCode(final String mobile) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.store.smsCode(mobile) != null;
            }
        });
        return server.store.smsCode(mobile);
    }

    @Test
    public void registerFromLoginThenLogIn() throws Exception {
        LoginActivity_ login = open(LoginActivity_.class);
        click(login, R.id.tx_register);
        RegisterFstActivity_ fst = next(login, RegisterFstActivity_.class);
        type(fst, R.id.edit_phone, MOBILE);
        click(fst, R.id.start_layout);
        final RegisterSndActivity_ snd = next(fst, RegisterSndActivity_.class);
        String code = smsCode(MOBILE);
        assertTrue(code.matches("\\d{6}"));
        // Waits for the resend button to become unclickable, so the screen has handled the send
        // before the code is entered.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !snd.findViewById(R.id.reset_send).isClickable();
            }
        });
        type(snd, R.id.input_msg_code, code);
        click(snd, R.id.next_layout);
        RegisterTrdActivity_ trd = next(snd, RegisterTrdActivity_.class);
        type(trd, R.id.name_val, "李四");
        // This ID number passes the screen's check. The refusal test uses one that differs only in
        // its last character.
        type(trd, R.id.idcode_val, "32050619900101123X");
        type(trd, R.id.psw_val, "secret12");
        type(trd, R.id.again_pwd_val, "secret12");
        click(trd, R.id.next_layout);
        RegisterFthActivity_ fth = next(trd, RegisterFthActivity_.class);
        assertEquals("李四", server.store.userByLogin(MOBILE).name);
        assertFalse(text(fth, R.id.review_time).isEmpty());
        click(fth, R.id.complate_btn);
        assertEquals(MOBILE, SharedPredUtil.getLoginName(app));
        // Completing registration finishes all four registration screens and returns to the login
        // screen, which stays open.
        assertTrue(fst.isFinishing() && snd.isFinishing() && trd.isFinishing() && fth.isFinishing());
        assertFalse(login.isFinishing());

        // Logging in with the password set during registration shows the account works.
        logIn(MOBILE, "secret12");
    }

    @Test
    public void resetPasswordFromLoginThenLogIn() throws Exception {
        String mobile = "13800000001";
        LoginActivity_ login = open(LoginActivity_.class);
        click(login, R.id.tx_forget_pwd);
        ReSetPwdFstActivity_ fst = next(login, ReSetPwdFstActivity_.class);
        type(fst, R.id.edit_phone, mobile);
        click(fst, R.id.reset_send);
        type(fst, R.id.input_msg_code, smsCode(mobile));
        click(fst, R.id.start_layout);
        ReSetPwdSndActivity_ snd = next(fst, ReSetPwdSndActivity_.class);
        type(snd, R.id.login_newpassword, "newpass9");
        type(snd, R.id.login_newpassword2, "newpass9");
        click(snd, R.id.set_pwd);
        ReSetPwdTrdActivity_ trd = next(snd, ReSetPwdTrdActivity_.class);
        assertEquals(mobile, trd.getIntent().getStringExtra("mobile"));
        // Seeds a saved password in the "szgs" preferences so the assertion below can show that
        // finishing the reset clears it to an empty string.
        app.getSharedPreferences("szgs", Context.MODE_PRIVATE).edit().putString("password", "abc12345").commit();
        click(trd, R.id.set_pwd);
        next(trd, LoginActivity_.class);
        assertEquals("", app.getSharedPreferences("szgs", Context.MODE_PRIVATE).getString("password", null));

        logIn(mobile, "newpass9");
    }

    @Test
    public void takenLoginNameAndWrongSmsCodeAreRefused() throws Exception {
        RegisterFstActivity_ fst = open(RegisterFstActivity_.class);
        type(fst, R.id.edit_phone, "13800000001");
        click(fst, R.id.start_layout);
        // The number is already a login name, so the server's refusal appears as a toast and no
        // second screen starts.
        waitForToast(app.getString(R.string.error_code101));
        assertNull(shadowOf(fst).getNextStartedActivity());

        type(fst, R.id.edit_phone, MOBILE);
        click(fst, R.id.start_layout);
        RegisterSndActivity_ snd = next(fst, RegisterSndActivity_.class);
        // Picks a six-digit code that is certain to differ from the real one. If the real code is
        // 000000, 111111 is typed instead.
        String wrong = smsCode(MOBILE).equals("000000") ? "111111" : "000000";
        type(snd, R.id.input_msg_code, wrong);
        click(snd, R.id.next_layout);
        waitForToast(app.getString(R.string.prompt_check_vcode));
        assertNull(shadowOf(snd).getNextStartedActivity());
    }

    @Test
    public void invalidIdNumberAndDifferentPasswordsAreRefused() throws Exception {
        // Starts step three directly, with the phone and code extras that step two would pass.
        RegisterTrdActivity_ trd = start(RegisterTrdActivity_.class,
                new Intent().putExtra("phone_number", MOBILE).putExtra("code", "123456"));
        type(trd, R.id.name_val, "李四");
        type(trd, R.id.idcode_val, "320506199001011234");
        type(trd, R.id.psw_val, "secret12");
        type(trd, R.id.again_pwd_val, "secret12");
        click(trd, R.id.next_layout);
        assertEquals(app.getString(R.string.idcode_waring), toast());

        type(trd, R.id.idcode_val, "32050619900101123X");
        type(trd, R.id.again_pwd_val, "secret13");
        click(trd, R.id.next_layout);
        assertEquals(app.getString(R.string.pwd_waring), toast());
        // A password mismatch also empties the first password field, not only the confirmation.
        assertEquals("", text(trd, R.id.psw_val));

        ReSetPwdSndActivity_ snd = start(ReSetPwdSndActivity_.class, new Intent().putExtra("mobile", "13800000001"));
        type(snd, R.id.login_newpassword, "newpass9");
        type(snd, R.id.login_newpassword2, "newpass8");
        click(snd, R.id.set_pwd);
        assertEquals(app.getString(R.string.check_pwd_3), toast());
    }

    @Test
    public void changePasswordShowsTheServersRefusal() throws Exception {
        logIn("13800000001", "abc12345");
        // The typed old password still matches what the app logged in with but no longer matches
        // the store, so the server refuses the change and its message is shown.
        server.store.userByLogin("13800000001").password = "changed9"; // changed elsewhere since this login
        UPdatePasswordActivity_ update = open(UPdatePasswordActivity_.class);
        type(update, R.id.login_oldpassword, "abc12345");
        type(update, R.id.login_newpassword, "newpass1");
        type(update, R.id.login_newpassword2, "newpass1");
        click(update, R.id.tx_title_right);
        waitForToast(app.getString(R.string.error_code105));
    }
}
