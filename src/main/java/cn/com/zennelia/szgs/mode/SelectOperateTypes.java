/*
 * Serializable holder for three independent lists: PersonnelType, CompositionForm and DictCorpType
 * entries. Each field has its own getter and setter, and each list is null until set.
 */
package cn.com.zennelia.szgs.mode;

import cn.com.zennelia.szgs.model.CompositionForm;
import cn.com.zennelia.szgs.model.DictCorpType;
import cn.com.zennelia.szgs.model.PersonnelType;

import java.io.Serializable;
import java.util.List;

public class SelectOperateTypes implements Serializable {

    /**
     * Each field carries its element type's name, capitalised. The setters take lower-case
     * parameters, so their plain assignments reach the fields without this.
     */
    private List<PersonnelType> PersonnelType;
    private List<CompositionForm> CompositionForm;
    private List<DictCorpType> DictCorpType;

    public List<PersonnelType> getPersonnelType() {
        return PersonnelType;
    }

    public void setPersonnelType(List<PersonnelType> personnelType) {
        PersonnelType = personnelType;
    }

    public List<CompositionForm> getCompositionForm() {
        return CompositionForm;
    }

    public void setCompositionForm(List<CompositionForm> compositionForm) {
        CompositionForm = compositionForm;
    }

    public List<DictCorpType> getDictCorpType() {
        return DictCorpType;
    }

    public void setDictCorpType(List<DictCorpType> dictCorpType) {
        DictCorpType = dictCorpType;
    }
}
