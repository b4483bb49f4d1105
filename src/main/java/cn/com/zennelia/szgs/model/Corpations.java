/*
 * Serializable holder for a corporation's id, identifier and name, exposed through plain getters
 * and setters that do no checks.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;

public class Corpations implements Serializable{
    /**
     * Each field stays null until its setter runs, and nothing here validates or trims the values.
     */
    private String corpId;
    private String corpIdentifier;
    private String name;

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCorpIdentifier() {
        return corpIdentifier;
    }

    public void setCorpIdentifier(String corpIdentifier) {
        this.corpIdentifier = corpIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
