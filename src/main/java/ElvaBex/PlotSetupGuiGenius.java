/*
 * Runs a modal Plot Data dialog that edits a copy of plot settings and then either opens a plot
 * window or writes the edits back. displayPlotSetupGUI builds this controller, the PlotSetupGUI
 * panel and the dialog, fills the controls from the working copy, and then blocks while the dialog
 * is shown. Button, radio, check box and combo events arrive in actionPerformed as command strings
 * and are routed to handlers. Plot and Save-and-exit first validate the controls into the working
 * copy and then copy it into the caller's settings object, while Cancel only hides the dialog.
 * Range times are held as seconds since 1 Jan 2000 GMT and converted to and from dd-MMM-yyyy
 * HH:mm:ss text. When launched from main, static flags decide whether the process exits and
 * whether the settings are written to the file named with -PSU=.
 */
package ElvaBex;

import GarbeRen.FileOperations;
import GarbeRen.InstrumentConfiguration;
import GarbeRen.MikesCalendarControl;
import GarbeRen.MikesMathFunctions;
import GarbeRen.MostRecentUploads;

import images.Res;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PlotSetupGuiGenius implements ActionListener, WindowListener{
	/**
	 * theOriginalSettings is the caller's object and is changed only in do_saveAndExit; every
	 * handler edits workingCopy, so Cancel leaves the caller's settings as they were.
	 */
	PlotSettings theOriginalSettings, workingCopy;
	/**
	 * Both configurations are held, and the working one is a copy made in the constructor, but no
	 * other method shown here reads either of them.
	 */
	InstrumentConfiguration theOriginalConfig, theWorkingCopyOfConfig;
	PlotSetupGUI theGUI;
	JDialog theFrame = null;
	JFrame theParentFrame = null;
	String[] theMostRecentUploads;
	SimpleDateFormat sdf;
	/**
	 * Highest sample number read from the current file's <Samples> tag by fillFileHeaderWindow; it
	 * stays 0 when the file has no readable count.
	 */
	int maxSamplesInCurrentFile = 0;
	/**
	 * These three are static, so they are shared by every instance and describe the whole process,
	 * not one dialog.
	 */
	private static boolean standAloneApp = false;
	private static boolean plotViewLaunched = false;
	private static String standAlonePath = null;
	//--------------------------------------------------------------------------
	public static final boolean getStandAloneAppFlag(){return standAloneApp;}
	//--------------------------------------------------------------------------
	public static void setStandAloneAppFlag(boolean standAloneAppFlag)
	{
		standAloneApp = standAloneAppFlag;
	}
	//--------------------------------------------------------------------------
	public static void main(String[] args)
	{
		displayStandAloneApp(args);
	}
	//--------------------------------------------------------------------------
	public static void displayStandAloneApp(String[] args)
	{
		// The flag must be set before the dialog opens, because the Plot, Cancel and
		// window-closing handlers read it to decide whether to exit or to write the XML file.
		setStandAloneAppFlag(true);
		plotViewLaunched = false;
		
		// If no -MRU= argument is given, the list stays an array of MAX_MRU nulls.
		String[] mru = new String[MostRecentUploads.MAX_MRU];
		standAlonePath = null;
		String mruFlag = "-MRU=";
		String psuFlag = "-PSU=";
		
		// Arguments are matched by prefix, and a flag with nothing after the '=' is skipped; when
		// a flag is repeated, the last one wins. For example, "-PSU=run.xml" sets standAlonePath
		// to "run.xml".
		for (int i = 0; i < args.length; ++i)
		{
			String arg = args[i];
			int length = arg.length();
			if (arg.startsWith(mruFlag))
			{
				if (length > mruFlag.length())
				{
					String mruPath = arg.substring(mruFlag.length(), length);
					System.out.println(mruPath);
					MostRecentUploads mostRecentUploads = new MostRecentUploads();
					mostRecentUploads.readSettings(mruPath);
					mru = mostRecentUploads.mru_list;
				}
			}
			else if (arg.startsWith(psuFlag))
			{
				if (length > psuFlag.length())
				{
					standAlonePath = arg.substring(psuFlag.length(), length);
				}
			}
		}
		
		// Without -PSU= the dialog opens on default PlotSettings, and do_saveAndExit then writes
		// no file.
		PlotSettings ps = new PlotSettings();
		if (null != standAlonePath)
		{
			ps.ReadXML(standAlonePath);
		}

		// The dialog is modal, so this call returns only once the dialog has been hidden by Plot,
		// Save-and-exit, Cancel or the close box.
		PlotSetupGuiGenius.displayPlotSetupGUI(null, ps, new InstrumentConfiguration(), mru);
		
		// If a plot window was opened, the process stays alive for it and exits later through
		// windowClosing; in every other case it exits here.
		if (!plotViewLaunched)
		{
			System.exit(0);
		}
	}
	//--------------------------------------------------------------------------
	PlotSetupGuiGenius(PlotSettings ps, 
			InstrumentConfiguration ic,
			String[] mostRecentUploads)
	{
		// Copies are taken at the start, so that edits made in the dialog reach the caller's
		// objects only through do_saveAndExit.
		theOriginalSettings = ps;
		workingCopy = new PlotSettings(ps);
		theOriginalConfig = ic;
		theWorkingCopyOfConfig = new InstrumentConfiguration(ic);
		theMostRecentUploads = mostRecentUploads;
	}
	//--------------------------------------------------------------------------
	static public JDialog displayPlotSetupGUI(
				JFrame parent_frame, 
				PlotSettings ps, 
				InstrumentConfiguration ic,
				String[] mostRecentUploads)
	{
		// Create a new PlotSetupGuiGenius, which will be the main controller
		// for this dialog.
		
		PlotSetupGuiGenius genius = new PlotSetupGuiGenius(ps, ic, mostRecentUploads);
		
		// Create the Swing JDialog, which will be the real framework for this dialog.
		
		JDialog frame = new JDialog(
				parent_frame, 
				"Plot Data", 
				Dialog.DEFAULT_MODALITY_TYPE);
		// Closing with the window's X only hides the dialog, just as Cancel does, and leaves the
		// caller's settings unchanged because nothing is copied back.
		frame.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		//This dialog will be a simple container for the GUI:
		// PlotSetupGUI.
		PlotSetupGUI psg = new PlotSetupGUI(frame, genius);
		// The controller's fields are filled in only after the panel exists, and
		// writeSettingsToControls below needs theGUI to be set.
		genius.theGUI = psg;
		genius.theFrame = frame;
		genius.theParentFrame = parent_frame;
		psg.setOpaque(true);
		frame.setContentPane(psg);
		
		//Display the window.
		frame.pack();
		frame.setIconImage(Res.getImage("mv/sbelogo.png"));
		// The controls are filled after pack(), and before setVisible, which blocks on a modal
		// dialog.
		genius.writeSettingsToControls();
		frame.setLocationRelativeTo(parent_frame);
		frame.setVisible(true);
		// The return value is null on every path; callers see the result in the PlotSettings
		// object they passed in, which do_saveAndExit updates.
		return null;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Each control's action command picks a handler, and a command that matches none of them
		// is ignored.
		String command = e.getActionCommand();
        if (command.equals("PLOT"))
			OnButtonPlot(); 
        else if (command.equals("SAVE_AND_EXIT"))
            OnButtonSaveAndExit();
		else if (command.equals("CANCEL"))
			OnButtonCancel();
        else if (command.equals("HELP"))
            OnButtonHelp();
        else if (command.equals("TIME_RANGE"))
			OnRadioButtonTimeRange();
        else if (command.equals("SAMPLE_NUMBER_RANGE"))
			OnRadioButtonSampleNumberRange();
        else if (command.equals("ENTIRE_FILE"))
            OnRadioButtonEntireFile();
        else if (command.equals("CHECK_DECIMATE_GRAPH"))
			OnCheckBoxDecimateGraph();
        else if (command.equals("BROWSE"))
			OnButtonBrowse();
        else if (command.equals("COLORS"))
			OnButtonColors();
        else if (command.equals("APPEND_FILE_NAME_TO_TITLE"))
		{
			System.out.println(e.toString());
			OnCheckAppendFileNameToTitle();
		}
        else if (command.equals("ADVANCED"))
			OnButtonAdvanced();
        else if (command.equals("COMBO_SELECTION_CHANGED"))
			OnComboPathSelChanged();
        else if (command.equals("SELECT_START_DATE"))
            displayDateTimeDialog(true, "Select Start Date");
        else if (command.equals("SELECT_END_DATE"))
            displayDateTimeDialog(false, "Select End Date");
		else if (command.equals("X_AXIS_VARIABLE_CHANGED"))
			OnComboX_AxisVariabeSelChanged();
    }
	//--------------------------------------------------------------------------
	public static SimpleDateFormat getTheDateFormat()
	{
		// A new formatter is built on each call. It is set to GMT, so text and seconds convert the
		// same way whatever the local time zone is.
		SimpleDateFormat  df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		df.setTimeZone(MikesMathFunctions.GMT);
		return df;
	}
	//--------------------------------------------------------------------------
	public static String secondsToDateTimeString(long secondsSinceMilineum)
	{
		SimpleDateFormat df = getTheDateFormat();
		//SBE time starts on January 1, 2000, at 00:00:00
		Calendar calendar = Calendar.getInstance();
		// The calendar is switched to GMT before set(), so that the base of 1 Jan 2000 means
		// midnight GMT.
		calendar.setTimeZone(MikesMathFunctions.GMT);
		
		calendar.set(2000, 0, 1, 0, 0, 0);//Year, month, day-of-month, hour, minute, 
		// and second.
		calendar.add(Calendar.SECOND, (int)secondsSinceMilineum);
		Date date = calendar.getTime();
		
		return df.format(date);
	}
	//--------------------------------------------------------------------------
	public static int dateTimeStringToSeconds(String dateTime) throws Exception
	{
		// Parsing fails with ParseException when the text does not match dd-MMM-yyyy HH:mm:ss, and
		// callers turn that into a message.
		System.out.println(dateTime);
		SimpleDateFormat df = getTheDateFormat();
		Date date = df.parse(dateTime);
		System.out.println(date.toString());
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(MikesMathFunctions.GMT);
		cal.setTime(date);
		
		// The value is built by hand from calendar fields rather than from epoch milliseconds:
		// time of day, plus whole days before this one in the year, plus whole years back to 2000.
		int seconds = cal.get(Calendar.SECOND);
		int minutes = cal.get(Calendar.MINUTE);
		seconds += minutes * 60;
		int hours = cal.get(Calendar.HOUR_OF_DAY);
		seconds += hours * 60 * 60;
		int yearday = cal.get(Calendar.DAY_OF_YEAR);
		seconds += (yearday - 1) * 24 * 60 * 60;
		int year = cal.get(Calendar.YEAR);
		// SBE time starts at Jan 1, 2000.
		// Every fourth year is treated as a leap year,
		// which holds until 2100.
		for (int y = 2000; y < year; ++y)
		{
			int days = 365;
			if (0 == (y % 4))
				++days;
			seconds += days * 24 * 60 * 60;
		}
		return seconds;
	}
	//-------------------------------------------------------------------------- 
	private void setSampleNumberRange()
	{
		PlotSetupPanel psp = theGUI.getPlotSetupPanel();
		// Only the sample-number mode is refilled; in the other modes the range fields keep their
		// text.
		if (PlotSettings.PLOTRANGE_SAMPLENUMBER == workingCopy.getRange())
		{
			psp.setRangeMin("0");
			// The range becomes 0 up to the count from the last file read, so with no readable
			// count both fields show "0".
			psp.setRangeMax("" + maxSamplesInCurrentFile);
		}
	}
	//--------------------------------------------------------------------------
	private void writeSettingsToControls()
	{
		PlotSetupPanel psp = theGUI.getPlotSetupPanel();
		
		psp.setTimeFormat(workingCopy.getDateTimeFormat());
		// The combo is filled with the recent uploads before setPath picks the current entry in
		// it.
		psp.initializeCombo(this, theMostRecentUploads);
		
		psp.setPath(workingCopy.getPath());
		// The header is read here so that the header panel and maxSamplesInCurrentFile match the
		// saved path when the dialog opens.
		fillFileHeaderWindow();
		// Set the Range radio buttons.
		int range = workingCopy.getRange();
		
		psp.setRange(range);
		// The range text depends on the mode. Whole file leaves the fields blank, time shows
		// formatted dates, and sample number shows the saved integers.
		switch (range)
		{
		case PlotSettings.PLOTRANGE_ALL:
			psp.setRangeMin("");
			psp.setRangeMax("");
			break;
		case PlotSettings.PLOTRANGE_TIME:
			psp.setRangeMin(secondsToDateTimeString(workingCopy.getTimeRangeMin()));
			psp.setRangeMax(secondsToDateTimeString(workingCopy.getTimeRangeMax()));
			break;
		case PlotSettings.PLOTRANGE_SAMPLENUMBER:
			psp.setRangeMin("" + workingCopy.getSampleRangeMin());
			psp.setRangeMax("" + workingCopy.getSampleRangeMax());
			break;
		default:
			break;
		}// end switch range.
		// Controls are enabled to suit the mode only after the radio button and the text have been
		// set.
		psp.enableForRange(range);
	
		// Set the X and Y axis combo.
		psp.setX_AxisVariable(workingCopy.getX_AxisVariable());
		psp.setY_AxisVariable(workingCopy.getY_AxisVariable());
		
		// Set the Title and append file name to Title.
		psp.setTitle(workingCopy.getTitle());
		psp.setAppendFileNameToTitle(workingCopy.getAppendFileNameToTitle());
	
		// Set the Decimate check box and text box.
		psp.getDecimateCheckBox().setSelected(
				(workingCopy.getDecimateByFactor() > 1));
		// The handler is called directly so that the text box shows the saved factor, or "1"
		// disabled, to match the box.
		this.OnCheckBoxDecimateGraph();
	}
	//--------------------------------------------------------------------------
    Boolean saveAndValidate()
    {
    	// The settings are written into workingCopy field by field, and the method returns false
    	// as soon as a field fails. Fields stored before the failure stay changed in the working
    	// copy, but not in the caller's object.
    	boolean rval = true;
    	// This should only be called after we have 
    	// the PlotSettings saved somewhere.
    	
		PlotSetupPanel psp = theGUI.getPlotSetupPanel();
		JTextField tb = psp.getDecimateTextBox();
		JCheckBox cb = psp.getDecimateCheckBox();

		if (cb.isSelected())
		{
			// Decimate by the value is in the text box.
			
			try
			{
				// For example, "5" is stored as 5, while "0" or "-2" shows the >= 1 message and
				// "abc" shows the integer message.
				long value = Long.parseLong(tb.getText());
				if (value < 1)
				{
					JOptionPane.showMessageDialog(theFrame, 
							"Decimate factor must be >= 1.  " +
							"If it is 1, the graph will not be decimated.");
					return false;
				}
				workingCopy.setDecimateByFactor(value);
			}
			catch(NumberFormatException exc)
			{
				JOptionPane.showMessageDialog(theFrame, 
						"Decimate factor must an integer.");
				return false;
			}
		}
		else
		{
			// Don't decimate.
			
			workingCopy.setDecimateByFactor(1);
		}
		
		// The format, axes and title are copied from the controls without checks.
		workingCopy.setDateTimeFormat(psp.getTimeFormat());
		workingCopy.setX_AxisVariable(psp.getX_AxisVariable());
		workingCopy.setY_AxisVariable(psp.getY_AxisVariable());
		workingCopy.setTitle(psp.getTitle());
		
		workingCopy.setAppendFileNameToTitle(workingCopy.getAppendFileNameToTitle());
	
		// Set the range.
		
		// Now for the range radio buttons.  
		// Depending upon which button is on, 
		// we must decide what values are appropriate
		// for range.

		switch (workingCopy.getRange())
		{
		case PlotSettings.PLOTRANGE_ALL:
			break;
		case PlotSettings.PLOTRANGE_TIME:
			rval = parsePlotRangeTime();
			break;
		case PlotSettings.PLOTRANGE_SAMPLENUMBER:
			rval = parsePlotRangeSampleNumber();
			break;
		}// end switch (range)

    
	// The path is not validated here.
	
		return rval;
    }// end saveAndValidate().
    //--------------------------------------------------------------------------
    Boolean parsePlotRangeTime()
    {
    	PlotSetupPanel psp = theGUI.getPlotSetupPanel();
    	// The text is passed whole to dateTimeStringToSeconds; no trim is done here.
    	String min = psp.getRangeMin();
		String max = psp.getRangeMax();
		
		// Start and end are parsed separately so that the message can name which field is bad. A
		// valid start is stored even when the end then fails.
		try
		{
			workingCopy.setTimeRangeMin(
					dateTimeStringToSeconds(min));
		}
		catch (Exception ex)
		{
			System.out.println(ex.toString());
			displayTimeFormatErrorMessage("Range 'Start'");
			return false;
		}
		try
		{
			workingCopy.setTimeRangeMax(
					dateTimeStringToSeconds(max));
		}
		catch (Exception ex)
		{
			System.out.println(ex.toString());
			displayTimeFormatErrorMessage("Range 'End'");
			return false;
		}
    		
    	return true;
    }
    //--------------------------------------------------------------------------
    void displayTimeFormatErrorMessage(String str)
    {
		// The current time is formatted to show the user a real example of the required pattern.
		Date now = new Date();
		SimpleDateFormat df = getTheDateFormat();
		String timestring = df.format(now);
    	String message = str + " must be formatted like\n\n" + timestring;
		JOptionPane.showMessageDialog(theFrame, 
				message, 
				"Plot Data",
				JOptionPane.INFORMATION_MESSAGE);
    }
    //--------------------------------------------------------------------------
    Boolean parsePlotRangeSampleNumber()
    {
		PlotSetupPanel psp = theGUI.getPlotSetupPanel();
		
		String min = psp.getRangeMin();
		String max = psp.getRangeMax();
		
		try
		{
			// The text is trimmed, so " 100 " is read as 100. As with times, the start is stored
			// before the end is checked.
			int i = Integer.parseInt(min.trim());
			workingCopy.setSampleRangeMin(i);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(theFrame, 
					"Range start must be an integer.", 
					"Plot Data",
					JOptionPane.INFORMATION_MESSAGE);
        	return false;
        }
        try
        {
        	int i = Integer.parseInt(max.trim());
        	workingCopy.setSampleRangeMax(i);
        }
        catch(Exception ex)
        {
			JOptionPane.showMessageDialog(theFrame, "Range end must be an integer.", 
					"Plot Data",
					JOptionPane.INFORMATION_MESSAGE);
        	return false;
        }
    	return true;
    }
    //--------------------------------------------------------------------------
    private void OnButtonPlot()
    {
    	System.out.println("--------OnButtonPlot()------------");
    	// Nothing is plotted unless every field validates; the dialog stays open with its message.
    	if (!saveAndValidate()) return;
    	// The plot gets its own copy, so further edits in this dialog do not change a plot that is
    	// already open.
    	PlotView pv = PlotView.createPlotView(new PlotSettings(workingCopy));
		
    	// Only in stand-alone mode does closing the plot window reach windowClosing here and exit
    	// the process.
    	if (standAloneApp)
    	{
    		pv.addWindowListener(this);
     	}
    	pv.pack();
 		pv.setLocationRelativeTo(theFrame);
    	// If finalConstruct returns false, the plot window is not shown and the setup dialog stays
    	// open.
    	Boolean rv  = pv.finalConstruct();
		if (rv)
		{
			pv.setVisible(true);
			pv.toFront();
			// Hiding the dialog lets the blocked displayPlotSetupGUI call return, and
			// plotViewLaunched then keeps displayStandAloneApp from exiting.
			do_saveAndExit();
			System.out.println("Here we are!  Is the Plot View still visible?");
			plotViewLaunched = true;
		}
    }
	//--------------------------------------------------------------------------
    private void do_saveAndExit()
    {
		// The working copy is copied into the caller's object rather than replacing it, so any
		// references the caller holds see the new values.
		theOriginalSettings.copy(workingCopy);
    	if (getStandAloneAppFlag() && null != standAlonePath)
    	{
    		// Save the settings to the file given on the command line.
    		workingCopy.WriteXML(standAlonePath);
    	}
		// Hiding, not disposing, is what ends the modal wait in displayPlotSetupGUI.
		theFrame.setVisible(false);
    }
	//--------------------------------------------------------------------------
    private void OnButtonSaveAndExit()
	{
    	System.out.println("-------OnButtonSaveAndExit()-------");
		// The dialog stays open if validation fails.
		if (saveAndValidate()) do_saveAndExit();
	}
	//--------------------------------------------------------------------------
	private void OnButtonCancel()
	{
    	System.out.println("---------OnButtonCancel()-----------");
    	theFrame.setVisible(false);
    	// In stand-alone mode there is no other window to return to, so Cancel ends the process.
    	if (getStandAloneAppFlag())System.exit(0);
	}
	//--------------------------------------------------------------------------
    private void OnButtonHelp()
    {
    	System.out.println("--------OnButtonHelp()----------");
    	// The Help button shows no help; it only calls the panel's doDebug.
    	theGUI.getPlotSetupPanel().doDebug();
    }
	//--------------------------------------------------------------------------
	private void OnButtonAdvanced()
	{
    	System.out.println("----------OnButtonAdvanced-----------");
    	JOptionPane.showMessageDialog(
				theFrame, 
    			"Sorry, 'Advanced...' not implemented yet!", 
 				"Plot Data",
    			JOptionPane.INFORMATION_MESSAGE);
	}
	//--------------------------------------------------------------------------
	private void OnRadioButtonTimeRange()
	{
		System.out.println("---------OnRadioButtonTimeRange()---------");
		// The mode is stored in the working copy right away, since saveAndValidate switches on it.
		workingCopy.setRange(PlotSettings.PLOTRANGE_TIME);
		PlotSetupPanel psp = theGUI.getPlotSetupPanel();
		psp.enableForRange(PlotSettings.PLOTRANGE_TIME);
		// The fields show the stored limits formatted as dates; with both limits at 0 they show
		// "01-Jan-2000 00:00:00".
		psp.setRangeMin(secondsToDateTimeString(workingCopy.getTimeRangeMin()));
		psp.setRangeMax(secondsToDateTimeString(workingCopy.getTimeRangeMax()));
	}
	//--------------------------------------------------------------------------
	private void OnRadioButtonSampleNumberRange()
	{
		System.out.println("---------OnRadioButtonSampleNumberRange()---------");
		workingCopy.setRange(PlotSettings.PLOTRANGE_SAMPLENUMBER);
		PlotSetupPanel psp = theGUI.getPlotSetupPanel();
		psp.enableForRange(PlotSettings.PLOTRANGE_SAMPLENUMBER);
		// The fields are filled from the current file's sample count, so a previously entered
		// range is replaced by 0 up to that count.
		setSampleNumberRange();
	}
	//--------------------------------------------------------------------------
	private void OnRadioButtonEntireFile()
	{
    	System.out.println("----------OnRadioButtonEntireFile()----------");
		workingCopy.setRange(PlotSettings.PLOTRANGE_ALL);
		PlotSetupPanel psp = theGUI.getPlotSetupPanel();
		psp.enableForRange(PlotSettings.PLOTRANGE_ALL);
		// The fields are cleared because whole-file mode does not read them.
		psp.setRangeMin("");
		psp.setRangeMax("");
	}
	//--------------------------------------------------------------------------
    private void OnCheckBoxDecimateGraph()
    {
    	System.out.println("-----------OnCheckBoxDecimateGraph()--------");
    	// Do not notify the working copy.  Changes
    	// to the screen should not be written
    	// to that object until Plot is pressed.
    	PlotSetupPanel psp = theGUI.getPlotSetupPanel();
    	JCheckBox cb = psp.getDecimateCheckBox();
    	JTextField tb = psp.getDecimateTextBox();
		if (cb.isSelected())
		{
			// The text is refilled from the stored factor, so a number typed earlier but not yet
			// saved is lost when the box is toggled.
			tb.setText("" + workingCopy.getDecimateByFactor());
			tb.setEnabled(true);
		}
		else
		{
			tb.setText("1");
			tb.setEnabled(false);
		}
    }
	//--------------------------------------------------------------------------
    private void OnCheckAppendFileNameToTitle()
    {
    	System.out.println("----------OnCheckAppendFileNameToTitle()----------");
    	PlotSetupPanel psp = this.theGUI.getPlotSetupPanel();
    	// Unlike the other controls, this value is written into the working copy when the box is
    	// clicked.
    	Boolean append = psp.getAppendFileNameToTitle();
		workingCopy.setAppendFileNameToTitle(append);
	
	} 
	//--------------------------------------------------------------------------
	private void OnButtonColors()
	{
    	System.out.println("---------OnButtonColors()-----------");
    	JOptionPane.showMessageDialog(
				theFrame, 
    			"Sorry, 'Colors...' not implemented yet!", 
    			"Plot Data",
    			JOptionPane.INFORMATION_MESSAGE);
	}
	//--------------------------------------------------------------------------
	private void OnComboX_AxisVariabeSelChanged()
	{
		PlotSetupPanel psp = this.theGUI.getPlotSetupPanel();
		int varX = psp.getX_AxisVariable();
		workingCopy.setX_AxisVariable(varX);
		// Some controls are enabled only while time is the X variable, as the panel decides in
		// enableForTimeSelected.
		psp.enableForTimeSelected(PlotSettings.PLOTX_TIME == varX);
	}
	//--------------------------------------------------------------------------
	private void OnComboPathSelChanged()
	{
		PlotSetupPanel psp = this.theGUI.getPlotSetupPanel();
		String path = psp.getPath();
		// Choosing a path in the combo stores it, rereads the header, and in sample-number mode
		// resets the range to the new file's count.
		workingCopy.setPath(path);
		fillFileHeaderWindow();
		setSampleNumberRange();
	}
	//--------------------------------------------------------------------------
	private void OnButtonBrowse()
	{
    	System.out.println("-----------OnButtonBrowse()--------------");
		
		// The chooser opens at the current path. Because it has no parent window, it is not
		// centred on the dialog.
		JFileChooser chooser = new JFileChooser(workingCopy.getPath());
	    chooser.addChoosableFileFilter(new FileOperations.ExtensionFilter("xml", "XML files"));

	    // Only an approved choice changes anything; Cancel in the chooser leaves the path and the
	    // header as they were.
	    int status = chooser.showOpenDialog(null);

	    if (status == JFileChooser.APPROVE_OPTION) {
	        String path = chooser.getSelectedFile().getPath();
	        workingCopy.setPath(path);
	        PlotSetupPanel psp = this.theGUI.getPlotSetupPanel();
			psp.setPath(workingCopy.getPath());
			fillFileHeaderWindow();
			setSampleNumberRange();
		}
	}
	//--------------------------------------------------------------------------
	private void fillFileHeaderWindow() 
	{
		HeaderPanel hp = theGUI.getHeaderPanel();
		// The count is reset before the file is checked, so a missing path or a directory leaves 0
		// as well as a cleared header panel.
		File theFile = new File(workingCopy.getPath());
		// The count is read again from each file; a file that gives none leaves 0.
		maxSamplesInCurrentFile = 0;
		if (!theFile.exists() || theFile.isDirectory()) 
		{
			hp.textToEditControl(null);
			return;
		} 
		else 
		{
			// Read the header.  Quit when
			// the line contains "<InstrumentRawData" or when 
			// the header has 1000 lines, whichever comes first.
			StringBuffer sb = new StringBuffer();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(
						new FileReader(theFile));
			} 
			catch (FileNotFoundException ex) {
				// A file that cannot be opened clears the header panel, as a missing one does.
				hp.textToEditControl(null);
				return;
			}
			// At most 1000 lines are read. The line holding "<InstrumentRawData" ends the loop and
			// is not added to the header text.
			for (int i = 0; i < 1000; i++)
			{
				String line = null;
				try
				{
					line = reader.readLine();
				} 
				catch (IOException ex)
				{
					System.out.println(ex.toString());
					break;
				}
				if (line == null)
				{
					break;
				}
				
				// Keep track of the number of samples 
				// in the current file, so we can set up
				// Range.

				try
				{
					// For example, "  <Samples>1200</Samples>" splits into "  " and
					// "1200</Samples>", and then into "1200", which gives 1200.
					if (line.contains("<Samples>"))
					{
						String[] splitLine = line.split("<Samples>");
						if (splitLine[1].contains("</Samples>"))
						{
							String[] split2 = splitLine[1].split("</Samples>");
							String max = split2[0].trim();
							maxSamplesInCurrentFile = Integer.parseInt(max);
						}
					}
				}
				catch(Throwable t)
				{
					// A line ending in "<Samples>" splits into one element, so reading index 1
					// throws, and a non-numeric count also throws; both reset the count to 0
					// instead of stopping the read.
					maxSamplesInCurrentFile = 0;
				}
				
				if (line.contains("<InstrumentRawData"))
				{
					break;
				}
				sb.append(line + "\n");
			}// end Read the header, one line at a time.
			try
			{
				// The reader is closed after a read error as well, because that error only breaks
				// out of the loop.
				reader.close();
			}
			catch (IOException ex)
			{
				System.out.println(ex.toString());
			}
			hp.textToEditControl(sb);
		}// end if file exists
	}// end fillFileHeaderWindow
	//--------------------------------------------------------------------------
	// Default settings for calibration: the last day, raw data over time.
    void defaultForCalibration(PlotSettings ps)
    {
		// Set the range
		ps.setRange(PlotSettings.PLOTRANGE_TIME);
		// The current time is formatted and then parsed back so that it is in the same
		// seconds-since-2000 scale as the range limits.
		Date now = new Date();
		DateFormat df = getTheDateFormat();
		int timeNow = 0;
		try
		{
			timeNow = PlotSetupGuiGenius.dateTimeStringToSeconds(
					df.format(now));
		}
		catch (Exception ex)
		{
			System.out.println(ex.toString());
			// If the parse fails, the range mode is already set to time, but the limits and axes
			// are left unchanged.
			return;
		}
		// 86400 seconds is one day, so the range covers the 24 hours up to now.
		ps.setTimeRangeMin(timeNow - 86400);
		ps.setTimeRangeMax(timeNow);
				

		// Set the X and Y axis variable.
        ps.setX_AxisVariable(PlotSettings.PLOTX_TIME);
		ps.setY_AxisVariable(PlotSettings.PLOTY_RRATIO);
    }
	//--------------------------------------------------------------------------
	private void displayDateTimeDialog(boolean start, String title)
	{
		
		// The calendar opens on the stored limit for the field chosen by start, converted from
		// seconds to a GMT Date.
		Date date = (start) ? 
				MikesMathFunctions.findTimeGMT(workingCopy.getTimeRangeMin()) :
				MikesMathFunctions.findTimeGMT(workingCopy.getTimeRangeMax());
		
		JDialog dialog = new JDialog(
				theFrame, 
				title, 
				Dialog.DEFAULT_MODALITY_TYPE);
		dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		
		MikesCalendarControl mcc = new MikesCalendarControl(date, dialog);
		dialog.setContentPane(mcc);
		
		dialog.setResizable(false);
		
		dialog.pack();
		dialog.setIconImage(Res.getImage("mv/sbelogo.png"));
		dialog.setLocationRelativeTo(theFrame);
		// setVisible blocks on this modal dialog, so userSelectedOK is read only after the
		// calendar has closed.
		dialog.setVisible(true);
		if (mcc.userSelectedOK)
		{
			Date selectedDate = mcc.getSelectedDate();
			// The chosen date is stored as seconds and shown by converting back, so the text
			// always matches the stored value.
			long seconds = MikesMathFunctions.findSecondsGMT(selectedDate);
			String displayDate = secondsToDateTimeString(seconds);
			PlotSetupPanel psp = this.theGUI.getPlotSetupPanel();
			if (start)
			{
				workingCopy.setTimeRangeMin(seconds);
				psp.setRangeMin(displayDate);
			}
			else
			{
				workingCopy.setTimeRangeMax(seconds);
				psp.setRangeMax(displayDate);
			}
		}
	}
	@Override
	public void windowDeactivated(WindowEvent e) {
			// Most of these window events are only logged, and they come from the plot window, the
			// only window this listener is added to.
			System.out.println("PlotView.windowDeactivated() " + e.toString());
	}
	@Override
	public void windowActivated(WindowEvent e) {
			System.out.println(
			"plotView.windowActivated() " + e.toString());
	}
	@Override
	public void windowDeiconified(WindowEvent e) {
			System.out.println(
			"PlotView.windowDeiconified " + e.toString());
	}
	@Override
	public void windowIconified(WindowEvent e) {
			System.out.println(
			"PlotView.windowIconified " + e.toString());
	}
	@Override
	public void windowClosed(WindowEvent e) {
			System.out.println(
			"PlotView.windowClosed() " + e.toString());

	}
	@Override
	public void windowClosing(WindowEvent e) {
			System.out.println(
			"PlotView.windowClosing() " + e.toString());
			// Closing the plot window ends the process only in stand-alone mode; in any other case
			// the host application keeps running.
			if (PlotSetupGuiGenius.getStandAloneAppFlag())System.exit(0);
	}
	@Override
	public void windowOpened(WindowEvent e) {
			System.out.println(
			"PlotView.windowOpened() " + e.toString());
			// The new plot window is brought in front of the other windows as soon as it opens.
			e.getWindow().toFront();
	}
}
