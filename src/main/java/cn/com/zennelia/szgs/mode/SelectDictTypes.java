/*
 * Serializable wrapper holding a list of DictTMUnit entries under the capitalised name Location.
 */
package cn.com.zennelia.szgs.mode;

import cn.com.zennelia.szgs.model.DictTMUnit;

import java.io.Serializable;
import java.util.List;

/**
 * The setter's lower-case parameter differs from the field name, so its plain assignment sets the
 * field.
 */
public class SelectDictTypes implements Serializable {
    private List<DictTMUnit> Location;

    public List<DictTMUnit> getLocation() {
        return Location;
    }

    public void setLocation(List<DictTMUnit> location) {
        Location = location;
    }
}
