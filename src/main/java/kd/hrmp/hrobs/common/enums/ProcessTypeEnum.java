package kd.hrmp.hrobs.common.enums;

/**
 * The kinds of workflow counts that the message center shows.
 */
public enum ProcessTypeEnum {
    TO_HANDLE,
    HANDLED,
    TO_APPLY,
    APPLIED
}
