package cn.com.zennelia.szgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zennelia.szgs.activity.HomeActivity_;
import cn.com.zennelia.szgs.activity.ReOffSelfEmployedActivity_;
import cn.com.zennelia.szgs.activity.ReOffSelfEmployedFstActivity_;
import cn.com.zennelia.szgs.activity.ReOffSelfEmployedTrdActivity_;
import cn.com.zennelia.szgs.activity.SelectReasonActivity_;
import cn.com.zennelia.szgs.model.Corpations;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.BusinessApi;

public class CancelTest extends StubServerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Waits until the list shows `rows` rows. */
    private static void rows(final Activity activity, final int list, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) activity.findViewById(list)).getAdapter().getCount() == rows;
            }
        });
    }

    private static void pick(Activity activity, int list, int row) {
        ListView view = activity.findViewById(list);
        view.getAdapter().getView(row, null, view).findViewById(R.id.select_layout).performClick();
    }

    /** Opens the reason picker from the form, picks `row` (or nothing when -1) and hands the result back. */
    private static void reason(Activity form, int row) throws Exception {
        click(form, R.id.exit_reason);
        SelectReasonActivity_ picker = next(form, SelectReasonActivity_.class);
        rows(picker, R.id.select_list, 3);
        if (row >= 0) {
            pick(picker, R.id.select_list, row);
        }
        click(picker, R.id.tx_title_right);
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void cancelFromTheHomeTileStoresTheApplicationWithItsReason() throws Exception {
        HomeActivity_ home = logIn("13800000001", "abc12345");
        click(home, R.id.layout3);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ReOffSelfEmployedActivity_ list = next(home, ReOffSelfEmployedActivity_.class);
        rows(list, R.id.main_body_list, 2);
        click(list, R.id.tx_title_right);

        final ReOffSelfEmployedFstActivity_ form = next(list, ReOffSelfEmployedFstActivity_.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "张三".equals(((TextView) form.findViewById(R.id.name_text)).getText().toString());
            }
        });
        type(form, R.id.tex_code, "6222020000000000011");
        reason(form, 0);
        click(form, R.id.tx_title_right);
        ReOffSelfEmployedTrdActivity_ done = next(form, ReOffSelfEmployedTrdActivity_.class);
        assertFalse(((TextView) done.findViewById(R.id.review_time)).getText().toString().isEmpty());

        List<JsonObject> apps = new BusinessApi(server.store).applications();
        JsonObject cancel = apps.get(apps.size() - 1).getAsJsonObject("form");
        assertEquals("92320506MA1ZA0001X", cancel.get("individualIdentifier").getAsString());
        assertEquals("6222020000000000011", cancel.get("accountNo").getAsString());
        assertEquals("经营者决定停止经营", cancel.get("reasonStr").getAsString());
        assertEquals("张三", cancel.get("operManName").getAsString());

        click(done, R.id.tx_title_right);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("reflash_list", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void theAccountNumberAndAReasonAreAskedFor() throws Exception {
        logIn("13800000001", "abc12345");
        // A cached reason list 20 days old, while the other lists are fresh: the picker must fetch anew.
        long now = System.currentTimeMillis();
        app.getSharedPreferences("everyType", Context.MODE_PRIVATE).edit().putString("nation_tag", "" + now)
                .putString("reason_tag", "" + (now - 20L * 24 * 60 * 60 * 1000))
                .putString("value_reasonInfos", "[{\"value\":\"旧原因\",\"valueId\":1}]").commit();
        Corpations corp = new Corpations();
        corp.setCorpIdentifier("92320506MA1ZA0001X");
        Intent intent = new Intent(app, ReOffSelfEmployedFstActivity_.class).putExtra("corpation", corp);
        ReOffSelfEmployedFstActivity_ form = Robolectric.buildActivity(ReOffSelfEmployedFstActivity_.class, intent).setup().get();

        click(form, R.id.tx_title_right);
        assertEquals(app.getString(R.string.hint_tex_str), toast());
        type(form, R.id.tex_code, "6222020000000000011");
        reason(form, -1);
        click(form, R.id.tx_title_right);
        assertEquals(app.getString(R.string.input_range), toast());
        assertEquals(3, new BusinessApi(server.store).applications().size());
    }

    @Test
    public void aBusinessWithAPendingApplicationIsRefused() throws Exception {
        logIn("13800000001", "abc12345");
        final ReOffSelfEmployedActivity_ list = Robolectric.buildActivity(ReOffSelfEmployedActivity_.class).setup().get();
        rows(list, R.id.main_body_list, 2);
        pick(list, R.id.main_body_list, 1);
        click(list, R.id.tx_title_right);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getString(R.string.error_code503).equals(toast());
            }
        });
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
