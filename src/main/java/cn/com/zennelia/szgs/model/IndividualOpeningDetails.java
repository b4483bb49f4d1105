/*
 * Describes one opening application for an individual business. It holds a composite business id,
 * progress and status text, the name registration number, the authority, creation time, opinion,
 * notice, a data status code, the nameIsChecked, expire and canAbend flags, and the full
 * IndividualBizRegisterInfo form. The constructor formats businessId with getBusinessId and
 * parseBusinessId reverses it, so both must keep the "%d_%d_%d" layout shared with
 * IndividualCancelingDetails and RegisterBusiness.
 */
package cn.com.zennelia.szgs.model;

import cn.com.zennelia.szgs.util.StringUtil;

import java.io.Serializable;

public class IndividualOpeningDetails implements Serializable{
    private static final long serialVersionUID = 1L;
    private String businessId;//业务id
    private String businessProgress;
    private String businessStatus;
    private String nameRegNo;
    private String registeredAuthority;//登记机关
    private String createTime;
    private boolean canAbend;
    private String businessOpinion;
    private String businessNotice;
    private String dataStatusCode;

    public boolean isNameIsChecked() {
        return nameIsChecked;
    }

    public void setNameIsChecked(boolean nameIsChecked) {
        this.nameIsChecked = nameIsChecked;
    }

    /**
     * Like canAbend and expire, this primitive flag reads false until its setter is called.
     */
    private boolean nameIsChecked;

    public String getDataStatusCode() {

        return dataStatusCode;
    }

    public void setDataStatusCode(String dataStatusCode) {
        this.dataStatusCode = dataStatusCode;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    private boolean expire;

    /**
     * This is the sole constructor, so every instance begins with an id built from its arguments;
     * for example (7, 8, 9) gives "7_8_9".
     */
    public IndividualOpeningDetails(long id, long org, long seqId)
	{
        // The class-qualified call with three arguments picks the static overload rather than the
        // no-argument getter.
        businessId=IndividualOpeningDetails.getBusinessId(id,org,seqId);
	}

	public static String getBusinessId(long userId, long orgId, long seqNo)
	{
        return String.format("%d_%d_%d", userId, orgId, seqNo);
	}

	/**
	 * Returns the numbers in the order they were formatted. It returns null when
	 * StringUtil.isEmpty reports the id empty or when the id does not split into exactly three
	 * parts. A non-numeric part makes Long.parseLong throw NumberFormatException.
	 */
	public static Long[] parseBusinessId(String businessId)
    {
        if (!StringUtil.isEmpty(businessId))
        {
            // split drops trailing empty parts, so "7_8_" gives two parts and the method returns
            // null.
            String[] arr = businessId.split("_");
            if (arr != null && arr.length == 3)
            {
                return new Long[]{
                        Long.parseLong(arr[0]),
                        Long.parseLong(arr[1]),
                        Long.parseLong(arr[2]),
                };
            }
        }
        return null;
    }
    /**
     * The register form for this application; it is null until setIndividualBizRegisterInfo runs,
     * and the fields above are not derived from it.
     */
    private IndividualBizRegisterInfo individualBizRegisterInfo;

    public IndividualBizRegisterInfo getIndividualBizRegisterInfo() {
        return individualBizRegisterInfo;
    }

    public void setIndividualBizRegisterInfo(IndividualBizRegisterInfo individualBizRegisterInfo) {
        this.individualBizRegisterInfo = individualBizRegisterInfo;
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

    public String getNameRegNo() {
        return nameRegNo;
    }

    public void setNameRegNo(String nameRegNo) {
        this.nameRegNo = nameRegNo;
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
