package cn.com.zennelia.szgs.model;

/**
 * 注销原因
 */
public class ReasonInfo extends OptionItem {
}
