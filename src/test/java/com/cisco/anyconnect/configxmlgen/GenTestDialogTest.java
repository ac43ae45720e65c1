/*
 * Drives the real window by clicking its private components, reached through reflection, and
 * checks the results with the shared sample assertions. Each test gets a fresh dialog and an input
 * file holding SAMPLE; the output file is only a path, so saving must create it. Component work
 * goes through invokeAndWait so it runs on the event thread and finishes before the next step.
 */
package com.cisco.anyconnect.configxmlgen;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Test of the Swing test window; it needs a display (Xvfb)
 */
public class GenTestDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GenTestDialog dialog;

    private File input;

    private File output;

    @Before
    public void openWindow() throws Exception {
        input = folder.newFile("in.xml");
        output = new File(folder.getRoot(), "out.xml");
        ConfigXMLGen.saveOutputFile(input.getPath(), ConfigXMLGenTest.SAMPLE);
        SwingUtilities.invokeAndWait(() -> {
            dialog = new GenTestDialog();
            dialog.setVisible(true);
        });
    }

    @After
    public void closeWindow() throws Exception {
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /**
     * The timeout ends the test if a polling loop in browse never sees the chooser or the expected
     * path.
     */
    @Test(timeout = 60000)
    public void browseGenerateBrowseAndSave() throws Exception {
        browse(input, (JTextField) field("txtInputFile"));
        SwingUtilities.invokeAndWait(((JButton) field("btnGenerate"))::doClick);
        ConfigXMLGenTest.assertSampleConfig(((JTextArea) field("txtOutput")).getText());

        SwingUtilities.invokeAndWait(() -> ((JRadioButton) field("radConfig")).setSelected(true));
        browse(output, (JTextField) field("txtOutputFile"));
        SwingUtilities.invokeAndWait(((JButton) field("btnSave"))::doClick);
        ConfigXMLGenTest.assertSampleConfig(ConfigXMLGen.contentsOf(output.getPath()));
    }

    /**
     * Choosing the output path before generating must still leave Save able to write the generated
     * text to that path.
     */
    @Test(timeout = 60000)
    public void outputChosenBeforeGenerateEnablesSave() throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JRadioButton) field("radConfig")).setSelected(true));
        browse(output, (JTextField) field("txtOutputFile"));
        SwingUtilities.invokeAndWait(() -> ((JRadioButton) field("radInput")).setSelected(true));
        browse(input, (JTextField) field("txtInputFile"));
        SwingUtilities.invokeAndWait(((JButton) field("btnGenerate"))::doClick);
        SwingUtilities.invokeAndWait(((JButton) field("btnSave"))::doClick);
        ConfigXMLGenTest.assertSampleConfig(ConfigXMLGen.contentsOf(output.getPath()));
    }

    /** Click Browse, choose the file in the chooser and wait until the path field shows it */
    private void browse(File file, JTextField pathField) throws Exception {
        // invokeLater rather than invokeAndWait, so this thread stays free to find and approve the
        // chooser while the click is still being handled.
        SwingUtilities.invokeLater(((JButton) field("btnSelectFile"))::doClick);
        JFileChooser chooser = null;
        while (chooser == null) {
            Thread.sleep(50);
            // Polls every window for a showing JDialog whose first content component is a
            // JFileChooser.
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog
                        && ((JDialog) window).getContentPane().getComponent(0) instanceof JFileChooser) {
                    chooser = (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
                }
            }
        }
        // An effectively final copy lets the lambda capture the found chooser.
        JFileChooser shown = chooser;
        SwingUtilities.invokeAndWait(() -> {
            shown.setSelectedFile(file);
            shown.approveSelection();
        });
        // Waits for the field to show the file's absolute path before the next click relies on it.
        while (!pathField.getText().equals(file.getAbsolutePath())) {
            Thread.sleep(50);
        }
    }

    /** Read a private field of the window */
    private Object field(String name) {
        try {
            Field field = GenTestDialog.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(dialog);
        }
        catch (ReflectiveOperationException ex) {
            // Rethrown unchecked because the Runnable lambdas passed to invokeAndWait cannot throw
            // checked exceptions.
            throw new IllegalStateException(ex);
        }
    }
}
