/*
 * Stacks the settings panel at the top, the header panel in the centre and a right-aligned row of
 * four buttons at the bottom. The genius tells the buttons apart by action command, not by label.
 */
package ElvaBex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The content of the Plot Data dialog: the settings controls, the file header and the buttons,
 * all of which report to the PlotSetupGuiGenius.
 */
public class PlotSetupGUI extends JPanel {
	PlotSetupPanel thePlotSetupPanel = new PlotSetupPanel();
	HeaderPanel theHeaderPanel = new HeaderPanel();
	//--------------------------------------------------------------------------
	PlotSetupGUI(JDialog frame, PlotSetupGuiGenius genius)
	{
		super(new BorderLayout());
		add(thePlotSetupPanel, BorderLayout.NORTH);
		add(theHeaderPanel, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		// Each pair is the visible label, then the action command. The tests find buttons by
		// label, so changing either string changes what callers must match.
		String[][] labelsAndCommands = {{"Plot", "PLOT"}, {"Save & Exit", "SAVE_AND_EXIT"},
				{"Cancel", "CANCEL"}, {"Help", "HELP"}};
		for (String[] labelAndCommand : labelsAndCommands)
		{
			JButton button = new JButton(labelAndCommand[0]);
			button.setActionCommand(labelAndCommand[1]);
			button.addActionListener(genius);
			buttons.add(button);
		}
		add(buttons, BorderLayout.SOUTH);
	}
	//--------------------------------------------------------------------------
	public PlotSetupPanel getPlotSetupPanel() {return thePlotSetupPanel;}
	public HeaderPanel getHeaderPanel() {return theHeaderPanel;}
}
