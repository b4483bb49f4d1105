package cn.com.zennelia.szgs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SHA1 {

    /**
     * The sign of a request: the parameters sorted by key (String order), each written as
     * key=value (a null value as the empty string), joined by "&", and the SHA-1 of the UTF-8
     * bytes of that text as lowercase hex. Example: {page=1, count=10} signs "count=10&page=1".
     */
    public static String signRequestParameters(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=')
                    .append(entry.getValue() == null ? "" : entry.getValue());
        }
        MessageDigest digest = newDigest();
        digest.update(text.toString().getBytes(Charset.forName("UTF-8")));
        return hex(digest.digest());
    }

    /** SHA-1 of the file's bytes as lowercase hex. */
    public static String getSha1(File file) throws IOException {
        MessageDigest digest = newDigest();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return hex(digest.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
