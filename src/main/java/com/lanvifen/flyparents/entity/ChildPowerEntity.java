package com.lanvifen.flyparents.entity;

/**
 * The current child's VIP state: whether the child is a VIP, the VIP power block, and the
 * present (b_power) given with a B-side purchase.
 */
public class ChildPowerEntity {
    private boolean vip_status;
    private VipPower vip_power;
    private BPower b_power;

    public boolean isVip_status() {
        return vip_status;
    }

    public VipPower getVip_power() {
        return vip_power;
    }

    public BPower getB_power() {
        return b_power;
    }

    /**
     * from_b marks a power that came from the B side; is_has_present tells whether its present
     * is still there.
     */
    public static class BPower {
        private boolean from_b;
        private boolean is_has_present;

        public boolean isFrom_b() {
            return from_b;
        }

        public boolean is_has_present() {
            return is_has_present;
        }
    }
}
