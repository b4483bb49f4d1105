/*
 * One item of a change application: the change item number (one of the Const values), the old and
 * new content, and an optional free content text. changeItemNo has no setter, so the no-argument
 * and two-string constructors leave it null permanently, while the other three fields can still be
 * set later.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;

/**
 * One item of a change application.
 */
public class WebChangeReg implements Serializable {
    // 变更事项
    private Long changeItemNo;
    // 变更前
    private String oldContent;
    // 变更后
    private String newContent;
    private String content;

    public WebChangeReg() {
    }

    public WebChangeReg(String oldContent, String newContent) {
        this.oldContent = oldContent;
        this.newContent = newContent;
    }

    public WebChangeReg(Long changeItemNo, String oldContent, String newContent) {
        this.changeItemNo = changeItemNo;
        this.oldContent = oldContent;
        this.newContent = newContent;
    }

    /**
     * Delegates to the three-argument constructor first, so content is the only field this
     * constructor adds.
     */
    public WebChangeReg(Long changeItemNo, String oldContent, String newContent, String content) {
        this(changeItemNo, oldContent, newContent);
        this.content = content;
    }

    public Long getChangeItemNo() {
        return changeItemNo;
    }

    public String getOldContent() {
        return oldContent;
    }

    public void setOldContent(String oldContent) {
        this.oldContent = oldContent;
    }

    public String getNewContent() {
        return newContent;
    }

    public void setNewContent(String newContent) {
        this.newContent = newContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
