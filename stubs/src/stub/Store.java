// Stand-in for the registry's server: its data, in memory (users, sessions, SMS codes, seed lists).
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {
    public final JsonObject seed;
    public final JsonObject business;
    public final List<User> users = new ArrayList<User>();
    /** Lifetime of a new access token in ms. */
    public long tokenLife = 2 * 3600 * 1000L;
    private final Map<String, User> tokenUsers = new HashMap<String, User>();
    private final Map<String, Long> tokenExpiries = new HashMap<String, Long>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Set<String> validated = new HashSet<String>();
    private final Random random = new Random();

    public static class User {
        public String loginName, password, name, mobile, idNo, identifier;
        public long id;
    }

    Store(JsonObject seed, JsonObject business) {
        this.seed = seed;
        this.business = business;
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.add(StubServer.GSON.fromJson(user, User.class));
        }
    }

    public synchronized User userByLogin(String loginName) {
        for (User user : users) {
            if (user.loginName.equals(loginName)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User addUser(String mobile, String password, String name, String idNo) {
        User user = new User();
        user.id = users.get(users.size() - 1).id + 1;
        user.identifier = "U" + user.id;
        user.loginName = mobile;
        user.mobile = mobile;
        user.password = password;
        user.name = name;
        user.idNo = idNo;
        users.add(user);
        return user;
    }

    /** A new access token for the user, valid for tokenLife. */
    public synchronized String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokenUsers.put(token, user);
        tokenExpiries.put(token, System.currentTimeMillis() + tokenLife);
        return token;
    }

    public synchronized long tokenExpiry(String token) {
        return tokenExpiries.get(token);
    }

    /** The user of a token that has not expired, else null. */
    public synchronized User userOfToken(String token) {
        Long expiry = tokenExpiries.get(token);
        return expiry == null || expiry < System.currentTimeMillis() ? null : tokenUsers.get(token);
    }

    /** Every token given so far expires now. */
    public synchronized void expireTokens() {
        for (String token : tokenExpiries.keySet()) {
            tokenExpiries.put(token, 0L);
        }
    }

    synchronized String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        validated.remove(mobile);
        return code;
    }

    /** The last SMS code sent to the mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    synchronized boolean validateSms(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        validated.add(mobile);
        return true;
    }

    /** Whether the mobile passed an SMS check since its last code; usable once. */
    synchronized boolean takeValidated(String mobile) {
        return validated.remove(mobile);
    }
}
