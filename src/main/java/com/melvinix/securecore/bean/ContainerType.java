/*
 * Enumerates key container kinds by integer code. get maps 1, 2 and 3 to their constants and any
 * other number, including 0 and negatives, to NoKey.
 */
package com.melvinix.securecore.bean;

public enum ContainerType {
    NoKey(0),
    RSA(1),
    SM2_COOP(2),
    SM2_LOCAL(3);
    private int mType;
    public static ContainerType get(int value) {
        switch (value) {
            case 1: return RSA;
            case 2: return SM2_COOP;
            case 3: return SM2_LOCAL;
            default: return NoKey;
        }
    }
    private ContainerType(int type) {
        this.mType = type;
    }
    public final int value() {
        return mType;
    }
}
