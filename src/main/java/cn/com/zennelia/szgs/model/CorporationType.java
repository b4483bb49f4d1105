/*
 * Maps the string code of a corporation type to its constant; only IndividualBiz is defined.
 */
package cn.com.zennelia.szgs.model;

public enum CorporationType {
    IndividualBiz("20");

    /**
     * Any other code, including null, returns null instead of throwing.
     */
    public static CorporationType fromString(final String value) {
        return IndividualBiz.value.equals(value) ? IndividualBiz
                : null;
    }

    private final String value;
    private CorporationType(final String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }
}
