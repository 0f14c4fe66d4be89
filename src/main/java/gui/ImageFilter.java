/*
 * Limits a file chooser to folders and to files whose lower-cased extension is among the suffixes
 * ImageIO can read, so the accepted types depend on the installed image readers.
 */
package gui;

import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the image files that can be read.
 */
public class ImageFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String extension = Utils.getExtension(f);
        return extension != null && Arrays.asList(ImageIO.getReaderFileSuffixes()).contains(extension);
    }

    @Override
    public String getDescription() {
        return "Images";
    }
}
