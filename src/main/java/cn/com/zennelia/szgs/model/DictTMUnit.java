/*
 * Location dictionary entry with an id, code, name and parentId. All four are boxed or object
 * types, so an absent value stays null instead of becoming 0; choose and state are kept as
 * strings. Every field has both a getter and a setter, so an entry can be built in code or filled
 * by a bean-style parser.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;

/**
 * 区县 / 街道 (location dictionary entry)
 */
public class DictTMUnit implements Serializable {
    private String choose;
    private Long code;
    private Long id;
    private String name;
    private Long parentId;
    private String state;

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
