/*
 * Drives the program's main window in the running JVM: each test starts it through main, finds the
 * showing frame, works its menus, buttons, keys, file choosers and dialogs on the event thread,
 * and checks labels, images, spinner values and table rows. Results that appear later are awaited
 * with waitFor, which reruns a check on the event thread every 50 ms for up to 30 s. After each
 * test every window is disposed, so the next test starts from a fresh frame. File > Exit is
 * checked in a child JVM of its own.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the main window through its menus, buttons and keys, one test for each thing it offers.
 */
public class FourierDescriptorsFrameTest {

    /**
     * JUnit gives each test a fresh temporary folder and deletes it afterwards; images and text
     * files written by the tests go there.
     */
    @TempDir
    File dir;

    private FourierDescriptorsFrame frame;

    @BeforeEach
    public void start() throws Exception {
        // main does not hand back the frame, so it is looked up among all AWT frames until a
        // FourierDescriptorsFrame is showing; frames disposed after earlier tests are not showing
        // and are passed over.
        FourierDescriptorsFrame.main(new String[0]);
        frame = (FourierDescriptorsFrame) waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof FourierDescriptorsFrame && f.isShowing()) {
                    return f;
                }
            }
            return null;
        });
    }

    @AfterEach
    public void stop() throws Exception {
        // Every window is disposed on the event thread, the data window and dialogs included, so
        // the next test's lookups find none of them.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    public void startShowsWindowWithToolsDisabled() throws Exception {
        // The start-up is expected to install the Nimbus look and feel.
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
        assertEquals("Fourier Descriptor visualizer", frame.getTitle());
        // The expression is false only when the slider, the max button and Save Image are all
        // disabled, as nothing is loaded yet.
        assertFalse(onEdt(() -> slider().isEnabled() || button("max").isEnabled() || menuItem("File", "Save Image").isEnabled()));
        assertTrue(onEdt(() -> menuItem("File", "Load Image").isEnabled() && menuItem("Templates", "Shapes", "star").isEnabled()));
    }

    @Test
    public void loadImageThroughPreparationDialog() throws Exception {
        //A dark image with a large rectangle and a small square
        BufferedImage picture = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        // TYPE_INT_RGB starts black, so the light grey rectangle and the white square are the
        // bright objects on a dark background.
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(10, 10, 40, 20);
        g.setColor(Color.WHITE);
        g.fillRect(80, 50, 10, 10);
        File file = new File(dir, "shapes.png");
        ImageIO.write(picture, "png", file);

        //Records the dialog's components changed away from the event thread
        List<String> offEdt = new ArrayList<>();
        RepaintManager manager = RepaintManager.currentManager(frame);
        // Every repaint request goes through the RepaintManager; this wrapper records the
        // preparation dialog's components repainted from a thread other than the event thread, and
        // the list must be empty at the end.
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                if (!SwingUtilities.isEventDispatchThread() && SwingUtilities.getWindowAncestor(c) instanceof ImageLoadDialog) {
                    offEdt.add(c.getClass().getSimpleName());
                }
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        openImage(file);
        JDialog dialog = showingDialog(d -> d instanceof ImageLoadDialog);
        assertEquals("Image preparation", dialog.getTitle());
        // The threshold spinner is told apart from the object spinner by the start of its tooltip.
        JSpinner threshold = find(dialog, JSpinner.class, s -> s.getToolTipText().startsWith("Changes currently selected threshold"));
        click(waitEnabled(button(dialog, "Next Step")));
        waitEnabled(button(dialog, "Finish"));
        // The threshold the dialog proposed is kept here to be restored later; Finish becoming
        // enabled marks that the objects are found.
        Object average = onEdt(() -> threshold.getValue());
        //Back to a threshold that leaves the white square alone: the rectangle is no object any more
        click(button(dialog, "Previous Step"));
        // The spinner is set on the event thread, as Swing components must be.
        onEdt(() -> {
            threshold.setValue(255);
            return null;
        });
        click(waitEnabled(button(dialog, "Next Step")));
        waitEnabled(button(dialog, "Finish"));
        // The dialog shows the number of objects in parentheses; at threshold 255 it is expected
        // to be one.
        assertTrue(onEdt(() -> find(dialog, JLabel.class, l -> "(1)".equals(l.getText())) != null));
        // Pixel (30,20) lies inside the grey rectangle, which at this threshold is no object and
        // stays black.
        assertEquals(Color.BLACK.getRGB(), panel(dialog, "Overview of selected object").getImage().getRGB(30, 20));
        click(button(dialog, "Previous Step"));
        onEdt(() -> {
            threshold.setValue(average);
            return null;
        });
        click(waitEnabled(button(dialog, "Next Step")));
        waitEnabled(button(dialog, "Finish"));
        // With the proposed threshold back, both the rectangle and the square are objects.
        assertTrue(onEdt(() -> find(dialog, JLabel.class, l -> "(2)".equals(l.getText())) != null));
        //The largest object is selected, the spinner selects the other one in green
        selectObject(dialog, 2);
        waitEnabled(button(dialog, "Finish"));
        BufferedImage objects = panel(dialog, "Overview of selected object").getImage();
        // (85,55) lies in the 10x10 square at (80,50) and (30,20) in the 40x20 rectangle at
        // (10,10): the selected square is green, the other object white.
        assertEquals(Color.GREEN.getRGB(), objects.getRGB(85, 55));
        assertEquals(Color.WHITE.getRGB(), objects.getRGB(30, 20));
        selectObject(dialog, 1);
        click(waitEnabled(button(dialog, "Finish")));
        // The outline of the 40x20 rectangle has 2*(40+20)-4 = 116 pixels, each corner counted
        // once, which the pixel count field must show.
        waitLoaded();
        //The outline of the 40x20 rectangle
        assertEquals("116", pixelCount());
        // The small panel holds the loaded image itself, 120 pixels wide.
        assertEquals(120, panel(frame, "Overview of original image").getImage().getWidth());
        BufferedImage shown = reconstruction();
        // (10,10) is a corner of the rectangle's outline and (30,20) its inside, so the
        // reconstruction is drawn in the image's own coordinates.
        assertEquals(Color.WHITE.getRGB(), shown.getRGB(10, 10));
        assertEquals(Color.BLACK.getRGB(), shown.getRGB(30, 20));
        // The original manager is put back before the check, so a failure does not leave the
        // wrapper in place.
        RepaintManager.setCurrentManager(manager);
        assertEquals(List.of(), offEdt);
    }

    @Test
    public void loadImageErrors() throws Exception {
        // A file with an image extension but text content must end in the load error message.
        File text = new File(dir, "note.png");
        Files.writeString(text.toPath(), "no image");
        openImage(text);
        assertEquals("Cannot load this file", closeMessage());

        //One grey level only
        BufferedImage picture = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
        File plain = new File(dir, "plain.png");
        ImageIO.write(picture, "png", plain);
        openImage(plain);
        assertEquals("No object in image.", closeMessage());

        //An object filling the whole border, and one touching its left side
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 30, 30);
        g.setColor(Color.BLACK);
        // A black square inside a white picture: the white object around it touches every edge.
        g.fillRect(5, 5, 20, 20);
        File frameFile = new File(dir, "frame.png");
        ImageIO.write(picture, "png", frameFile);
        // The same Graphics is still black, so this clears the picture; the white block then
        // touches the left edge at x = 0.
        g.fillRect(0, 0, 30, 30);
        g.setColor(Color.WHITE);
        g.fillRect(0, 10, 10, 10);
        File sideFile = new File(dir, "side.png");
        ImageIO.write(picture, "png", sideFile);
        for (File file : new File[]{frameFile, sideFile}) {
            openImage(file);
            JDialog dialog = showingDialog(d -> d instanceof ImageLoadDialog);
            click(waitEnabled(button(dialog, "Next Step")));
            // clickLater, because Finish then shows a modal message, and a click inside
            // invokeAndWait would block until that message closed.
            clickLater(waitEnabled(button(dialog, "Finish")));
            assertEquals("Object lays on border and thus it cannot be choosen.", closeMessage());
            // After the refusal the preparation dialog stays open, so the test closes it itself.
            assertTrue(onEdt(() -> dialog.isShowing()));
            onEdt(() -> {
                // WINDOW_CLOSING runs the dialog's own close handling; setVisible(false) then
                // hides it in any case, so the next round finds no stale dialog.
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                dialog.setVisible(false);
                return null;
            });
        }
        // Neither refused load may enable the descriptor controls.
        assertFalse(onEdt(() -> slider().isEnabled()));
    }

    @Test
    public void loadCoordinates() throws Exception {
        //The outline of a 10x10 square
        StringBuilder text = new StringBuilder("// Image size\n40 30\n// Chain code coordinates");
        for (int i = 0; i < 36; i++) {
            // Each side gets 9 points from one corner up to the next, so the 36 points go
            // clockwise from (10,5) through (19,5), (19,14) and (10,14) with no corner repeated.
            int side = i / 9, step = i % 9;
            int[][] at = {{10 + step, 5}, {19, 5 + step}, {19 - step, 14}, {10, 14 - step}};
            text.append("\n").append(at[side][0]).append(" ").append(at[side][1]);
        }
        File file = new File(dir, "square.txt");
        // The file holds a comment line, the image size as width and height, another comment line
        // and then one x y pair per line.
        Files.writeString(file.toPath(), text);
        // clickLater, since the chooser opened by the menu item is modal and a click inside
        // invokeAndWait would block on it.
        clickLater(menuItem("File", "Load Coordinates"));
        chooseFile(file, false);
        waitLoaded();
        assertEquals("36", pixelCount());
        // (15,10) is inside the square, so the original-image panel is expected to show the shape
        // filled white, not just its outline.
        assertEquals(Color.WHITE.getRGB(), panel(frame, "Overview of original image").getImage().getRGB(15, 10));

        File bad = new File(dir, "bad.txt");
        // A size that is not numeric must end in the load error message.
        Files.writeString(bad.toPath(), "// Image size\nforty thirty\n");
        clickLater(menuItem("File", "Load Coordinates"));
        chooseFile(bad, false);
        assertEquals("Cannot load data from this file", closeMessage());
    }

    @Test
    public void templatesLoadTheirOutlines() throws Exception {
        // The first entry of each row names the submenu, the rest are its items.
        String[][] menus = {{"Shapes", "circle", "ellipse", "square", "triangle", "star", "mish-mash", "labyrint"},
            {"Objects", "cell", "note", "lamp", "figure", "person", "plane", "car", "tank"}};
        for (String[] menu : menus) {
            for (int i = 1; i < menu.length; i++) {
                // Each template replaces the image in the small panel; waiting for a different
                // image object separates this load from the one before.
                BufferedImage before = panel(frame, "Overview of original image").getImage();
                click(menuItem("Templates", menu[0], menu[i]));
                waitFor(() -> panel(frame, "Overview of original image").getImage() != before ? true : null);
                waitLoaded();
                // Resource names drop the hyphen, so mish-mash is read from mishmash.txt under
                // templates/txt in the gui package of the test resources.
                String name = menu[i].replace("-", "") + ".txt";
                int points = 0;
                try (InputStream in = getClass().getResourceAsStream("templates/txt/" + name); Scanner sc = new Scanner(in)) {
                    while (sc.hasNextLine()) {
                        sc.nextLine();
                        points++;
                    }
                }
                //Less the three lines of the header
                int count = Integer.parseInt(pixelCount());
                // The pixel count shown may differ from the file's point count by two at most.
                assertTrue(Math.abs(count - (points - 3)) <= 2, name + ": " + count + " of " + (points - 3));
                // At least half as many white pixels as points show that the outline is actually
                // drawn.
                assertTrue(whitePixels(reconstruction()) >= count / 2, name);
            }
        }
    }

    @Test
    public void numberOfDescriptorsFromSliderSpinnerButtonsAndKeys() throws Exception {
        loadTemplate("Shapes", "square");
        // Right after loading, the pixel count field equals the greatest number of descriptors,
        // which max, N and the upper bound of the spinner give.
        int max = Integer.parseInt(pixelCount());
        BufferedImage full = reconstruction();
        // From min = 1: W adds one (2), M doubles (4), double (8), half (4), K halves (2), N goes
        // to max, S takes one (max-1), J goes back to 1.
        click(button("min"));
        assertEquals(1, descriptors());
        key(KeyEvent.VK_W);
        assertEquals(2, descriptors());
        key(KeyEvent.VK_M);
        assertEquals(4, descriptors());
        click(button("double"));
        assertEquals(8, descriptors());
        click(button("half"));
        assertEquals(4, descriptors());
        key(KeyEvent.VK_K);
        assertEquals(2, descriptors());
        key(KeyEvent.VK_N);
        assertEquals(max, descriptors());
        key(KeyEvent.VK_S);
        assertEquals(max - 1, descriptors());
        key(KeyEvent.VK_J);
        assertEquals(1, descriptors());
        click(button("max"));
        assertEquals(max, descriptors());
        onEdt(() -> {
            // The spinner and the slider show the same number, so setting one must move the other.
            find(frame, JSpinner.class, s -> true).setValue(10);
            return null;
        });
        assertEquals(10, onEdt(() -> slider().getValue()));
        //Few descriptors round the corners of the square
        BufferedImage smooth = waitRedrawn(full);
        // (20,20) is the first point of the square's outline, as the raw data test shows: drawn
        // white with all descriptors, left black once ten of them round the corner.
        assertEquals(Color.WHITE.getRGB(), full.getRGB(20, 20));
        assertEquals(Color.BLACK.getRGB(), smooth.getRGB(20, 20));
    }

    @Test
    public void selectionModeChoosesDroppedDescriptors() throws Exception {
        loadTemplate("Shapes", "triangle");
        // The raw data window is opened first, so its table can be read after each change.
        click(menuItem("Tools", "View Raw Data"));
        int max = Integer.parseInt(pixelCount());
        onEdt(() -> {
            // The slider at max-4 leaves four descriptors out.
            slider().setValue(max - 4);
            return null;
        });
        // For max = 100 the middle mode drops rows 49 to 52, which in DataFrame.addRows means
        // lower 48 and upper 53.
        BufferedImage middle = waitRedrawn(null);
        //middle: the four descriptors in the middle are dropped
        assertEquals(List.of(max / 2 - 1, max / 2, max / 2 + 1, max / 2 + 2), dropped());
        click(menuItem("Settings", "Selection Mode", "last"));
        // Each mode change must draw a new image, so each wait compares with the image of the mode
        // before; index 0 stays used in every mode.
        BufferedImage last = waitRedrawn(middle);
        assertEquals(List.of(max - 4, max - 3, max - 2, max - 1), dropped());
        click(menuItem("Settings", "Selection Mode", "first"));
        waitRedrawn(last);
        assertEquals(List.of(1, 2, 3, 4), dropped());
    }

    @Test
    public void viewSettingsRedrawTheReconstruction() throws Exception {
        loadTemplate("Shapes", "circle");
        BufferedImage thin = reconstruction();
        // A 5 px line is expected to light more than three times the pixels of a 1 px one.
        click(menuItem("Settings", "Line Thickness", "5 px"));
        BufferedImage thick = waitRedrawn(thin);
        assertTrue(whitePixels(thick) > 3 * whitePixels(thin));
        click(menuItem("Settings", "Line Thickness", "1 px"));
        thin = waitRedrawn(thick);
        click(menuItem("Settings", "Fill Shape"));
        BufferedImage filled = waitRedrawn(thin);
        // (80,80) is inside the circle and (2,2) outside it, so filling turns only the inside
        // white and Inverse View Color swaps both.
        assertEquals(Color.WHITE.getRGB(), filled.getRGB(80, 80));
        assertEquals(Color.BLACK.getRGB(), filled.getRGB(2, 2));
        click(menuItem("Settings", "Inverse View Color"));
        BufferedImage inverse = waitRedrawn(filled);
        assertEquals(Color.BLACK.getRGB(), inverse.getRGB(80, 80));
        assertEquals(Color.WHITE.getRGB(), inverse.getRGB(2, 2));
    }

    @Test
    public void saveImageWritesShownReconstruction() throws Exception {
        loadTemplate("Objects", "car");
        clickLater(menuItem("File", "Save Image"));
        // The name is given without extension; the saved file is expected with .png added.
        chooseFile(new File(dir, "car"), true);
        File saved = new File(dir, "car.png");
        BufferedImage read = (BufferedImage) waitFor(() -> saved.exists() ? ImageIO.read(saved) : null);
        BufferedImage shown = reconstruction();
        // The pixels are compared one by one, so the file must hold exactly the shown image.
        assertEquals(shown.getWidth(), read.getWidth());
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                assertEquals(shown.getRGB(x, y), read.getRGB(x, y));
            }
        }
    }

    @Test
    public void savedCoordinatesLoadBackIntoTheSameShape() throws Exception {
        loadTemplate("Objects", "lamp");
        // With half of the descriptors the shape differs from the template, so loading the file
        // back checks that the reconstruction is what is saved.
        click(button("half"));
        BufferedImage shape = waitRedrawn(null);
        clickLater(menuItem("File", "Save Coordinates"));
        chooseFile(new File(dir, "lamp"), true);
        File saved = new File(dir, "lamp.txt");
        //Wait until the whole outline is written
        waitFor(() -> {
            long length = saved.length();
            // The size is read twice 300 ms apart; equal non-zero sizes are taken as a finished
            // write.
            Thread.sleep(300);
            return length > 0 && length == saved.length() ? true : null;
        });
        clickLater(menuItem("File", "Load Coordinates"));
        chooseFile(saved, false);
        // Loading first disables the slider; waiting for that keeps waitLoaded from taking the old
        // reconstruction for the new one.
        waitFor(() -> slider().isEnabled() ? null : true);
        waitLoaded();
        BufferedImage loaded = reconstruction();
        int differ = 0;
        for (int x = 0; x < shape.getWidth(); x++) {
            for (int y = 0; y < shape.getHeight(); y++) {
                differ += shape.getRGB(x, y) != loaded.getRGB(x, y) ? 1 : 0;
            }
        }
        // Fewer than a tenth of the shape's white pixels may differ.
        assertTrue(differ < whitePixels(shape) / 10, differ + " pixels differ");
    }

    @Test
    public void rawDataListsEveryPoint() throws Exception {
        loadTemplate("Shapes", "square");
        click(menuItem("Tools", "View Raw Data"));
        DataFrame data = (DataFrame) showingWindow(w -> w instanceof DataFrame);
        JTable table = find(data, JTable.class, t -> true);
        int max = Integer.parseInt(pixelCount());
        assertEquals(max, (int) onEdt(() -> table.getRowCount()));
        // A centre of (69.5, 69.5) with the first point at (20,20) fits an outline from 20 to 119
        // on both axes.
        assertTrue(onEdt(() -> find(data, JLabel.class, l -> l.getText().contains("Center: [69.5, 69.5]")) != null));
        //The first point of the square's outline, all descriptors used
        assertEquals(List.of(0, 20, 20, "used"), onEdt(() -> List.of(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(0, 5))));
        // With all descriptors used, the reconstructed x of the first point equals its x of 20
        // within rounding.
        assertEquals(20f, (float) onEdt(() -> table.getValueAt(0, 6)), 0.01f);
        //Closing it only hides it
        onEdt(() -> {
            data.dispatchEvent(new WindowEvent(data, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        // The data window hides on close, so the same instance is shown again from the menu.
        assertFalse(onEdt(() -> data.isShowing()));
        click(menuItem("Tools", "View Raw Data"));
        assertTrue(onEdt(() -> data.isShowing()));
    }

    @Test
    public void guideAndAboutOpenAndClose() throws Exception {
        click(menuItem("Help", "Guide"));
        Window guide = showingWindow(w -> w instanceof GuideFrame);
        click(menuItem("Help", "About"));
        Window about = showingWindow(w -> w instanceof AboutFrame);
        for (Window w : new Window[]{guide, about}) {
            onEdt(() -> {
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                return null;
            });
            // Both windows dispose on close and are no longer displayable, while the main frame
            // stays showing.
            assertFalse(onEdt(() -> w.isDisplayable()));
        }
        assertTrue(onEdt(() -> frame.isShowing()));
    }

    @Test
    public void exitEndsTheProgram() throws Exception {
        // File > Exit ends the whole JVM, so it runs in a child JVM with the same java binary and
        // class path; exit value 0 within 60 s means Exit ended it.
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), ExitChild.class.getName()).inheritIO().start();
        assertTrue(child.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, child.exitValue());
    }

    /**
     * Starts the program and chooses File > Exit, in a JVM of its own.
     */
    public static class ExitChild {

        public static void main(String[] args) throws Exception {
            FourierDescriptorsFrameTest test = new FourierDescriptorsFrameTest();
            // Outside JUnit nothing calls start, so the child calls it by hand before using the
            // helpers.
            test.start();
            test.click(test.menuItem("File", "Exit"));
            // If Exit does not end the JVM, the child exits with 3 after 30 s, which fails the
            // exit value check.
            Thread.sleep(30000);
            System.exit(3);
        }
    }

    //Helpers

    private static <T> T onEdt(Callable<T> call) throws Exception {
        // The call runs on the event thread through invokeAndWait; the lists carry its result or
        // exception back and a caught exception is rethrown here, while a null result is returned
        // as null.
        List<T> result = new ArrayList<>();
        List<Exception> error = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(call.call());
            } catch (Exception ex) {
                error.add(ex);
            }
        });
        if (!error.isEmpty()) {
            throw error.get(0);
        }
        return result.get(0);
    }

    /**
     * Polls the condition on the event thread every 50 ms until it returns a non-null value and
     * gives that value; after 30 s it fails with timed out, so checks return null for not yet and
     * are written as cond ? true : null.
     */
    private static Object waitFor(Callable<Object> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Object value = onEdt(condition);
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Depth-first search in component order that returns the first match, so a predicate of true
     * gives the first component of that type.
     */
    private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Starts at the menu bar entry named path[0] and goes down one submenu per name; separators
     * are null items and are skipped, and when several items share a name the last one wins.
     */
    private JMenuItem menuItem(String... path) {
        JMenuItem item = null;
        for (int i = 0; i < frame.getJMenuBar().getMenuCount() && item == null; i++) {
            if (frame.getJMenuBar().getMenu(i).getText().equals(path[0])) {
                item = frame.getJMenuBar().getMenu(i);
            }
        }
        for (int p = 1; p < path.length; p++) {
            JMenu menu = (JMenu) item;
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i) != null && menu.getItem(i).getText().equals(path[p])) {
                    item = menu.getItem(i);
                }
            }
        }
        return item;
    }

    private JButton button(String text) {
        return button(frame, text);
    }

    private static JButton button(Container root, String text) {
        return find(root, JButton.class, b -> text.equals(b.getText()));
    }

    private JSlider slider() {
        return find(frame, JSlider.class, s -> true);
    }

    /**
     * Image panels are told apart by the start of their tooltip text.
     */
    private static ImagePanel panel(Container root, String tooltip) {
        return find(root, ImagePanel.class, p -> p.getToolTipText().startsWith(tooltip));
    }

    private BufferedImage reconstruction() {
        return panel(frame, "Overview of if image reconstructed").getImage();
    }

    private String pixelCount() throws Exception {
        // The pixel count field is the text field whose tooltip starts with shows the total; the
        // null check passes over fields without a tooltip.
        return onEdt(() -> find(frame, JTextField.class, t -> t.getToolTipText() != null && t.getToolTipText().startsWith("shows the total")).getText());
    }

    private int descriptors() throws Exception {
        return onEdt(() -> (Integer) find(frame, JSpinner.class, s -> true).getValue());
    }

    private void click(AbstractButton button) throws Exception {
        onEdt(() -> {
            button.doClick();
            return null;
        });
    }

    /**
     * click waits inside invokeAndWait until doClick and its handlers return; clickLater only
     * queues the click and returns at once, for items that open a modal dialog.
     */
    private static void clickLater(AbstractButton button) {
        SwingUtilities.invokeLater(() -> button.doClick());
    }

    /**
     * A KEY_PRESSED with no modifiers and no character is dispatched straight to the slider, so
     * the keys are checked on the slider only and no release follows.
     */
    private void key(int code) throws Exception {
        onEdt(() -> {
            JSlider s = slider();
            s.dispatchEvent(new KeyEvent(s, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    private static JButton waitEnabled(JButton button) throws Exception {
        waitFor(() -> button.isEnabled() ? true : null);
        return button;
    }

    /**
     * A window counts only while it is showing, so hidden and disposed windows are passed over.
     */
    private static Window showingWindow(Predicate<Window> test) throws Exception {
        return (Window) waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && test.test(w)) {
                    return w;
                }
            }
            return null;
        });
    }

    private static JDialog showingDialog(Predicate<JDialog> test) throws Exception {
        return (JDialog) showingWindow(w -> w instanceof JDialog && test.test((JDialog) w));
    }

    /**
     * Answers the showing file chooser with this file.
     */
    private static void chooseFile(File file, boolean save) throws Exception {
        // The chooser's dialog is the showing dialog that contains a JFileChooser; the type check
        // makes Save items open a save chooser and Load items an open one.
        JDialog dialog = showingDialog(d -> find(d, JFileChooser.class, c -> true) != null);
        onEdt(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
            assertEquals(save ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG, chooser.getDialogType());
            chooser.setSelectedFile(file);
            // approveSelection closes the chooser as if its approve button were pressed, so the
            // menu action goes on with this file.
            chooser.approveSelection();
            return null;
        });
    }

    /**
     * Closes the showing message and gives its text.
     */
    private static String closeMessage() throws Exception {
        JDialog dialog = showingDialog(d -> find(d, JOptionPane.class, p -> true) != null);
        return onEdt(() -> {
            JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
            // Setting the value closes the message dialog as if OK were pressed; its text is read
            // in the same event-thread call.
            pane.setValue(JOptionPane.OK_OPTION);
            return pane.getMessage().toString();
        });
    }

    private void openImage(File file) throws Exception {
        clickLater(menuItem("File", "Load Image"));
        chooseFile(file, false);
    }

    private static void selectObject(JDialog dialog, int number) throws Exception {
        onEdt(() -> {
            // The object spinner is found by its tooltip; objects are numbered from 1, as the (1)
            // and (2) labels show.
            find(dialog, JSpinner.class, s -> s.getToolTipText().startsWith("Changes currently selected object")).setValue(number);
            return null;
        });
    }

    private void loadTemplate(String menu, String name) throws Exception {
        click(menuItem("Templates", menu, name));
        // A non-null image in the original panel marks that the template load has begun.
        waitFor(() -> panel(frame, "Overview of original image").getImage());
        waitLoaded();
    }

    /**
     * Waits until the object is loaded and its reconstruction drawn.
     */
    private void waitLoaded() throws Exception {
        // The Loading label is looked up once; the object counts as loaded when the slider is
        // enabled, the label hidden and a reconstruction present.
        JComponent loading = find(frame, JLabel.class, l -> l.getText().contains("Loading"));
        waitFor(() -> slider().isEnabled() && !loading.isVisible() && reconstruction() != null ? true : null);
    }

    /**
     * Waits until the reconstruction is drawn again and differs from the one given.
     */
    private BufferedImage waitRedrawn(BufferedImage old) throws Exception {
        JComponent loading = find(frame, JLabel.class, l -> l.getText().contains("Loading"));
        // The short sleep gives the redraw time to start, so the label is not read as hidden
        // before it shows; with old null any drawn image ends the wait.
        Thread.sleep(200);
        waitFor(() -> !loading.isVisible() && reconstruction() != old ? true : null);
        return reconstruction();
    }

    private List<Integer> dropped() throws Exception {
        // Row index equals descriptor index, and column 5 holds the state DataFrame.addRows
        // writes, used or dropped.
        JTable table = find((Container) showingWindow(w -> w instanceof DataFrame), JTable.class, t -> true);
        return onEdt(() -> {
            List<Integer> rows = new ArrayList<>();
            for (int i = 0; i < table.getRowCount(); i++) {
                if ("dropped".equals(table.getValueAt(i, 5))) {
                    rows.add(i);
                }
            }
            return rows;
        });
    }

    /**
     * Only pixels exactly equal to white are counted, so any other shade is left out.
     */
    private static int whitePixels(BufferedImage image) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                count += image.getRGB(x, y) == Color.WHITE.getRGB() ? 1 : 0;
            }
        }
        return count;
    }
}
