/*
 * Tests the cancellation flow for a registered business against a stub server. The flow goes from
 * the home tile's business list to a form taking an account number and a reason chosen on a picker
 * screen, then to submission, and the test checks the form the stub stored. Further tests cover
 * the form's prompts for missing input, refetching a stale cached reason list, the picker adapter
 * clearing a recycled row's highlight, and refusal of a business with a pending application.
 */
package cn.com.zennelia.szgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.zennelia.szgs.activity.HomeActivity_;
import cn.com.zennelia.szgs.activity.ReOffSelfEmployedActivity_;
import cn.com.zennelia.szgs.activity.ReOffSelfEmployedFstActivity_;
import cn.com.zennelia.szgs.activity.ReOffSelfEmployedTrdActivity_;
import cn.com.zennelia.szgs.activity.SelectReasonActivity_;
import cn.com.zennelia.szgs.adapter.SelectReasonAdapter;
import cn.com.zennelia.szgs.model.Corpations;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.BusinessApi;

public class CancelTest extends StubServerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the reason picker from the form, picks `row` (or nothing when -1) and hands the result back. */
    private static void reason(Activity form, int row) throws Exception {
        // Opens the picker and waits for its three reasons to load. It clicks the given row unless
        // the row is -1, confirms with the title button, and returnTo hands the picker's result
        // back to the form.
        click(form, R.id.exit_reason);
        SelectReasonActivity_ picker = next(form, SelectReasonActivity_.class);
        waitForRowCount(picker, R.id.select_list, 3);
        if (row >= 0) {
            clickRow(picker, R.id.select_list, row);
        }
        click(picker, R.id.tx_title_right);
        returnTo(form, picker);
    }

    @Test
    public void cancelFromTheHomeTileStoresTheApplicationWithItsReason() throws Exception {
        HomeActivity_ home = logIn("13800000001", "abc12345");
        ReOffSelfEmployedActivity_ list = fromTile(home, R.id.layout3, ReOffSelfEmployedActivity_.class);
        // Two businesses belong to this account, and Next goes on with the one selected by
        // default.
        waitForRowCount(list, R.id.main_body_list, 2);
        click(list, R.id.tx_title_right);

        ReOffSelfEmployedFstActivity_ form = next(list, ReOffSelfEmployedFstActivity_.class);
        // The operator name showing proves the form has loaded the business record before anything
        // is typed.
        waitForText(form, R.id.name_text, "张三");
        type(form, R.id.tex_code, "6222020000000000011");
        // Picks the first reason row, whose text appears as reasonStr in the stored form checked
        // below.
        reason(form, 0);
        click(form, R.id.tx_title_right);
        ReOffSelfEmployedTrdActivity_ done = next(form, ReOffSelfEmployedTrdActivity_.class);
        assertFalse(text(done, R.id.review_time).isEmpty());

        JsonObject cancel = lastForm();
        assertEquals("92320506MA1ZA0001X", cancel.get("individualIdentifier").getAsString());
        assertEquals("6222020000000000011", cancel.get("accountNo").getAsString());
        assertEquals("经营者决定停止经营", cancel.get("reasonStr").getAsString());
        assertEquals("张三", cancel.get("operManName").getAsString());

        click(done, R.id.tx_title_right);
        // Confirming on the done screen must leave the list-refresh action, spelled as it stands,
        // as the last broadcast.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("reflash_list", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void theAccountNumberAndAReasonAreAskedFor() throws Exception {
        logIn("13800000001", "abc12345");
        // A cached reason list 20 days old, while the other lists are fresh: the picker must fetch anew.
        long now = System.currentTimeMillis();
        // Sets nation_tag to now and reason_tag to 20 days earlier (1,728,000,000 ms, computed as
        // a long), and caches a one-entry reason list. Because reason() still waits for three
        // rows, the stale one-entry cache cannot have been used.
        app.getSharedPreferences("everyType", Context.MODE_PRIVATE).edit().putString("nation_tag", "" + now)
                .putString("reason_tag", "" + (now - 20L * 24 * 60 * 60 * 1000))
                .putString("value_reasonInfos", "[{\"value\":\"旧原因\",\"valueId\":1}]").commit();
        Corpations corp = new Corpations();
        corp.setCorpIdentifier("92320506MA1ZA0001X");
        ReOffSelfEmployedFstActivity_ form = start(ReOffSelfEmployedFstActivity_.class, new Intent().putExtra("corpation", corp));

        click(form, R.id.tx_title_right);
        // With nothing entered, the account number is asked for first.
        assertEquals(app.getString(R.string.hint_tex_str), toast());
        type(form, R.id.tex_code, "6222020000000000011");
        reason(form, -1);
        click(form, R.id.tx_title_right);
        assertEquals(app.getString(R.string.input_range), toast());
        // Both refusals leave the store's application count at three, so nothing was submitted.
        assertEquals(3, new BusinessApi(server.store).applications().size());
    }

    @Test
    public void aRecycledReasonRowDropsTheHighlight() throws Exception {
        logIn("13800000001", "abc12345");
        SelectReasonActivity_ picker = start(SelectReasonActivity_.class, new Intent().putExtra("type", "reason"));
        waitForRowCount(picker, R.id.select_list, 3);
        ListView list = picker.findViewById(R.id.select_list);
        ((SelectReasonAdapter) list.getAdapter()).setSelectedPosition(0);
        // Builds row 0, then passes that view as the convertView for row 1, as ListView recycling
        // would. Row 1 is not the selected position, so its background must come back cleared.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertNull(row.getBackground());
    }

    @Test
    public void aBusinessWithAPendingApplicationIsRefused() throws Exception {
        logIn("13800000001", "abc12345");
        ReOffSelfEmployedActivity_ list = open(ReOffSelfEmployedActivity_.class);
        waitForRowCount(list, R.id.main_body_list, 2);
        // Selects the second business, which has a pending application. Next then shows the code
        // 503 message and starts nothing.
        clickRow(list, R.id.main_body_list, 1);
        click(list, R.id.tx_title_right);
        waitForToast(list.getString(R.string.error_code503));
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
