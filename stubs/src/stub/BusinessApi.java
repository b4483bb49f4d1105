// Stand-in for the registry's server: placeholder until the business paths are written.
package stub;

public class BusinessApi {
    public static void register(StubServer server) {
    }
}
