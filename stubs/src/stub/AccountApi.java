// Stand-in for the registry's server: login, registration, SMS codes and passwords.
package stub;

import java.util.LinkedHashMap;
import java.util.Map;

class AccountApi {
    static final String SMS_REGISTER = "3057807";
    static final String SMS_RESET = "3058749";

    static void register(StubServer server) {
        final Store store = server.store;
        server.route("/api/login", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.checkSign("login_name", "password");
                Store.User user = store.userByLogin(call.param("login_name"));
                if (user == null || !user.password.equals(call.param("password"))) {
                    throw ApiError.fail("-102");
                }
                String token = store.newToken(user);
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                fields.put("identifier", user.identifier);
                fields.put("staffCode", String.valueOf(user.id));
                fields.put("name", user.name);
                fields.put("mobile", user.mobile);
                fields.put("identNo", user.idNo);
                fields.put("email", "");
                fields.put("lastLogin", String.valueOf(System.currentTimeMillis()));
                fields.put("password", user.password);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("expiry", String.valueOf(store.tokenExpiry(token)));
                data.put("accessToken", token);
                data.put("user", fields);
                return data;
            }
        });
        server.route("/api/validate/login_name", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.checkSign("login_name");
                if (store.userByLogin(call.param("login_name")) != null) {
                    throw ApiError.fail("-101");
                }
                return null;
            }
        });
        server.route("/api/sms/send", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.checkSign("mobile", "type");
                String mobile = call.param("mobile");
                boolean known = store.userByMobile(mobile) != null;
                if (SMS_REGISTER.equals(call.param("type")) && known) {
                    throw ApiError.fail("-101");
                }
                if (SMS_RESET.equals(call.param("type")) && !known) {
                    throw ApiError.fail("-102");
                }
                // The code is only printed to standard output here, so a test has to read it from
                // there or from the store; the registry's server sends it to the mobile number by
                // SMS.
                System.out.println("SMS code for " + mobile + ": " + store.newSmsCode(mobile));
                return null;
            }
        });
        server.route("/api/sms/validate", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.checkSign("mobile", "validate_code");
                if (!store.validateSms(call.param("mobile"), call.param("validate_code"))) {
                    throw ApiError.fail("-103");
                }
                return null;
            }
        });
        server.route("/api/register/new_user", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.checkSign("mobile", "id_number", "password", "user_name", "validate_code");
                String mobile = call.param("mobile");
                String code = store.smsCode(mobile);
                if (code == null || !code.equals(call.param("validate_code"))) {
                    throw ApiError.fail("-103");
                }
                if (store.userByLogin(mobile) != null || store.userByMobile(mobile) != null) {
                    throw ApiError.fail("-101");
                }
                store.addUser(mobile, call.param("password"), call.param("user_name"), call.param("id_number"));
                // This check was for the registration; a password reset needs its own.
                store.takeValidated(mobile);
                return null;
            }
        });
        server.route("/api/password/forget", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.checkSign("mobile", "new_password");
                String mobile = call.param("mobile");
                if (!store.takeValidated(mobile)) {
                    throw ApiError.fail("-104");
                }
                Store.User user = store.userByMobile(mobile);
                if (user == null) {
                    throw ApiError.fail("-102");
                }
                user.password = call.param("new_password");
                return null;
            }
        });
        server.route("/api/password/change", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                Store.User user = call.user();
                call.checkSign("old_password", "new_password");
                if (!user.password.equals(call.param("old_password"))) {
                    throw ApiError.fail("-105");
                }
                user.password = call.param("new_password");
                return null;
            }
        });
    }
}
