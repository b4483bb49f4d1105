/*
 * Holds the state of one change business: its progress, status, opinion and notice strings, the
 * canAbend flag and a linked IndividualBizChangeInfo. The only constructor derives businessId from
 * three numbers. The static getBusinessId builds the same string, so other code can compute a
 * matching id without an instance. setBusinessId can later overwrite the derived value.
 */
package cn.com.zennelia.szgs.mode;

import cn.com.zennelia.szgs.model.IndividualBizChangeInfo;

import java.io.Serializable;

public class IndividualChangingDetails implements Serializable {
    /**
     * A fixed value stops the JVM from computing one from the class structure.
     */
    private static final long serialVersionUID = 1L;
    private String businessProgress;
    private String businessStatus;
    private String businessId;
    private IndividualBizChangeInfo individualBizChangeInfo;
    private boolean canAbend;
    private String businessOpinion;
    private String businessNotice;

    /**
     * With no no-argument constructor, every instance starts with businessId set; the strings
     * start null and canAbend starts false.
     */
    public IndividualChangingDetails(long id, long org, long seqId) {
        this.businessId = getBusinessId(id, org, seqId);
    }

    /**
     * Joins the three numbers in decimal with underscores, so (12, 3, 45) gives "12_3_45" and (-1,
     * 2, 3) gives "-1_2_3".
     */
    public static String getBusinessId(long id, long org, long seqId) {
        return String.format("%d_%d_%d", id, org, seqId);
    }

    public IndividualBizChangeInfo getIndividualBizChangeInfo() {
        return individualBizChangeInfo;
    }

    public void setIndividualBizChangeInfo(IndividualBizChangeInfo individualBizChangeInfo) {
        this.individualBizChangeInfo = individualBizChangeInfo;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessProgress() {
        return businessProgress;
    }

    public void setBusinessProgress(String businessProgress) {
        this.businessProgress = businessProgress;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public boolean getCanAbend() {
        return canAbend;
    }

    public void setCanAbend(boolean canAbend) {
        this.canAbend = canAbend;
    }

    public String getBusinessOpinion() {
        return businessOpinion;
    }

    public void setBusinessOpinion(String businessOpinion) {
        this.businessOpinion = businessOpinion;
    }

    public String getBusinessNotice() {
        return businessNotice;
    }

    public void setBusinessNotice(String businessNotice) {
        this.businessNotice = businessNotice;
    }

    /**
     * Static accessor that returns the constant 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
