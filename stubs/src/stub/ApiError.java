// Stand-in for the registry's server: a refusal, sent in the envelope instead of data.
package stub;

public class ApiError extends Exception {
    final int code;
    final String error;

    private ApiError(int code, String error) {
        super(code + " " + error);
        this.code = code;
        this.error = error;
    }

    /** code 1, success false, error = one of ErrorcodeUtil's keys ("-1", "-101" ...). */
    public static ApiError fail(String error) {
        return new ApiError(1, error);
    }

    /** A code other than 1, e.g. 3 = login timed out. */
    public static ApiError code(int code) {
        return new ApiError(code, null);
    }
}
