package cn.com.zennelia.szgs.model;

/**
 * 所属行业
 */
public class IndustryOwned extends OptionItem {
}
