package cn.com.zennelia.szgs.model;

/**
 * 从业状况
 */
public class OccupationalStatus extends OptionItem {
}
