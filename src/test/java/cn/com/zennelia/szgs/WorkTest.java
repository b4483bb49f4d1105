/*
 * Robolectric tests of the home screen's Work tab, run against the stub server: each test logs in,
 * opens the tab or a detail screen, acts on it and checks both the views and the stored
 * applications. The two list pages are told apart by the SthType in their fragment arguments: "01"
 * for applications still being worked on and "01" is not reused for finished ones, which are "02".
 * Tests read and change the store through BusinessApi over server.store, which shares its data
 * with the routes the app calls, so a registry review can happen between screens. Account
 * 13800000001 is expected to start with 1_61_3 and 1_211_2 in progress and 1_211_1 finished.
 */
package cn.com.zennelia.szgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.zennelia.szgs.activity.HomeActivity_;
import cn.com.zennelia.szgs.activity.MsgActivity_;
import cn.com.zennelia.szgs.activity.MsgReOffActivity_;
import cn.com.zennelia.szgs.activity.ReOffSelfEmployedFstActivity_;
import cn.com.zennelia.szgs.activity.ReOffSelfEmployedTrdActivity_;
import cn.com.zennelia.szgs.mode.MsgResults;
import cn.com.zennelia.szgs.mode.SthType;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.BusinessApi;

public class WorkTest extends StubServerTest {

    /** The list on the Work tab's page of that type ("01" in progress, "02" finished). */
    private static ListView list(HomeActivity_ home, String type) {
        // Searches every fragment of the home activity's support manager and gives null while no
        // page of that type exists.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page.getArguments() != null && type.equals(((SthType) page.getArguments().getSerializable("SthType")).getType())) {
                return (ListView) page.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }

    /** Waits until that page lists these business ids, in this order. */
    private static void waitForRows(final HomeActivity_ home, final String type, final String ids) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Ids are joined with spaces and trimmed, so rows 1_61_3 and 1_211_2 give "1_61_3
                // 1_211_2"; a missing, extra or reordered row fails the match. The list is looked
                // up again on each poll.
                String shown = "";
                for (int i = 0; i < list(home, type).getAdapter().getCount(); i++) {
                    shown += ((MsgResults) list(home, type).getAdapter().getItem(i)).getBusinessId() + " ";
                }
                return shown.trim().equals(ids);
            }
        });
    }

    private static <T extends Activity> T openRow(HomeActivity_ home, String type, int row, Class<T> detail) throws Exception {
        ListView list = list(home, type);
        // getChildAt counts only the views the list currently shows, so row must be on screen; it
        // also serves as position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        return next(home, detail);
    }

    private HomeActivity_ workTab() throws Exception {
        HomeActivity_ home = logIn("13800000001", "abc12345");
        click(home, R.id.neighbour_rb);
        // The expected order is newest first, as the stub's progress route sorts by createTime.
        waitForRows(home, "01", "1_61_3 1_211_2");
        waitForRows(home, "02", "1_211_1");
        return home;
    }

    private String progress(String businessId) {
        // Reads the progress text straight from the stub store, so it shows what the server holds
        // after an action.
        return new BusinessApi(server.store).application(businessId).get("businessProgress").getAsString();
    }

    private static void endAndConfirm(Activity detail) {
        // The title's right-hand button asks for the withdrawal in a dialog; its ok button sends
        // it.
        click(detail, R.id.tx_title_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    @Test
    public void listsTheApplicationsAndOpensAnOpeningsDetail() throws Exception {
        HomeActivity_ home = workTab();
        MsgActivity_ detail = openRow(home, "01", 0, MsgActivity_.class);
        waitForText(detail, R.id.coname, "吴中区阿三面馆");
        assertEquals("2万元", text(detail, R.id.total));
        assertEquals("张三", text(detail, R.id.operatename));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tx_title_right).getVisibility());
    }

    @Test
    public void withdrawnApplicationMovesToTheFinishedTab() throws Exception {
        HomeActivity_ home = workTab();
        final MsgActivity_ detail = openRow(home, "01", 0, MsgActivity_.class);
        waitForText(detail, R.id.coname, "吴中区阿三面馆");
        endAndConfirm(detail);
        // The screen closes only once the withdrawal is accepted, so the checks below run after
        // the server's change.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals(BusinessApi.ENDCHECK, progress("1_61_3"));
        // The indicator's first child holds one view per tab; child 1 is the finished page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabPageIndicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // ENDCHECK is not among the stub's working progresses, so 1_61_3 moves to page "02", ahead
        // of the older 1_211_1.
        waitForRows(home, "02", "1_61_3 1_211_1");
        waitForRows(home, "01", "1_211_2");
    }

    @Test
    public void theWorkPagesListenOnceForTheRefreshAlsoWhileInTheBackground() throws Exception {
        logIn("13800000001", "abc12345");
        // A separate activity is built through a controller so its lifecycle can be stepped by
        // hand.
        ActivityController<HomeActivity_> home = Robolectric.buildActivity(HomeActivity_.class).setup();
        click(home.get(), R.id.neighbour_rb);
        waitForRows(home.get(), "02", "1_211_1");
        // Ending paused with a count of two shows resuming adds no second receiver per page and
        // pausing removes none.
        home.pause().resume().pause();
        // One receiver for each of the two pages: result screens send the refresh while home is paused.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("reflash_list")).size());
    }

    @Test
    public void rejectedCancellationIsSentAgainToPreReview() throws Exception {
        HomeActivity_ home = workTab();
        MsgReOffActivity_ detail = openRow(home, "01", 1, MsgReOffActivity_.class);
        waitForText(detail, R.id.nopass_remark_val, "注销原因与提交的材料不符，请核实后重新提交。");
        click(detail, R.id.stop_business);
        ReOffSelfEmployedFstActivity_ fst = next(detail, ReOffSelfEmployedFstActivity_.class);
        assertEquals("经营者决定停止经营", text(fst, R.id.exit_reason));
        type(fst, R.id.tex_code, "6222020000000000099");
        // The stub's resubmit route accepts this only while the application is rejected
        // (CHECKNOPASS), else it answers -502.
        click(fst, R.id.tx_title_right);
        next(fst, ReOffSelfEmployedTrdActivity_.class);
        assertEquals(BusinessApi.PRETRIAL, progress("1_211_2"));
        JsonObject form = new BusinessApi(server.store).application("1_211_2").getAsJsonObject("form");
        assertEquals("6222020000000000099", form.get("accountNo").getAsString());
        assertEquals("93674", form.get("reason").getAsString());
    }

    /**
     * Opens 1_61_3 from an intent, skipping the list; each call logs in again and starts a fresh
     * screen, so it shows the store as it is then.
     */
    private MsgActivity_ openingDetail() throws Exception {
        logIn("13800000001", "abc12345");
        MsgResults row = new MsgResults();
        row.setBusinessId("1_61_3");
        row.setBusinessOperate("01");
        MsgActivity_ detail = start(MsgActivity_.class, new Intent().putExtra("corp_info", row));
        waitForText(detail, R.id.coname, "吴中区阿三面馆");
        return detail;
    }

    @Test
    public void qrCodeIsShownOnlyOncePreReviewHasPassed() throws Exception {
        assertEquals(View.GONE, openingDetail().findViewById(R.id.code_layout).getVisibility());

        new BusinessApi(server.store).review("1_61_3", BusinessApi.PRETRIALPASS, null);
        final MsgActivity_ passed = openingDetail();
        assertEquals(View.VISIBLE, passed.findViewById(R.id.code_layout).getVisibility());
        final ImageView barcode = (ImageView) passed.findViewById(R.id.barcode);
        // The stub serves the QR image only after pre-review has passed, so a BitmapDrawable means
        // the download succeeded.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return barcode.getDrawable() instanceof BitmapDrawable;
            }
        });
        click(passed, R.id.barcode);
        ImageView enlarged = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.image1);
        assertEquals(barcode.getDrawable(), enlarged.getDrawable());

        // The stub encodes the same id each time, so a reload gives the same picture; only a new
        // drawable object shows the refresh fetched again.
        final Object first = barcode.getDrawable();
        click(passed, R.id.refalsh_code);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return barcode.getDrawable() instanceof BitmapDrawable && barcode.getDrawable() != first;
            }
        });
    }

    @Test
    public void withdrawIsRefusedOnceItIsNoLongerAllowed() throws Exception {
        MsgActivity_ detail = openingDetail();
        new BusinessApi(server.store).review("1_61_3", BusinessApi.PRETRIALPASS, null);
        // The review above leaves the application past pre-review, so the stub's abend route
        // refuses it with -502.
        endAndConfirm(detail);
        waitForToast(detail.getString(R.string.error_code502));
        assertFalse(detail.isFinishing());
        assertEquals(BusinessApi.PRETRIALPASS, progress("1_61_3"));
    }

    @Test
    public void theDemoAccountSeesAPassedPreReview() throws Exception {
        logIn("00000000001", "demo");
        MsgResults row = new MsgResults();
        row.setBusinessId("1_61_3");
        row.setStatusType(BusinessApi.PRETRIALPASS);
        MsgActivity_ detail = start(MsgActivity_.class, new Intent().putExtra("corp_info", row));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.code_layout).getVisibility());
        // The refresh tap has no assertion; the test passes if it does not throw.
        detail.findViewById(R.id.refalsh_code).performClick();
    }
}
