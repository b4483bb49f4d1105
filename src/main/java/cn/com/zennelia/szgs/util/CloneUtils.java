/*
 * Deep-copies a Serializable object graph by writing it to an in-memory byte array with Java
 * serialization and reading it back.
 */
package cn.com.zennelia.szgs.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloneUtils {

    /** A deep copy, made by serializing and deserializing the object. */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            // Any failure, such as a non-serializable field, surfaces as an unchecked
            // IllegalStateException that wraps the cause.
            throw new IllegalStateException(e);
        }
    }
}
