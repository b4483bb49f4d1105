package cn.com.zennelia.szgs.model;

/**
 * 变更事项
 */
public class ChangeType extends OptionItem {
}
