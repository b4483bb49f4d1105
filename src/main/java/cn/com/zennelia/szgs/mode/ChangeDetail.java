/*
 * Serializable holder for a single IndividualChangingDetails from this package, exposed through
 * one getter and setter pair.
 */
package cn.com.zennelia.szgs.mode;

import java.io.Serializable;

public class ChangeDetail implements Serializable {
    private IndividualChangingDetails individualChangingDetail;

    public IndividualChangingDetails getIndividualChangingDetail() {
        return individualChangingDetail;
    }

    public void setIndividualChangingDetail(IndividualChangingDetails individualChangingDetail) {
        this.individualChangingDetail = individualChangingDetail;
    }
}
