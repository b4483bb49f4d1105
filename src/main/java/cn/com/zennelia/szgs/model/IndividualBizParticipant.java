/*
 * One person in an individual business, either the operator or a family member as given by type,
 * with identity, contact and profile data. Nation, political role and work status each come as a
 * pair: a display text and its id. The pair's setters are independent, so nothing keeps the text
 * and the id in step. MemberFamilyAdapter shows only name and idNumber.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;

/**
 * 经营者或家庭成员
 */
public class IndividualBizParticipant implements Serializable {
    private String name;
    private String idNumber;
    /**
     * Set-only, like email: no getter exposes it, although toString includes it.
     */
    private String idTypeId;
    private String phoneNumber;
    private String address;
    private String zipCode;
    private String email;
    // 2568 男 / 2569 女
    private String genderId;
    // 1873 经营者 / 35528 家庭成员
    private String type;
    /**
     * Display text that goes with nationId; setting one leaves the other unchanged, so callers set
     * both.
     */
    private String nation;
    private String nationId;
    private String politicalRole;
    private String politicalRoleId;
    private String workStatus;
    private String workStatusId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdTypeId(String idTypeId) {
        this.idTypeId = idTypeId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGenderId() {
        return genderId;
    }

    public void setGenderId(String genderId) {
        this.genderId = genderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNationId() {
        return nationId;
    }

    public void setNationId(String nationId) {
        this.nationId = nationId;
    }

    public String getPoliticalRole() {
        return politicalRole;
    }

    public void setPoliticalRole(String politicalRole) {
        this.politicalRole = politicalRole;
    }

    public String getPoliticalRoleId() {
        return politicalRoleId;
    }

    public void setPoliticalRoleId(String politicalRoleId) {
        this.politicalRoleId = politicalRoleId;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getWorkStatusId() {
        return workStatusId;
    }

    public void setWorkStatusId(String workStatusId) {
        this.workStatusId = workStatusId;
    }

    // Lists every field, so two participants with the same data give the same text.
    @Override
    public String toString() {
        // Null fields appear as the text "null". Values are joined in declaration order exactly as
        // they are, without quoting.
        return name + "," + idNumber + "," + idTypeId + "," + phoneNumber + "," + address + ","
                + zipCode + "," + email + "," + genderId + "," + type + "," + nation + "," + nationId
                + "," + politicalRole + "," + politicalRoleId + "," + workStatus + "," + workStatusId;
    }
}
