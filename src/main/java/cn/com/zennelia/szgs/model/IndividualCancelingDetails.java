/*
 * Describes one cancellation application for an individual business. It holds a composite business
 * id, progress and status text, a corporation summary, the authority, creation time as text,
 * opinion, notice, flags, and the full IndividualBizCancellation form. The constructor builds
 * businessId from three numbers with getBusinessId, and parseBusinessId splits such an id back
 * into them, so the two must keep the same "%d_%d_%d" layout. IndividualOpeningDetails and
 * RegisterBusiness format ids the same way, so an id built by one of these classes can be parsed
 * by the others.
 */
package cn.com.zennelia.szgs.model;

import cn.com.zennelia.szgs.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class IndividualCancelingDetails implements Serializable{
    private static final long serialVersionUID = 1L;
    private String businessId;//业务id
    private String businessProgress;
    private String businessStatus;
    private String corpName;
    private BigDecimal registeredCapital;
    private String corpAddress;
    private String operator;//经营者（负责人）
    private Long registeredAuthorityId;

    private String registeredAuthority;//登记机关

    private String createTime;
    /**
     * canAbend is a primitive boolean, so it reads false until setCanAbend(true) is called.
     */
    private boolean canAbend;
    private String businessOpinion;
    private String businessNotice;

    private String operatorIdNumber;//经办人身份证号（经办人身份证明类型固定为“居民身份证”）
    private String operatorTel;//经办人电话
    private String indivFormMode;

    public String getIndivFormMode() {
        return indivFormMode;
    }

    public void setIndivFormMode(String indivFormMode) {
        this.indivFormMode = indivFormMode;
    }

    public String getOperatorIdNumber() {
        return operatorIdNumber;
    }

    public void setOperatorIdNumber(String operatorIdNumber) {
        this.operatorIdNumber = operatorIdNumber;
    }

    public String getOperatorTel() {
        return operatorTel;
    }

    public void setOperatorTel(String operatorTel) {
        this.operatorTel = operatorTel;
    }

    /**
     * This is the only constructor, so every instance starts with a businessId built from its
     * three arguments; for example (12, 3, 45) gives "12_3_45". setBusinessId can replace that id
     * later without any format check.
     */
    public IndividualCancelingDetails(long id, long org, long seqId)
	{
        // The three arguments select the static overload, not the no-argument instance getter of
        // the same name.
        businessId=getBusinessId(id,org,seqId);
	}

	/**
	 * Each number is written in decimal with its sign, so (-1, 2, 3) gives "-1_2_3", which
	 * parseBusinessId reads back as -1, 2, 3.
	 */
	public static String getBusinessId(long userId, long orgId, long seqNo)
	{
        return String.format("%d_%d_%d", userId, orgId, seqNo);
	}

	/**
	 * Returns the three numbers in the order getBusinessId wrote them. It returns null when
	 * StringUtil.isEmpty reports the id empty or when the id does not split into exactly three
	 * parts. A part that is not a decimal long makes Long.parseLong throw NumberFormatException
	 * instead of returning null.
	 */
	public static Long[] parseBusinessId(String businessId)
    {
       if (!StringUtil.isEmpty(businessId))
        {
            // split drops trailing empty strings, so "1_2_" yields two parts and is rejected,
            // while "1__3" yields three parts and throws when parsing the empty middle part.
            String[] arr = businessId.split("_");
            if (arr != null && arr.length == 3)
            {
                return new Long[]{
                        Long.parseLong(arr[0]),
                        Long.parseLong(arr[1]),
                        Long.parseLong(arr[2]),
                };
            }
        
        // Reached for a non-empty id with the wrong number of parts, such as "1_2" or "1_2_3_4".
        return null;
        }
        // Reached when StringUtil.isEmpty reports the id empty.
        return null;
    }
    /**
     * The cancellation form this record describes; it stays null until set, and the summary fields
     * above are not filled from it here.
     */
    private IndividualBizCancellation individualBizCancellation;

    public IndividualBizCancellation getIndividualBizCancellation() {
        return individualBizCancellation;
    }

    public void setIndividualBizCancellation(IndividualBizCancellation individualBizCancellation) {
        this.individualBizCancellation = individualBizCancellation;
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

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public BigDecimal getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(BigDecimal registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public String getCorpAddress() {
        return corpAddress;
    }

    public void setCorpAddress(String corpAddress) {
        this.corpAddress = corpAddress;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Long getRegisteredAuthorityId() {
        return registeredAuthorityId;
    }

    public void setRegisteredAuthorityId(Long registeredAuthorityId) {
        this.registeredAuthorityId = registeredAuthorityId;
    }

    public String getRegisteredAuthority() {
        return registeredAuthority;
    }

    public void setRegisteredAuthority(String registeredAuthority) {
        this.registeredAuthority = registeredAuthority;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isCanAbend() {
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

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
