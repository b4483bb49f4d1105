/*
 * Serializable wrapper for a list of ReasonInfo entries stored under the name cancelReason.
 */
package cn.com.zennelia.szgs.mode;

import cn.com.zennelia.szgs.model.ReasonInfo;

import java.io.Serializable;
import java.util.List;

public class ReOffInfo implements Serializable {
    private List<ReasonInfo> cancelReason;

    public List<ReasonInfo> getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(List<ReasonInfo> cancelReason) {
        this.cancelReason = cancelReason;
    }
}
