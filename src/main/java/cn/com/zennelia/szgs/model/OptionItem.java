package cn.com.zennelia.szgs.model;

import java.io.Serializable;

/**
 * Shared shape of the option-list entries {optionId, orderId, state, value, valueId}. fastjson
 * caches them through these getters and setters.
 */
public class OptionItem implements Serializable {
    private Long optionId;
    private Long orderId;
    private String state;
    // 显示文字
    private String value;
    // 选项id
    private Long valueId;

    public Long getOptionId() {
        return optionId;
    }

    public void setOptionId(Long optionId) {
        this.optionId = optionId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getValueId() {
        return valueId;
    }

    public void setValueId(Long valueId) {
        this.valueId = valueId;
    }
}
