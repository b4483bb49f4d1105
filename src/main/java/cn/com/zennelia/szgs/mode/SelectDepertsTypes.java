/*
 * Serializable wrapper holding a list of SetOrg entries in a field that shares its element type's
 * name.
 */
package cn.com.zennelia.szgs.mode;

import cn.com.zennelia.szgs.model.SetOrg;

import java.io.Serializable;
import java.util.List;

public class SelectDepertsTypes implements Serializable {
    private List<SetOrg> SetOrg;


    public List<cn.com.zennelia.szgs.model.SetOrg> getSetOrg() {
        return SetOrg;
    }

    /**
     * The parameter is lower case, so the plain assignment writes the field.
     */
    public void setSetOrg(List<cn.com.zennelia.szgs.model.SetOrg> setOrg) {
        SetOrg = setOrg;
    }
}
