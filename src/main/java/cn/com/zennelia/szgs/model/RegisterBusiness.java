/*
 * Summarises one business record of type Open, Change or Cancel. It holds its kind as a
 * BusinessType and its corporation kind as a CorporationType, plus the operation, cancel reason,
 * capital, operator, perdsType, perdsNo, address, authority and status fields. Its businessId is
 * built from three numbers by getBusinessId and split back by parseBusinessId, in the same
 * "%d_%d_%d" layout that IndividualOpeningDetails and IndividualCancelingDetails use. Because the
 * enum fields are typed, a string code must go through BusinessType.fromString or
 * CorporationType.fromString before it is set, and an unknown code there becomes null.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class RegisterBusiness implements Serializable {
    private static final long serialVersionUID = 1L;
    private String businessOperate;
    private String cancelReason;
    private String businessId;//业务id
    private String businessName;
    /**
     * Holds the enum constant rather than the code; calling value() on it returns the string code.
     */
    private BusinessType businessType;
    private String corpName;
    private CorporationType corpType;
    private BigDecimal registeredCapital;
    private String operator;//经营者（负责人）
    private String perdsType;
    private Long perdsNo;
    private String corpAddress;
    private Long registeredAuthorityId;

    private String registeredAuthority;//登记机关
    private String statusType;
    /**
     * statusType and statusName are set separately, and nothing here derives the name from the
     * type.
     */
    private String statusName;
    private String createTime;


    public String getBusinessOperate() {
        return businessOperate;
    }

    public void setBusinessOperate(String businessOperate) {
        this.businessOperate = businessOperate;
    }

    public Long getRegisteredAuthorityId() {
        return registeredAuthorityId;
    }

    public void setRegisteredAuthorityId(Long registeredAuthorityId) {
        this.registeredAuthorityId = registeredAuthorityId;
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

    /**
     * Because this constructor is private, the only way for other classes to create an instance is
     * the three-number constructor, which always sets businessId.
     */
    private RegisterBusiness() {
    }

    public RegisterBusiness(long id, long org, long seqId) {
        businessId = getBusinessId(id, org, seqId);
    }

    /**
     * For example (5, 10, 200) gives "5_10_200"; each number is written in decimal with its sign.
     */
    public static String getBusinessId(long id, long org, long seqId) {
        return String.format("%d_%d_%d", id, org, seqId);
    }

    /**
     * Unlike the parsers in the two details classes, this one only checks for null. An empty
     * string splits into one empty part and returns null, while a part that is not a decimal long
     * makes Long.parseLong throw NumberFormatException.
     */
    public static Long[] parseBusinessId(String businessId) {
        if (businessId != null) {
            String[] arr = businessId.split("_");
            if (arr != null && arr.length == 3) {
                return new Long[]{
                        Long.parseLong(arr[0]),
                        Long.parseLong(arr[1]),
                        Long.parseLong(arr[2]),
                };
            }
        }
        // Reached for null or for any id that does not give exactly three parts, such as "5_10" or
        // "5_10_".
        return null;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public BusinessType getBusinessType() {
        return businessType;
    }

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public CorporationType getCorpType() {
        return corpType;
    }

    public void setCorpType(CorporationType corpType) {
        this.corpType = corpType;
    }

    public BigDecimal getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(BigDecimal registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getPerdsType() {
        return perdsType;
    }

    public void setPerdsType(String perdsType) {
        this.perdsType = perdsType;
    }

    public Long getPerdsNo() {
        return perdsNo;
    }

    public void setPerdsNo(Long perdsNo) {
        this.perdsNo = perdsNo;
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

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
