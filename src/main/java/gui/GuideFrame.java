/*
 * Builds a window that shows a fixed, read-only help text in a word-wrapping text area inside a
 * scroll pane. The constructor runs initComponents, which sets up the window, fills the text and
 * lets a GroupLayout stretch the scroll pane over the whole content pane with no gaps. The text
 * refers to menu items, shortcuts, keys and buttons by their labels, such as Load Image, View Raw
 * Data, min, max, half and double, which the main-window test looks up by the same labels.
 */
package gui;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Window with a short guide to the program.
 */
public class GuideFrame extends JFrame {

    public GuideFrame() {
        initComponents();
    }

    private void initComponents() {

        jScrollPane = new JScrollPane();
        jGuideTextArea = new JTextArea();

        // Closing disposes the window instead of hiding it, so after a close it is no longer
        // displayable, as the main-window test checks.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Guide");
        // The same 500 by 400 is the preferred size given to the scroll pane in the layout below,
        // so the window cannot be shrunk below its starting layout.
        setMinimumSize(new Dimension(500, 400));

        // The text area is read-only and wraps at word boundaries, so long paragraphs fit the
        // window width and the scroll pane only needs to scroll vertically.
        jGuideTextArea.setEditable(false);
        jGuideTextArea.setLineWrap(true);
        jGuideTextArea.setWrapStyleWord(true);
        jGuideTextArea.setText("Loading an image\n"
                + "File > Load Image (Ctrl+L) opens an image. In the Image preparation dialog choose the threshold "
                + "(or Inverse image when the object is darker than its background) and press Next Step. "
                + "The objects found are shown in white, the selected one in green: choose it with the spinner, "
                + "go back with Previous Step, or press Finish. The outline of the object is then shown "
                + "reconstructed from its Fourier Descriptors in the big panel, the original image in the small one.\n\n"
                + "Loading coordinates and templates\n"
                + "File > Load Coordinates (Ctrl+Shift+L) reads a text file written by Save Coordinates. "
                + "Templates > Shapes and Templates > Objects load prepared outlines.\n\n"
                + "Number of descriptors\n"
                + "The slider and the spinner set how many descriptors are used. The buttons min, max, half and "
                + "double set it to the minimum, the maximum, half or double of the current amount. Keys: "
                + "W one more, S one fewer, N max, J min, K half, M double.\n\n"
                + "Settings\n"
                + "Selection Mode chooses which descriptors are dropped: those in the middle, the last or the first ones. "
                + "Inverse View Color draws black on white, Fill Shape fills the outline, Line Thickness sets its width.\n\n"
                + "Saving\n"
                + "File > Save Image (Ctrl+S) stores the shown reconstruction as a PNG image, "
                + "File > Save Coordinates (Ctrl+Shift+S) stores its outline as a text file.\n\n"
                + "Raw data\n"
                + "Tools > View Raw Data (Ctrl+D) lists the number of descriptors, the center and, for each point, "
                + "its coordinates, its descriptor, whether it is used or dropped and the reconstructed point.");
        // When the text is set on the event thread the default caret follows it to the end and the
        // scroll pane would open at the bottom; placing the caret at 0 keeps the first heading in
        // view.
        jGuideTextArea.setCaretPosition(0);
        jScrollPane.setViewportView(jGuideTextArea);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Each group holds only the scroll pane, with a maximum of Short.MAX_VALUE, so it grows
        // with the window in both directions.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        // pack gives the window the scroll pane's preferred 500 by 400 plus its decorations.
        pack();
    }

    private JTextArea jGuideTextArea;
    private JScrollPane jScrollPane;
}
