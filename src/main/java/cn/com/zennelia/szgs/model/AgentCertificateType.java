package cn.com.zennelia.szgs.model;

/**
 * 身份证件种类
 */
public class AgentCertificateType extends OptionItem {
}
