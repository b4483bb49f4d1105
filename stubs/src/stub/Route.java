// Stand-in for the registry's server: one API path.
package stub;

public interface Route {
    /** The result becomes body.data (Gson); a {@link Raw} result is sent as it is. */
    Object handle(Call call) throws ApiError;
}
