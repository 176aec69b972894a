package com.velrania.console;

/**
 * Build and version information
 */
public class Info {
    
    /** The version number of this build */
    public static final String VERSION = "11.5.0";
    
    /** The build number */
    public static final String BUILD_NUMBER = "121004r";
}
