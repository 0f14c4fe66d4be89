package gui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel that shows an image scaled to fit, keeping its aspect ratio.
 */
public class ImagePanel extends JPanel {

    private BufferedImage image = null;

    public BufferedImage getImage() {
        return image;
    }

    public void setImage(BufferedImage image) {
        this.image = image;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Until an image is set only the background is painted.
        if (image == null) {
            return;
        }
        //Scale the image to fit and center it
        double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
        // The smaller ratio makes both sides fit: a 120×80 image in a 240×240 panel scales by
        // min(2, 3) = 2 to 240×160, drawn at y = 40.
        int width = (int) (image.getWidth() * scale);
        int height = (int) (image.getHeight() * scale);
        g.drawImage(image, (getWidth() - width) / 2, (getHeight() - height) / 2, width, height, null);
    }
}
