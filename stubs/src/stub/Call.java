// Stand-in for the registry's server: one request, its query and form fields merged.
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import cn.com.zennelia.szgs.util.SHA1;

public class Call {
    public final String path;
    private final Store store;
    private final Map<String, String> params = new HashMap<String, String>();
    private String body;

    Call(Store store, HttpExchange exchange) throws IOException {
        this.store = store;
        path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery());
        String text = new String(StubServer.readAll(exchange.getRequestBody()), "UTF-8").trim();
        // The app posts either a form or a JSON object; a form never starts with '{'.
        if (text.startsWith("{")) {
            body = text;
        } else {
            parse(text);
        }
    }

    private void parse(String fields) throws UnsupportedEncodingException {
        if (fields == null) {
            return;
        }
        for (String pair : fields.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public JsonObject json() {
        return body == null ? null : JsonParser.parseString(body).getAsJsonObject();
    }

    public <T> T json(Class<T> type) {
        return StubServer.GSON.fromJson(body, type);
    }

    /** The user of the access_token; missing, unknown or expired: code 3. */
    public Store.User user() throws ApiError {
        Store.User user = store.userOfToken(param("access_token"));
        if (user == null) {
            throw ApiError.code(3);
        }
        return user;
    }

    /** The app's sign over those fields (absent ones left out) must equal the sign sent. */
    public void checkSign(String... keys) throws ApiError {
        Map<String, String> signed = new HashMap<String, String>();
        for (String key : keys) {
            if (param(key) != null) {
                signed.put(key, param(key));
            }
        }
        if (!SHA1.signRequestParameters(signed).equals(param("sign"))) {
            throw ApiError.fail("-1");
        }
    }
}
