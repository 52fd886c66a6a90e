/*
 * Lays the controls out in six left-aligned rows stacked top to bottom and gives each interactive
 * control a command string. Its accessors turn control state into plain values: strings for the
 * path, range bounds and title, and indices for the combos and the range radios. The expected
 * order is the constructor, then one initializeCombo call to fill the recent paths and attach the
 * listener. The caller then uses enableForRange and enableForTimeSelected to keep enabled states
 * in step with the selections.
 */
package ElvaBex;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The settings controls of the Plot Data dialog. Each control sends its action command to the
 * listener that initializeCombo is given; the values are read back by PlotSetupGuiGenius.
 */
public class PlotSetupPanel extends JPanel {
	/**
	 * Editable, so a path can be typed as well as picked from the recent list.
	 */
	JComboBox<String> comboPath = new JComboBox<String>();
	JButton buttonBrowse = new JButton("Browse...");
	JRadioButton radioEntireFile = new JRadioButton("Entire file");
	JRadioButton radioTimeRange = new JRadioButton("Time range");
	JRadioButton radioSampleNumberRange = new JRadioButton("Sample number range");
	JTextField textRangeMin = new JTextField(16);
	JTextField textRangeMax = new JTextField(16);
	JButton buttonStartDate = new JButton("Date...");
	JButton buttonEndDate = new JButton("Date...");
	JComboBox<String> comboX_Axis = new JComboBox<String>(new String[] {"Time", "Sample number"});
	JComboBox<String> comboY_Axis = new JComboBox<String>(new String[] {"Temperature", "Raw data"});
	JComboBox<String> comboTimeFormat = new JComboBox<String>(PlotSettings.formatDateTime);
	JTextField textTitle = new JTextField(30);
	JCheckBox checkAppendFileNameToTitle = new JCheckBox("Append file name to title");
	JCheckBox checkDecimate = new JCheckBox("Decimate graph by factor of");
	JTextField textDecimate = new JTextField(5);
	JButton buttonColors = new JButton("Colors...");
	JButton buttonAdvanced = new JButton("Advanced...");
	//--------------------------------------------------------------------------
	PlotSetupPanel()
	{
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		comboPath.setEditable(true);
		// A prototype of seventy spaces fixes the combo's preferred width, whatever the length of
		// the paths it holds.
		comboPath.setPrototypeDisplayValue(String.format("%70s", ""));
		// The group keeps the three range radios mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(radioEntireFile);
		group.add(radioTimeRange);
		group.add(radioSampleNumberRange);

		// comboY_Axis, comboTimeFormat and the text fields get no command here and no listener in
		// initializeCombo. Their values are only read back on request.
		comboPath.setActionCommand("COMBO_SELECTION_CHANGED");
		comboX_Axis.setActionCommand("X_AXIS_VARIABLE_CHANGED");
		buttonBrowse.setActionCommand("BROWSE");
		radioEntireFile.setActionCommand("ENTIRE_FILE");
		radioTimeRange.setActionCommand("TIME_RANGE");
		radioSampleNumberRange.setActionCommand("SAMPLE_NUMBER_RANGE");
		buttonStartDate.setActionCommand("SELECT_START_DATE");
		buttonEndDate.setActionCommand("SELECT_END_DATE");
		checkAppendFileNameToTitle.setActionCommand("APPEND_FILE_NAME_TO_TITLE");
		checkDecimate.setActionCommand("CHECK_DECIMATE_GRAPH");
		buttonColors.setActionCommand("COLORS");
		buttonAdvanced.setActionCommand("ADVANCED");

		// Rows appear top to bottom in the order of these calls.
		addRow(new JLabel("Data file:"), comboPath, buttonBrowse);
		addRow(new JLabel("Range:"), radioEntireFile, radioTimeRange, radioSampleNumberRange);
		addRow(new JLabel("Start:"), textRangeMin, buttonStartDate,
				new JLabel("End:"), textRangeMax, buttonEndDate);
		addRow(new JLabel("X axis:"), comboX_Axis, new JLabel("Y axis:"), comboY_Axis,
				new JLabel("Date-time format:"), comboTimeFormat);
		addRow(new JLabel("Title:"), textTitle, checkAppendFileNameToTitle);
		addRow(checkDecimate, textDecimate, buttonColors, buttonAdvanced);
	}
	//--------------------------------------------------------------------------
	private void addRow(Component... components)
	{
		// LEADING keeps each row's components left-aligned at their preferred sizes, and BoxLayout
		// stacks the rows vertically.
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEADING));
		for (Component c : components)
			row.add(c);
		add(row);
	}
	//--------------------------------------------------------------------------
	// Fills the path combo before the listener is attached, so filling it sends no
	// COMBO_SELECTION_CHANGED. Null entries are skipped.
	public void initializeCombo(ActionListener listener, String[] mostRecentUploads)
	{
		// The array must not be null. Items keep its order, and a duplicate path is added twice,
		// because addItem does not check for repeats.
		for (String path : mostRecentUploads)
		{
			if (null != path)
				comboPath.addItem(path);
		}
		// Attaching the listener only now is what keeps the fill loop above from sending events.
		comboPath.addActionListener(listener);
		comboX_Axis.addActionListener(listener);
		// The ten buttons share one listener with the two combos, which tells them apart by action
		// command.
		AbstractButton[] buttons = {buttonBrowse, radioEntireFile, radioTimeRange,
				radioSampleNumberRange, buttonStartDate, buttonEndDate, checkAppendFileNameToTitle,
				checkDecimate, buttonColors, buttonAdvanced};
		for (AbstractButton b : buttons)
			b.addActionListener(listener);
	}
	//--------------------------------------------------------------------------
	public void setPath(String path) {comboPath.setSelectedItem(path);}
	public String getPath()
	{
		// The selected item is null when the combo is empty and nothing has been typed. Mapping it
		// to "" spares callers a null check.
		Object path = comboPath.getSelectedItem();
		return (null == path) ? "" : path.toString();
	}
	//--------------------------------------------------------------------------
	public void setRange(int range)
	{
		// range is used as an array index: 0 is entire file, 1 is time range and 2 is sample
		// number range. Any other value throws ArrayIndexOutOfBoundsException.
		JRadioButton[] radios = {radioEntireFile, radioTimeRange, radioSampleNumberRange};
		radios[range].setSelected(true);
	}
	//--------------------------------------------------------------------------
	// Start and End are editable for a time range and a sample number range; the date buttons
	// apply to a time range only.
	public void enableForRange(int range)
	{
		// For example, a sample number range enables both text fields but disables both date
		// buttons, and the entire file disables all four.
		boolean editable = (PlotSettings.PLOTRANGE_TIME == range)
				|| (PlotSettings.PLOTRANGE_SAMPLENUMBER == range);
		textRangeMin.setEnabled(editable);
		textRangeMax.setEnabled(editable);
		buttonStartDate.setEnabled(PlotSettings.PLOTRANGE_TIME == range);
		buttonEndDate.setEnabled(PlotSettings.PLOTRANGE_TIME == range);
	}
	//--------------------------------------------------------------------------
	// The date-time format applies only to a time X axis.
	public void enableForTimeSelected(boolean timeSelected)
	{
		comboTimeFormat.setEnabled(timeSelected);
	}
	//--------------------------------------------------------------------------
	public void setRangeMin(String min) {textRangeMin.setText(min);}
	public String getRangeMin() {return textRangeMin.getText();}
	public void setRangeMax(String max) {textRangeMax.setText(max);}
	public String getRangeMax() {return textRangeMax.getText();}
	/**
	 * Indices follow the combo items: X axis 0 is time and 1 is sample number; Y axis 0 is
	 * temperature and 1 is raw data. An index outside the items throws IllegalArgumentException.
	 */
	public void setX_AxisVariable(int variable) {comboX_Axis.setSelectedIndex(variable);}
	public int getX_AxisVariable() {return comboX_Axis.getSelectedIndex();}
	public void setY_AxisVariable(int variable) {comboY_Axis.setSelectedIndex(variable);}
	public int getY_AxisVariable() {return comboY_Axis.getSelectedIndex();}
	public void setTimeFormat(int format) {comboTimeFormat.setSelectedIndex(format);}
	public int getTimeFormat() {return comboTimeFormat.getSelectedIndex();}
	public void setTitle(String title) {textTitle.setText(title);}
	public String getTitle() {return textTitle.getText();}
	/**
	 * The Boolean is unboxed here, so a null value throws NullPointerException.
	 */
	public void setAppendFileNameToTitle(Boolean append) {checkAppendFileNameToTitle.setSelected(append);}
	public Boolean getAppendFileNameToTitle() {return checkAppendFileNameToTitle.isSelected();}
	/**
	 * The decimate controls are handed out whole, so the caller reads and enables them itself.
	 */
	public JCheckBox getDecimateCheckBox() {return checkDecimate;}
	public JTextField getDecimateTextBox() {return textDecimate;}
	//--------------------------------------------------------------------------
	// What Help does: prints the controls' current values.
	public void doDebug()
	{
		System.out.println("Path: " + getPath());
		// The range is worked out from which radio is selected. With none selected it prints
		// PLOTRANGE_ALL, the same as the entire file.
		System.out.println("Range: " + (radioTimeRange.isSelected() ? PlotSettings.PLOTRANGE_TIME
				: radioSampleNumberRange.isSelected() ? PlotSettings.PLOTRANGE_SAMPLENUMBER
				: PlotSettings.PLOTRANGE_ALL)
				+ ", start: " + getRangeMin() + ", end: " + getRangeMax());
		System.out.println("X axis: " + getX_AxisVariable() + ", Y axis: " + getY_AxisVariable()
				+ ", date-time format: " + getTimeFormat());
		System.out.println("Title: " + getTitle() + ", append file name: "
				+ getAppendFileNameToTitle());
		System.out.println("Decimate: " + checkDecimate.isSelected() + ", factor: "
				+ textDecimate.getText());
	}
}
