/*
 * Business premises as entered for an application. The street address, phone number and zip code
 * can be read back. The district id, usage id, property certificate file id and property ownership
 * have setters only, so nothing in this type reads them back. All seven values are plain strings
 * with no format or range check.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;

/**
 * 经营场所
 */
public class BusinessSite implements Serializable {
    private String districtId;
    private String streetAddress;
    private String phoneNumber;
    private String zipCode;
    private String usageId;
    private String propertyCertificateFileId;
    private String propertyOwnership;

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setUsageId(String usageId) {
        this.usageId = usageId;
    }

    public void setPropertyCertificateFileId(String propertyCertificateFileId) {
        this.propertyCertificateFileId = propertyCertificateFileId;
    }

    public void setPropertyOwnership(String propertyOwnership) {
        this.propertyOwnership = propertyOwnership;
    }
}
