/*
 * Wraps Swing's FileNameExtensionFilter as a chooser filter; that class accepts directories and
 * matches the extension ignoring case.
 */
package GarbeRen;

import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileOperations {

    /**
     * A file chooser filter that shows folders and the files with one extension.
     */
    public static class ExtensionFilter extends FileFilter {
        private final FileNameExtensionFilter filter;

        public ExtensionFilter(String extension, String description) {
            // The wrapped constructor takes the description first, so the arguments swap here.
            filter = new FileNameExtensionFilter(description, extension);
        }

        public boolean accept(File f) {
            return filter.accept(f);
        }

        public String getDescription() {
            return filter.getDescription();
        }
    }
}
