package com.velrania.console.utils;

/**
 * Unchecked exception with a fixed message and no cause.
 */
public class StopReloadException extends RuntimeException {
    public static final String ERROR_MSG = "STOP RELOAD ERROR";
    
    public StopReloadException() {
        super(ERROR_MSG);
    }
}
