package GarbeRen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Panel for a modal dialog that picks a date and a time of day in GMT. OK and Cancel both hide
 * the dialog; userSelectedOK tells which one was pressed.
 */
public class MikesCalendarControl extends JPanel implements ActionListener {

    public boolean userSelectedOK = false;
    JDialog parent;
    JSpinner spinner;

    public MikesCalendarControl(Date date, JDialog jd) {
        parent = jd;
        spinner = new JSpinner(new SpinnerDateModel());
        JSpinner.DateEditor editor = new JSpinner.DateEditor(spinner, "dd-MMM-yyyy HH:mm:ss");
        // The editor shows and parses its text in GMT, like the rest of the Plot Data dialog.
        editor.getFormat().setTimeZone(MikesMathFunctions.GMT);
        spinner.setEditor(editor);
        spinner.setValue(date);

        JButton buttonOK = new JButton("OK");
        buttonOK.setActionCommand("OK");
        buttonOK.addActionListener(this);
        JButton buttonCancel = new JButton("Cancel");
        buttonCancel.setActionCommand("CANCEL");
        buttonCancel.addActionListener(this);

        add(new JLabel("Date and time (GMT):"));
        add(spinner);
        add(buttonOK);
        add(buttonCancel);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("OK")) {
            try {
                // Takes text that was typed but not yet committed with Enter.
                spinner.commitEdit();
            } catch (ParseException ex) {
                // The spinner keeps its last valid date.
            }
            userSelectedOK = true;
        }
        parent.setVisible(false);
    }

    public Date getSelectedDate() {
        return (Date) spinner.getValue();
    }
}
