/*
 * Builds a frame around one chart panel, then fills it when finalConstruct is called after
 * construction. That call parses the data file as XML with DOCTYPE declarations refused. The
 * file's instrument configuration supplies the sample interval and calibration coefficients,
 * StartTime gives the instrument-clock seconds of sample 1, and InstrumentRawData holds
 * whitespace-separated ratios. Each sample gets a 1-based number and a time of start plus (number
 * − 1) intervals. Samples that pass inRange are thinned by the decimate factor and plotted as
 * ratio or temperature against time or sample number.
 */
package ElvaBex;

import GarbeRen.InstrumentConfiguration;
import GarbeRen.MikesMathFunctions;
import GarbeRen.XML;

import MireVan.SBEDateTime;

import images.Res;

import java.awt.Dimension;
import java.io.File;
import java.text.SimpleDateFormat;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.w3c.dom.Element;

/**
 * The plot window: draws the samples of the data file that the settings name, over the range,
 * decimation and axes that they ask for.
 */
public class PlotView extends JFrame {
	PlotSettings theSettings;
	/**
	 * The panel starts with no chart, so the frame stays empty until finalConstruct sets one.
	 */
	ChartPanel theChartPanel = new ChartPanel(null);
	//--------------------------------------------------------------------------
	PlotView(PlotSettings ps)
	{
		super("Plot Data");
		theSettings = ps;
		// pack() comes before finalConstruct draws the chart, so the size is set here.
		theChartPanel.setPreferredSize(new Dimension(800, 500));
		setContentPane(theChartPanel);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The name is resolved against the images package by Res.
		setIconImage(Res.getImage("mv/sbelogo.png"));
	}
	//--------------------------------------------------------------------------
	public static PlotView createPlotView(PlotSettings ps)
	{
		return new PlotView(ps);
	}
	//--------------------------------------------------------------------------
	// Reads the data file and draws the chart. A file that is missing or does not parse gives a
	// message and false.
	public Boolean finalConstruct()
	{
		File file = new File(theSettings.getPath());
		boolean timeAxis = (PlotSettings.PLOTX_TIME == theSettings.getX_AxisVariable());
		boolean temperature = (PlotSettings.PLOTY_TEMPERATURE == theSettings.getY_AxisVariable());
		XYSeries series = new XYSeries("Samples");
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// With this feature, any document carrying a DOCTYPE makes parse throw. The exception,
			// like a parser that does not support the feature, lands in the catch below.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = dbf.newDocumentBuilder().parse(file).getDocumentElement();
			InstrumentConfiguration ic = new InstrumentConfiguration();
			ic.ReadXML(root.getElementsByTagName("InstrumentConfiguration").item(0));
			long startTime = new SBEDateTime(readText(root, "StartTime")).secondsY2K();
			// Trimming first stops leading whitespace from producing an empty first token. An
			// element holding only whitespace still yields one empty token, and parseDouble
			// rejects it if that sample is selected.
			String[] ratios = readText(root, "InstrumentRawData").trim().split("\\s+");
			// A factor below 1 does not decimate.
			long factor = Math.max(1, theSettings.getDecimateByFactor());
			// Counts only samples already in range, because && short-circuits, so thinning
			// restarts at the first sample inside the range. Example: factor 3 with sample range
			// 2..8 keeps samples 2, 5 and 8.
			long selected = 0;
			for (int i = 1; i <= ratios.length; ++i)
			{
				// The cast makes the product long. Example: start 352649229 and interval 30 put
				// sample 3 at 352649289.
				long time = startTime + (long) (i - 1) * ic.sampleInterval;
				// Every factor-th sample in range is kept, starting with the first.
				if (inRange(i, time) && 0 == (selected++ % factor))
				{
					// Only kept samples are parsed, so a malformed token outside the kept set goes
					// unnoticed.
					double ratio = Double.parseDouble(ratios[i - 1]);
					// On a time axis x is milliseconds since 1970 from Date.getTime, which is what
					// the time series chart's DateAxis plots.
					series.add(timeAxis ? MikesMathFunctions.findTimeGMT(time).getTime() : i,
							temperature ? temperature(ic, ratio) : ratio);
				}
			}
		}
		catch (Exception ex)
		{
			// Every exception lands here, including a malformed ratio. The frame is disposed
			// before returning false, so the caller must not show it.
			JOptionPane.showMessageDialog(this,
					"Unable to read the data file\n" + file.getPath() + "\n" + ex,
					"Plot Data",
					JOptionPane.ERROR_MESSAGE);
			dispose();
			return false;
		}

		// Example: title "Bay" with a.xml gives "Bay a.xml", while an empty title gives just
		// "a.xml" because of the trim.
		String title = theSettings.getTitle();
		if (theSettings.getAppendFileNameToTitle())
			title = (title + " " + file.getName()).trim();
		String yLabel = temperature ? "Temperature [deg C]" : "Raw data [resistance ratio]";
		XYSeriesCollection dataset = new XYSeriesCollection(series);
		JFreeChart chart = timeAxis
				? ChartFactory.createTimeSeriesChart(title, "Time [GMT]", yLabel, dataset)
				: ChartFactory.createXYLineChart(title, "Sample number", yLabel, dataset);
		// The casts below rely on both chart factories building an XYLineAndShapeRenderer and a
		// NumberAxis range axis. Shapes mark each sample, and dropping zero from the auto range
		// lets the y axis fit the data.
		XYPlot plot = chart.getXYPlot();
		((XYLineAndShapeRenderer) plot.getRenderer()).setDefaultShapesVisible(true);
		((NumberAxis) plot.getRangeAxis()).setAutoRangeIncludesZero(false);
		if (timeAxis)
		{
			// The cast holds only for the time series chart, which is why it sits in this branch.
			// GMT ticks match the GMT times used in the setup dialog.
			DateAxis axis = (DateAxis) plot.getDomainAxis();
			axis.setTimeZone(MikesMathFunctions.GMT);
			int format = theSettings.getDateTimeFormat();
			// Automatic leaves JFreeChart's own labels.
			if (PlotSettings.DATETIME_TIME_FORMAT_AUTOMATIC != format)
			{
				// The combo shows the same formatDateTime array, so its index maps straight to a
				// pattern.
				SimpleDateFormat sdf = new SimpleDateFormat(PlotSettings.formatDateTime[format]);
				sdf.setTimeZone(MikesMathFunctions.GMT);
				axis.setDateFormatOverride(sdf);
			}
		}
		else
		{
			// Sample numbers are whole numbers.
			plot.getDomainAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		}
		// One series, so a legend adds nothing.
		chart.removeLegend();
		theChartPanel.setChart(chart);
		return true;
	}
	//--------------------------------------------------------------------------
	private static String readText(Element root, String tag)
	{
		// A missing element makes item(0) null, and XML.readText then throws NullPointerException.
		// finalConstruct reports that as an unreadable file.
		return XML.readText((Element) root.getElementsByTagName(tag).item(0));
	}
	//--------------------------------------------------------------------------
	// Both limits of a range are inclusive.
	private boolean inRange(int sampleNumber, long time)
	{
		// Any range value other than the two cases, the entire file included, accepts every
		// sample.
		switch (theSettings.getRange())
		{
		case PlotSettings.PLOTRANGE_TIME:
			return time >= theSettings.getTimeRangeMin() && time <= theSettings.getTimeRangeMax();
		case PlotSettings.PLOTRANGE_SAMPLENUMBER:
			return sampleNumber >= theSettings.getSampleRangeMin()
					&& sampleNumber <= theSettings.getSampleRangeMax();
		default:
			return true;
		}
	}
	//--------------------------------------------------------------------------
	// Degrees C from the thermistor's resistance ratio and the file's calibration.
	private static double temperature(InstrumentConfiguration ic, double ratio)
	{
		// 1/T in kelvin is a cubic in l = ln(ratio), in Horner form; 273.15 turns kelvin into
		// degrees C. A ratio of 1.0 gives l = 0 and 1/t0 − 273.15 + OFFSET. A ratio of zero or
		// below makes the log −∞ or NaN.
		double l = Math.log(ratio);
		return 1.0 / (ic.t0 + l * (ic.t1 + l * (ic.t2 + l * ic.t3))) - 273.15 + ic.OFFSET;
	}
}
