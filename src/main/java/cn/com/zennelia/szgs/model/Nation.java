/*
 * Ethnic-group dictionary entry with an id, code, name and levelName. Unlike DictTMUnit, its code
 * is a String and not a Long, and its id stays null until set. All six fields have getter and
 * setter pairs, so a bean-style parser can fill every one.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;

/**
 * 民族
 */
public class Nation implements Serializable {
    private String choose;
    private String code;
    private Long id;
    private String levelName;
    private String name;
    private String state;

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
