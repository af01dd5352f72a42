/*
 * Enumerates voucher code states, each paired with a string equal to its constant name, and maps
 * such a string back to its constant.
 */
package com.ixlera.sdk.client.model.client;

/**
 * Voucher Code State
 */
public enum VoucherCodeStatus {

    ASSIGNED("ASSIGNED"),
    UNASSIGNED("UNASSIGNED"),
    REDEEMED("REDEEMED"),
    CANCELED("CANCELED");

    private final String value;

    VoucherCodeStatus(String value) {
        this.value = value;
    }

    /**
     * Does a linear scan with exact, case-sensitive equals. Unknown or null input returns null, so
     * callers must check the result.
     */
    public static VoucherCodeStatus getStatus(String status) {
        for (VoucherCodeStatus voucher : VoucherCodeStatus.values()) {
            if (voucher.getStatus().equals(status))
                return voucher;
        }

        return null;
    }

    public String getStatus() {
        return value;
    }

}
