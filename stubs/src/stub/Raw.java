// Stand-in for the registry's server: an answer sent as plain bytes (files, images).
package stub;

public class Raw {
    final String contentType;
    final byte[] bytes;
    final int status;

    public Raw(String contentType, byte[] bytes) {
        this(200, contentType, bytes);
    }

    public Raw(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
