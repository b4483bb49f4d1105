package cn.com.zennelia.szgs.model;

/**
 * 组成形式
 */
public class CompositionForm extends OptionItem {
}
