package cn.com.zennelia.szgs.model;

import java.io.Serializable;

/**
 * 名称申请人. No property of it is read or written in the app.
 */
public class NameApplicant implements Serializable {
}
