/*
 * Serializable wrapper holding one IndividualOpeningDetails under the name
 * individualOpeningDetail, with a getter and setter.
 */
package cn.com.zennelia.szgs.mode;

import cn.com.zennelia.szgs.model.IndividualOpeningDetails;

import java.io.Serializable;

public class OpenInfo implements Serializable {
    private IndividualOpeningDetails individualOpeningDetail;

    public IndividualOpeningDetails getIndividualOpeningDetail() {
        return individualOpeningDetail;
    }

    public void setIndividualOpeningDetail(IndividualOpeningDetails individualOpeningDetail) {
        this.individualOpeningDetail = individualOpeningDetail;
    }
}
