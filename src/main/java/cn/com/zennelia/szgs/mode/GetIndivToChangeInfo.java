/*
 * Serializable wrapper for one IndividualBizChangeInfo, reached through a getter and setter; it
 * stays null until set.
 */
package cn.com.zennelia.szgs.mode;

import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;

import java.io.Serializable;

public class GetIndivToChangeInfo implements Serializable {
    private IndividualBizChangeInfo individualBizChangeInfo;

    public IndividualBizChangeInfo getIndividualBizChangeInfo() {
        return individualBizChangeInfo;
    }

    public void setIndividualBizChangeInfo(IndividualBizChangeInfo individualBizChangeInfo) {
        this.individualBizChangeInfo = individualBizChangeInfo;
    }
}
