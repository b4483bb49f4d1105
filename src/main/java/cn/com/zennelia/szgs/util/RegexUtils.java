package cn.com.zennelia.szgs.util;

public class RegexUtils {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_DIGITS = "10X98765432";

    /**
     * A PRC resident ID number: 18 characters with a valid birth date and check digit (X in
     * either case), or the old 15-digit form.
     */
    public static boolean checkIdCard(String id) {
        if (id.matches("[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}")) {
            return true;
        }
        if (!id.matches("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_DIGITS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean checkMobile(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }

    /** A landline number of 7 or 8 digits, optionally after an area code such as 010- or 0512. */
    public static boolean checkphone(String phone) {
        return phone.matches("(0\\d{2,3}-?)?[1-9]\\d{6,7}");
    }

    public static boolean checkPostcode(String postcode) {
        return postcode.matches("\\d{6}");
    }
}
