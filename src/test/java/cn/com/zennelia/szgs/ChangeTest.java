/*
 * Tests the change-registration flow against a stub server. Items are marked on the item screen
 * (scope, place, name, organization form), then the flow goes through the members, capital and
 * agent screen, the summary and the result, and the test reads the form the server stored. Helpers
 * chain these screens: items opens the item screen for a registration number, second and submit
 * step forward, and changed indexes the stored webChangeRegList by item number. Some tests first
 * edit the seeded record through record to remove the operator or business site; others start the
 * family and personnel screens directly with a hand-built change info.
 */
package cn.com.zennelia.szgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.com.zennelia.szgs.activity.HomeActivity_;
import cn.com.zennelia.szgs.activity.SelectTypeActivity_;
import cn.com.zennelia.szgs.activity.change.ChangeActivity_;
import cn.com.zennelia.szgs.activity.change.ChangeItemActivity_;
import cn.com.zennelia.szgs.activity.change.ChangeNameActivity_;
import cn.com.zennelia.szgs.activity.change.ChangePlaceBusinessActivity_;
import cn.com.zennelia.szgs.activity.change.ChangeResultActivity_;
import cn.com.zennelia.szgs.activity.change.ChangeScopeBusinessActivity_;
import cn.com.zennelia.szgs.activity.change.ChangeSecondActivity_;
import cn.com.zennelia.szgs.activity.change.ChangeThreeActivity_;
import cn.com.zennelia.szgs.activity.change.EmployeesActivity_;
import cn.com.zennelia.szgs.activity.change.MembeFamilyActivity_;
import cn.com.zennelia.szgs.activity.change.OperatorActivity_;
import cn.com.zennelia.szgs.activity.change.OperatorAndPersonnelActivity_;
import cn.com.zennelia.szgs.activity.change.SelectOrganizationFormActivity_;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.WebChangeReg;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.BusinessApi;

public class ChangeTest extends StubServerTest {

    /** Next on the marked items: members, capital and agent come next. */
    private static ChangeSecondActivity_ second(ChangeItemActivity_ item) throws Exception {
        // At least one item must be marked. Otherwise the screen stays and shows a prompt, as the
        // nothing-marked test checks.
        click(item, R.id.tx_title_right);
        return next(item, ChangeSecondActivity_.class);
    }

    /** Through the summary to the result; answers the stored form. */
    private JsonObject submit(ChangeSecondActivity_ second) throws Exception {
        // The title button moves from the second screen to the summary and from the summary to the
        // result. Reaching the result means the form was stored, so lastForm can read it.
        click(second, R.id.tx_title_right);
        ChangeThreeActivity_ three = next(second, ChangeThreeActivity_.class);
        click(three, R.id.tx_title_right);
        next(three, ChangeResultActivity_.class);
        return lastForm();
    }

    private static ChangeItemActivity_ items(String regNo) throws Exception {
        ChangeItemActivity_ item = start(ChangeItemActivity_.class, new Intent().putExtra("corpIdentifier", regNo));
        // Waits until the registration number is shown, so the record has loaded before any item
        // is clicked.
        waitForText(item, R.id.licenceNumber, regNo);
        return item;
    }

    /** The stored record of the seeded business at that index of business.json's corps. */
    private JsonObject record(int index) {
        // The tests edit record(0) and then open 92320506MA1ZA0001X, so index 0 stands for that
        // business.
        return new BusinessApi(server.store).corps().get(index).getAsJsonObject("record");
    }

    /** A participant of that type with a name and an ID number. */
    private static IndividualBizParticipant participant(String type, String name, String idNumber) {
        IndividualBizParticipant participant = new IndividualBizParticipant();
        participant.setType(type);
        participant.setName(name);
        participant.setIdNumber(idNumber);
        return participant;
    }

    /** changeItemNo -> newContent of the stored webChangeRegList. */
    private static Map<Long, String> changed(JsonObject form) {
        // Keyed by changeItemNo, so two registrations with the same number keep only the later
        // newContent and count once in size checks.
        Map<Long, String> items = new HashMap<Long, String>();
        for (JsonElement reg : form.getAsJsonArray("webChangeRegList")) {
            items.put(reg.getAsJsonObject().get("changeItemNo").getAsLong(), reg.getAsJsonObject().get("newContent").getAsString());
        }
        return items;
    }

    @Test
    public void scopeAndPlaceChangedFromTheHomeTileAreStored() throws Exception {
        HomeActivity_ home = logIn("13800000001", "abc12345");
        ChangeActivity_ list = fromTile(home, R.id.layout1, ChangeActivity_.class);
        waitForRowCount(list, R.id.subject_listview, 2);
        click(list, R.id.tx_title_right);
        ChangeItemActivity_ item = next(list, ChangeItemActivity_.class);
        waitForText(item, R.id.licenceNumber, "92320506MA1ZA0001X");

        click(item, R.id.layout_change_scorp_business);
        ChangeScopeBusinessActivity_ scope = next(item, ChangeScopeBusinessActivity_.class);
        type(scope, R.id.new_businessScope, "小吃服务；预包装食品零售；饮料制售");
        click(scope, R.id.tx_title_right);
        returnTo(item, scope);

        click(item, R.id.layout_change_place_business);
        ChangePlaceBusinessActivity_ place = next(item, ChangePlaceBusinessActivity_.class);
        type(place, R.id.address, "长桥街道东吴北路100号");
        type(place, R.id.phone_num, "0512-65550009");
        click(place, R.id.tx_title_right);
        returnTo(item, place);
        assertEquals(item.getString(R.string.info_changed), text(item, R.id.operate_range_change));
        assertEquals(item.getString(R.string.info_changed), text(item, R.id.operate_place_change));

        ChangeSecondActivity_ second = second(item);
        type(second, R.id.numberOfMembers, "3");
        click(second, R.id.radio1);
        type(second, R.id.agentName, "王代理");
        type(second, R.id.agentMobile, "13900000002");
        date(second, R.id.startDate, 2027, 1, 10);
        // An end date earlier than the start date is refused with a prompt, and the end field is
        // cleared.
        date(second, R.id.endDate, 2026, 12, 31);
        assertEquals(second.getString(R.string.prompt_begin_end_time), toast());
        assertEquals("", text(second, R.id.endDate));
        date(second, R.id.endDate, 2027, 7, 9);

        JsonObject form = submit(second);
        assertEquals(3, form.get("numberOfMembers").getAsInt());
        assertEquals("王代理", form.getAsJsonObject("delegate").get("agentName").getAsString());
        assertTrue(form.getAsJsonObject("delegate").get("endDate").getAsString().contains("2027"));
        assertEquals("小吃服务；预包装食品零售；饮料制售", form.get("businessScope").getAsString());
        JsonObject site = form.getAsJsonObject("businessSite");
        // The stored street address is the typed address with the district in front.
        assertEquals("吴中区长桥街道东吴北路100号", site.get("streetAddress").getAsString());
        Map<Long, String> items = changed(form);
        // Only the two marked items are registered as changes.
        assertEquals(2, items.size());
        assertEquals("小吃服务；预包装食品零售；饮料制售", items.get(Const.CHANGE_SCORP_BUSINESS_VALUEID));
        // The place item's content joins label strings and values with commas. The zip 215100 was
        // not typed here, so it is carried over from the stored site.
        assertEquals(item.getString(R.string.address_info1) + "吴中区长桥街道东吴北路100号," + item.getString(R.string.phone1)
                + "0512-65550009," + item.getString(R.string.zip1) + "215100", items.get(Const.CHANGE_PLACE_BUSINESS_VALUEID));
    }

    @Test
    public void aBusinessWithAPendingApplicationIsRefused() throws Exception {
        logIn("13800000001", "abc12345");
        ChangeActivity_ list = open(ChangeActivity_.class);
        waitForRowCount(list, R.id.subject_listview, 2);
        ListView view = list.findViewById(R.id.subject_listview);
        // Clicks the inner subject_layout of a row view built by the adapter, which selects the
        // second, pending business before Next is pressed.
        view.getAdapter().getView(1, null, view).findViewById(R.id.subject_layout).performClick();
        click(list, R.id.tx_title_right);
        waitForToast(list.getString(R.string.error_code503));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void nothingMarkedPromptsAndANameChangeReachesTheStoredItems() throws Exception {
        logIn("13800000001", "abc12345");
        ChangeItemActivity_ item = items("92320506MA1ZA0001X");
        click(item, R.id.tx_title_right);
        assertEquals(item.getString(R.string.prompt_less_one), toast());
        assertNull(shadowOf(item).getNextStartedActivity());

        click(item, R.id.layout_change_name);
        final ChangeNameActivity_ name = next(item, ChangeNameActivity_.class);
        // District 61 has two authorities: one is picked.
        click(name, R.id.depertment);
        SelectTypeActivity_ picker = next(name, SelectTypeActivity_.class);
        // The district offers two authorities. The first is taken and handed back to the name
        // editor.
        waitForRowCount(picker, R.id.select_list, 2);
        clickRow(picker, R.id.select_list, 0);
        click(picker, R.id.tx_title_right);
        returnTo(name, picker);

        // A trademark in the name: the check refuses it and the screen stays.
        type(name, R.id.chinese_name, "青禾铺");
        type(name, R.id.feature_val, "面");
        click(name, R.id.tx_title_right);
        // Confirms the dialog to run the name check. A dialog with dialog_ok appearing is the
        // refusal, and the editor stays open.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null;
            }
        });
        assertFalse(name.isFinishing());

        type(name, R.id.chinese_name, "阿四");
        type(name, R.id.feature_val, "面");
        // The composed name updates while typing: the district, then the typed name, then the
        // feature, then a fixed ending.
        assertEquals("吴中区阿四面店", text(name, R.id.corp_name_input));
        click(name, R.id.tx_title_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return name.isFinishing();
            }
        });
        returnTo(item, name);

        JsonObject form = submit(second(item));
        assertEquals("吴中区阿四面店", form.get("name").getAsString());
        assertEquals("阿四", form.get("chineseName").getAsString());
        assertEquals("吴中区阿四面店", changed(form).get(Const.CHANGE_NAME_VALUEID));
    }

    @Test
    public void aFamilyBusinessTurnedSingleKeepsOnlyItsOperator() throws Exception {
        logIn("13800000001", "abc12345");
        // Closes the review of application 1_211_2 with ENDCHECK, so the business opened next is
        // no longer blocked by a pending application.
        new BusinessApi(server.store).review("1_211_2", BusinessApi.ENDCHECK, null);
        ChangeItemActivity_ item = items("92320508MA1ZB0002Y");
        click(item, R.id.layout_organization_form);
        SelectOrganizationFormActivity_ form = next(item, SelectOrganizationFormActivity_.class);
        click(form, R.id.layout_geti);
        click(form, R.id.tx_title_right);
        // The operator is confirmed as it was: the form alone is the change.
        OperatorActivity_ operator = next(form, OperatorActivity_.class);
        click(operator, R.id.tx_title_right);
        // Confirming the operator also finishes the form-type screen, and the item screen marks
        // the form as changed.
        assertTrue(form.isFinishing());
        assertEquals(item.getString(R.string.info_changed), text(item, R.id.property_change));

        JsonObject stored = submit(second(item));
        // Switching to the single form stores the new form code and keeps only the operator among
        // the participants.
        assertEquals("1933", stored.get("organizationForm").getAsString());
        assertEquals(1, stored.getAsJsonArray("participants").size());
        assertEquals(item.getString(R.string.single_business), changed(stored).get(Const.CHANGE_ORGANIZATION_FORM_VALUEID));
    }

    @Test
    public void theDemoListGoesOnWithTheHighlightedRow() throws Exception {
        logIn("00000000001", "abc12345");
        ChangeActivity_ list = open(ChangeActivity_.class);
        click(list, R.id.tx_title_right);
        // No row is clicked, so Next goes on with the default highlighted row of the demo account.
        assertEquals("R321050330056231", started(list).getStringExtra("corpIdentifier"));
    }

    @Test
    public void aRecordWithoutAnOperatorTakesANameAndAFormChange() throws Exception {
        logIn("13800000001", "abc12345");
        // Takes the participants out of the seeded record, so the item and name screens must cope
        // without an operator.
        record(0).remove("participants");
        ChangeItemActivity_ item = items("92320506MA1ZA0001X");
        click(item, R.id.layout_change_name);
        final ChangeNameActivity_ name = next(item, ChangeNameActivity_.class);
        pick(name, R.id.depertment, 0);
        // Only the feature is typed, so the stored name keeps the record's own name part with the
        // new feature.
        type(name, R.id.feature_val, "面");
        click(name, R.id.tx_title_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return name.isFinishing();
            }
        });
        returnTo(item, name);
        assertEquals("吴中区阿三面店", changed(submit(second(item))).get(Const.CHANGE_NAME_VALUEID));

        // The organization-form editor's result, as EmployeesActivity sends it.
        IndividualBizChangeInfo family = new IndividualBizChangeInfo();
        family.setOrganizationForm("1934");
        item.sendBroadcast(new Intent("CHANGE_ORGANIZATION_FORM_VALUEID").setPackage(item.getPackageName())
                .putExtra("changeInfo", family).putExtra("WebChangeReg", new WebChangeReg("1933", "1934")));
        // Runs the queued main-looper work so the item screen's receiver handles the broadcast
        // before the label is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(item.getString(R.string.info_changed), text(item, R.id.property_change));
    }

    @Test
    public void theNameEditorComposesTheWholeNameOfTheAreaShown() throws Exception {
        logIn("13800000001", "abc12345");
        record(0).addProperty("districtName", "苏州市吴中区");
        ChangeItemActivity_ item = items("92320506MA1ZA0001X");
        click(item, R.id.layout_change_name);
        ChangeNameActivity_ name = next(item, ChangeNameActivity_.class);
        assertEquals("吴中区阿三小吃店", text(name, R.id.corp_name_input));
        // Picking a street puts the street in front of the name in place of the district. Picking
        // area row 1 then puts that district there instead.
        pick(name, R.id.street_val, 0);
        assertEquals("长桥街道阿三小吃店", text(name, R.id.corp_name_input));
        pick(name, R.id.area, 1);
        // Picking area row 1 replaces the street prefix with that district.
        assertEquals("相城区阿三小吃店", text(name, R.id.corp_name_input));
    }

    @Test
    public void aRecordWithoutABusinessSiteTakesOne() throws Exception {
        logIn("13800000001", "abc12345");
        // Removes the stored business site, so the place editor has to create one. Because no site
        // holds a zip, it is typed here.
        record(0).remove("businessSite");
        ChangeItemActivity_ item = items("92320506MA1ZA0001X");
        click(item, R.id.layout_change_place_business);
        ChangePlaceBusinessActivity_ place = next(item, ChangePlaceBusinessActivity_.class);
        type(place, R.id.address, "长桥街道东吴北路100号");
        type(place, R.id.phone_num, "0512-65550009");
        type(place, R.id.ecode_val, "215100");
        click(place, R.id.tx_title_right);
        returnTo(item, place);
        JsonObject form = submit(second(item));
        assertEquals("吴中区长桥街道东吴北路100号", form.getAsJsonObject("businessSite").get("streetAddress").getAsString());
    }

    @Test
    public void theFamilyScreensTakeARecordWithoutAnOperator() throws Exception {
        IndividualBizChangeInfo info = new IndividualBizChangeInfo();
        List<IndividualBizParticipant> members = new ArrayList<IndividualBizParticipant>();
        members.add(participant("35528", "李四", "320506199205120024"));
        info.setParticipants(members);
        EmployeesActivity_ employees = start(EmployeesActivity_.class,
                new Intent().putExtra("individualBizChangeInfo", info).putExtra("WebChangeReg", new WebChangeReg("1933", "1934")));
        // The only member is a participant of type 35528 and there is no operator, so Next refuses
        // with the manage_empty prompt.
        click(employees, R.id.tx_title_right);
        assertEquals(employees.getString(R.string.manage_empty), toast());

        MembeFamilyActivity_ family = start(MembeFamilyActivity_.class,
                new Intent().putExtra("individualBizChangeInfo", new IndividualBizChangeInfo()));
        // Going back returns the change info as the result. An info with no participants comes
        // back with an empty list, which isEmpty needs non-null.
        family.onBackPressed();
        IndividualBizChangeInfo back = (IndividualBizChangeInfo) shadowOf(family).getResultIntent().getSerializableExtra("changeInfo");
        assertTrue(back.getParticipants().isEmpty());
    }

    @Test
    public void theParticipantScreenReturnsWhateverItsType() throws Exception {
        IndividualBizChangeInfo info = new IndividualBizChangeInfo();
        List<IndividualBizParticipant> parts = new ArrayList<IndividualBizParticipant>();
        parts.add(participant("1873", "张三", "320506199003070014"));
        info.setParticipants(parts);
        // Type "2" hides the phone row, and this operator has no phone.
        OperatorAndPersonnelActivity_ personnel = start(OperatorAndPersonnelActivity_.class,
                new Intent().putExtra("individualBizChangeInfo", info).putExtra("type", "2"));
        type(personnel, R.id.operate_name, "张五");
        // Confirming finishes the screen and broadcasts the edited info. The last broadcast's
        // first participant carries the new name.
        click(personnel, R.id.tx_title_right);
        assertTrue(personnel.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("CHANGE_ORGANIZATION_FORM_VALUEID", result.getAction());
        assertEquals("张五", ((IndividualBizChangeInfo) result.getSerializableExtra("changeInfo")).getParticipants().get(0).getName());

        // Without a type extra, a phone is entered before confirming, and the screen then
        // finishes.
        OperatorAndPersonnelActivity_ untyped = start(OperatorAndPersonnelActivity_.class, new Intent().putExtra("individualBizChangeInfo", info));
        type(untyped, R.id.operate_phone, "13800000009");
        click(untyped, R.id.tx_title_right);
        assertTrue(untyped.isFinishing());
    }
}
