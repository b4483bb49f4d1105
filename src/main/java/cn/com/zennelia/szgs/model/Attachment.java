/*
 * Service-guide attachment that holds only a file name, which AttachmentAdapter shows per row.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;

/**
 * 服务指南附件
 */
public class Attachment implements Serializable {
    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
