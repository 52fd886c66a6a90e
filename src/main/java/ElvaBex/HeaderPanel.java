package ElvaBex;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the header of the selected data file, read only.
 */
public class HeaderPanel extends JPanel {
	JTextArea textHeader = new JTextArea(12, 60);
	//--------------------------------------------------------------------------
	HeaderPanel()
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder("File header"));
		textHeader.setEditable(false);
		add(new JScrollPane(textHeader), BorderLayout.CENTER);
	}
	//--------------------------------------------------------------------------
	// A null text clears the panel.
	public void textToEditControl(StringBuffer sb)
	{
		textHeader.setText((null == sb) ? "" : sb.toString());
		textHeader.setCaretPosition(0);
	}
}
