package com.cisco.anyconnect.configxmlgen;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Generates the downloader configuration XML
 * from an OnConnect Info data XML document
 */
public class ConfigXMLGen implements AnyConnectConfigurationGenerator {

    /** The input elements that become Download entries, in output order */
    private static final String[] DOWNLOAD_TYPES = { "Package", "ComplianceModule", "Profile" };

    /**
     * Returns the downloader configuration XML
     * generated from the OnConnect Info data XML
     *
     * @param OnConnectInfoXML the OnConnect Info
     *                         data XML as a string
     * @return the configuration XML string
     * @throws ConfigXMLException if the input is not well-formed
     *                            or lacks the Server or Package value
     */
    public String GenerateConfigurationXML(String OnConnectInfoXML) throws ConfigXMLException {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            XmlElemTable table = readElements(builder.parse(new InputSource(new StringReader(OnConnectInfoXML))));

            String serverUrl = "https://" + requiredValue(table, "Server");
            Object port = table.get("Server", "port");
            if (port != null) {
                serverUrl += ":" + port;
            }
            requiredValue(table, "Package");

            Document config = builder.newDocument();
            Element root = config.createElement("DownloaderConfig");
            config.appendChild(root);
            appendElement(root, "ServerURL", serverUrl);

            for (String type : DOWNLOAD_TYPES) {
                Object value = table.get(type);
                if (value == null || value.toString().isEmpty()) {
                    continue;
                }
                Element download = appendElement(root, "Download", serverUrl + "/" + value);
                download.setAttribute("type", type);
                Object version = table.get(type, "version");
                if (version != null) {
                    download.setAttribute("version", version.toString());
                }
            }
            return toXmlString(config);
        }
        catch (SAXException | IOException ex) {
            throw new ConfigXMLException("The input is not well-formed XML: " + ex.getMessage(), ex);
        }
        catch (ParserConfigurationException | TransformerException ex) {
            throw new ConfigXMLException("The XML processor failed: " + ex.getMessage(), ex);
        }
    }

    /**
     * Read each child element of the root into a table:
     * its trimmed text under its tag name, and its attributes
     * and child elements under (tag name, name)
     */
    private static XmlElemTable readElements(Document input) {
        XmlElemTable table = new XmlElemTable();

        for (Node node = input.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            String tag = node.getNodeName();
            StringBuilder text = new StringBuilder();

            for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    table.put(tag, child.getNodeName(), child.getTextContent().trim());
                }
                else if (child instanceof Text) {
                    text.append(child.getNodeValue());
                }
            }
            table.put(tag, text.toString().trim());

            NamedNodeMap attributes = node.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                table.put(tag, attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
            }
        }
        return table;
    }

    /**
     * Returns the value of a required element,
     * or throws when it is missing or empty
     */
    private static String requiredValue(XmlElemTable table, String tag) throws ConfigXMLException {
        Object value = table.get(tag);

        if (value == null || value.toString().isEmpty()) {
            throw new ConfigXMLException("The input has no " + tag + " value");
        }
        return value.toString();
    }

    /**
     * Append a child element with the given text
     */
    private static Element appendElement(Element parent, String tag, String text) {
        Element elem = parent.getOwnerDocument().createElement(tag);
        elem.setTextContent(text);
        parent.appendChild(elem);
        return elem;
    }

    /**
     * Serialize the document as indented XML
     */
    private static String toXmlString(Document doc) throws TransformerException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        StringWriter writer = new StringWriter();

        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        transformer.transform(new DOMSource(doc), new StreamResult(writer));
        return writer.toString();
    }

    /**
     * Returns the contents of a text file
     *
     * @param fileName the path of the file, read as UTF-8
     * @return the text of the file
     * @throws ConfigXMLException if the file cannot be read
     */
    public static String contentsOf(String fileName) throws ConfigXMLException {
        try {
            return new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8);
        }
        catch (IOException ex) {
            throw new ConfigXMLException("Cannot read the file " + fileName, ex);
        }
    }

    /**
     * Write the XML text to a file, reporting
     * any failure on the standard error stream
     *
     * @param fileName the path of the file, written as UTF-8
     * @param xml the text to write
     * @return true if the file was written
     */
    public static boolean saveOutputFile(String fileName, String xml) {
        try {
            Files.write(Paths.get(fileName), xml.getBytes(StandardCharsets.UTF_8));
            return true;
        }
        catch (IOException ex) {
            System.err.println("Cannot write the file " + fileName + ": " + ex);
            return false;
        }
    }

    /**
     * Command-line entry point: INPUT [OUTPUT]. Prints the
     * generated XML, or writes it to OUTPUT when given
     */
    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("Usage: java -jar configxmlgen.jar INPUT.xml [OUTPUT.xml]");
            System.exit(1);
        }

        try {
            String xml = new ConfigXMLGen().GenerateConfigurationXML(contentsOf(args[0]));

            if (args.length < 2) {
                System.out.print(xml);
            }
            else if (!saveOutputFile(args[1], xml)) {
                System.exit(1);
            }
        }
        catch (ConfigXMLException ex) {
            System.err.println(ex);
            System.exit(1);
        }
    }
}
