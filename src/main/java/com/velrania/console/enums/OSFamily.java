/*
 * Operating-system families, each holding a fixed integer code from 0 to 3; every predicate
 * compares the constant's stored code with the matching static code.
 */
package com.velrania.console.enums;

/**
 * <p/> This Class represents different kinds of OS Families for managed
 * computers
 */

public enum OSFamily{
    UNDEFINED(0), WINDOWS(1), LINUX(2), MACOSX(3);

    /**
     * Naming the static field here compiles because it is a compile-time constant, and the
     * constructor always overwrites this value.
     */
    private int iValue = VALUE_UNDEFINED;;


    static final int VALUE_UNDEFINED = 0;
    static final int VALUE_WINDOWS = 1;
    static final int VALUE_LINUX = 2;
    static final int VALUE_MACOSX = 3;


    OSFamily(int iValue)
    {
        this.iValue = iValue;
    }

    public boolean isUndefined() {
        return iValue == VALUE_UNDEFINED;
    }

    public boolean isWindows() {
        return iValue == VALUE_WINDOWS;
    }

    public boolean isLinux() {
        return iValue == VALUE_LINUX;
    }

    public boolean isMacosx() {
        return iValue == VALUE_MACOSX;
    }
    /**
     * Compares by integer code instead of identity, and a null argument throws a
     * NullPointerException.
     */
    public boolean equals(OSFamily eOSFamlily) {
        return eOSFamlily.iValue == this.iValue;
    }
}
