/*
 * Saves an ExportSettings to a file with WriteXML and loads it into a second object with ReadXML,
 * expecting 0 from both and every field to come back unchanged.
 */
package GarbeRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportSettingsTest {

    @Test
    void savedSettingsLoadBack(@TempDir File dir) {
        ExportSettings es = new ExportSettings();
        // An empty upload path must load back as empty and replace the "changed" value preset on
        // the reader.
        es.uploadPath = "";
        // The export path holds XML special characters, so it only matches after loading if they
        // survive writing and reading.
        es.exportPath = "/data/run <1> & more";
        es.setExportType(ExportSettings.typeZIP);
        es.setDateFormat(ExportSettings.DATE_FORMAT_JULIAN_DAYS);
        es.outputSampleNumber = true;
        es.outputInformationalHeader = false;
        es.outputRawData = true;
        String path = new File(dir, "export.xml").getPath();
        assertEquals(0, es.WriteXML(path));

        ExportSettings loaded = new ExportSettings();
        loaded.uploadPath = "changed";
        assertEquals(0, loaded.ReadXML(path));
        assertEquals("", loaded.uploadPath);
        assertEquals(es.exportPath, loaded.exportPath);
        assertEquals(ExportSettings.typeZIP, loaded.getExportType());
        assertEquals(ExportSettings.DATE_FORMAT_JULIAN_DAYS, loaded.getDateFormat());
        assertEquals(true, loaded.outputSampleNumber);
        assertEquals(false, loaded.outputInformationalHeader);
        // splitFileIntoParts is never set on the saved object, and the loaded object is expected
        // to hold false.
        assertEquals(false, loaded.splitFileIntoParts);
        assertEquals(true, loaded.outputRawData);
    }
}
