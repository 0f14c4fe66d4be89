package gui;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

/**
 * Shows a thumbnail of the image selected in a file chooser.
 */
public class ImagePreview extends ImagePanel implements PropertyChangeListener {

    public ImagePreview(JFileChooser chooser) {
        setPreferredSize(new Dimension(100, 50));
        // Only changes of the selected file are listened to.
        chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        File file = (File) evt.getNewValue();
        // The preview is cleared first, so a folder, an unreadable file or a read that yields null
        // leaves it blank rather than showing the old thumbnail.
        setImage(null);
        if (file != null && file.isFile()) {
            try {
                //Nothing is shown when it is not an image
                setImage(ImageIO.read(file));
            } catch (IOException ex) {
            }
        }
    }
}
