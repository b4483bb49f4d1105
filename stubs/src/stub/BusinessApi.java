// Stand-in for the registry's server: name checks, opening/change/cancellation applications and the work list, on business.json.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

public class BusinessApi implements Route {
    /** Progress texts, as the app's strings print_pretrial ... print_endcheck. */
    public static final String PRETRIAL = "预审中", CHECKPASS = "审核通过", PRETRIALPASS = "预审通过",
            CHECKNOPASS = "审核不通过", ENDCHECK = "已终止";
    /** Work tab "01"; the others (PRETRIALPASS, ENDCHECK) are tab "02". A business with one of these is busy. */
    private static final List<String> WORKING = Arrays.asList(PRETRIAL, CHECKPASS, CHECKNOPASS);
    private static final String[] PATHS = {"/api/name_approval/search", "/api/get/last_operator",
            "/api/save/open_applocation", "/api/individual_open_application/submit", "/api/progress/search",
            "/api/opening_details/show", "/api/canceling_details/show", "/api/changing_details/show",
            "/api/business/abend", "/api/register_corps/search", "/api/judge/change", "/api/change_details/show",
            "/api/change_application/save", "/api/individual_change_application/submit", "/api/corp_details/show",
            "/api/individual_cancel_application/save", "/api/individual_cancel_application/submit"};

    private final Store store;
    /** business.json as loaded and changed since: forbiddenWords, trademarks, corps, applications. */
    private final JsonObject data;

    /** Any instance reads and changes the same data, kept in store.business. */
    public BusinessApi(Store store) {
        this.store = store;
        this.data = store.business;
    }

    public static void register(StubServer server) {
        BusinessApi api = new BusinessApi(server.store);
        for (String path : PATHS) {
            server.route(path, api);
        }
        server.routePrefix("/api/business/", api);
    }

    /**
     * The stored applications, oldest first: {businessId, owner (login name), businessOperate ("01" open,
     * "02" cancel, "03" change), businessName, businessProgress, businessOpinion, createTime,
     * registeredAuthority(Id), corpIdentifier, nameIsChecked, form (the JSON the app sent)}.
     */
    public List<JsonObject> applications() {
        synchronized (data) {
            return objects(data.getAsJsonArray("applications"));
        }
    }

    public JsonObject application(String businessId) {
        for (JsonObject app : applications()) {
            if (app.get("businessId").getAsString().equals(businessId)) {
                return app;
            }
        }
        return null;
    }

    /** The registered businesses: {corpId, owner, active, record (IndividualBizChangeInfo)}. */
    public List<JsonObject> corps() {
        synchronized (data) {
            return objects(data.getAsJsonArray("corps"));
        }
    }

    /** The registry's review, which the app has no path for: sets the progress text and opinion. */
    public void review(String businessId, String progress, String opinion) {
        synchronized (data) {
            JsonObject app = application(businessId);
            app.addProperty("businessProgress", progress);
            app.addProperty("businessOpinion", opinion);
        }
    }

    @Override
    public Object handle(Call call) throws ApiError {
        Store.User user = call.user();
        synchronized (data) {
            switch (call.path) {
                case "/api/name_approval/search":
                    return nameCheck(user, body(call));
                case "/api/get/last_operator":
                    return lastOperator(user);
                case "/api/save/open_applocation":
                    JsonObject open = body(call);
                    return add(user, "01", "个体工商户网上开业", open, null, open.get("registeredAuthorityId"));
                case "/api/individual_open_application/submit":
                    return resubmit(call, user, "01");
                case "/api/progress/search":
                    call.checkSign("page", "type", "count");
                    return progress(user, call);
                case "/api/opening_details/show":
                    return detail(call, user, "01", "individualOpeningDetail", "individualBizRegisterInfo");
                case "/api/canceling_details/show":
                    return detail(call, user, "02", "individualCancelingDetail", "individualBizCancellation");
                case "/api/changing_details/show":
                    return detail(call, user, "03", "individualChangingDetail", "individualBizChangeInfo");
                case "/api/business/abend":
                    JsonObject app = app(call, user, null);
                    if (!canAbend(app)) {
                        throw ApiError.fail("-502");
                    }
                    app.addProperty("businessProgress", ENDCHECK);
                    return app.get("businessId");
                case "/api/register_corps/search":
                    call.checkSign("page", "count");
                    List<JsonObject> rows = new ArrayList<JsonObject>();
                    for (JsonObject corp : corps()) {
                        if (corp.get("active").getAsBoolean() && user.loginName.equals(str(corp, "owner"))) {
                            JsonObject row = new JsonObject();
                            row.add("corpId", corp.get("corpId"));
                            row.add("corpIdentifier", record(corp).get("corpIdentifier"));
                            row.add("name", record(corp).get("name"));
                            rows.add(row);
                        }
                    }
                    return page(rows, call);
                case "/api/judge/change":
                    call.checkSign("reg_no");
                    return free(user, call.param("reg_no")).get("corpId");
                case "/api/change_details/show":
                    call.checkSign("reg_no");
                    return wrap("individualBizChangeInfo", record(corp(user, call.param("reg_no"))));
                case "/api/change_application/save":
                    JsonObject change = body(call);
                    JsonObject changed = record(free(user, str(change, "corpIdentifier")));
                    return add(user, "03", "个体工商户网上变更", change, str(change, "corpIdentifier"), changed.get("registeredAuthorityId"));
                case "/api/individual_change_application/submit":
                    return resubmit(call, user, "03");
                case "/api/corp_details/show":
                    call.checkSign("reg_no");
                    return corpDetails(record(corp(user, call.param("reg_no"))));
                case "/api/individual_cancel_application/save":
                    JsonObject cancel = body(call);
                    JsonObject cancelled = record(free(user, str(cancel, "individualIdentifier")));
                    cancel.addProperty("reasonStr", reasonText(str(cancel, "reason")));
                    return add(user, "02", "个体工商户网上注销", cancel, str(cancel, "individualIdentifier"), cancelled.get("registeredAuthorityId"));
                case "/api/individual_cancel_application/submit":
                    return resubmit(call, user, "02");
                default:
                    return qrCode(call, user);
            }
        }
    }

    /** Each list names what the proposed name hits; all empty = the name may be used. */
    private JsonObject nameCheck(Store.User user, JsonObject info) throws ApiError {
        String name = str(info, "name");
        if (name == null) {
            throw ApiError.fail("-506");
        }
        String text = name + "|" + str(info, "chineseName");
        JsonArray duplicates = new JsonArray();
        for (JsonObject corp : corps()) {
            if (corp.get("active").getAsBoolean() && name.equals(str(record(corp), "name"))) {
                duplicates.add(name);
            }
        }
        for (JsonObject app : applications()) {
            if (!app.get("businessOperate").getAsString().equals("02") && !user.loginName.equals(str(app, "owner"))
                    && !ENDCHECK.equals(str(app, "businessProgress")) && name.equals(str(app.getAsJsonObject("form"), "name"))) {
                duplicates.add(name);
            }
        }
        JsonObject result = new JsonObject();
        result.add("nameDuplicates", duplicates);
        result.add("matchedForbiddenWords", contained(data.getAsJsonArray("forbiddenWords"), text));
        result.add("matchedTrademark", contained(data.getAsJsonArray("trademarks"), text));
        return result;
    }

    /** The operator of the user's newest opening, else one made from the user's profile. */
    private JsonObject lastOperator(Store.User user) {
        JsonObject last = null;
        for (JsonObject app : applications()) {
            if (app.get("businessOperate").getAsString().equals("01") && user.loginName.equals(str(app, "owner"))
                    && (last == null || time(app) >= time(last))) {
                last = app;
            }
        }
        if (last != null && operator(last.getAsJsonObject("form")) != null) {
            return operator(last.getAsJsonObject("form"));
        }
        JsonObject operator = new JsonObject();
        operator.addProperty("type", "1873");
        operator.addProperty("name", user.name);
        operator.addProperty("idNumber", user.idNo);
        operator.addProperty("phoneNumber", user.mobile);
        // The 17th digit of the ID number is odd for a man.
        operator.addProperty("genderId", (user.idNo.charAt(16) - '0') % 2 == 1 ? "2568" : "2569");
        return operator;
    }

    /** Stores a new application in pre-review; answers its id. */
    private String add(Store.User user, String operate, String title, JsonObject form, String corpIdentifier,
                       JsonElement authorityId) {
        JsonArray apps = data.getAsJsonArray("applications");
        String id = user.id + "_" + (authorityId == null || authorityId.isJsonNull() ? "0" : authorityId.getAsString())
                + "_" + (apps.size() + 1);
        JsonObject app = new JsonObject();
        app.addProperty("businessId", id);
        app.addProperty("owner", user.loginName);
        app.addProperty("businessOperate", operate);
        app.addProperty("businessName", title);
        app.addProperty("businessProgress", PRETRIAL);
        app.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        app.addProperty("corpIdentifier", corpIdentifier);
        if (operate.equals("01")) {
            app.addProperty("nameIsChecked", true);
        }
        app.add("registeredAuthorityId", authorityId);
        app.addProperty("registeredAuthority", authority(authorityId));
        app.add("form", form);
        apps.add(app);
        return id;
    }

    /** A rejected application of the user with its form replaced, back in pre-review. */
    private String resubmit(Call call, Store.User user, String operate) throws ApiError {
        call.checkSign("business_id");
        JsonObject app = app(call, user, operate);
        if (!CHECKNOPASS.equals(str(app, "businessProgress"))) {
            throw ApiError.fail("-502");
        }
        JsonObject form = body(call);
        if (operate.equals("02")) {
            form.addProperty("reasonStr", reasonText(str(form, "reason")));
        } else if (operate.equals("01")) {
            app.add("registeredAuthorityId", form.get("registeredAuthorityId"));
            app.addProperty("registeredAuthority", authority(form.get("registeredAuthorityId")));
        }
        app.add("form", form);
        app.addProperty("businessProgress", PRETRIAL);
        app.remove("businessOpinion");
        return str(app, "businessId");
    }

    /** The user's applications of tab "01" (working) or "02" (done), newest first, as MsgResults. */
    private JsonObject progress(Store.User user, Call call) {
        List<JsonObject> apps = new ArrayList<JsonObject>();
        for (JsonObject app : applications()) {
            if (user.loginName.equals(str(app, "owner"))
                    && WORKING.contains(str(app, "businessProgress")) == "01".equals(call.param("type"))) {
                apps.add(0, app);
            }
        }
        Collections.sort(apps, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(time(b), time(a));
            }
        });
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject app : apps) {
            JsonObject form = app.getAsJsonObject("form");
            boolean cancel = str(app, "businessOperate").equals("02");
            JsonObject row = new JsonObject();
            for (String key : new String[]{"businessId", "businessName", "businessOperate", "createTime", "registeredAuthority"}) {
                row.add(key, app.get(key));
            }
            row.addProperty("statusType", str(app, "businessProgress"));
            if (cancel) {
                row.add("corpName", form.get("corpName"));
                row.addProperty("registeredCapital", str(form, "regCapi"));
                row.add("operator", form.get("operManName"));
                row.add("corpAddress", form.get("addr"));
                row.add("cancelReason", form.get("reasonStr"));
            } else {
                row.add("corpName", form.get("name"));
                row.addProperty("registeredCapital", str(form, "registeredCapital"));
                row.addProperty("operator", str(operator(form), "name"));
                row.addProperty("corpAddress", str(form.getAsJsonObject("businessSite"), "streetAddress"));
            }
            rows.add(row);
        }
        return page(rows, call);
    }

    /** {wrapper: {businessId, businessProgress, ..., formKey: form}} of one of the user's applications. */
    private JsonObject detail(Call call, Store.User user, String operate, String wrapper, String formKey) throws ApiError {
        call.checkSign("business_id");
        JsonObject app = app(call, user, operate);
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"businessId", "businessProgress", "businessOpinion", "createTime",
                "registeredAuthority", "registeredAuthorityId", "nameIsChecked", "nameRegNo"}) {
            if (app.has(key)) {
                detail.add(key, app.get(key));
            }
        }
        detail.addProperty("canAbend", canAbend(app));
        detail.addProperty("expire", false);
        detail.add(formKey, app.get("form"));
        return wrap(wrapper, detail);
    }

    private JsonObject corpDetails(JsonObject record) {
        JsonObject business = new JsonObject();
        business.add("corpName", record.get("name"));
        business.add("registeredAuthority", record.get("registeredAuthority"));
        business.add("registeredAuthorityId", record.get("registeredAuthorityId"));
        business.add("registeredCapital", record.get("registeredCapital"));
        business.addProperty("corpAddress", str(record.getAsJsonObject("businessSite"), "streetAddress"));
        JsonObject result = wrap("registerBusiness", business);
        result.add("individualBizParticipant", operator(record));
        return result;
    }

    /** A PNG QR code of the business id, for the user's application in pre-review passed. */
    private Raw qrCode(Call call, Store.User user) throws ApiError {
        String id = call.path.substring("/api/business/".length()).replace("/qr_code.png", "");
        JsonObject app = application(id);
        if (app == null || !user.loginName.equals(str(app, "owner"))) {
            throw ApiError.fail("-501");
        }
        if (!PRETRIALPASS.equals(str(app, "businessProgress"))) {
            throw ApiError.fail("-502");
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(id, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new Raw("image/png", png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's application named by business_id (of that kind, unless null), else -501. */
    private JsonObject app(Call call, Store.User user, String operate) throws ApiError {
        JsonObject app = application(call.param("business_id"));
        if (app == null || !user.loginName.equals(str(app, "owner"))
                || operate != null && !operate.equals(str(app, "businessOperate"))) {
            throw ApiError.fail("-501");
        }
        return app;
    }

    /** The user's active business with that registration number, else -504. */
    private JsonObject corp(Store.User user, String regNo) throws ApiError {
        for (JsonObject corp : corps()) {
            if (corp.get("active").getAsBoolean() && user.loginName.equals(str(corp, "owner"))
                    && str(record(corp), "corpIdentifier").equals(regNo)) {
                return corp;
            }
        }
        throw ApiError.fail("-504");
    }

    /** As corp, and refused (-503) while an application for it is still being worked on. */
    private JsonObject free(Store.User user, String regNo) throws ApiError {
        JsonObject corp = corp(user, regNo);
        for (JsonObject app : applications()) {
            if (regNo.equals(str(app, "corpIdentifier")) && WORKING.contains(str(app, "businessProgress"))) {
                throw ApiError.fail("-503");
            }
        }
        return corp;
    }

    private static boolean canAbend(JsonObject app) {
        return PRETRIAL.equals(str(app, "businessProgress")) || CHECKPASS.equals(str(app, "businessProgress"));
    }

    private static JsonObject body(Call call) throws ApiError {
        JsonObject body = call.json();
        if (body == null) {
            throw ApiError.fail("-506");
        }
        return body;
    }

    private String authority(JsonElement id) {
        for (JsonElement org : store.seed.getAsJsonArray("authorities")) {
            if (id != null && !id.isJsonNull() && org.getAsJsonObject().get("id").getAsLong() == id.getAsLong()) {
                return str(org.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private String reasonText(String reasonId) {
        for (JsonElement reason : store.seed.getAsJsonArray("cancelReasons")) {
            if (str(reason.getAsJsonObject(), "valueId").equals(reasonId)) {
                return str(reason.getAsJsonObject(), "value");
            }
        }
        return null;
    }

    private static JsonObject page(List<JsonObject> rows, Call call) {
        int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
        int count = call.param("count") == null ? 10 : Integer.parseInt(call.param("count"));
        JsonArray content = new JsonArray();
        for (int i = Math.max(0, (page - 1) * count); i < Math.min(rows.size(), page * count); i++) {
            content.add(rows.get(i));
        }
        JsonObject result = wrap("content", content);
        result.addProperty("total", rows.size());
        return result;
    }

    private static JsonArray contained(JsonArray words, String text) {
        JsonArray found = new JsonArray();
        for (JsonElement word : words) {
            if (text.contains(word.getAsString())) {
                found.add(word);
            }
        }
        return found;
    }

    /** The participant of type 1873 in a form or record, or null. */
    private static JsonObject operator(JsonObject form) {
        if (form.has("participants")) {
            for (JsonObject person : objects(form.getAsJsonArray("participants"))) {
                if ("1873".equals(str(person, "type"))) {
                    return person;
                }
            }
        }
        return null;
    }

    private static JsonObject record(JsonObject corp) {
        return corp.getAsJsonObject("record");
    }

    private static long time(JsonObject app) {
        return Long.parseLong(str(app, "createTime"));
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement item : array) {
            list.add(item.getAsJsonObject());
        }
        return list;
    }

    /** A member's text (numbers as text), or null when absent. */
    private static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
