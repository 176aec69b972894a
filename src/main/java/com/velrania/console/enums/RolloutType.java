/*
 * Rollout kinds, each holding a fixed integer code from 0 to 2 that the predicates compare against
 * the matching static code.
 */
package com.velrania.console.enums;

/**
 * <p/>This Class represents the fixed types of a Rollout; Install or Uninstall
 * 
 */

public enum RolloutType {
    UNDEFINED(0), INSTALL(1), UNINSTALL(2);
    
    /**
     * This initial value compiles because the static field is a compile-time constant, and the
     * constructor always replaces it.
     */
    private int iValue = VALUE_UNDEFINED;;

    static final int VALUE_UNDEFINED = 0;
    static final int VALUE_INSTALL = 1;
    static final int VALUE_UNINSTALL = 2;
    
    RolloutType(int iValue)
    {
        this.iValue = iValue;
    }

    public boolean isUndefined() {
        return iValue == VALUE_UNDEFINED;
    }

    public boolean isInstall() {
        return iValue == VALUE_INSTALL;
    }

    public boolean isUninstall() {
        return iValue == VALUE_UNINSTALL;
    }
    /**
     * Compares integer codes, and the argument must not be null.
     */
    public boolean equals(RolloutType eRolloutType) {
        return eRolloutType.iValue == this.iValue;
    }
}
