package com.cisco.anyconnect.configxmlgen;

/**
 * Interface definition for
 * AnyConnect configuration XML generators
 */
public interface AnyConnectConfigurationGenerator {

    /**
     * Returns an AnyConnect configuration XML
     * document as an XML string
     *
     * @param OnConnectInfoXML the OnConnect Info
     *                         data XML as a string
     * @return The XML string of the AnyConnect
     *         configuration returned by the generator
     * @throws ConfigXMLException if any error occurs
     *                            while generating the
     *                            AnyConnect configuration
     */
    public String GenerateConfigurationXML(String OnConnectInfoXML) throws ConfigXMLException;
}
