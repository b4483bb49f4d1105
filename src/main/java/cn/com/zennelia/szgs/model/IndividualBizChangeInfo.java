/*
 * Holds the data for changing an existing individual business's registration. It adds to
 * RegisterInfo's naming, district and scope fields the authority, license copies, capital,
 * business site, participants, member count, a delegate and a list of WebChangeReg entries. Values
 * are kept exactly as given, and nothing here keeps numberOfMembers in line with the size of
 * participants.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;
import java.util.List;

public class IndividualBizChangeInfo extends RegisterInfo implements
		Serializable {

	private String registeredAuthority;

	/**
	 * bizLicenseCopies and registeredCapital are held as text here, unlike the numeric types in
	 * IndividualBizRegisterInfo, so this class does no parsing or range checking of them.
	 */
	private String bizLicenseCopies;

	private String registeredCapital;

	private BusinessSite businessSite;

	private List<IndividualBizParticipant> participants;

	private Long numberOfMembers;

	private IndividualBizDelegate delegate;
	
    /**
     * The setter stores the caller's list reference as is, so later edits made through that list
     * are visible here.
     */
    private List<WebChangeReg> webChangeRegList;

	public String getRegisteredAuthority() {
		return registeredAuthority;
	}

	public void setRegisteredAuthority(String registeredAuthority) {
		this.registeredAuthority = registeredAuthority;
	}

	public String getBizLicenseCopies() {
		return bizLicenseCopies;
	}

	public void setBizLicenseCopies(String bizLicenseCopies) {
		this.bizLicenseCopies = bizLicenseCopies;
	}

	public void setRegisteredCapital(String registeredCapital) {
		this.registeredCapital = registeredCapital;
	}

	public String getRegisteredCapital() {
		return registeredCapital;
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

	public void setParticipants(List<IndividualBizParticipant> participants) {
		this.participants = participants;
	}

	public Long getNumberOfMembers() {
		return numberOfMembers;
	}

	public void setNumberOfMembers(Long numberOfMembers) {
		this.numberOfMembers = numberOfMembers;
	}

	public List<WebChangeReg> getWebChangeRegList() {
		return webChangeRegList;
	}

	public void setWebChangeRegList(List<WebChangeReg> webChangeRegList) {
		this.webChangeRegList = webChangeRegList;
	}

	public IndividualBizDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(IndividualBizDelegate delegate) {
		this.delegate = delegate;
	}

}
