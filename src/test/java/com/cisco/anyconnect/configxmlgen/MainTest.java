/*
 * Tests the command line: a run in this JVM must write the output file, and a run on a missing
 * input, in a child JVM, must exit with status 1.
 */
package com.cisco.anyconnect.configxmlgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of the command line
 */
public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheOutputFile() throws Exception {
        File input = folder.newFile("in.xml");
        File output = new File(folder.getRoot(), "out.xml");
        ConfigXMLGen.saveOutputFile(input.getPath(), ConfigXMLGenTest.SAMPLE);

        Main.main(new String[] { input.getPath(), output.getPath() });
        ConfigXMLGenTest.assertSampleConfig(ConfigXMLGen.contentsOf(output.getPath()));
    }

    @Test
    public void failsWithStatusOneOnAMissingInput() throws Exception {
        String missing = new File(folder.getRoot(), "missing.xml").getPath();
        File stderr = new File(folder.getRoot(), "stderr.txt");
        // A child JVM on the same java home and class path, because an exit in this JVM would end
        // the test run; stderr goes to a file so the message can be checked.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), Main.class.getName(), missing)
                .redirectError(stderr).start();

        assertEquals(1, process.waitFor());
        assertTrue(ConfigXMLGen.contentsOf(stderr.getPath()).contains(missing));
    }
}
