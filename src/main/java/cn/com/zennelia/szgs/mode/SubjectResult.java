/*
 * Read-only page of Subject entries: content holds the items and total holds a separate count.
 */
package cn.com.zennelia.szgs.mode;

import java.io.Serializable;
import java.util.List;

/**
 * One page of Subject.
 */
public class SubjectResult implements Serializable {
    private List<Subject> content;
    private int total;

    public List<Subject> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }
}
