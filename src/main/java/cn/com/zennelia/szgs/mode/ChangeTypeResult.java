/*
 * Serializable wrapper around a list of ChangeType entries; the list is null until set.
 */
package cn.com.zennelia.szgs.mode;

import cn.com.zennelia.szgs.model.ChangeType;

import java.io.Serializable;
import java.util.List;

public class ChangeTypeResult implements Serializable {
    private List<ChangeType> changeType;

    public List<ChangeType> getChangeType() {
        return changeType;
    }

    public void setChangeType(List<ChangeType> changeType) {
        this.changeType = changeType;
    }
}
