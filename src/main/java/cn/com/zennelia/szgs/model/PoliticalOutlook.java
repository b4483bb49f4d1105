package cn.com.zennelia.szgs.model;

/**
 * 政治面貌
 */
public class PoliticalOutlook extends OptionItem {
}
