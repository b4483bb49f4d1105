/*
 * File to be signed, with its identifier and name. The download flag starts as "-1" (not
 * downloaded) and changes only through setIsDownLoad.
 */
package cn.com.zennelia.szgs.mode;

import java.io.Serializable;

/**
 * File to sign.
 */
public class FileBean implements Serializable {
    private String identifier;
    private String name;
    // -1 未下载 / 0 已下载
    private String isDownLoad = "-1";

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getIsDownLoad() {
        return isDownLoad;
    }

    public void setIsDownLoad(String isDownLoad) {
        this.isDownLoad = isDownLoad;
    }
}
