/*
 * Drives the Plot Data dialog end to end. Each test runs the dialog on its own thread and waits
 * for the dialog window to appear. It then reads and edits the controls on the event dispatch
 * thread through the swingtest helpers, and joins the thread once the dialog closes. After every
 * test all windows are disposed, the thread is joined, the static stand-alone flag is cleared and
 * the exit trap is released, so nothing carries into the next test. Stand-alone runs trap
 * System.exit so that its status can be checked. Data files come from PlotViewTest.writeDataFile
 * and settings from PlotSettingsTest.edited.
 */
package ElvaBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GarbeRen.InstrumentConfiguration;
import GarbeRen.MostRecentUploads;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutionException;
import java.util.stream.Stream;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swingtest.Gui;

class PlotSetupGuiGeniusTest {
    /**
     * The thread running the dialog. Tests join it to wait until the dialog has returned.
     */
    Thread app;

    @AfterEach
    void closeDialog() throws Exception {
        // Disposing every window, the modal dialog included, lets a thread still blocked in it
        // return.
        for (Window w : Window.getWindows()) {
            Gui.onEdt(() -> {
                w.dispose();
                return null;
            });
        }
        if (null != app) {
            // The wait is bounded, so a hung dialog cannot stall the whole run.
            app.join(10000);
        }
        PlotSetupGuiGenius.setStandAloneAppFlag(false);
        Gui.releaseExit();
    }

    PlotSetupGUI open(Runnable start) throws Exception {
        app = new Thread(start);
        app.start();
        // Matches only the setup dialog, not message boxes or plot views.
        Window w = Gui.waitForWindow(win -> win instanceof JDialog
                && ((JDialog) win).getContentPane() instanceof PlotSetupGUI);
        return (PlotSetupGUI) ((JDialog) w).getContentPane();
    }

    PlotSetupGUI open(PlotSettings ps, String... mru) throws Exception {
        // The dialog gets no owner window and an empty instrument configuration.
        return open(() -> PlotSetupGuiGenius.displayPlotSetupGUI(null, ps, new InstrumentConfiguration(), mru));
    }

    /** Runs the stand-alone program; its System.exit ends only this thread. */
    PlotSetupGUI openStandAlone(String... args) throws Exception {
        Gui.trapExit();
        return open(() -> {
            try {
                PlotSetupGuiGenius.displayStandAloneApp(args);
            } catch (SecurityException exitTrapped) {
                // the program ended
            }
        });
    }

    static void type(javax.swing.text.JTextComponent field, String text) throws Exception {
        // setText fires no action event, so the dialog sees the new text only when it reads the
        // field.
        Gui.onEdt(() -> {
            field.setText(text);
            return null;
        });
    }

    /** How many of this process's open file handles are on the file. */
    static long openHandles(File f) throws Exception {
        // The /proc/self/fd links point at resolved paths, hence the canonical form. This check
        // works only on Linux.
        Path target = f.getCanonicalFile().toPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    // A descriptor can close between listing and reading, and that case counts as
                    // no match.
                    return target.equals(Files.readSymbolicLink(fd));
                } catch (IOException gone) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    void dateTimeTextAndSecondsConvertBothWays() throws Exception {
        // 2000 is a leap year, so 02-Jan-2001 is 367 days after the epoch: 367 × 86400 = 31708800,
        // plus one second gives 31708801.
        assertEquals(31708801, PlotSetupGuiGenius.dateTimeStringToSeconds("02-Jan-2001 00:00:01"));
        assertEquals(352649229, PlotSetupGuiGenius.dateTimeStringToSeconds("05-Mar-2011 14:07:09"));
        assertEquals("05-Mar-2011 14:07:09", PlotSetupGuiGenius.secondsToDateTimeString(352649229));
        // ISO date text does not fit the dd-MMM-yyyy HH:mm:ss layout, so parsing throws.
        assertThrows(Exception.class, () -> PlotSetupGuiGenius.dateTimeStringToSeconds("2011-03-05"));
    }

    @Test
    void controlsShowTheSettingsAndSaveAndExitStoresTheEdits(@TempDir File dir) throws Exception {
        File a = PlotViewTest.writeDataFile(dir, "a.xml", "1.0 0.95 0.9");
        PlotSettings ps = PlotSettingsTest.edited(a.getPath());
        // The null recent entry is skipped, which leaves one path in the combo.
        PlotSetupGUI gui = open(ps, null, a.getPath());
        PlotSetupPanel psp = gui.getPlotSetupPanel();
        assertEquals(a.getPath(), Gui.onEdt(psp::getPath));
        assertEquals(1, Gui.onEdt(psp.comboPath::getItemCount));
        assertTrue(psp.radioTimeRange.isSelected());
        // 352649259 is 30 seconds after 14:07:09 (352649229), and the end bound is 60 seconds
        // later again.
        assertEquals("05-Mar-2011 14:07:39", Gui.onEdt(psp::getRangeMin));
        assertEquals("05-Mar-2011 14:08:39", Gui.onEdt(psp::getRangeMax));
        assertEquals(1, Gui.onEdt(psp::getY_AxisVariable));
        assertEquals(2, Gui.onEdt(psp::getTimeFormat));
        assertEquals(ps.getTitle(), Gui.onEdt(psp::getTitle));
        assertEquals(false, Gui.onEdt(psp::getAppendFileNameToTitle));
        assertEquals("5", Gui.onEdt(psp.getDecimateTextBox()::getText));
        // The header text comes from the data file that writeDataFile wrote.
        assertTrue(Gui.onEdt(gui.getHeaderPanel().textHeader::getText).contains("5601234"));

        type(psp.textTitle, "New title");
        type(psp.getDecimateTextBox(), "3");
        // 14:09:09 is 120 seconds after 352649229, giving the 352649349 expected below.
        type(psp.textRangeMax, "05-Mar-2011 14:09:09");
        // Save & Exit must store the typed and clicked edits into ps and close the dialog, letting
        // the thread end.
        Gui.onEdt(() -> {
            psp.comboY_Axis.setSelectedIndex(0);
            psp.checkAppendFileNameToTitle.doClick();
            Gui.button(gui, "Save & Exit").doClick();
            return null;
        });
        app.join(10000);
        PlotSettings expected = PlotSettingsTest.edited(a.getPath());
        expected.setTitle("New title");
        expected.setDecimateByFactor(3);
        expected.setTimeRangeMax(352649349L);
        expected.setY_AxisVariable(PlotSettings.PLOTY_TEMPERATURE);
        expected.setAppendFileNameToTitle(true);
        PlotSettingsTest.assertSame(expected, ps);
    }

    @Test
    void cancelLeavesTheSettingsAlone() throws Exception {
        PlotSettings ps = PlotSettingsTest.edited("");
        PlotSetupGUI gui = open(ps);
        type(gui.getPlotSetupPanel().textTitle, "New title");
        // Cancel must close the dialog without copying the typed title into ps.
        Gui.onEdt(() -> {
            Gui.button(gui, "Cancel").doClick();
            return null;
        });
        app.join(10000);
        assertFalse(app.isAlive());
        PlotSettingsTest.assertSame(PlotSettingsTest.edited(""), ps);
    }

    @Test
    void badDecimateFactorsAndSampleBoundsAreRefused() throws Exception {
        // With a sample number range, the start and end text must parse as integers.
        PlotSettings ps = PlotSettingsTest.edited("");
        ps.setRange(PlotSettings.PLOTRANGE_SAMPLENUMBER);
        PlotSetupGUI gui = open(ps);
        PlotSetupPanel psp = gui.getPlotSetupPanel();
        // Each row holds the decimate, start and end inputs, then the expected message prefix.
        // Each row breaks exactly one rule, in the order the dialog checks them.
        String[][] inputsAndMessages = {
            {"abc", "0", "9", "Decimate factor must an integer."},
            {"0", "0", "9", "Decimate factor must be >= 1."},
            {"2", "x", "9", "Range start must be an integer."},
            {"2", "1", "9.5", "Range end must be an integer."}};
        for (String[] c : inputsAndMessages) {
            type(psp.getDecimateTextBox(), c[0]);
            type(psp.textRangeMin, c[1]);
            type(psp.textRangeMax, c[2]);
            // The click is queued rather than run in onEdt because the modal message box would
            // block the call. answerMessage closes the box and returns its text.
            Gui.clickLater(Gui.button(gui, "Save & Exit"));
            assertTrue(Gui.answerMessage().startsWith(c[3]));
            // A refused save leaves the dialog open.
            assertTrue(gui.isShowing());
        }
        PlotSettings unchanged = PlotSettingsTest.edited("");
        unchanged.setRange(PlotSettings.PLOTRANGE_SAMPLENUMBER);
        PlotSettingsTest.assertSame(unchanged, ps);
    }

    @Test
    void choosingADataFileShowsItsHeaderAndSampleCount(@TempDir File dir) throws Exception {
        File a = PlotViewTest.writeDataFile(dir, "a.xml", "1.0 0.95 0.9");
        File b = PlotViewTest.writeDataFile(dir, "b.xml", "1.0 0.9 0.8 0.7 0.6 0.5 0.4");
        PlotSettings ps = new PlotSettings();
        ps.setRange(PlotSettings.PLOTRANGE_SAMPLENUMBER);
        // The saved sample range 0..2 is shown until another file is picked.
        ps.setSampleRangeMax(2);
        ps.setPath(a.getPath());
        PlotSetupGUI gui = open(ps, a.getPath(), b.getPath());
        PlotSetupPanel psp = gui.getPlotSetupPanel();
        assertEquals("2", Gui.onEdt(psp::getRangeMax));
        Gui.onEdt(() -> {
            // Picking the second path fires COMBO_SELECTION_CHANGED. That loads b's header and
            // resets the bounds to 0..7, its sample count.
            psp.comboPath.setSelectedIndex(1);
            return null;
        });
        String header = Gui.onEdt(gui.getHeaderPanel().textHeader::getText);
        assertTrue(header.contains("<Samples>7</Samples>"));
        assertFalse(header.contains("InstrumentRawData"));
        assertEquals("0", Gui.onEdt(psp::getRangeMin));
        assertEquals("7", Gui.onEdt(psp::getRangeMax));
        // Reading the headers must leave neither data file open.
        assertEquals(0, openHandles(a) + openHandles(b));
    }

    @Test
    void standAloneSaveAndExitWritesThePsuFileAndEnds(@TempDir File dir) throws Exception {
        File a = PlotViewTest.writeDataFile(dir, "a.xml", "1.0 0.95 0.9");
        File b = PlotViewTest.writeDataFile(dir, "b.xml", "1.0 0.9");
        String mru = new File(dir, "recent.xml").getPath();
        MostRecentUploads.writeSettings(mru, new String[] {a.getPath(), b.getPath()});
        String psu = new File(dir, "plot.xml").getPath();
        // The saved settings name b, which the dialog must select even though a comes first in the
        // recent list.
        PlotSettingsTest.edited(b.getPath()).WriteXML(psu);

        PlotSetupGUI gui = openStandAlone("-MRU=" + mru, "-PSU=" + psu);
        PlotSetupPanel psp = gui.getPlotSetupPanel();
        assertEquals(2, Gui.onEdt(psp.comboPath::getItemCount));
        assertEquals(b.getPath(), Gui.onEdt(psp::getPath));
        assertEquals("Bay <north> & south", Gui.onEdt(psp::getTitle));
        type(psp.textTitle, "New title");
        Gui.onEdt(() -> {
            Gui.button(gui, "Save & Exit").doClick();
            return null;
        });
        app.join(10000);
        // Save & Exit ends the stand-alone program with status 0.
        assertEquals(0, Gui.exitStatus);
        PlotSettings saved = new PlotSettings();
        saved.ReadXML(psu);
        assertEquals("New title", saved.getTitle());
        assertEquals(b.getPath(), saved.getPath());
    }

    @Test
    void standAlonePlotShowsTheViewAndClosingItEnds(@TempDir File dir) throws Exception {
        File a = PlotViewTest.writeDataFile(dir, "a.xml", "1.0 0.95 0.9");
        String psu = new File(dir, "plot.xml").getPath();
        PlotSettings ps = PlotSettingsTest.edited(a.getPath());
        ps.WriteXML(psu);
        PlotSetupGUI gui = openStandAlone("-PSU=" + psu);
        Gui.onEdt(() -> {
            gui.getPlotSetupPanel().radioEntireFile.doClick();
            Gui.button(gui, "Plot").doClick();
            return null;
        });
        Window view = Gui.waitForWindow(w -> w instanceof PlotView);
        app.join(10000);
        // Plot leaves the program running, so no exit has been recorded yet.
        assertEquals(null, Gui.exitStatus);
        PlotSettings saved = new PlotSettings();
        saved.ReadXML(psu);
        // Plot also wrote the settings file, including the entire-file range just clicked.
        assertEquals(PlotSettings.PLOTRANGE_ALL, saved.getRange());

        // Closing the view calls System.exit. The trap turns that into a SecurityException on the
        // event thread, which onEdt rethrows as ExecutionException.
        assertThrows(ExecutionException.class, () -> Gui.onEdt(() -> {
            view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING));
            return null;
        }));
        assertEquals(0, Gui.exitStatus);
    }
}
