package cn.com.zennelia.szgs.model;

/**
 * 经济类型
 */
public class DictCorpType extends OptionItem {
}
