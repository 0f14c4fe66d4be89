/*
 * Limits a file chooser to folders and to files whose lower-cased extension is txt, so NOTE.TXT
 * passes while a name without a dot does not.
 */
package gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and text files.
 */
public class txtFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || "txt".equals(Utils.getExtension(f));
    }

    @Override
    public String getDescription() {
        return "Text files (*.txt)";
    }
}
