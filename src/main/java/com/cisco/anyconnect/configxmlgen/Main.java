package com.cisco.anyconnect.configxmlgen;

/**
 * Command-line application to generate
 * AnyConnect configuration XML from
 * an input OnConnect Info Data XML
 */
public class Main {
    public static void main(String[] args) {
        // Delegates entirely to ConfigXMLGen.main, passing the arguments unchanged.
        ConfigXMLGen.main(args);
    }
}
