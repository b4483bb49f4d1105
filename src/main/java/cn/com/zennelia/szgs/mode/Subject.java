/*
 * A registered business that can be changed. name is fixed at construction and has no setter,
 * while corpIdentifier can be set afterwards. The no-argument constructor leaves both null.
 */
package cn.com.zennelia.szgs.mode;

import java.io.Serializable;

/**
 * Registered business that can be changed.
 */
public class Subject implements Serializable {
    private String corpIdentifier;
    private String name;

    public Subject() {
    }

    public Subject(String name) {
        this.name = name;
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
}
