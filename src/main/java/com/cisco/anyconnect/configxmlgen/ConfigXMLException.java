package com.cisco.anyconnect.configxmlgen;

/**
 * Exception type thrown by the
 * AnyConnect configuration generator
 */
public class ConfigXMLException extends Exception {
    /**
     * Create an exception with the
     * given message and cause
     * @param message the message for the exception
     * @param cause the original cause of the exception
     */
    public ConfigXMLException(String message, Exception cause) {
        // The cause is kept so its stack trace is reported together with this message.
        super(message, cause);
    }

    /**
     * Create an exception with the
     * given message
     * @param message the message for the exception
     */
    public ConfigXMLException(String message) {
        super(message);
    }
}
