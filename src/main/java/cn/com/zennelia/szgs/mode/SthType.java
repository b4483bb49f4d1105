package cn.com.zennelia.szgs.mode;

import java.io.Serializable;

/**
 * Tab of the work list.
 */
public class SthType implements Serializable {
    // 01 办理中 / 02 已办结
    private String type;
    // tab title
    private String name;

    public SthType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
