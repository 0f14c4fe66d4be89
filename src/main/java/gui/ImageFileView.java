package gui;

import java.io.File;

import javax.swing.filechooser.FileView;

/**
 * Describes the type of the image files in the file chooser.
 */
public class ImageFileView extends FileView {

    private final ImageFilter filter = new ImageFilter();

    @Override
    public String getTypeDescription(File f) {
        //Let the look and feel describe the others
        if (f.isDirectory() || !filter.accept(f)) {
            return null;
        }
        // The filter accepted a file that is not a folder, so it has an extension and this call is
        // not on null.
        return Utils.getExtension(f).toUpperCase() + " image";
    }
}
