// Stand-in for the registry's server: the service guide, its attachments, and the documents to sign.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class GuideApi {
    static void register(StubServer server) {
        final JsonObject seed = server.store.seed;
        // The guide is open to everyone: the app shows it before login, with an empty token.
        server.route("/api/search_serviceGuide", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                return seed.get("serviceGuides");
            }
        });
        server.route("/api/download/attachment", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.checkSign("serviceGuideId", "fileName");
                String fileName = call.param("fileName");
                for (JsonElement guide : seed.getAsJsonArray("serviceGuides")) {
                    if (guide.getAsJsonObject().get("id").getAsString().equals(call.param("serviceGuideId"))) {
                        for (JsonElement attachment : guide.getAsJsonObject().getAsJsonArray("attachments")) {
                            if (attachment.getAsJsonObject().get("fileName").getAsString().equals(fileName)) {
                                return file(fileName);
                            }
                        }
                    }
                }
                return file(null);
            }
        });
        server.route("/api/documents/search", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.user();
                JsonElement documents = seed.getAsJsonObject("documents").get(call.param("id"));
                return documents == null ? new JsonArray() : documents;
            }
        });
        // file_no = a document's identifier; its file is files/<identifier>.pdf.
        server.route("/api/file/download", new Route() {
            @Override
            public Object handle(Call call) throws ApiError {
                call.user();
                return file(call.param("file_no") + ".pdf");
            }
        });
    }

    /** A missing file is a 404: the app's download takes a non-2xx answer for "not found". */
    static Raw file(String name) {
        byte[] bytes = name == null ? null : StubServer.resource("/files/" + name);
        if (bytes == null) {
            return new Raw(404, "text/plain", "No file".getBytes());
        }
        return new Raw(name.endsWith(".pdf") ? "application/pdf" : "text/plain; charset=utf-8", bytes);
    }
}
