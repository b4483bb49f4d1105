/*
 * Read-only page of Corpations: the items in content plus an int total that is kept apart from
 * content's size.
 */
package cn.com.zennelia.szgs.mode;

import cn.com.zennelia.szgs.model.Corpations;

import java.io.Serializable;
import java.util.List;

/**
 * One page of Corpations.
 */
public class CorpsInfo implements Serializable {
    private List<Corpations> content;
    private int total;

    public List<Corpations> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }
}
