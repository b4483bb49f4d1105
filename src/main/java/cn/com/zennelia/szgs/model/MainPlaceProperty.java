package cn.com.zennelia.szgs.model;

/**
 * 主要经营场所性质
 */
public class MainPlaceProperty extends OptionItem {
}
