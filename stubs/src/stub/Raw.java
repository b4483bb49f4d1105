// Stand-in for the registry's server: an answer sent as plain bytes (files, images).
package stub;

public class Raw {
    final String contentType;
    final byte[] bytes;

    public Raw(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
