/*
 * Base class for the registration forms of individual businesses. It holds the fields that opening
 * and change share: two names, district and district name, industry, organization form,
 * organizeMode, business scope, two identifiers, the name applicant and the registration authority
 * id. IndividualBizRegisterInfo and IndividualBizChangeInfo extend it, so any field added here
 * appears in both. All values are stored as set, with no checks.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;

public class RegisterInfo implements Serializable {

	/**
	 * Because this constant is private, a subclass needs its own serialVersionUID for a fixed one;
	 * each class's constant governs only that class's part of the serialized form.
	 */
	private static final long serialVersionUID = 1L;
	// business 的名称，可能跟字号不同
	private String name;
	// 有前缀，带后缀
	private String chineseName;

	private String district;

	private String industryCharacteristic;

	private Long industryId;

	private String organizationForm;

	private String businessScope;
	
	/**
	 * identifier and corpIdentifier are separate fields, and nothing here links one to the other.
	 */
	private String identifier;
	
	/**
	 * applicant stays null until setApplicant is called.
	 */
	private NameApplicant applicant;
	
	private String corpIdentifier;
	
	private String districtName;
	//组织形式(联系电话)
    private String organizeMode;

    public String getOrganizeMode() {
        return organizeMode;
    }

    public void setOrganizeMode(String organizeMode) {
        this.organizeMode = organizeMode;
    }
	
	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getCorpIdentifier() {
		return corpIdentifier;
	}

	public void setCorpIdentifier(String corpIdentifier) {
		this.corpIdentifier = corpIdentifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public NameApplicant getApplicant() {
		return applicant;
	}

	public void setApplicant(NameApplicant applicant) {
		this.applicant = applicant;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChineseName() {
		return chineseName;
	}

	
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getIndustryCharacteristic() {
		return industryCharacteristic;
	}

	public void setIndustryCharacteristic(String industryCharacteristic) {
		this.industryCharacteristic = industryCharacteristic;
	}

	public Long getIndustryId() {
		return industryId;
	}

	public void setIndustryId(Long industryId) {
		this.industryId = industryId;
	}

	public String getOrganizationForm() {
		return organizationForm;
	}

	public void setOrganizationForm(String organizationForm) {
		this.organizationForm = organizationForm;
	}

	public String getBusinessScope() {
		return businessScope;
	}

	public void setBusinessScope(String businessScope) {
		this.businessScope = businessScope;
	}

	/**
	 * Declared here, so both subclasses inherit this field rather than declaring their own.
	 */
	private Long registeredAuthorityId;

	public Long getRegisteredAuthorityId() {
		return registeredAuthorityId;
	}

	public void setRegisteredAuthorityId(Long registeredAuthorityId) {
		this.registeredAuthorityId = registeredAuthorityId;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
