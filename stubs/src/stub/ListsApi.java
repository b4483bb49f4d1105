// Stand-in for the registry's server: the dictionaries (pick lists, areas, authorities, cancel reasons) from seed.json.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ListsApi {
    static void register(StubServer server) {
        final JsonObject seed = server.store.seed;
        server.route("/api/selection_lists/search", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.user();
                return seed.get("selectionLists");
            }
        });
        server.route("/api/individual_selection/search", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.user();
                return seed.get("individualSelection");
            }
        });
        // type 01: the districts under parent_id (57 = the city); type 02: the streets of district parent_id.
        server.route("/api/location/search", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.user();
                call.checkSign("parent_id", "type");
                String list = "01".equals(call.param("type")) ? "districts" : "streets";
                return wrap("Location", children(seed.getAsJsonArray(list), call.param("parent_id")));
            }
        });
        // The registration authorities of a district.
        server.route("/api/set_org/search", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.user();
                call.checkSign("org_id");
                return wrap("SetOrg", children(seed.getAsJsonArray("authorities"), call.param("org_id")));
            }
        });
        server.route("/api/cancel_reason/show", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.user();
                return wrap("cancelReason", seed.get("cancelReasons"));
            }
        });
    }

    static JsonArray children(JsonArray all, String parentId) {
        JsonArray children = new JsonArray();
        for (JsonElement item : all) {
            if (item.getAsJsonObject().get("parentId").getAsString().equals(parentId)) {
                children.add(item);
            }
        }
        return children;
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }
}
