/*
 * Service guide for one procedure. It holds a title, a run of text sections (conditions, legal
 * basis, department, processing time, time limit, venue, fees, process, materials, related files)
 * and its attachments. type, createTime, supervisePhone and contactPhone have setters but no
 * getters, so they are written here and never read back through this type.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务指南
 */
public class ServiceGuide implements Serializable {
    private String id;
    private String type;
    private String title;
    private String createTime;
    /**
     * Each section is a plain String with no length or format rule, so a section that is never set
     * reads back as null.
     */
    private String applicationConditions;
    private String workbasis;
    private String department;
    private String processingTime;
    /**
     * processingTime and timeLimit are separate strings, and neither is parsed as a time or a
     * number here.
     */
    private String timeLimit;
    private String venue;
    private String supervisePhone;
    private String contactPhone;
    private String tollStandard;
    private String managementProcess;
    private String materialList;
    private String relevantFile;
    /**
     * Created empty, so an adapter over it shows zero rows instead of failing on null.
     * getAttachments returns this same list and there is no setter, so adding to the returned list
     * changes the guide itself.
     */
    private List<Attachment> attachments = new ArrayList<Attachment>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getApplicationConditions() {
        return applicationConditions;
    }

    public void setApplicationConditions(String applicationConditions) {
        this.applicationConditions = applicationConditions;
    }

    public String getWorkbasis() {
        return workbasis;
    }

    public void setWorkbasis(String workbasis) {
        this.workbasis = workbasis;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getProcessingTime() {
        return processingTime;
    }

    public void setProcessingTime(String processingTime) {
        this.processingTime = processingTime;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public void setSupervisePhone(String supervisePhone) {
        this.supervisePhone = supervisePhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getTollStandard() {
        return tollStandard;
    }

    public void setTollStandard(String tollStandard) {
        this.tollStandard = tollStandard;
    }

    public String getManagementProcess() {
        return managementProcess;
    }

    public void setManagementProcess(String managementProcess) {
        this.managementProcess = managementProcess;
    }

    public String getMaterialList() {
        return materialList;
    }

    public void setMaterialList(String materialList) {
        this.materialList = materialList;
    }

    public String getRelevantFile() {
        return relevantFile;
    }

    public void setRelevantFile(String relevantFile) {
        this.relevantFile = relevantFile;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
