/*
 * Builds a fixed-size window with a bold title label above a two-line description, arranged by a
 * GroupLayout. The constructor only runs initComponents, which creates the two labels, sets the
 * window properties, lays the labels out one under the other with standard container gaps and an
 * 18 px gap between them, and packs the window.
 */
package gui;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Window with information about the program.
 */
public class AboutFrame extends JFrame {

    public AboutFrame() {
        initComponents();
    }

    private void initComponents() {

        jNameLabel = new JLabel();
        jInfoLabel = new JLabel();

        // Closing disposes the window rather than hiding it, so it is no longer displayable
        // afterwards, which the main-window test checks.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("About");
        setResizable(false);

        jNameLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
        jNameLabel.setText("Fourier Descriptor visualizer");

        // The html wrapper makes the label honour the br line break; a plain text label would show
        // everything on one line.
        jInfoLabel.setText("<html>Shows the outline of an object reconstructed from a chosen number<br>"
                + "of its Fourier Descriptors.</html>");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jNameLabel)
                .addComponent(jInfoLabel))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jNameLabel)
                .addGap(18, 18, 18)
                .addComponent(jInfoLabel)
                .addContainerGap())
        );
        // pack sizes the window to the labels' preferred sizes and the gaps, and
        // setResizable(false) keeps it at that size.
        pack();
    }

    private JLabel jInfoLabel;
    private JLabel jNameLabel;
}
