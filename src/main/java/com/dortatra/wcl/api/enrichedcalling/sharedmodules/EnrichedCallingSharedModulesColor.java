package com.dortatra.wcl.api.enrichedcalling.sharedmodules;

/**
 * A colour of a shared sketch or map, by its alpha, red, green and blue channels (0 to 255).
 */
public class EnrichedCallingSharedModulesColor {

    private final int mA;
    private final int mR;
    private final int mG;
    private final int mB;

    public EnrichedCallingSharedModulesColor(int a, int r, int g, int b) {
        mA = a;
        mR = r;
        mG = g;
        mB = b;
    }

    public int getA() { return mA; }

    public int getR() { return mR; }

    public int getG() { return mG; }

    public int getB() { return mB; }

    @Override
    public String toString() {
        return "EnrichedCallingSharedModulesColor{a=" + mA + ", r=" + mR + ", g=" + mG + ", b=" + mB + '}';
    }
}
