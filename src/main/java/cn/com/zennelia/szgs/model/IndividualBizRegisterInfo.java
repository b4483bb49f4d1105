/*
 * Holds the data for opening a new individual business: RegisterInfo's name, district, industry
 * and scope fields plus member count, license copies, capital, business site, participants and a
 * delegate. IndividualOpeningDetails wraps one instance to pair it with the application's progress
 * and status.
 */
package cn.com.zennelia.szgs.model;

import java.math.BigDecimal;
import java.util.List;

public class IndividualBizRegisterInfo extends RegisterInfo {
    private static final long serialVersionUID = 1L;
    /**
     * numberOfMembers is set on its own; nothing here derives it from the size of participants.
     */
    private Integer numberOfMembers;// 人员规模
    private Long bizLicenseCopies;// 营业执照等份数
    /**
     * BigDecimal keeps the capital exact; it remains null until setRegisteredCapital runs.
     */
    private BigDecimal registeredCapital;// 注册资本
    private BusinessSite businessSite;// 经营场所
    private List<IndividualBizParticipant> participants;// 组成人员
    private IndividualBizDelegate delegate;// 委托人信息


    public Integer getNumberOfMembers() {
        return numberOfMembers;
    }

    public void setNumberOfMembers(Integer numberOfMembers) {
        this.numberOfMembers = numberOfMembers;
    }

    public Long getBizLicenseCopies() {
        return bizLicenseCopies;
    }

    public void setBizLicenseCopies(Long bizLicenseCopies) {
        this.bizLicenseCopies = bizLicenseCopies;
    }

    public BigDecimal getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(BigDecimal registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public BusinessSite getBusinessSite() {
        return businessSite;
    }

    public void setBusinessSite(BusinessSite businessSite) {
        this.businessSite = businessSite;
    }

    public List<IndividualBizParticipant> getParticipants() {
        return participants;
    }

    /**
     * The list is stored by reference, so the caller's later changes to it show up here.
     */
    public void setParticipants(List<IndividualBizParticipant> participants) {
        this.participants = participants;
    }

    public IndividualBizDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(IndividualBizDelegate delegate) {
        this.delegate = delegate;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}
