/*
 * Round-trips PlotSettings through WriteXML and ReadXML in a temporary folder. edited gives every
 * field a non-default value, so a field that is not written or not read back shows up as a
 * mismatch. assertSame compares the two objects getter by getter, and PlotSetupGuiGeniusTest
 * builds on both helpers.
 */
package ElvaBex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlotSettingsTest {

    static PlotSettings edited(String path) {
        PlotSettings ps = new PlotSettings();
        ps.setPath(path);
        // The <, > and & must survive XML escaping on write and unescaping on read.
        ps.setTitle("Bay <north> & south");
        ps.setRange(PlotSettings.PLOTRANGE_TIME);
        // The two bounds are 60 seconds apart, and the sample bounds below are set too even though
        // the range is TIME, so both pairs are checked.
        ps.setTimeRangeMin(352649259L);
        ps.setTimeRangeMax(352649319L);
        ps.setSampleRangeMin(2);
        ps.setSampleRangeMax(4);
        ps.setX_AxisVariable(PlotSettings.PLOTX_TIME);
        ps.setY_AxisVariable(PlotSettings.PLOTY_RRATIO);
        ps.setAppendFileNameToTitle(false);
        ps.setDecimateByFactor(5);
        ps.setDateTimeFormat(2);
        return ps;
    }

    static void assertSame(PlotSettings expected, PlotSettings actual) {
        assertEquals(expected.getPath(), actual.getPath());
        assertEquals(expected.getTitle(), actual.getTitle());
        assertEquals(expected.getRange(), actual.getRange());
        assertEquals(expected.getTimeRangeMin(), actual.getTimeRangeMin());
        assertEquals(expected.getTimeRangeMax(), actual.getTimeRangeMax());
        assertEquals(expected.getSampleRangeMin(), actual.getSampleRangeMin());
        assertEquals(expected.getSampleRangeMax(), actual.getSampleRangeMax());
        assertEquals(expected.getX_AxisVariable(), actual.getX_AxisVariable());
        assertEquals(expected.getY_AxisVariable(), actual.getY_AxisVariable());
        assertEquals(expected.getAppendFileNameToTitle(), actual.getAppendFileNameToTitle());
        assertEquals(expected.getDecimateByFactor(), actual.getDecimateByFactor());
        assertEquals(expected.getDateTimeFormat(), actual.getDateTimeFormat());
    }

    @Test
    void savedSettingsLoadBack(@TempDir File dir) {
        // The file is new in the empty temporary folder.
        String file = new File(dir, "plot.xml").getPath();
        PlotSettings ps = edited("");
        assertEquals(PlotSettings.OPERATION_SUCCEEDED, ps.WriteXML(file));
        PlotSettings loaded = new PlotSettings();
        assertEquals(PlotSettings.OPERATION_SUCCEEDED, loaded.ReadXML(file));
        assertSame(ps, loaded);
        // A missing file yields -1 rather than an exception.
        assertEquals(-1, loaded.ReadXML(new File(dir, "missing.xml").getPath()));
    }
}
