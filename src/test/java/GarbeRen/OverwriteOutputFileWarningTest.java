/*
 * displayDialog blocks until the warning is answered, so each check runs it on another thread,
 * waits for the JDialog whose content pane is the warning, clicks one button and expects true for
 * Yes and false for No.
 */
package GarbeRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import swingtest.Gui;

class OverwriteOutputFileWarningTest {

    boolean answer(String button) throws Exception {
        CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(
                () -> OverwriteOutputFileWarning.displayDialog(new StringBuffer("/out/a.csv"), null));
        Window dialog = Gui.waitForWindow(w -> w instanceof JDialog
                && ((JDialog) w).getContentPane() instanceof OverwriteOutputFileWarning);
        Gui.clickLater(Gui.button((JDialog) dialog, button));
        return result.get();
    }

    @Test
    void yesAnswersTrueAndNoAnswersFalse() throws Exception {
        assertEquals(true, answer("Yes"));
        assertEquals(false, answer("No"));
    }
}
