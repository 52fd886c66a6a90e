/*
 * Tests PlotView by writing small instrument XML files into a temporary folder, building a
 * PlotView from PlotSettings and checking the resulting JFreeChart's title, date axis format and
 * plotted points. writeDataFile produces each input, plot runs the construction steps in order and
 * hands back the chart, and points flattens the first series into x,y pairs for comparison. The
 * same PlotSettings object is reused across plots, so each later plot inherits every setting made
 * before it. The failure test runs finalConstruct on another thread because a modal message box
 * blocks it until Gui.answerMessage presses OK.
 */
package ElvaBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.concurrent.CompletableFuture;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swingtest.Gui;

class PlotViewTest {
    static final long START = 352649229L; // 2011-03-05T14:07:09

    static File writeDataFile(File dir, String name, String ratios) throws Exception {
        File file = new File(dir, name);
        // The Samples element is derived from the ratio list by trimming and splitting on runs of
        // spaces, so "1.0 0.95 0.9 0.85 0.8" gives 5 and the declared count always matches the
        // data written.
        int samples = ratios.trim().split(" +").length;
        // SampleInterval 30 puts samples 30 seconds apart, which the tests rely on as 30000 ms
        // steps on the time axis and 30-second steps in time ranges.
        Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<InstrumentData>\n  <InstrumentConfiguration>\n"
                + "    <SerialNumber>5601234</SerialNumber>\n    <SampleInterval>30</SampleInterval>\n"
                + "    <T0>0.003354016</T0>\n    <T1>0.000256985</T1>\n"
                + "    <T2>2.620131e-06</T2>\n    <T3>6.383091e-08</T3>\n    <Offset>0.0</Offset>\n"
                + "  </InstrumentConfiguration>\n  <StartTime>2011-03-05T14:07:09</StartTime>\n"
                + "  <Samples>" + samples + "</Samples>\n"
                + "  <InstrumentRawData>\n    " + ratios + "\n  </InstrumentRawData>\n</InstrumentData>\n");
        return file;
    }

    /**
     * finalConstruct must return true for a readable file. The chart is read from the content
     * pane, cast to ChartPanel, after dispose.
     */
    static JFreeChart plot(PlotSettings ps) throws Exception {
        PlotView pv = PlotView.createPlotView(ps);
        pv.pack();
        assertTrue(pv.finalConstruct());
        pv.dispose();
        return ((ChartPanel) pv.getContentPane()).getChart();
    }

    /**
     * Only series 0 is read, one x,y pair per item in dataset order.
     */
    static double[][] points(JFreeChart chart) {
        XYDataset data = chart.getXYPlot().getDataset();
        double[][] xy = new double[data.getItemCount(0)][];
        for (int i = 0; i < xy.length; i++) {
            xy[i] = new double[] {data.getXValue(0, i), data.getYValue(0, i)};
        }
        return xy;
    }

    static PlotSettings settings(File file) {
        PlotSettings ps = new PlotSettings();
        ps.setPath(file.getPath());
        return ps;
    }

    @Test
    void wholeFileInTemperatureOverTime(@TempDir File dir) throws Exception {
        File file = writeDataFile(dir, "a.xml", "1.0 0.95 0.9 0.85 0.8");
        PlotSettings ps = settings(file);
        ps.setTitle("Bay");
        ps.setDateTimeFormat(PlotSettings.DATETIME_FORMAT_HMS);
        JFreeChart chart = plot(ps);
        // The chart title joins the settings title and the data file's name with a space.
        assertEquals("Bay a.xml", chart.getTitle().getText());
        DateAxis axis = (DateAxis) chart.getXYPlot().getDomainAxis();
        SimpleDateFormat format = (SimpleDateFormat) axis.getDateFormatOverride();
        assertEquals("HH:mm:ss", format.toPattern());
        // The axis format override must use the GMT zone so the plotted times match the file's
        // start time without a local offset.
        assertEquals("GMT", format.getTimeZone().getID());

        double[][] xy = points(chart);
        assertEquals(5, xy.length);
        long first = Instant.parse("2011-03-05T14:07:09Z").toEpochMilli();
        // The first ratio of 1.0 is expected to plot as 25.0 within 0.001.
        assertEquals(25.0, xy[0][1], 0.001);
        for (int i = 0; i < 5; i++) {
            // X values are epoch milliseconds: the start time plus 30000 per sample.
            assertEquals(first + 30000L * i, (long) xy[i][0]);
            // Each lower ratio in the file must give a strictly higher value than the sample
            // before it.
            assertTrue(i == 0 || xy[i][1] > xy[i - 1][1]);
        }
    }

    @Test
    void rangesDecimationAndRawData(@TempDir File dir) throws Exception {
        PlotSettings ps = settings(writeDataFile(dir, "a.xml", "1.0 0.95 0.9 0.85 0.8"));
        ps.setX_AxisVariable(PlotSettings.PLOTX_SAMPLENUMBER);
        ps.setY_AxisVariable(PlotSettings.PLOTY_RRATIO);
        ps.setRange(PlotSettings.PLOTRANGE_TIME);
        // Time bounds use the same seconds count as START; START+30 to START+90 selects samples 2,
        // 3 and 4, so both ends are inclusive and sample numbers start at 1.
        ps.setTimeRangeMin(START + 30);
        ps.setTimeRangeMax(START + 90);
        assertEquals("[[2.0, 0.95], [3.0, 0.9], [4.0, 0.85]]", deepString(points(plot(ps))));

        ps.setRange(PlotSettings.PLOTRANGE_SAMPLENUMBER);
        // Sample bounds 3 to 5 are inclusive, giving the last three samples.
        ps.setSampleRangeMin(3);
        ps.setSampleRangeMax(5);
        assertEquals("[[3.0, 0.9], [4.0, 0.85], [5.0, 0.8]]", deepString(points(plot(ps))));

        ps.setRange(PlotSettings.PLOTRANGE_ALL);
        // With the whole range, a factor of 2 keeps every second sample starting at the first:
        // samples 1, 3 and 5. The sample bounds set above are left in place but have no effect
        // here.
        ps.setDecimateByFactor(2);
        assertEquals("[[1.0, 1.0], [3.0, 0.9], [5.0, 0.8]]", deepString(points(plot(ps))));
    }

    static String deepString(double[][] xy) {
        return java.util.Arrays.deepToString(xy);
    }

    @Test
    void missingOrBrokenFileIsRefusedWithAMessage(@TempDir File dir) throws Exception {
        File broken = new File(dir, "broken.xml");
        Files.writeString(broken.toPath(), "<InstrumentData><StartTime>");
        for (File file : new File[] {new File(dir, "missing.xml"), broken}) {
            PlotView pv = PlotView.createPlotView(settings(file));
            // finalConstruct shows a modal message box, so it runs off the test thread while this
            // thread answers the box; its result comes back as false for both the missing and the
            // truncated file.
            CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(pv::finalConstruct);
            assertTrue(Gui.answerMessage().contains(file.getPath()));
            assertFalse(result.get());
            pv.dispose();
        }
    }
}
