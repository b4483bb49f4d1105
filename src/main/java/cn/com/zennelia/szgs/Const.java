package cn.com.zennelia.szgs;

/**
 * The server's change item numbers (changeItemNo); CHANGE_RESIDENCE is only a client map key.
 */
public class Const {
    public static final long CHANGE_NAME_VALUEID = 1L;
    public static final long CHANGE_ORGANIZATION_FORM_VALUEID = 2L;
    public static final long CHANGE_PLACE_BUSINESS_VALUEID = 3L;
    public static final long CHANGE_SCORP_BUSINESS_VALUEID = 4L;
    public static final long CHANGE_MAMAGE_PLACE_VALUEID = 5L;
    public static final long CHANGE_MAMAGE_BUSINESS_VALUEID = 6L;
    public static final long CHANGE_MAMAGE_INFO_VALUEID = 7L;
    public static final long CHANGE_RESIDENCE = 100L;
}
