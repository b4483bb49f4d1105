/*
 * Opens screens of the older opening, cancellation, agent, search and static flows by intent and
 * checks what each stores or shows. Forms are filled through the inherited helpers: type sets
 * text, pick goes through the type picker, date through the date dialog, and a child screen's
 * result reaches its caller only through returnTo. Where a flow saves, lastForm reads the newest
 * application on the stub server and the test asserts on its JSON. Flows that need dictionary
 * lists call logInWithLists first, so the pickers have rows.
 */
package cn.com.zennelia.szgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zennelia.szgs.activity.*;
import cn.com.zennelia.szgs.activity.change.DelOperatorAndPersonnelActivity_;
import cn.com.zennelia.szgs.activity.change.OperatorAndPersonnelActivity_;
import cn.com.zennelia.szgs.adapter.MyExpendListAdapter;
import cn.com.zennelia.szgs.model.IndividualBizCancellation;
import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;
import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.IndividualBizRegisterInfo;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The screens nothing opens: started by intent, as registered in the manifest. */
public class OlderScreensTest extends StubServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * button is a child index inside the RadioGroup, not a view id; clicking that child checks it
     * and notifies the group's change listener.
     */
    private static void choose(Activity activity, int group, int button) {
        ((RadioGroup) activity.findViewById(group)).getChildAt(button).performClick();
    }

    /** Fills AddMemberInfo, opened from the form, and clicks complete; the caller hands the result back. */
    private AddMemberInfoActivity_ member(PrivateBusinessInfoActivity_ info, int type, String name, String id) throws Exception {
        click(info, R.id.add_member_text);
        AddMemberInfoActivity_ member = next(info, AddMemberInfoActivity_.class);
        // Only the member type varies by caller; every other picker on this screen takes its first
        // row.
        pick(member, R.id.type, type);
        type(member, R.id.name, name);
        pick(member, R.id.documents_type_val, 0);
        type(member, R.id.documents_num, id);
        pick(member, R.id.property, 0);
        pick(member, R.id.polity, 0);
        pick(member, R.id.job_status, 0);
        type(member, R.id.phone_num, "13800000002");
        type(member, R.id.address_name, "吴中区东吴北路90号");
        // Complete either refuses with a toast, which the caller checks, or sets a result that the
        // caller hands back with returnTo.
        click(member, R.id.tx_title_right);
        return member;
    }

    /** Fills the agent of an older opening step and saves it; the step opens its result screen. */
    private JsonObject saveAgent(Activity step) throws Exception {
        type(step, R.id.name, "王五");
        pick(step, R.id.area, 0);
        type(step, R.id.address_val, "东吴北路1号");
        type(step, R.id.phone_num, "13800000003");
        // The dates are far apart and in order, so neither date check of the step fires.
        date(step, R.id.start_time_val, 2025, 1, 1);
        date(step, R.id.end_time_val, 2099, 1, 1);
        click(step, R.id.tx_title_right);
        // lastForm is read only after the result screen has been started, so the step must have
        // stored the application by then.
        next(step, SelfEmpOpenedFthActivity_.class);
        return lastForm().getAsJsonObject("delegate");
    }

    @Test
    public void theOlderOpeningFlowStoresTheApplication() throws Exception {
        // The lists downloaded at login fill the pickers this flow uses.
        logInWithLists();
        AddItemActivity_ start = open(AddItemActivity_.class);
        click(start, R.id.tx_title_right);
        PrivateBusinessInfoActivity_ info = next(start, PrivateBusinessInfoActivity_.class);
        pick(info, R.id.property, 0);
        pick(info, R.id.area, 0); // 吴中区
        pick(info, R.id.nature, 1);
        pick(info, R.id.property_name, 0);
        type(info, R.id.license, "1");
        type(info, R.id.total_num, "5");
        type(info, R.id.employees_num, "2");
        type(info, R.id.phone_num, "0512-65550009");
        // Saving with the address still empty is refused with input_empty; the other fields are
        // already filled.
        click(info, R.id.tx_title_right);
        assertEquals(app.getString(R.string.input_empty), toast());
        type(info, R.id.address_name, "东吴北路99号");

        AddMemberInfoActivity_ member = member(info, 0, "张三", "32050619900307001X");
        // The first ID number is refused with idcode_waring; the member screen stays open, so the
        // number is corrected and complete clicked again.
        assertEquals(app.getString(R.string.idcode_waring), toast());
        type(member, R.id.documents_num, "320506199003070014");
        click(member, R.id.tx_title_right);
        returnTo(info, member);
        // The second member is picked with type row 1 and returned the same way.
        returnTo(info, member(info, 1, "李四", "320506199205120024"));
        ListView list = info.findViewById(R.id.list_members);
        // getView(1) builds the second row straight from the adapter, so 李四 is checked and deleted
        // without scrolling; the count falls from 2 to 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.company_name)).getText().toString());
        row.findViewById(R.id.tvDelete).performClick();
        assertEquals(1, list.getCount());

        click(info, R.id.tx_title_right);
        SpecialClientActivity_ agent = next(info, SpecialClientActivity_.class);
        // Index 1 of group_member picks the second option of the agent screen.
        choose(agent, R.id.group_member, 1);
        type(agent, R.id.name, "王五");
        pick(agent, R.id.documents_type_val, 0);
        type(agent, R.id.documents_num, "320506198801010011");
        type(agent, R.id.phone_num, "13800000003");
        type(agent, R.id.address_name, "姑苏区平江路1号");
        date(agent, R.id.end_time_val, 2025, 3, 1);
        // The end date is set first, so a start date after it is refused at once with the toast;
        // the save below then fails with hint_start_time_str, showing the refused start date was
        // not kept.
        date(agent, R.id.start_time_val, 2025, 4, 1);
        assertEquals("开始时间不能晚于结束时间", toast());
        click(agent, R.id.tx_title_right);
        assertEquals(app.getString(R.string.hint_start_time_str), toast());
        // 1 February lies before the 1 March end, so this save goes through.
        date(agent, R.id.start_time_val, 2025, 2, 1);
        click(agent, R.id.tx_title_right);
        SumbitResultActivity_ done = next(agent, SumbitResultActivity_.class);

        // The stored form keeps the address typed on the form, only the participant left after the
        // deletion, and the agent from the agent screen; the numeric ids are compared as the stub
        // stored them.
        JsonObject form = lastForm();
        assertEquals(811, form.get("industryId").getAsInt());
        assertEquals("东吴北路99号", form.getAsJsonObject("businessSite").get("streetAddress").getAsString());
        assertEquals("61", form.getAsJsonObject("businessSite").get("districtId").getAsString());
        assertEquals(1, form.getAsJsonArray("participants").size());
        JsonObject operator = form.getAsJsonArray("participants").get(0).getAsJsonObject();
        assertEquals("张三", operator.get("name").getAsString());
        assertEquals("1873", operator.get("type").getAsString());
        assertEquals("王五", form.getAsJsonObject("delegate").get("agentName").getAsString());
        // complate_btn on the result screen must also finish the form and the agent screen the
        // test built.
        click(done, R.id.complate_btn);
        assertTrue(info.isFinishing() && agent.isFinishing());
    }

    @Test
    public void aRecycledParticipantRowShowsTheRowsOfItsOwnType() {
        IndividualBizParticipant operator = new IndividualBizParticipant();
        operator.setType("1873");
        IndividualBizParticipant member = new IndividualBizParticipant();
        member.setType("35528");
        // One group holding an operator and a member; the operator is also passed alone as the
        // third argument.
        MyExpendListAdapter adapter = new MyExpendListAdapter(app, Arrays.asList(Arrays.asList(operator, member)), Arrays.asList(operator));
        // A fresh row for the operator (type 1873) hides job_layout.
        View row = adapter.getChildView(0, 0, false, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.job_layout).getVisibility());
        // Reusing that row as convertView for the member (type 35528) must show job_layout again,
        // so a recycled row cannot keep the previous participant's visibility.
        row = adapter.getChildView(0, 1, true, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.job_layout).getVisibility());
    }

    @Test
    public void theOlderCancellationStepSavesTheAgent() throws Exception {
        logInWithLists();
        IndividualBizCancellation cancel = new IndividualBizCancellation();
        cancel.setCorpName("吴中区阿三小吃店");
        cancel.setIndividualIdentifier("92320506MA1ZA0001X");
        cancel.setReason("93674");
        // start hands these extras over directly, without the Parcel round trip that next makes.
        ReOffSelfEmployedSndActivity_ step = start(ReOffSelfEmployedSndActivity_.class, new Intent().putExtra("corp_name", "吴中区阿三小吃店")
                .putExtra("depart_name", "苏州市吴中区市场监督管理局").putExtra("IndividualBizCancellation", cancel));
        assertEquals("吴中区阿三小吃店", text(step, R.id.corp_name));

        choose(step, R.id.group_member, 0);
        type(step, R.id.name, "王五");
        click(step, R.id.tx_title_right);
        // A name alone is refused with input_empty; phone, area, address and end date are still
        // missing.
        assertEquals(app.getString(R.string.input_empty), toast());
        type(step, R.id.phone_num, "13800000003");
        pick(step, R.id.area, 0);
        type(step, R.id.address_val, "东吴北路1号");
        // An end date in 2000 is refused as soon as it is chosen, and the save that follows fails
        // with hint_end_time_str, so the refused date was not kept.
        date(step, R.id.end_time_val, 2000, 1, 1);
        assertEquals(app.getString(R.string.prompt_begin_end_time), toast());
        click(step, R.id.tx_title_right);
        assertEquals(app.getString(R.string.hint_end_time_str), toast());
        date(step, R.id.end_time_val, 2099, 1, 1);
        click(step, R.id.tx_title_right);
        next(step, ReOffSelfEmployedTrdActivity_.class);

        JsonObject form = lastForm();
        assertEquals("92320506MA1ZA0001X", form.get("individualIdentifier").getAsString());
        // Only the reason code was set on the bean, yet the stored form must carry the reason as
        // text in reasonStr.
        assertEquals("经营者决定停止经营", form.get("reasonStr").getAsString());
        assertEquals("王五", form.getAsJsonObject("delegate").get("agentName").getAsString());
        // Worked example: area row 0 shows 吴中区 and address_val holds 东吴北路1号, so the stored agent
        // address is 吴中区东吴北路1号.
        assertEquals("吴中区东吴北路1号", form.getAsJsonObject("delegate").get("agentAddress").getAsString());
    }

    @Test
    public void theStaticScreensFollowTheirLinks() throws Exception {
        // No login here: each title-right click or list tap must start the next screen of the
        // flow.
        AppleNameFstActivity_ name = open(AppleNameFstActivity_.class);
        click(name, R.id.tx_title_right);
        AppleNameSndActivity_ review = next(name, AppleNameSndActivity_.class);
        click(review, R.id.tx_title_right);
        next(review, AppleNameTrdActivity_.class);

        ReservationFstActivity_ kinds = open(ReservationFstActivity_.class);
        ListView list = kinds.findViewById(R.id.list_items);
        // Fixed row counts: 8 reservation kinds, then 4 offices for the third kind.
        assertEquals(8, list.getCount());
        list.performItemClick(null, 2, 0);
        ReservationSndActivity_ offices = next(kinds, ReservationSndActivity_.class);
        list = offices.findViewById(R.id.list_departs);
        assertEquals(4, list.getCount());
        list.performItemClick(null, 0, 0);
        ReservationTrdActivity_ confirm = next(offices, ReservationTrdActivity_.class);
        click(confirm, R.id.tx_title_right);
        next(confirm, ReservationFthActivity_.class);

        CorpSearchActivity_ search = open(CorpSearchActivity_.class);
        click(search, R.id.search_layout);
        SearchResultActivity_ results = next(search, SearchResultActivity_.class);
        list = results.findViewById(R.id.result_list);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 0);
        next(results, SearchResultInfoActivity_.class);
        // The title-right button of the results screen opens the same info screen as a row tap.
        click(results, R.id.tx_title_right);
        next(results, SearchResultInfoActivity_.class);

        GuideLineActivity_ guide = open(GuideLineActivity_.class);
        click(guide, R.id.look_more1);
        next(guide, GuideLineListActivity_.class);

        MyCertificateActivity_ certificates = open(MyCertificateActivity_.class);
        click(certificates, R.id.local_certificate_layout);
        // certificate_layout must open CertificateInfoActivity_.
        click(certificates, R.id.certificate_layout);
        next(certificates, CertificateInfoActivity_.class);

        MyLicenseActivity_ license = open(MyLicenseActivity_.class);
        click(license, R.id.license_layout);
        // license_layout starts no screen.
        assertNull(shadowOf(license).getNextStartedActivity());
        // These screens are only opened, to check that they build and resume without extras.
        for (Class<? extends Activity> type : new Class[]{NameSearchActivity_.class, NameSearchResultActivity_.class,
                GuideLineInfoActivity_.class}) {
            open(type);
        }
    }

    @Test
    public void theOlderAgentStepsSaveTheApplication() throws Exception {
        logInWithLists();
        IndividualBizRegisterInfo info = new IndividualBizRegisterInfo();
        info.setName("吴中区青松餐饮店");
        // RegisterInfo is the only extra, and the same intent opens both agent steps.
        Intent intent = new Intent().putExtra("RegisterInfo", info);
        SelfEmpOpenedTrdActivity_ trd = start(SelfEmpOpenedTrdActivity_.class, intent);
        assertEquals("吴中区青松餐饮店", text(trd, R.id.corp_name));
        choose(trd, R.id.group_member, 0);
        // saveAgent picks area row 0 and types 东吴北路1号, so the address comes back with the district
        // in front.
        assertEquals("吴中区东吴北路1号", saveAgent(trd).get("agentAddress").getAsString());
        // The second step is opened without a choice in group_member and still saves the agent
        // name.
        assertEquals("王五", saveAgent(start(SelfEmpOpenedTrdNextActivity_.class, intent)).get("agentName").getAsString());
        // The name from the RegisterInfo extra becomes the stored form's name.
        assertEquals("吴中区青松餐饮店", lastForm().get("name").getAsString());
    }

    @Test
    public void theOtherOrphanScreensDoWhatTheirCodeDoes() throws Exception {
        SelfEmpOpenedFstActivity_ first = open(SelfEmpOpenedFstActivity_.class);
        click(first, R.id.tx_title_right);
        next(first, SelfEmpOpenedSndActivity_.class);
        // For both screens the title-right button just closes them.
        for (Class<? extends Activity> type : new Class[]{SelfEmpNameRepeatActivity_.class, DelOperatorAndPersonnelActivity_.class}) {
            Activity screen = open(type);
            click(screen, R.id.tx_title_right);
            assertTrue(screen.isFinishing());
        }

        SelectCitysActivity_ cities = start(SelectCitysActivity_.class, new Intent().putExtra("type", "city")
                .putExtra("city", app.getString(R.string.suqian)));
        click(cities, R.id.tx_title_right);
        assertEquals("138", shadowOf(cities).getResultIntent().getStringExtra("id"));

        RegisterTrdNextActivity_ password = open(RegisterTrdNextActivity_.class);
        type(password, R.id.psw_val, "abc12345");
        // The two passwords differ in the last character, so the screen refuses them with
        // pwd_waring and clears the first field.
        type(password, R.id.again_pwd_val, "abc12346");
        click(password, R.id.tx_title_right);
        assertEquals(app.getString(R.string.pwd_waring), toast());
        assertEquals("", text(password, R.id.psw_val));

        IndividualBizChangeInfo change = new IndividualBizChangeInfo();
        OperatorAndPersonnelActivity_ operator = start(OperatorAndPersonnelActivity_.class, new Intent()
                .putExtra("individualBizChangeInfo", change).putExtra("type", "1"));
        type(operator, R.id.operate_name, "王五");
        type(operator, R.id.operate_code, "320506198801010011");
        type(operator, R.id.operate_phone, "13800000003");
        click(operator, R.id.tx_title_right);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast carries the updated change info as the serializable changeInfo
        // extra, and its first participant is the operator just typed.
        change = (IndividualBizChangeInfo) sent.get(sent.size() - 1).getSerializableExtra("changeInfo");
        assertEquals("王五", change.getParticipants().get(0).getName());
    }
}
