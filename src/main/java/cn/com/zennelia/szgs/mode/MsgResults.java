/*
 * Serializable flat record of twelve string fields, each with a plain getter and setter and no
 * checks. Values such as capital and creation time stay text here, so this class does no parsing
 * or number conversion.
 */
package cn.com.zennelia.szgs.mode;

import java.io.Serializable;

public class MsgResults implements Serializable {
    /**
     * Plain text, not built here; nothing checks that it follows the underscore form made by
     * IndividualChangingDetails.getBusinessId.
     */
    private String businessId;
    private String corpName;
    private String businessName;
    /**
     * Kept as a string, so any amount and unit arrive as given.
     */
    private String registeredCapital;
    private String operator;
    private String corpAddress;
    private String registeredAuthority;
    /**
     * No code here keeps statusName and statusType consistent with each other.
     */
    private String statusName;
    /**
     * Stored as a string with no date format enforced.
     */
    private String createTime;
    /**
     * A single string here, unlike the list of ReasonInfo in ReOffInfo.
     */
    private String cancelReason;
    private String businessOperate;
    private String statusType;

    public String getBusinessOperate() {
        return businessOperate;
    }

    public void setBusinessOperate(String businessOperate) {
        this.businessOperate = businessOperate;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(String registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCorpAddress() {
        return corpAddress;
    }

    public void setCorpAddress(String corpAddress) {
        this.corpAddress = corpAddress;
    }

    public String getRegisteredAuthority() {
        return registeredAuthority;
    }

    public void setRegisteredAuthority(String registeredAuthority) {
        this.registeredAuthority = registeredAuthority;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
