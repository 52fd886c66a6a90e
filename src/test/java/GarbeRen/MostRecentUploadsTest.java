/*
 * Writes a recent-uploads list with gaps and checks that reading it back yields only the real
 * paths, packed to the front of a MAX_MRU array.
 */
package GarbeRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MostRecentUploadsTest {

    @Test
    void writtenListReadsBackWithoutGaps(@TempDir File dir) {
        String path = new File(dir, "recent.xml").getPath();
        // The null and "Not Set" entries must be dropped, so "/b & c.xml" moves up to index 1; its
        // "&" also checks escaping.
        MostRecentUploads.writeSettings(path, new String[] {"/a.xml", null, "Not Set", "/b & c.xml"});

        MostRecentUploads mru = new MostRecentUploads();
        mru.readSettings(path);
        String[] expected = new String[MostRecentUploads.MAX_MRU];
        expected[0] = "/a.xml";
        expected[1] = "/b & c.xml";
        assertArrayEquals(expected, mru.mru_list);
    }
}
