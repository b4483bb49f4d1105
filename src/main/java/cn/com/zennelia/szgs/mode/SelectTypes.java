package cn.com.zennelia.szgs.mode;

import cn.com.zennelia.szgs.model.AgentCertificateType;
import cn.com.zennelia.szgs.model.EducationDegree;
import cn.com.zennelia.szgs.model.IndustryOwned;
import cn.com.zennelia.szgs.model.MainPlaceProperty;
import cn.com.zennelia.szgs.model.Nation;
import cn.com.zennelia.szgs.model.OccupationalStatus;
import cn.com.zennelia.szgs.model.PoliticalOutlook;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for seven independent lists, each behind its own getter and setter: Nation,
 * MainPlaceProperty, EducationDegree, IndustryOwned, OccupationalStatus, PoliticalOutlook and
 * AgentCertificateType. Setting one list never changes another, and any list not yet set stays
 * null.
 */
public class SelectTypes implements Serializable {

    /**
     * Every field is named exactly like its element type.
     */
    private List<Nation> Nation;
    private List<MainPlaceProperty> MainPlaceProperty;
    private List<EducationDegree> EducationDegree;
    private List<IndustryOwned> IndustryOwned;
    private List<OccupationalStatus> OccupationalStatus;
    private List<PoliticalOutlook> PoliticalOutlook;
    private List<AgentCertificateType> AgentCertificateType;

    /**
     * The getters and setters spell each type fully qualified, which names the same class as the
     * matching import at the top.
     */
    public List<cn.com.zennelia.szgs.model.Nation> getNation() {
        return Nation;
    }

    /**
     * The parameter starts lower case, so the plain assignment targets the capitalised field; the
     * other setters follow the same pattern.
     */
    public void setNation(List<cn.com.zennelia.szgs.model.Nation> nation) {
        Nation = nation;
    }

    public List<cn.com.zennelia.szgs.model.MainPlaceProperty> getMainPlaceProperty() {
        return MainPlaceProperty;
    }

    public void setMainPlaceProperty(List<cn.com.zennelia.szgs.model.MainPlaceProperty> mainPlaceProperty) {
        MainPlaceProperty = mainPlaceProperty;
    }

    public List<cn.com.zennelia.szgs.model.EducationDegree> getEducationDegree() {
        return EducationDegree;
    }

    public void setEducationDegree(List<cn.com.zennelia.szgs.model.EducationDegree> educationDegree) {
        EducationDegree = educationDegree;
    }

    public List<cn.com.zennelia.szgs.model.IndustryOwned> getIndustryOwned() {
        return IndustryOwned;
    }

    public void setIndustryOwned(List<cn.com.zennelia.szgs.model.IndustryOwned> industryOwned) {
        IndustryOwned = industryOwned;
    }

    public List<cn.com.zennelia.szgs.model.OccupationalStatus> getOccupationalStatus() {
        return OccupationalStatus;
    }

    public void setOccupationalStatus(List<cn.com.zennelia.szgs.model.OccupationalStatus> occupationalStatus) {
        OccupationalStatus = occupationalStatus;
    }

    public List<cn.com.zennelia.szgs.model.PoliticalOutlook> getPoliticalOutlook() {
        return PoliticalOutlook;
    }

    public void setPoliticalOutlook(List<cn.com.zennelia.szgs.model.PoliticalOutlook> politicalOutlook) {
        PoliticalOutlook = politicalOutlook;
    }

    public List<cn.com.zennelia.szgs.model.AgentCertificateType> getAgentCertificateType() {
        return AgentCertificateType;
    }

    public void setAgentCertificateType(List<cn.com.zennelia.szgs.model.AgentCertificateType> agentCertificateType) {
        AgentCertificateType = agentCertificateType;
    }
}
