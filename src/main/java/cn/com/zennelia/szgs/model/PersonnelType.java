package cn.com.zennelia.szgs.model;

/**
 * 人员类型
 */
public class PersonnelType extends OptionItem {
}
