/*
 * Registration authority entry. parentId is a String while id is a Long, so comparing one entry's
 * parentId with another entry's id needs a conversion between the two types.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;

/**
 * 登记机关
 */
public class SetOrg implements Serializable {
    private String parentId;
    private Long id;
    private String name;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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
}
