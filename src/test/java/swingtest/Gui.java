package swingtest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's modal Swing dialogs from a test thread.
 */
public class Gui {

    /** Runs the call on the event thread and returns its result. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeLater(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    /** Clicks on the event thread without waiting, for a click that opens a modal dialog. */
    public static void clickLater(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    public static Window waitForWindow(Predicate<Window> wanted) throws Exception {
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && wanted.test(w)) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the window did not show");
    }

    /** Waits for a message box, answers it with OK and returns its message. */
    public static String answerMessage() throws Exception {
        Window w = waitForWindow(win -> win instanceof JDialog
                && null != find((JDialog) win, JOptionPane.class, p -> true));
        JOptionPane pane = find((JDialog) w, JOptionPane.class, p -> true);
        onEdt(() -> {
            pane.setValue(JOptionPane.OK_OPTION);
            return null;
        });
        return String.valueOf(pane.getMessage());
    }

    public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> wanted) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && wanted.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, wanted);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    public static AbstractButton button(Container c, String text) {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** What System.exit was called with, while exits are trapped. */
    public static volatile Integer exitStatus;

    /** Turns System.exit into a SecurityException and records its status. */
    @SuppressWarnings("removal")
    public static void trapExit() {
        exitStatus = null;
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
    }

    @SuppressWarnings("removal")
    public static void releaseExit() {
        System.setSecurityManager(null);
    }
}
