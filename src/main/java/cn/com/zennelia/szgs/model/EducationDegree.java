package cn.com.zennelia.szgs.model;

/**
 * 文化程度
 */
public class EducationDegree extends OptionItem {
}
