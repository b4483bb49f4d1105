/*
 * Carries the form data for cancelling an individual business: name, authority id, address,
 * capital, person in charge, account, two reason fields, the handling person's id number and
 * phone, and a delegate. It is a plain serializable bean whose fields are set and read only
 * through accessors, with no validation. IndividualCancelingDetails embeds one instance to pair
 * the form with the application's progress and status.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class IndividualBizCancellation implements Serializable {
    private static final long serialVersionUID = 1L;
    private String corpName;// 企业(个体工商户)名称
    private Long registeredAuthorityId;// 登记机关id
    private String addr;// 住所

    public String getReasonStr() {
        return reasonStr;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    /**
     * reasonStr and reason are stored independently, and no accessor derives one from the other,
     * so code that sets the cancellation reason must fill both to keep them in step.
     */
    private String reasonStr;//注销原因在前端显示的实际值
    /**
     * BigDecimal keeps the capital's exact decimal digits; it stays null until setRegCapi runs.
     */
    private BigDecimal regCapi;// 注册资本
    private String operManName;// 个体户负责人
    private String accountNo;// 基本账号

    public String getIndividualIdentifier() {
        return individualIdentifier;
    }

    public void setIndividualIdentifier(String individualIdentifier) {
        this.individualIdentifier = individualIdentifier;
    }

    /**
     * individualIdentifier is separate from operatorIdNumber, and nothing here links the two.
     */
    private String individualIdentifier;//个人标识
    private String reason;// 注销原因
    /**
     * delegate remains null until setDelegate is called.
     */
    private IndividualBizDelegate delegate;// 委任人信息

    /**
     * Exposes the fixed serialVersionUID of 1L; changing that constant makes instances serialized
     * before the change unreadable.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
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

    private String operatorIdNumber;//经办人身份证号（经办人身份证明类型固定为“居民身份证”）
    private String operatorTel;//经办人电话

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getOperManName() {
        return operManName;
    }

    public void setOperManName(String operManName) {
        this.operManName = operManName;
    }

    public BigDecimal getRegCapi() {
        return regCapi;
    }

    public void setRegCapi(BigDecimal regCapi) {
        this.regCapi = regCapi;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }


    public Long getRegisteredAuthorityId() {
        return registeredAuthorityId;
    }

    public void setRegisteredAuthorityId(Long registeredAuthorityId) {
        this.registeredAuthorityId = registeredAuthorityId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public IndividualBizDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(IndividualBizDelegate delegate) {
        this.delegate = delegate;
    }

}
