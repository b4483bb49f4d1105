/*
 * Serializable wrapper holding one IndividualCancelingDetails, stored under the property name
 * individualCancelingDetail and reached through a getter and setter.
 */
package cn.com.zennelia.szgs.mode;

import cn.com.zennelia.szgs.model.IndividualCancelingDetails;

import java.io.Serializable;

public class CancelInfo implements Serializable {
    private IndividualCancelingDetails individualCancelingDetail;

    public IndividualCancelingDetails getIndividualCancelingDetail() {
        return individualCancelingDetail;
    }

    public void setIndividualCancelingDetail(IndividualCancelingDetails individualCancelingDetail) {
        this.individualCancelingDetail = individualCancelingDetail;
    }
}
