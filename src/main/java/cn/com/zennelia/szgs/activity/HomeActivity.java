/*
 * Runs the main screen: a bottom RadioGroup switches among three fragments that share one
 * container and are created only when first needed. The second and third tabs open only when a
 * password is stored. For login names other than one fixed value, they also need an expiry time
 * that has not yet passed. On start, the screen either refreshes cached selection lists from the
 * server or, for that fixed login name, writes a built-in set of JSON lists with fresh timestamps
 * into the everyType preferences. A refresh runs only when an access token is stored and that
 * list's cached timestamp is older than its day limit. The three refresh methods share diffTime
 * for the age check and save results through SharedPredUtil, while back presses go through a
 * two-second double-press exit.
 */
package cn.com.zennelia.szgs.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zennelia.szgs.R;
import cn.com.zennelia.szgs.base.BaseActivity;
import cn.com.zennelia.szgs.fragment.HomeFragment2;
import cn.com.zennelia.szgs.fragment.HomeFragment2_;
import cn.com.zennelia.szgs.fragment.PersonFragment;
import cn.com.zennelia.szgs.fragment.PersonFragment_;
import cn.com.zennelia.szgs.fragment.WorkFragment;
import cn.com.zennelia.szgs.fragment.WorkFragment_;
import cn.com.zennelia.szgs.mode.Response;
import cn.com.zennelia.szgs.mode.SelectDictTypes;
import cn.com.zennelia.szgs.mode.SelectOperateTypes;
import cn.com.zennelia.szgs.mode.SelectTypes;
import cn.com.zennelia.szgs.model.AgentCertificateType;
import cn.com.zennelia.szgs.model.CompositionForm;
import cn.com.zennelia.szgs.model.DictCorpType;
import cn.com.zennelia.szgs.model.DictTMUnit;
import cn.com.zennelia.szgs.model.EducationDegree;
import cn.com.zennelia.szgs.model.MainPlaceProperty;
import cn.com.zennelia.szgs.model.Nation;
import cn.com.zennelia.szgs.model.OccupationalStatus;
import cn.com.zennelia.szgs.model.PersonnelType;
import cn.com.zennelia.szgs.model.PoliticalOutlook;
import cn.com.zennelia.szgs.net.OkHttpRequest;
import cn.com.zennelia.szgs.net.ResultCallback;
import cn.com.zennelia.szgs.util.ActivityStack;
import cn.com.zennelia.szgs.util.SHA1;
import cn.com.zennelia.szgs.util.SharedPredUtil;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 主页面
 */
@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

    /**
     * Bottom tab bar; the checked-change listener set in afterCreateView drives every tab switch
     * after the first one.
     */
    @ViewById(R.id.group_layout)
    RadioGroup groupLayout;//底部菜单

    @ViewById(R.id.main_tab_new_message)
    TextView main_tab_new_message;

    //fragemnt的选择
    int curFrag = 0;

    /**
     * Time in milliseconds of the last back press that showed the exit tip; it is 0 until then, so
     * the first press always shows the tip because the current time is far more than 2000 ms past
     * zero.
     */
    private long exitTime = 0;

    /**
     * Each tab fragment stays null until its tab is first shown; setTabFragment creates and adds
     * it once, and hideFragment skips the ones still null.
     */
    private HomeFragment2 homeFragment;
    private PersonFragment personFragment;//个人
    private WorkFragment workFragment;//工作

    Bundle savedInstanceState;

    @AfterViews
    void afterCreateView() {
        //按钮切换事件
        groupLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The home button shows fragment 0 directly, while the other two buttons go
                // through JumpActivities, which may open login instead of switching; neighbour_rb
                // maps to 1 (the work fragment) and seller_rb to 2 (the person fragment).
                switch (checkedId) {
                    case R.id.home_rb:
                        curFrag = 0;
                        setTabFragment(curFrag);
                        break;
                    case R.id.neighbour_rb:
                        JumpActivities(1);
                        break;
                    case R.id.seller_rb:
                        JumpActivities(2);
                        break;
                }
            }
        });
        // The home fragment is shown at start whatever the login state, before any stored data is
        // checked.
        setTabFragment(curFrag);
        // The stored login name is compared with a fixed literal; only that one name skips the
        // network refresh and gets the built-in lists in the else branch instead.
        String access_token = SharedPredUtil.getLoginName(context);
        String name = "00000000001";
        if (!access_token.equals(name)) {
            SharedPreferences userSharedPreferences = context.getSharedPreferences("szgs", Context.MODE_PRIVATE);
            String token = userSharedPreferences.getString("access_token", "");
            // getString returns "" when no token was saved, so the three refreshes start only once
            // a token exists; each then decides on its own, from the age of its cached timestamp,
            // whether to download.
            if (token != null && !token.equals("")) {
                getAllType();
                getOperateType();
                getLocation();
            }
            // Reached for every login name other than the fixed one, whether or not a token was
            // present.
            SharedPredUtil.saveFirstInstallation(context);
        } else {
            //初始化登陆数据
            String nations = "[{\"choose\":\"A\",\"code\":\"54\",\"id\":1,\"levelName\":\"1\",\"name\":\"门巴族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"55\",\"id\":2,\"levelName\":\"1\",\"name\":\"珞巴族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"56\",\"id\":3,\"levelName\":\"1\",\"name\":\"基诺族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"57\",\"id\":4,\"levelName\":\"1\",\"name\":\"其他\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"01\",\"id\":5,\"levelName\":\"1\",\"name\":\"汉族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"02\",\"id\":6,\"levelName\":\"1\",\"name\":\"蒙古族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"03\",\"id\":7,\"levelName\":\"1\",\"name\":\"回族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"04\",\"id\":8,\"levelName\":\"1\",\"name\":\"藏族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"05\",\"id\":9,\"levelName\":\"1\",\"name\":\"维吾尔族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"06\",\"id\":10,\"levelName\":\"1\",\"name\":\"苗族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"07\",\"id\":11,\"levelName\":\"1\",\"name\":\"彝族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"08\",\"id\":12,\"levelName\":\"1\",\"name\":\"壮族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"09\",\"id\":13,\"levelName\":\"1\",\"name\":\"布依族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"10\",\"id\":14,\"levelName\":\"1\",\"name\":\"朝鲜族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"11\",\"id\":15,\"levelName\":\"1\",\"name\":\"满族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"12\",\"id\":16,\"levelName\":\"1\",\"name\":\"侗族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"13\",\"id\":17,\"levelName\":\"1\",\"name\":\"瑶族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"14\",\"id\":18,\"levelName\":\"1\",\"name\":\"白族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"15\",\"id\":19,\"levelName\":\"1\",\"name\":\"土家族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"16\",\"id\":20,\"levelName\":\"1\",\"name\":\"哈尼族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"17\",\"id\":21,\"levelName\":\"1\",\"name\":\"哈萨克族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"18\",\"id\":22,\"levelName\":\"1\",\"name\":\"傣族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"19\",\"id\":23,\"levelName\":\"1\",\"name\":\"黎族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"20\",\"id\":24,\"levelName\":\"1\",\"name\":\"傈僳族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"21\",\"id\":25,\"levelName\":\"1\",\"name\":\"佤族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"22\",\"id\":26,\"levelName\":\"1\",\"name\":\"畲族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"23\",\"id\":27,\"levelName\":\"1\",\"name\":\"高山族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"24\",\"id\":28,\"levelName\":\"1\",\"name\":\"拉祜族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"25\",\"id\":29,\"levelName\":\"1\",\"name\":\"水族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"26\",\"id\":30,\"levelName\":\"1\",\"name\":\"东乡族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"27\",\"id\":31,\"levelName\":\"1\",\"name\":\"纳西族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"28\",\"id\":32,\"levelName\":\"1\",\"name\":\"景颇族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"29\",\"id\":33,\"levelName\":\"1\",\"name\":\"柯尔克孜族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"30\",\"id\":34,\"levelName\":\"1\",\"name\":\"土族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"31\",\"id\":35,\"levelName\":\"1\",\"name\":\"达斡尔族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"32\",\"id\":36,\"levelName\":\"1\",\"name\":\"仫佬族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"33\",\"id\":37,\"levelName\":\"1\",\"name\":\"羌族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"34\",\"id\":38,\"levelName\":\"1\",\"name\":\"布朗族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"35\",\"id\":39,\"levelName\":\"1\",\"name\":\"撒拉族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"36\",\"id\":40,\"levelName\":\"1\",\"name\":\"毛难族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"37\",\"id\":41,\"levelName\":\"1\",\"name\":\"仡佬族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"38\",\"id\":42,\"levelName\":\"1\",\"name\":\"锡伯族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"39\",\"id\":43,\"levelName\":\"1\",\"name\":\"阿昌族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"40\",\"id\":44,\"levelName\":\"1\",\"name\":\"普米族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"41\",\"id\":45,\"levelName\":\"1\",\"name\":\"塔吉克族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"42\",\"id\":46,\"levelName\":\"1\",\"name\":\"怒族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"43\",\"id\":47,\"levelName\":\"1\",\"name\":\"乌孜别克族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"44\",\"id\":48,\"levelName\":\"1\",\"name\":\"俄罗斯族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"45\",\"id\":49,\"levelName\":\"1\",\"name\":\"鄂温克族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"46\",\"id\":50,\"levelName\":\"1\",\"name\":\"崩龙族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"47\",\"id\":51,\"levelName\":\"1\",\"name\":\"保安族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"48\",\"id\":52,\"levelName\":\"1\",\"name\":\"裕固族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"49\",\"id\":53,\"levelName\":\"1\",\"name\":\"京族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"50\",\"id\":54,\"levelName\":\"1\",\"name\":\"塔塔尔族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"51\",\"id\":55,\"levelName\":\"1\",\"name\":\"独龙族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"52\",\"id\":56,\"levelName\":\"1\",\"name\":\"鄂伦春族\",\"state\":\"A\"},{\"choose\":\"A\",\"code\":\"53\",\"id\":57,\"levelName\":\"1\",\"name\":\"赫哲族\",\"state\":\"A\"}]";
            // These literals are JSON arrays kept as plain strings and written as-is with no
            // parsing here, so any change to their shape reaches whatever reads these keys without
            // a check at this point.
            String ocupationalStatus = "[{\"optionId\":99999532,\"orderId\":99999532,\"state\":\"A\",\"value\":\"其他\",\"valueId\":405},{\"optionId\":99999532,\"orderId\":99999532,\"state\":\"A\",\"value\":\"全日制高校学生\",\"valueId\":417},{\"optionId\":99999532,\"orderId\":99999532,\"state\":\"A\",\"value\":\"国有企业单位科技人员\",\"valueId\":416},{\"optionId\":99999532,\"orderId\":99999532,\"state\":\"A\",\"value\":\"国有事业单位科技人员\",\"valueId\":415},{\"optionId\":99999532,\"orderId\":99999532,\"state\":\"A\",\"value\":\"科研院所科技人员\",\"valueId\":414},{\"optionId\":99999532,\"orderId\":99999532,\"state\":\"A\",\"value\":\"高校科技人员\",\"valueId\":413},{\"optionId\":99999532,\"orderId\":99999532,\"state\":\"A\",\"value\":\"农民\",\"valueId\":404},{\"optionId\":99999532,\"orderId\":99999532,\"state\":\"A\",\"value\":\"退役士兵\",\"valueId\":402},{\"optionId\":99999532,\"orderId\":99999532,\"state\":\"A\",\"value\":\"残疾人\",\"valueId\":403},{\"optionId\":99999532,\"orderId\":99999532,\"state\":\"A\",\"value\":\"高校毕业生\",\"valueId\":401},{\"optionId\":99999532,\"orderId\":99999532,\"state\":\"A\",\"value\":\"下岗失业人员\",\"valueId\":400}]";
            String politicalOutlook = "[{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"无党派民主人士\",\"valueId\":2711},{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"台湾民主自治同盟盟员\",\"valueId\":2702},{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"九三学社社员\",\"valueId\":2701},{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"中国致公党党员\",\"valueId\":2700},{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"中国农工民主党党员\",\"valueId\":2699},{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"中国民主促进会会员\",\"valueId\":2698},{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"中国民主建国会会员\",\"valueId\":2697},{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"中国民主同盟盟员\",\"valueId\":2696},{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"中国国民党革命委员会会员\",\"valueId\":2695},{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"中国共产党党员\",\"valueId\":2694},{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"中国共产党预备党员\",\"valueId\":2693},{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"中国共产主义青年团团员\",\"valueId\":2688},{\"optionId\":2686,\"orderId\":2686,\"state\":\"A\",\"value\":\"群众\",\"valueId\":2687}]";
            String dictarea = "[{\"choose\":\"A\",\"code\":320506000,\"id\":61,\"name\":\"吴中区\",\"parentId\":57,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320507000,\"id\":62,\"name\":\"相城区\",\"parentId\":57,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320508000,\"id\":211,\"name\":\"姑苏区\",\"parentId\":57,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320512000,\"id\":200,\"name\":\"高新区\",\"parentId\":57,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320581000,\"id\":64,\"name\":\"常熟市\",\"parentId\":57,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320582000,\"id\":65,\"name\":\"张家港市\",\"parentId\":57,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320583000,\"id\":66,\"name\":\"昆山市\",\"parentId\":57,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320584000,\"id\":67,\"name\":\"吴江区\",\"parentId\":57,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320585000,\"id\":68,\"name\":\"太仓市\",\"parentId\":57,\"state\":\"A\"}]";
            String reasonInfos = "[{\"optionId\":79920,\"orderId\":79920,\"state\":\"A\",\"value\":\"法律、法规规定的应当注销个体工商户登记的其他情形\",\"valueId\":93678},{\"optionId\":79920,\"orderId\":79920,\"state\":\"A\",\"value\":\"因不可抗力导致个体工商户无法经营的\",\"valueId\":93677},{\"optionId\":79920,\"orderId\":79920,\"state\":\"A\",\"value\":\"个体工商户登记依法被撤销或者个体工商户营业执照被依法吊销的\",\"valueId\":93676},{\"optionId\":79920,\"orderId\":79920,\"state\":\"A\",\"value\":\"个体经营的个体工商户，经营者死亡或者丧失行为能力的\",\"valueId\":93675}]";
            String depterments = "[{\"parentId\":\"A\",\"id\":61,\"name\":\"苏州市吴中区市场监督管理局\"},{\"parentId\":\"A\",\"id\":62,\"name\":\"苏州市相城区市场监督管理局\"},{\"parentId\":\"A\",\"id\":211,\"name\":\"苏州市姑苏区市场监督管理局苏州国家历史文化名城保护区市场监督管理局\"},{\"parentId\":\"A\",\"id\":200,\"name\":\"苏州市高新区市场监督管理局\"},{\"parentId\":\"A\",\"id\":64,\"name\":\"常熟市市场监督管理局\"},{\"parentId\":\"A\",\"id\":65,\"name\":\"张家港市市场监督管理局\"},{\"parentId\":\"A\",\"id\":66,\"name\":\"昆山市市场监督管理局\"},{\"parentId\":\"A\",\"id\":67,\"name\":\"苏州市吴江区市场监督管理局\"},{\"parentId\":\"A\",\"id\":68,\"name\":\"苏州市太仓市市场监督管理局\"}]";
            String streets = "[{\"choose\":\"A\",\"code\":320506000,\"id\":61,\"name\":\"吴中区城区\",\"parentId\":320506000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320507000,\"id\":62,\"name\":\"吴中区横泾\",\"parentId\":320506000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320508000,\"id\":211,\"name\":\"吴中区木读\",\"parentId\":320506000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320512000,\"id\":200,\"name\":\"吴中区临湖\",\"parentId\":320506000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320581000,\"id\":64,\"name\":\"相城区元和\",\"parentId\":320507000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320582000,\"id\":65,\"name\":\"相城区太平\",\"parentId\":320507000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320583000,\"id\":66,\"name\":\"相城区黄桥\",\"parentId\":320507000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320584000,\"id\":67,\"name\":\"相城区望亭\",\"parentId\":320507000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320583000,\"id\":66,\"name\":\"高新区狮山\",\"parentId\":320512000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320584000,\"id\":67,\"name\":\"高新区枫桥\",\"parentId\":320512000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320583000,\"id\":66,\"name\":\"高新区东渚\",\"parentId\":320512000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320584000,\"id\":67,\"name\":\"高新区横塘\",\"parentId\":320512000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320583000,\"id\":66,\"name\":\"常熟服装城\",\"parentId\":320581000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320584000,\"id\":67,\"name\":\"常熟梅李镇\",\"parentId\":320581000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320584000,\"id\":67,\"name\":\"常熟碧溪新区\",\"parentId\":320581000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320583000,\"id\":66,\"name\":\"常熟东南街道\",\"parentId\":320581000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320584000,\"id\":67,\"name\":\"张家港市凤凰镇\",\"parentId\":320582000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320583000,\"id\":66,\"name\":\"张家港市杨舍镇\",\"parentId\":320582000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320584000,\"id\":67,\"name\":\"张家港市南丰镇\",\"parentId\":320582000,\"state\":\"A\"},{\"choose\":\"A\",\"code\":320583000,\"id\":66,\"name\":\"张家港市大新镇\",\"parentId\":320582000,\"state\":\"A\"}]";
            //存储缓存数据
            SharedPreferences userSharedPreferences = context.getSharedPreferences("everyType", Context.MODE_PRIVATE);
            // All fourteen entries go through one editor and a single commit, so they are written
            // together rather than one at a time.
            SharedPreferences.Editor editor = userSharedPreferences.edit();
            // Each value key is paired with a tag key holding System.currentTimeMillis() as a
            // decimal string, the same format diffTime parses with Long.valueOf.
            editor.putString("value_nation", nations);
            editor.putString("nation_tag", System.currentTimeMillis() + "");
            editor.putString("value_ocupationalStatus", ocupationalStatus);
            editor.putString("occ_status_tag", System.currentTimeMillis() + "");
            editor.putString("value_politicalOutlook", politicalOutlook);
            editor.putString("polity_tag", System.currentTimeMillis() + "");
            editor.putString("value_depeter", depterments);
            editor.putString("depeter_tag", System.currentTimeMillis() + "");
            editor.putString("value_street", streets);
            editor.putString("dadar_tag", System.currentTimeMillis() + "");
            editor.putString("value_dictarea", dictarea);
            editor.putString("dictarea_tag", System.currentTimeMillis() + "");
            editor.putString("value_reasonInfos", reasonInfos);
            editor.putString("reason_tag", System.currentTimeMillis() + "");
            // commit writes synchronously, unlike apply, so the values are already stored when
            // afterCreateView returns.
            editor.commit();
        }
    }

    /**
     * 消息提示框
     */
    private void showDialog() {
        //获取Dialog实例
        final Dialog dialogver = new Dialog(context, R.style.dialog);
        //设置显示视图
        dialogver.setContentView(R.layout.dialog_tips);
        // Replaces the default window background with a transparent one so that only the layout's
        // own views are drawn.
        dialogver.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Views are looked up through the dialog's window, which works only because setContentView
        // ran above; before it, these lookups would return null.
        final LinearLayout code_dialog = (LinearLayout) dialogver.getWindow().findViewById(R.id.code_dialog);
        Button next_layout = (Button) dialogver.getWindow().findViewById(R.id.next_layout);
        // The dialog closes in three ways: a touch outside it, a tap on the next_layout button, or
        // a tap on the code_dialog layout itself.
        dialogver.setCanceledOnTouchOutside(true);
        dialogver.show();
        next_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogver.dismiss();
            }
        });
        code_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogver.dismiss();
            }
        });
    }

    /**
     * 跳转到登录界面的判断
     *
     * @param falg
     */
    private void JumpActivities(int falg) {
        // curFrag is set before any check, so when the user is sent to login it still holds the
        // requested tab number.
        curFrag = falg;
        SharedPreferences userSharedPreferences = context.getSharedPreferences("szgs", Context.MODE_PRIVATE);
        String pwd = userSharedPreferences.getString("password", "");
        // An empty or missing password (getString's default "") counts as no saved login;
        // ActivityStack's finishAllActivity is called and the login screen is opened instead of a
        // tab.
        if (pwd.equals("")) {
            ActivityStack.getInstance().finishAllActivity();
            jumpNewActivity(LoginActivity_.class);
        } else {
            String access_token = SharedPredUtil.getLoginName(context);
            String name = "00000000001";
            // For any login name other than the fixed one, the stored expiry, in epoch
            // milliseconds, must still lie ahead. Example: an expiry saved as now + 3,600,000
            // gives between_day = 3,600,000 > 0, so the tab opens; a missing expiry reads as "0",
            // gives a negative difference and sends the user to login.
            if (!access_token.equals(name)) {
                String expiry = userSharedPreferences.getString("expiry", "0");
                // Long.valueOf needs the stored expiry to be a decimal number; a non-numeric value
                // throws NumberFormatException here.
                Long time = Long.valueOf(expiry);
                long this_time = System.currentTimeMillis();
                // between_day holds a difference in milliseconds, not a count of days; only its
                // sign is used.
                long between_day = time - this_time;
                if (between_day > 0) {
                    setTabFragment(curFrag);
                } else {
                    ActivityStack.getInstance().finishAllActivity();
                    jumpNewActivity(LoginActivity_.class);
                }
            } else {
                // The fixed login name skips the expiry check and opens the tab as soon as a
                // password is stored.
                setTabFragment(curFrag);
            }
        }
    }

    /**
     * 打开不同的fragment
     *
     * @param curFrag fragment的标记
     */
    private void setTabFragment(int curFrag) {
        // One transaction hides every fragment already created, adds the chosen one on first use,
        // shows it and commits, so the switch applies as a single change; a value other than 0, 1
        // or 2 would hide everything and show nothing.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //隐藏已经显示的fragment
        hideFragment(ft);
        switch (curFrag) {
            case 0:
                // Instances come from the generated getInstance factories and are added to
                // content_layout only once; later calls only show the kept instance, so a hidden
                // fragment keeps its views between switches.
                if (homeFragment == null) {
                    homeFragment = HomeFragment2_.getInstance();
                    ft.add(R.id.content_layout, homeFragment);
                }
                ft.show(homeFragment);
                break;
            case 1:
                if (workFragment == null) {
                    workFragment = WorkFragment_.getInstance();
                    ft.add(R.id.content_layout, workFragment);
                }
                ft.show(workFragment);
                break;
            case 2:
                if (personFragment == null) {
                    personFragment = PersonFragment_.getInstance();
                    ft.add(R.id.content_layout, personFragment);
                }
                ft.show(personFragment);
                break;
        }
        // FragmentTransaction.commit schedules the transaction on the main thread; it has not run
        // yet when this method returns.
        ft.commit();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideFragment(FragmentTransaction ft) {
        // The null checks are needed because fragments are created lazily; hiding a fragment that
        // is already hidden changes nothing.
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (workFragment != null) {
            ft.hide(workFragment);
        }
        if (personFragment != null) {
            ft.hide(personFragment);
        }
    }

    /**
     * 下载全局的类型定义,50天下载一个
     */
    private void getAllType() {
        // Age gate: with no stored tag, betweenDay stays at 100, which exceeds all three limits
        // (50, 15 and 5), so a first run always downloads. Example: a tag 60 days old gives 60 >
        // 50 and starts a request, while one 30 days old is skipped.
        String currentTime = SharedPredUtil.getNationTag(context);
        int betweenDay = 100;
        //进行时间对比,超过50天
        if (!currentTime.equals("")) {
            betweenDay = diffTime(currentTime);
        }
        if (betweenDay > 50) {
            // Only access_token is sent as a parameter; unlike getLocation, no signature is added.
            SharedPreferences userSharedPreferences = context.getSharedPreferences("szgs", Context.MODE_PRIVATE);
            String access_token = userSharedPreferences.getString("access_token", "");
            Map<String, String> map = new HashMap<>();
            map.put("access_token", access_token);
            new OkHttpRequest.Builder()
                    .url("https://gateway.example:8002/api/selection_lists/search")
                    .params(map)
                    .post(new ResultCallback<Response<SelectTypes>>() {
                        // Errors are ignored: nothing is written, so the tags keep their old
                        // values and the same age check passes again the next time this screen
                        // starts.
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Response<SelectTypes> response) {
                            if (response != null) {
                                // Both checks must pass before anything is saved: code 1 on the
                                // response and success on its body.
                                if (response.getCode() == 1 && response.getBody().getSuccess()) {
                                    List<Nation> listNations = response.getBody().getData().getNation();
                                    List<AgentCertificateType> listAgentCertificateType = response.getBody().getData().getAgentCertificateType();
                                    List<EducationDegree> listEducationDegree = response.getBody().getData().getEducationDegree();
                                    List<MainPlaceProperty> listMainPlaceProperty = response.getBody().getData().getMainPlaceProperty();
                                    List<OccupationalStatus> listOccupationalStatus = response.getBody().getData().getOccupationalStatus();
                                    List<PoliticalOutlook> listPoliticalOutlook = response.getBody().getData().getPoliticalOutlook();
                                    // Four of the six lists are saved together with the current
                                    // time as a string; setAgentCertificateType and
                                    // setMainPlaceProperty receive no timestamp.
                                    SharedPredUtil.setNation(context, listNations, System.currentTimeMillis() + "");
                                    SharedPredUtil.setAgentCertificateType(context, listAgentCertificateType);
                                    SharedPredUtil.setEducationDegree(context, listEducationDegree, System.currentTimeMillis() + "");
                                    SharedPredUtil.setMainPlaceProperty(context, listMainPlaceProperty);
                                    SharedPredUtil.setOccupationalStatus(context, listOccupationalStatus, System.currentTimeMillis() + "");
                                    SharedPredUtil.setPoliticalOutlook(context, listPoliticalOutlook, System.currentTimeMillis() + "");
                                }
                            }
                        }
                    }, null, null);
        }
    }

    /**
     * 下载全局的街道定义,15天下载一个
     */
    private void getLocation() {
        // This refresh uses the DictTMUnit tag with a 15-day limit; the default of 100 again
        // forces a download when no tag exists. Example: a tag 20 days old gives 20 > 15 and
        // downloads.
        String currentTime = SharedPredUtil.getDictTMUnitTag(context);
        int betweenDay = 100;
        //进行时间对比,超过15天
        if (!currentTime.equals("")) {
            betweenDay = diffTime(currentTime);
        }
        if (betweenDay > 15) {
            SharedPreferences userSharedPreferences = context.getSharedPreferences("szgs", Context.MODE_PRIVATE);
            String access_token = userSharedPreferences.getString("access_token", "");

            Map<String, String> map = new HashMap<>();
            map.put("parent_id", "57");
            map.put("type", "01");
            // The signature is computed over the map as it stands here, holding only parent_id and
            // type; sign and access_token are put afterwards and so are not covered by it. Moving
            // either put above this line would change the signed input.
            String sign = SHA1.signRequestParameters(map);
            map.put("sign", sign);
            map.put("access_token", access_token);
            new OkHttpRequest.Builder()
                    .url("https://gateway.example:8002/api/location/search")
                    .params(map)
                    .post(new ResultCallback<Response<SelectDictTypes>>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Response<SelectDictTypes> response) {
                            if (response != null) {
                                if (response.getCode() == 1 && response.getBody().getSuccess()) {
                                    // Only the location list is taken from the response, and it is
                                    // saved with the current time.
                                    List<DictTMUnit> listDictTMUnitLists = response.getBody().getData().getLocation();
                                    SharedPredUtil.setDictTMUnit(context, listDictTMUnitLists, System.currentTimeMillis() + "");
                                }
                            }
                        }
                    }, null, null);
        }
    }

    /**
     * 下载全局的经营，5天下载一个
     */
    private void getOperateType() {
        // Shortest interval of the three, timed by the CompositionForm tag: anything older than 5
        // days, or no tag at all, starts the request. Example: a tag 6 days old gives 6 > 5 and
        // downloads; exactly 5 days does not, since the test is strictly greater.
        String currentTime = SharedPredUtil.getComFormTag(context);
        int betweenDay = 100;
        //进行时间对比,超过5天
        if (!currentTime.equals("")) {
            betweenDay = diffTime(currentTime);
        }
        if (betweenDay > 5) {
            SharedPreferences userSharedPreferences = context.getSharedPreferences("szgs", Context.MODE_PRIVATE);
            String access_token = userSharedPreferences.getString("access_token", "");
            // The request has the same shape as in getAllType: access_token only, with no
            // signature.
            Map<String, String> map = new HashMap<>();
            map.put("access_token", access_token);
            new OkHttpRequest.Builder()
                    .url("https://gateway.example:8002/api/individual_selection/search")
                    .params(map)
                    .post(new ResultCallback<Response<SelectOperateTypes>>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Response<SelectOperateTypes> response) {
                            if (response != null) {
                                if (response.getCode() == 1 && response.getBody().getSuccess()) {
                                    List<PersonnelType> listPersonnelType = response.getBody().getData().getPersonnelType();
                                    List<CompositionForm> listCompositionForm = response.getBody().getData().getCompositionForm();
                                    List<DictCorpType> listDictCorpType = response.getBody().getData().getDictCorpType();
                                    // setPersonnelType and setCompositionForm receive the current
                                    // time; setDictCorpType does not.
                                    SharedPredUtil.setPersonnelType(context, listPersonnelType, System.currentTimeMillis() + "");
                                    SharedPredUtil.setCompositionForm(context, listCompositionForm, System.currentTimeMillis() + "");
                                    SharedPredUtil.setDictCorpType(context, listDictCorpType);
                                }
                            }
                        }
                    }, null, null);
        }
    }

    /**
     * 距上次下载经过的天数
     */
    private int diffTime(String lastTime) {
        // Parses the stored millisecond tag and returns the whole days elapsed, cut toward zero by
        // integer division. Example: 2.5 days ago is 216,000,000 ms, and divided by 86,400,000
        // that gives 2. A tag in the future yields zero or a negative count, which never passes
        // any of the limits.
        Long time = Long.valueOf(lastTime);
        long this_time = System.currentTimeMillis();
        // The 1000L makes the divisor and subtraction use long, and the int cast comes after the
        // division, so only the day count has to fit in an int.
        int between_day = (int) ((this_time - time) / (1000L * 3600 * 24));
        return between_day;
    }

    @Override
    public void onBackPressed() {
        // The first press shows the exit_promot tip and records its time; a second press when no
        // more than 2000 ms have passed calls finishAllActivity and then the default back
        // handling. Example: presses at t and t + 1500 exit, but at t and t + 2500 the second
        // press only shows the tip again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            tip(getResources().getString(R.string.exit_promot));
            exitTime = System.currentTimeMillis();
        } else {
            ActivityStack.getInstance().finishAllActivity();
            super.onBackPressed();
        }
    }

}
