/*
 * Checks the generator end to end through its public call. The full sample must yield one
 * ServerURL and three Download entries in input order, and absent or empty optional elements are
 * dropped. Missing required values and malformed text must raise ConfigXMLException, and the
 * element table must keep a tag's text apart from its named entries. SAMPLE and assertSampleConfig
 * are shared with the window and command-line tests, so changing either changes what those tests
 * expect.
 */
package com.cisco.anyconnect.configxmlgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Tests of the generator's library call and its rules
 */
public class ConfigXMLGenTest {

    /** The README's sample input */
    static final String SAMPLE = "<OnConnectInfo>\n"
            + "  <Server port=\"8443\">policy.example.com</Server>\n"
            + "  <Package version=\"4.3.1\">packages/client-4.3.1.pkg</Package>\n"
            + "  <ComplianceModule version=\"3.6.1\">packages/compliance-3.6.1.pkg</ComplianceModule>\n"
            + "  <Profile>profiles/posture.xml</Profile>\n"
            + "</OnConnectInfo>\n";

    /** Parse an output document and return its root element */
    static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    /** Check that the output is the one generated from SAMPLE */
    static void assertSampleConfig(String xml) throws Exception {
        String url = "https://policy.example.com:8443";
        // Each row is type, version and URL; Profile has no version attribute, and DOM
        // getAttribute returns an empty string for an absent attribute, hence the empty expected
        // version.
        String[][] expected = {
                { "Package", "4.3.1", url + "/packages/client-4.3.1.pkg" },
                { "ComplianceModule", "3.6.1", url + "/packages/compliance-3.6.1.pkg" },
                { "Profile", "", url + "/profiles/posture.xml" } };
        Element root = parse(xml);
        // getElementsByTagName lists matches in document order, which follows the generator's
        // fixed Package, ComplianceModule, Profile order.
        NodeList downloads = root.getElementsByTagName("Download");

        assertEquals("DownloaderConfig", root.getTagName());
        assertEquals(url, root.getElementsByTagName("ServerURL").item(0).getTextContent());
        // The count is checked first so that item(i) in the loop never returns null.
        assertEquals(expected.length, downloads.getLength());
        for (int i = 0; i < expected.length; i++) {
            Element download = (Element) downloads.item(i);
            assertEquals(expected[i][0], download.getAttribute("type"));
            assertEquals(expected[i][1], download.getAttribute("version"));
            assertEquals(expected[i][2], download.getTextContent());
        }
    }

    @Test
    public void generatesTheSampleThroughTheInterface() throws Exception {
        AnyConnectConfigurationGenerator generator = new ConfigXMLGen();
        assertSampleConfig(generator.GenerateConfigurationXML(SAMPLE));
    }

    @Test
    public void leavesOutWhatTheInputLacks() throws Exception {
        Element root = parse(new ConfigXMLGen().GenerateConfigurationXML(
                "<Info><Server>host</Server><Package>a&amp;b.pkg</Package><Profile/></Info>"));
        NodeList downloads = root.getElementsByTagName("Download");

        assertEquals("https://host", root.getElementsByTagName("ServerURL").item(0).getTextContent());
        assertEquals(1, downloads.getLength());
        assertEquals("https://host/a&b.pkg", downloads.item(0).getTextContent());
        // Package carries no version attribute here, so none may be written.
        assertFalse(((Element) downloads.item(0)).hasAttribute("version"));
    }

    @Test
    public void rejectsMissingValuesAndBadXml() {
        // Each case is an input and the word its message must contain; null marks a parse failure,
        // where the cause must be a SAXException. Server is checked before Package, the
        // whitespace-only Package trims to empty, and the unclosed root and the empty string both
        // fail in the parser.
        String[][] cases = {
                { "<Info><Package>p</Package></Info>", "Server" },
                { "<Info><Server>host</Server><Package> </Package></Info>", "Package" },
                { "<Info><Server>host</Server>", null },
                { "", null } };
        for (String[] c : cases) {
            try {
                new ConfigXMLGen().GenerateConfigurationXML(c[0]);
                fail("no exception for " + c[0]);
            }
            catch (ConfigXMLException ex) {
                if (c[1] == null)
                    assertTrue(ex.getCause() instanceof SAXException);
                else
                    assertTrue(ex.getMessage(), ex.getMessage().contains(c[1]));
            }
        }
    }

    @Test
    public void contentsOfAMissingFileThrows() {
        try {
            ConfigXMLGen.contentsOf("no-such-dir/in.xml");
            fail("no exception");
        }
        catch (ConfigXMLException ex) {
            assertTrue(ex.getMessage().contains("no-such-dir/in.xml"));
        }
    }

    @Test
    public void elemTableKeepsValueAndChildrenInEitherOrder() {
        // Server gets its text before a named entry and Package after it, since readElements
        // stores children before the text, so neither order may overwrite the other.
        XmlElemTable table = new XmlElemTable();
        table.put("Server", "host");
        table.put("Server", "port", "8443");
        table.put("Package", "version", "1.0");
        table.put("Package", "p.pkg");

        assertEquals("host", table.get("Server"));
        assertEquals("8443", table.get("Server", "port"));
        assertEquals("p.pkg", table.get("Package"));
        assertEquals("1.0", table.get("Package", "version"));
        assertNull(table.get("Profile", "version"));
    }
}
