/*
 * Serializable pair of a RegisterBusiness and an IndividualBizParticipant, each with its own
 * getter and setter. The two fields are independent: setting one never touches the other, and
 * either stays null until set.
 */
package cn.com.zennelia.szgs.mode;

import cn.com.zennelia.szgs.model.IndividualBizParticipant;
import cn.com.zennelia.szgs.model.RegisterBusiness;

import java.io.Serializable;

public class CorpationInfo implements Serializable {
    private RegisterBusiness registerBusiness;
    private IndividualBizParticipant individualBizParticipant;

    public RegisterBusiness getRegisterBusiness() {
        return registerBusiness;
    }

    public void setRegisterBusiness(RegisterBusiness registerBusiness) {
        this.registerBusiness = registerBusiness;
    }

    public IndividualBizParticipant getIndividualBizParticipant() {
        return individualBizParticipant;
    }

    public void setIndividualBizParticipant(IndividualBizParticipant individualBizParticipant) {
        this.individualBizParticipant = individualBizParticipant;
    }
}
