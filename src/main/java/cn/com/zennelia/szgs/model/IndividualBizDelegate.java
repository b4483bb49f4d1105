/*
 * Authorised agent of an individual business, built up through setters only. It holds the agent's
 * name, ID type and number, mobile, address and the start and end of the authorisation. With no
 * getters, nothing in this type reads the values back.
 */
package cn.com.zennelia.szgs.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 委托代理人
 */
public class IndividualBizDelegate implements Serializable {
    private String agentName;
    private String agentIdTypeId;
    private String agentIdNumber;
    private String agentMobile;
    private String agentAddress;
    /**
     * Both dates are stored as given, with no check that the start comes before the end and no
     * guard against null.
     */
    private Date startDate;
    private Date endDate;

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAgentIdTypeId(String agentIdTypeId) {
        this.agentIdTypeId = agentIdTypeId;
    }

    public void setAgentIdNumber(String agentIdNumber) {
        this.agentIdNumber = agentIdNumber;
    }

    public void setAgentMobile(String agentMobile) {
        this.agentMobile = agentMobile;
    }

    public void setAgentAddress(String agentAddress) {
        this.agentAddress = agentAddress;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
