/*
 * Maps the string codes carried in business records to the three business kinds, and back again
 * through value() and fromString.
 */
package cn.com.zennelia.szgs.model;

public enum BusinessType {
    Open("01"), Change("03"), Cancel("02");

    /**
     * Calls equals on each constant's code rather than on the argument, so a null argument returns
     * null; for example "03" gives Change.
     */
    public static BusinessType fromString(final String value) {
        return Open.value.equals(value) ? Open
                : Change.value.equals(value) ? Change
                : Cancel.value.equals(value) ? Cancel
                : null;
    }

    private final String value;

    private BusinessType(final String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

}
