package kd.hrmp.hrobs.common.enums;

/**
 * The portal's terminals; getValue gives the value stored in the terminal and endtype fields.
 */
public enum TerminalEnum {
    PC("pc"),
    MOBILE("mobile");

    private final String value;

    TerminalEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
