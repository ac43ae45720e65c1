/*
 * Swing test frame that runs ConfigXMLGen by hand. One Browse button fills either the input path
 * or the output path, depending on the selected radio button. Generate reads the input file
 * through ConfigXMLGen.contentsOf, passes the text to GenerateConfigurationXML, and shows either
 * the result or the exception text in the output area. Save writes that area to the output path
 * through ConfigXMLGen.saveOutputFile. Which buttons are enabled depends on the two path fields
 * and the output area, and enableButtons re-checks them only after a Browse or a Generate.
 */
package com.cisco.anyconnect.configxmlgen;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Test dialog for the
 * ConfigXMLGen class
 *
 */
public class GenTestDialog extends JFrame {

    /** Constructor */
    public GenTestDialog() {
        // The whole UI is built before main makes the frame visible.
        initComponents();
    }

    /**
     * Initialize the UI
     */
    private void initComponents() {
        // Every component is created first, because the listeners and both layout groups below
        // refer to these fields.
        grpFileType = new ButtonGroup();
        lblInputFile = new JLabel();
        txtOutputFile = new JTextField();
        btnSelectFile = new JButton();
        lblTitle = new JLabel();
        scrollOutput = new JScrollPane();
        txtOutput = new JTextArea();
        lblOutputFile = new JLabel();
        txtInputFile = new JTextField();
        radInput = new JRadioButton();
        radConfig = new JRadioButton();
        lblSelectFile = new JLabel();
        btnSave = new JButton();
        btnGenerate = new JButton();

        // Closing the frame ends the JVM, since main opens this as the only window.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        lblInputFile.setText("Input XML:");

        btnSelectFile.setText("Browse...");
        // Each button listener only forwards the event to a private handler method.
        btnSelectFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSelectFileActionPerformed(evt);
            }
        });

        lblTitle.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblTitle.setText("AnyConnect Downloader Config XML Generation for ISE Integration Test Tool");

        // Rows and columns only set a small preferred size; the vertical layout gives the scroll
        // pane 434 pixels and lets it grow.
        txtOutput.setColumns(20);
        txtOutput.setRows(5);
        scrollOutput.setViewportView(txtOutput);

        lblOutputFile.setText("Output XML:");

        // The input path can only be set through Browse, so the Generate button's state follows
        // the chooser result.
        txtInputFile.setEditable(false);

        // The button group makes the two radios exclusive, and radInput starts selected, so the
        // first Browse fills the input path.
        grpFileType.add(radInput);
        radInput.setSelected(true);
        radInput.setText("ISE Input");

        grpFileType.add(radConfig);
        radConfig.setText("Config (Output)");

        lblSelectFile.setText("Select XML file:");

        btnSave.setText("Save");
        // Save and Generate start disabled until enableButtons finds the text they need.
        btnSave.setEnabled(false);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        btnGenerate.setText("Generate");
        btnGenerate.setEnabled(false);
        btnGenerate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGenerateActionPerformed(evt);
            }
        });

        // Horizontally, the title and the output area span the full width (preferred 657,
        // stretchable). The labels share a 107-pixel column, the text fields are fixed at 448, and
        // the buttons share a 92-pixel column.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(scrollOutput, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE)
                                        .addComponent(lblTitle, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(lblOutputFile, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
                                                                        .addComponent(lblSelectFile, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(txtOutputFile, GroupLayout.PREFERRED_SIZE, 448, GroupLayout.PREFERRED_SIZE)
                                                                        .addGroup(layout.createSequentialGroup()
                                                                                .addComponent(radInput, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(69, 69, 69)
                                                                                .addComponent(radConfig, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE))))
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(lblInputFile, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtInputFile, GroupLayout.PREFERRED_SIZE, 448, GroupLayout.PREFERRED_SIZE)))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(btnGenerate, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)
                                                        .addComponent(btnSave, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)
                                                        .addComponent(btnSelectFile, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE))))
                                .addContainerGap())
        );
        // Vertically, the rows run title, file-type selector, output path, input path, and then
        // the output area, which takes any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(lblSelectFile)
                                                .addComponent(radInput))
                                        .addComponent(btnSelectFile)
                                        .addComponent(radConfig))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtOutputFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblOutputFile)
                                        .addComponent(btnSave))
                                .addGap(11, 11, 11)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtInputFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblInputFile)
                                        .addComponent(btnGenerate))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(scrollOutput, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE)
                                .addContainerGap())
        );

        // The frame is sized to the preferred sizes given by the layout.
        pack();
    }

    /**
     * Handle the "Select" file button action
     */
    private void btnSelectFileActionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Xml files (*.xml)", "xml");
        fileChooser.setFileFilter(filter);

        if (fileChooser.showDialog(null, "Select") == JFileChooser.APPROVE_OPTION) {
            // Backslashes become forward slashes, so a Windows path is shown and stored with '/'.
            String fileName = fileChooser.getSelectedFile().getAbsolutePath().replace('\\','/');

            // get the file extension and add the ".xml" if there isn't one
            int lastInd = fileChooser.getSelectedFile().getName().lastIndexOf(".");
            // Appends .xml only when the file name itself has no dot, e.g. /tmp/a.b/out becomes
            // /tmp/a.b/out.xml.
            if (lastInd == -1) {
                fileName += ".xml";
            }
            // The radio choice decides which field gets the path; browsing in Config mode leaves
            // the input path unchanged.
            JTextField txtFile = radInput.isSelected() ? txtInputFile : txtOutputFile;

            txtFile.setText(fileName);
            // Button states are recomputed here, after a file is chosen, and after Generate.
            enableButtons();
        }
    }

    /**
     * Handle the "Save" button
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        // Whatever the area holds is written, including exception text left by a failed Generate.
        ConfigXMLGen.saveOutputFile(txtOutputFile.getText(),txtOutput.getText());
    }

    /**
     * Handle the Generate button
     */
    private void btnGenerateActionPerformed(ActionEvent evt) {
        testCreateConfigXml();
    }

    /**
     * Enable/disable the Generate and Save buttons
     * as required
     */
    private void enableButtons() {
        // Only emptiness is checked here; testCreateConfigXml also ignores a path that is all
        // whitespace.
        boolean canGenerate = !txtInputFile.getText().isEmpty();
        // Save needs both generated text and an output path. For example, choosing an output path
        // before Generate keeps Save disabled until the output area has text.
        boolean canSave = !txtOutput.getText().isEmpty() && !txtOutputFile.getText().isEmpty();

        btnGenerate.setEnabled(canGenerate);
        btnSave.setEnabled(canSave);
    }

    /**
     * Process the specified configuration input file
     * and display any errors or the generated
     * output configuration XML
     */
    private void testCreateConfigXml() {
        String inputFile = txtInputFile.getText();
        String outputXml = null;

        // A blank path returns early, without touching the output area or the buttons.
        if (inputFile == null || inputFile.trim().isEmpty()) {
            return;
        }

        try {
            // A new generator is made on each click, so no state carries over between runs.
            ConfigXMLGen generator = new ConfigXMLGen();
            String inputXml = ConfigXMLGen.contentsOf(inputFile);

            // On success, the generated XML replaces anything already in the area.
            outputXml = generator.GenerateConfigurationXML(inputXml);
            txtOutput.setText(outputXml);
        }
        catch (ConfigXMLException ex) {

            // On a ConfigXMLException the exception's toString text replaces the output, so the
            // area is not empty and Save becomes enabled. Other runtime exceptions are not caught
            // here.
            txtOutput.setText(ex.toString());
        }
        // Recomputes the button states from the output area just written.
        enableButtons();
    }

    /**
     * Application entry point
     */
    public static void main(String args[]) {
        // The frame is created and shown on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new GenTestDialog().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify
    private JButton btnGenerate;
    private JButton btnSave;
    private JButton btnSelectFile;
    private ButtonGroup grpFileType;
    private JLabel lblInputFile;
    private JLabel lblTitle;
    private JLabel lblOutputFile;
    private JLabel lblSelectFile;
    private JScrollPane scrollOutput;
    private JRadioButton radConfig;
    private JRadioButton radInput;
    private JTextField txtInputFile;
    /**
     * Holds either generated XML or error text, and its emptiness gates Save.
     */
    private JTextArea txtOutput;
    private JTextField txtOutputFile;
    // End of variables declaration
}
