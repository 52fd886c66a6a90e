/*
 * Asks the user in a modal dialog whether the listed output files may be overwritten and returns
 * the answer. displayDialog builds a JDialog around this panel and blocks in setVisible(true)
 * until the dialog is hidden. The Yes button, the No button or the window close box can hide it,
 * and only Yes sets userSelectedYes, so every other way of closing yields false. initComponents
 * creates and lays out the widgets, and moreInitialization then wires the buttons and fills the
 * text area with the file list.
 */
package GarbeRen;

import images.Res;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OverwriteOutputFileWarning extends JPanel implements ActionListener {

    /**
     * Stays false unless Yes is pressed; displayDialog reads it after the dialog closes.
     */
    Boolean userSelectedYes = false;
    StringBuffer files;
    /**
     * Holds the dialog that contains this panel, not the owner window given to displayDialog. The
     * button handlers hide it to end the modal wait.
     */
    Window parent;

    /**
     * Creates the panel listing the files that would be overwritten.
     *
     * @param fileList the files to list
     * @param jd the window hidden when the user answers
     */
    private OverwriteOutputFileWarning(StringBuffer fileList, Window jd) {
        files = fileList;
        // initComponents must run before moreInitialization, which uses the buttons and the text
        // area that initComponents creates. files must already be set and be non-null, because its
        // text is copied into the area.
        initComponents();

        moreInitialization();
        // Assigned after the listeners are added. This is harmless because no action can arrive
        // until the dialog is shown, which happens only after construction.
        parent = jd;
    }

    void moreInitialization() {
        // These command strings must match the ones tested in actionPerformed, or the buttons do
        // nothing.
        buttonNo.addActionListener(this);
        buttonNo.setActionCommand("NO");
        buttonYES.addActionListener(this);
        buttonYES.setActionCommand("YES");
        
        textLongMessage.setText(files.toString());
        

    }

    /**
     * Any other command is ignored and leaves the dialog open.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if (command.equals("NO")) {
            parent.setVisible(false);
        } else if (command.equals("YES")) {
            userSelectedYes = true;
            parent.setVisible(false);
        }
    }

    static Boolean displayDialog(StringBuffer fileList, Window parent) {

        // DEFAULT_MODALITY_TYPE makes the dialog application-modal, so setVisible(true) below does
        // not return until the dialog is hidden.
        JDialog jd = new JDialog(parent, "SeatermUSB-SBE56 Export", Dialog.DEFAULT_MODALITY_TYPE);

        OverwriteOutputFileWarning oofw
                = new OverwriteOutputFileWarning(fileList, jd);
        // Closing with the window button only hides the dialog. That also ends the wait and leaves
        // userSelectedYes false.
        jd.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        jd.setContentPane(oofw);
        jd.setResizable(false);
        jd.setIconImage(Res.getImage("mv/sbelogo.png"));
        // pack sizes the dialog from the layout's preferred sizes before it is centred on parent.
        jd.pack();

        jd.setLocationRelativeTo(parent);
        jd.setVisible(true);
        // The answer is kept in oofw, so the hidden dialog can go.
        jd.dispose();

        return oofw.userSelectedYes;
    }

    /**
     * Creates the components and lays out the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        textLongMessage = new JTextArea();
        buttonYES = new JButton();
        buttonNo = new JButton();
        labelOK2OverwriteFiles = new JLabel();

        // 60 columns by 5 rows is only the area's preferred size. The layout below fixes the
        // scroll pane at 351 by 168 pixels, and a long list scrolls inside it.
        textLongMessage.setColumns(60);
        textLongMessage.setEditable(false);
        textLongMessage.setRows(5);
        jScrollPane1.setViewportView(textLongMessage);

        buttonYES.setText("Yes");

        buttonNo.setText("No");

        labelOK2OverwriteFiles.setText("OK to overwrite the following files?");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(75, 75, 75)
                        .addComponent(buttonYES, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(101, 101, 101)
                        .addComponent(buttonNo, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(25, 25, 25)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(labelOK2OverwriteFiles, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)
                            .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 351, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(24, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(29, 29, 29)
                .addComponent(labelOK2OverwriteFiles, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonYES, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonNo, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(26, Short.MAX_VALUE))
        );
    }

    private JButton buttonNo;
    private JButton buttonYES;
    private JScrollPane jScrollPane1;
    private JLabel labelOK2OverwriteFiles;
    private JTextArea textLongMessage;
}
