/*
 * Read-only page of MsgResults: the items in content plus a separate int total.
 */
package cn.com.zennelia.szgs.mode;

import java.io.Serializable;
import java.util.List;

/**
 * One page of MsgResults.
 */
public class MsgInfo implements Serializable {
    private List<MsgResults> content;
    private int total;

    public List<MsgResults> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }
}
