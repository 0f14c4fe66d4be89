package gui;

import fourierdescriptor.ChainCode;
import fourierdescriptor.ComplexFloatFFT;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main window for visualizing the usage of Fourier Descriptors.
 */
public class FourierDescriptorsFrame extends JFrame {

    /**
     * Makes the three selection-mode items (middle, last, first) mutually exclusive; each item's
     * handler stores 0, 1 or 2 in type.
     */
    private ButtonGroup principle = new ButtonGroup();
    /**
     * Makes the 1, 3 and 5 px thickness items mutually exclusive; their handlers write the width
     * into thickness.
     */
    private ButtonGroup thick = new ButtonGroup();
    /**
     * Raw-data window that is kept for the frame's whole lifetime; refresh and editTable push data
     * into it and View Raw Data shows it.
     */
    private DataFrame dataFrame = new DataFrame();
    /**
     * Current reconstruction, shown in the large panel and written by Save Image. Its width and
     * height also define the canvas for makeImage and the bounds for isInImage. It stays null
     * until the first load, and the handlers test that null to ignore input.
     */
    private BufferedImage image = null;
    /**
     * Shape as loaded, shown in the small panel; LoadWorker passes its width and height to the
     * chain-code routine as the mask bounds.
     */
    private BufferedImage originalImage = null;
    /**
     * Contour points in chain-code order. Its size N is the number of descriptors, the slider
     * maximum and the FFT length, so these three must agree.
     */
    private List<Dimension> object = new ArrayList<>();
    /**
     * Object mask indexed [x][y], true where a pixel belongs to the shape; LoadWorker feeds it to
     * the chain code.
     */
    private boolean[][] objectCoordinates = null;
    /**
     * Inverse draws black lines on white instead of white on black; fill makes the reconstruction
     * a solid silhouette.
     */
    private boolean inverse = false;
    private boolean fill = false;
    /**
     * Coefficient-removal mode read by inverseFourier and editTable: 0 drops a block around the
     * middle index, 1 drops the last indices, 2 drops the indices right after index 0.
     */
    private int type = 0;
    /**
     * Centre of the shape from getCenter, shown in the data table.
     */
    private float centerX;
    private float centerY;
    /**
     * Stroke width used by makeImage for the reconstruction outline.
     */
    private float thickness = 1.0f;
    /**
     * Full spectrum interleaved as re0, im0, re1, im1 …, length 2N. Only LoadWorker assigns it,
     * and inverseFourier works on a copy, so every coefficient stays available for later slider
     * moves.
     */
    private float[] fourier;

    /**
     * These workers never run; they only give the first cancel() calls a target. A SwingWorker can
     * execute at most once, so every real job gets a new instance.
     */
    private LoadWorker loadWorker = new LoadWorker();
    private FourierWorker fourierWorker = new FourierWorker(-1);
    private TextLoadWorker textWorker = new TextLoadWorker(-1, -1, null);

    public FourierDescriptorsFrame() {
        initComponents();

        // Passes key events from the buttons, spinner and slider to the frame's handlers, so the
        // W/S/N/J/K/M shortcuts still work while one of those controls has the focus.
        KeyListener listener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }

            @Override
            public void keyTyped(KeyEvent evt) {
                formKeyTyped(evt);
            }
        };

        // The same listener instance serves all six controls; keyTyped is forwarded as well but
        // its handler does nothing.
        jMaxButton.addKeyListener(listener);
        jMinButton.addKeyListener(listener);
        jHalfButton.addKeyListener(listener);
        jDoubleButton.addKeyListener(listener);
        jDescriptorsSpinner.addKeyListener(listener);
        jSlider.addKeyListener(listener);

        // Grouping is done here, after initComponents has created the items; the items selected in
        // initComponents (middle, 1 px) match the initial type and thickness values.
        principle.add(jMiddleRadioButtonMenuItem);
        principle.add(jLastRadioButtonMenuItem);
        principle.add(jFirstButtonMenuItem);

        thick.add(jThic1RadioButtonMenuItem);
        thick.add(jThic3RadioButtonMenuItem);
        thick.add(jThic5RadioButtonMenuItem);

        // setToolsEnable(false) also disables the Templates menu and shows the loading label. The
        // label is hidden and the menu re-enabled right after, because a template is one of the
        // ways to load the first shape.
        setToolsEnable(false);

        jLoadingLabel.setVisible(false);
        //Prepare image templates to load
        jTemplatesMenu.setEnabled(true);
        addTemplate("cell", "cell.txt", jObjectsMenu);
        addTemplate("note", "note.txt", jObjectsMenu);
        addTemplate("lamp", "lamp.txt", jObjectsMenu);
        addTemplate("figure", "figure.txt", jObjectsMenu);
        addTemplate("person", "person.txt", jObjectsMenu);
        addTemplate("plane", "plane.txt", jObjectsMenu);
        addTemplate("car", "car.txt", jObjectsMenu);
        addTemplate("tank", "tank.txt", jObjectsMenu);
        addTemplate("circle", "circle.txt", jShapesMenu);
        addTemplate("ellipse", "ellipse.txt", jShapesMenu);
        addTemplate("square", "square.txt", jShapesMenu);
        addTemplate("triangle", "triangle.txt", jShapesMenu);
        addTemplate("star", "star.txt", jShapesMenu);
        addTemplate("mish-mash", "mishmash.txt", jShapesMenu);
        addTemplate("labyrint", "labyrint.txt", jShapesMenu);
    }

    /**
     * Creates every widget and the menus, lays them out with GroupLayout and connects each
     * listener to its handler method; state that depends on a loaded shape is set later by refresh
     * and setToolsEnable.
     */
    private void initComponents() {

        jImageFileChooser = new JFileChooser();

        // The image chooser offers only ImageFilter (the accept-all filter is switched off below),
        // with custom file icons and a preview accessory.
        jImageFileChooser.addChoosableFileFilter(new ImageFilter());
        jImageFileChooser.setAcceptAllFileFilterUsed(false);
        jImageFileChooser.setFileView(new ImageFileView());
        jImageFileChooser.setAccessory(new ImagePreview(jImageFileChooser));
        // The coordinate chooser is shared by Load Coordinates and Save Coordinates, and
        // ExportWorker reads its selected file.
        jFileChooser = new JFileChooser();
        jDrawPanel = new ImagePanel();
        jLoadingLabel = new JLabel();
        jToolPanel = new JPanel();
        jPixelCountLabel = new JLabel();
        jDescriptorsCountLabel = new JLabel();
        jPixelsTextField = new JTextField();
        jDescriptorsSpinner = new JSpinner();
        jHalfButton = new JButton();
        jDoubleButton = new JButton();
        jSliderPanelPanel = new JPanel();
        jMinLabel = new JLabel();
        jMaxLabel = new JLabel();
        jSlider = new JSlider();
        jMaxButton = new JButton();
        jMinButton = new JButton();
        jSmallDrawPanel = new ImagePanel();
        jMenuBar = new JMenuBar();
        jFileMenu = new JMenu();
        jLoadImageMenuItem = new JMenuItem();
        jSaveImageItem = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        jLoadCoordMenuItem = new JMenuItem();
        jSaveCoordMenuItem = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        jExitMenuItem = new JMenuItem();
        jSettingsMenu = new JMenu();
        jInverseCheckBoxMenuItem = new JCheckBoxMenuItem();
        jFillCheckBoxMenuItem = new JCheckBoxMenuItem();
        jThicknessMenu = new JMenu();
        jThic1RadioButtonMenuItem = new JRadioButtonMenuItem();
        jThic3RadioButtonMenuItem = new JRadioButtonMenuItem();
        jThic5RadioButtonMenuItem = new JRadioButtonMenuItem();
        jSelectionMenu = new JMenu();
        jMiddleRadioButtonMenuItem = new JRadioButtonMenuItem();
        jLastRadioButtonMenuItem = new JRadioButtonMenuItem();
        jFirstButtonMenuItem = new JRadioButtonMenuItem();
        jTemplatesMenu = new JMenu();
        jShapesMenu = new JMenu();
        jObjectsMenu = new JMenu();
        jToolsMenu = new JMenu();
        jStatusMenuItem = new JMenuItem();
        jHelpMenu = new JMenu();
        jGuideMenuItem = new JMenuItem();
        jAboutMenuItem = new JMenuItem();

        // Opens in the Pictures folder under the user's home directory.
        jImageFileChooser.setCurrentDirectory(new File(System.getProperty("user.home"), "Pictures"));

        // Switching the accept-all filter off, adding txtFilter and switching it back on puts the
        // text filter first and "All files" after it in the filter list.
        jFileChooser.setAcceptAllFileFilterUsed(false);
        jFileChooser.setDialogTitle("");

        jFileChooser.addChoosableFileFilter(new txtFilter());
        jFileChooser.setAcceptAllFileFilterUsed(true);

        // Closing the window ends the application; the Exit menu item reaches the same code by
        // sending a window-closing event.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("Fourier Descriptor visualizer");
        setBackground(new Color(150, 150, 160));
        setMinimumSize(new Dimension(531, 375));
        // Key listener on the frame itself, for when no child control holds the focus.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                formKeyTyped(evt);
            }
        });

        jDrawPanel.setBackground(new Color(200, 200, 200));
        jDrawPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jDrawPanel.setToolTipText("Overview of if image reconstructed from selected number of Fourier Descriptors.");

        jLoadingLabel.setBackground(new Color(255, 255, 255));
        jLoadingLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
        jLoadingLabel.setText(" Loading...");
        jLoadingLabel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0), 2));
        jLoadingLabel.setOpaque(true);

        // Pins the loading label to the top-left corner of the large draw panel at 117 × 34 px,
        // with the rest of the panel left free for the image.
        GroupLayout jDrawPanelLayout = new GroupLayout(jDrawPanel);
        jDrawPanel.setLayout(jDrawPanelLayout);
        jDrawPanelLayout.setHorizontalGroup(
                jDrawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jDrawPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLoadingLabel, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(252, Short.MAX_VALUE))
        );
        jDrawPanelLayout.setVerticalGroup(
                jDrawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jDrawPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLoadingLabel, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jToolPanel.setBorder(BorderFactory.createEtchedBorder());

        jPixelCountLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jPixelCountLabel.setText("Number of descriptors:");
        jPixelCountLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        jDescriptorsCountLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jDescriptorsCountLabel.setText("Used descriptors: ");

        jPixelsTextField.setEditable(false);
        jPixelsTextField.setBackground(new Color(255, 255, 255));
        jPixelsTextField.setHorizontalAlignment(SwingConstants.CENTER);
        jPixelsTextField.setText("0");
        jPixelsTextField.setToolTipText("shows the total number of Fourier Descriptors in this object.");

        // Placeholder model allowing only 0; refresh replaces it with one sized to the contour.
        jDescriptorsSpinner.setModel(new SpinnerNumberModel(0, 0, 0, 1));
        jDescriptorsSpinner.setToolTipText("Shows or changes the number of Fourier Descriptors used for reconstruction.");
        // Spinner edits are forwarded to the slider, which is the single source of the descriptor
        // count.
        jDescriptorsSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jDescriptorsSpinnerStateChanged(evt);
            }
        });

        jHalfButton.setText("half");
        jHalfButton.setToolTipText("Sets the number of Fourier Descriptors to half of the current amount.");
        jHalfButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jHalfButtonActionPerformed(evt);
            }
        });

        jDoubleButton.setText("double");
        jDoubleButton.setToolTipText("Sets the number of Fourier Descriptors to double of the current amount.");
        jDoubleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jDoubleButtonActionPerformed(evt);
            }
        });

        jMinLabel.setFont(new Font("Tahoma", Font.BOLD, 13));
        jMinLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jMinLabel.setText("Min");
        jMinLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        jMaxLabel.setFont(new Font("Tahoma", Font.BOLD, 13));
        jMaxLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jMaxLabel.setText("Max");

        jSlider.setBackground(new Color(210, 210, 210));
        jSlider.setMajorTickSpacing(100);
        // At least one descriptor is always kept. The slider keeps the default maximum of 100
        // until refresh sets it to N.
        jSlider.setMinimum(1);
        jSlider.setOrientation(SwingConstants.VERTICAL);
        jSlider.setToolTipText("Changes the number of Fourier Descriptors used for reconstruction.");
        jSlider.setBorder(BorderFactory.createEtchedBorder());
        // Every slider value change goes through jSliderStateChanged, which starts the
        // reconstruction.
        jSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSliderStateChanged(evt);
            }
        });

        GroupLayout jSliderPanelPanelLayout = new GroupLayout(jSliderPanelPanel);
        jSliderPanelPanel.setLayout(jSliderPanelPanelLayout);
        jSliderPanelPanelLayout.setHorizontalGroup(
                jSliderPanelPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jSliderPanelPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jSliderPanelPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jMaxLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jSlider, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jMinLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jSliderPanelPanelLayout.setVerticalGroup(
                jSliderPanelPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jSliderPanelPanelLayout.createSequentialGroup()
                .addComponent(jMaxLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSlider, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jMinLabel))
        );

        jMaxButton.setText("max");
        jMaxButton.setToolTipText("Sets the number of Fourier Descriptors to maximum.");
        jMaxButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMaxButtonActionPerformed(evt);
            }
        });

        jMinButton.setText("min");
        jMinButton.setToolTipText("Sets the number of Fourier Descriptors to minimum.");
        jMinButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMinButtonActionPerformed(evt);
            }
        });

        GroupLayout jToolPanelLayout = new GroupLayout(jToolPanel);
        jToolPanel.setLayout(jToolPanelLayout);
        jToolPanelLayout.setHorizontalGroup(
                jToolPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jToolPanelLayout.createSequentialGroup()
                .addComponent(jSliderPanelPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jToolPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jDescriptorsSpinner, GroupLayout.Alignment.TRAILING)
                .addGroup(jToolPanelLayout.createSequentialGroup()
                .addComponent(jMinButton, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jHalfButton, GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE))
                .addGroup(jToolPanelLayout.createSequentialGroup()
                .addGroup(jToolPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jDescriptorsCountLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPixelCountLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPixelsTextField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE))
                .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(jToolPanelLayout.createSequentialGroup()
                .addComponent(jMaxButton, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jDoubleButton, GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jToolPanelLayout.setVerticalGroup(
                jToolPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jToolPanelLayout.createSequentialGroup()
                .addGroup(jToolPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jSliderPanelPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.LEADING, jToolPanelLayout.createSequentialGroup()
                .addComponent(jPixelCountLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPixelsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addComponent(jDescriptorsCountLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jDescriptorsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jToolPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jMinButton, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addComponent(jHalfButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jToolPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jMaxButton, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE)
                .addComponent(jDoubleButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap(22, Short.MAX_VALUE))
        );

        // Centres the spinner text. refresh repeats this step because setting a new model on a
        // JSpinner replaces its default editor.
        if (jDescriptorsSpinner.getEditor() instanceof JSpinner.DefaultEditor) {
            JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor)jDescriptorsSpinner.getEditor();
            spinnerEditor.getTextField().setHorizontalAlignment(SwingConstants.CENTER);
        }

        jSmallDrawPanel.setBackground(new Color(200, 200, 200));
        jSmallDrawPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jSmallDrawPanel.setToolTipText("Overview of original image.");

        GroupLayout jSmallDrawPanelLayout = new GroupLayout(jSmallDrawPanel);
        jSmallDrawPanel.setLayout(jSmallDrawPanelLayout);
        jSmallDrawPanelLayout.setHorizontalGroup(
                jSmallDrawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
        );
        jSmallDrawPanelLayout.setVerticalGroup(
                jSmallDrawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 158, Short.MAX_VALUE)
        );

        jFileMenu.setText("File");

        // Keyboard shortcuts: Ctrl+L loads an image, Ctrl+S saves it, Ctrl+Shift+L/S load or save
        // coordinates, and Escape exits.
        jLoadImageMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
        jLoadImageMenuItem.setText("Load Image");
        jLoadImageMenuItem.setToolTipText("Load image from image file.");
        jLoadImageMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLoadImageMenuItemActionPerformed(evt);
            }
        });
        jFileMenu.add(jLoadImageMenuItem);

        jSaveImageItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        jSaveImageItem.setText("Save Image");
        jSaveImageItem.setToolTipText("Save current image in PNG format.");
        // Both save items start disabled; setToolsEnable(true) enables them once a shape has been
        // processed.
        jSaveImageItem.setEnabled(false);
        jSaveImageItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jSaveImageItemActionPerformed(evt);
            }
        });
        jFileMenu.add(jSaveImageItem);
        jFileMenu.add(jSeparator2);

        jLoadCoordMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
        jLoadCoordMenuItem.setText("Load Coordinates");
        jLoadCoordMenuItem.setToolTipText("Load Image from special text file.");
        jLoadCoordMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLoadCoordMenuItemActionPerformed(evt);
            }
        });
        jFileMenu.add(jLoadCoordMenuItem);

        jSaveCoordMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
        jSaveCoordMenuItem.setText("Save Coordinates");
        jSaveCoordMenuItem.setToolTipText("Save image to special text file.");
        jSaveCoordMenuItem.setEnabled(false);
        jSaveCoordMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jSaveCoordMenuItemActionPerformed(evt);
            }
        });
        jFileMenu.add(jSaveCoordMenuItem);
        jFileMenu.add(jSeparator1);

        jExitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        jExitMenuItem.setText("Exit");
        jExitMenuItem.setToolTipText("Close the application.");
        jExitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jExitMenuItemActionPerformed(evt);
            }
        });
        jFileMenu.add(jExitMenuItem);

        jMenuBar.add(jFileMenu);

        jSettingsMenu.setText("Settings");

        jInverseCheckBoxMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));
        jInverseCheckBoxMenuItem.setText("Inverse View Color");
        jInverseCheckBoxMenuItem.setToolTipText("inverse the view color.");
        jInverseCheckBoxMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jInverseCheckBoxMenuItemActionPerformed(evt);
            }
        });
        jSettingsMenu.add(jInverseCheckBoxMenuItem);

        jFillCheckBoxMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
        jFillCheckBoxMenuItem.setText("Fill Shape");
        jFillCheckBoxMenuItem.setToolTipText("fill the shape.");
        jFillCheckBoxMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jFillCheckBoxMenuItemActionPerformed(evt);
            }
        });
        jSettingsMenu.add(jFillCheckBoxMenuItem);

        jThicknessMenu.setText("Line Thickness");

        // Preselected to match the initial thickness of 1.0f.
        jThic1RadioButtonMenuItem.setSelected(true);
        jThic1RadioButtonMenuItem.setText("1 px");
        jThic1RadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jThic1RadioButtonMenuItemActionPerformed(evt);
            }
        });
        jThicknessMenu.add(jThic1RadioButtonMenuItem);

        jThic3RadioButtonMenuItem.setText("3 px");
        jThic3RadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jThic3RadioButtonMenuItemActionPerformed(evt);
            }
        });
        jThicknessMenu.add(jThic3RadioButtonMenuItem);

        jThic5RadioButtonMenuItem.setText("5 px");
        jThic5RadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jThic5RadioButtonMenuItemActionPerformed(evt);
            }
        });
        jThicknessMenu.add(jThic5RadioButtonMenuItem);

        jSettingsMenu.add(jThicknessMenu);

        jSelectionMenu.setText("Selection Mode");
        jSelectionMenu.setToolTipText("change the way of deselecting Fourier Descriptors");

        // Preselected to match the initial type 0.
        jMiddleRadioButtonMenuItem.setSelected(true);
        jMiddleRadioButtonMenuItem.setText("middle");
        jMiddleRadioButtonMenuItem.setToolTipText(" ");
        jMiddleRadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMiddleRadioButtonMenuItemActionPerformed(evt);
            }
        });
        jSelectionMenu.add(jMiddleRadioButtonMenuItem);

        jLastRadioButtonMenuItem.setText("last");
        jLastRadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLastRadioButtonMenuItemActionPerformed(evt);
            }
        });
        jSelectionMenu.add(jLastRadioButtonMenuItem);

        jFirstButtonMenuItem.setText("first");
        jFirstButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jFirstButtonMenuItemActionPerformed(evt);
            }
        });
        jSelectionMenu.add(jFirstButtonMenuItem);

        jSettingsMenu.add(jSelectionMenu);

        jMenuBar.add(jSettingsMenu);

        jTemplatesMenu.setText("Templates");

        jShapesMenu.setText("Shapes");
        jShapesMenu.setToolTipText("View Fourier aproximation of different shapes.");
        jTemplatesMenu.add(jShapesMenu);

        jObjectsMenu.setText("Objects");
        jObjectsMenu.setToolTipText("View Fourier aproximation of real life objects.");
        jTemplatesMenu.add(jObjectsMenu);

        jMenuBar.add(jTemplatesMenu);

        jToolsMenu.setText("Tools");

        // Ctrl+D opens the raw-data window; Ctrl+H opens the guide.
        jStatusMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
        jStatusMenuItem.setText("View Raw Data");
        jStatusMenuItem.setToolTipText("shows numeric values of coordinates and Fourier Descriptors.");
        jStatusMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jStatusMenuItemActionPerformed(evt);
            }
        });
        jToolsMenu.add(jStatusMenuItem);

        jMenuBar.add(jToolsMenu);

        jHelpMenu.setText("Help");

        jGuideMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));
        jGuideMenuItem.setText("Guide");
        jGuideMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jGuideMenuItemActionPerformed(evt);
            }
        });
        jHelpMenu.add(jGuideMenuItem);

        jAboutMenuItem.setText("About");
        jAboutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jAboutMenuItemActionPerformed(evt);
            }
        });
        jHelpMenu.add(jAboutMenuItem);

        jMenuBar.add(jHelpMenu);

        setJMenuBar(jMenuBar);

        // Main layout: the tool panel sits above the small original preview in a left column, and
        // the large reconstruction panel fills the rest of the width and height.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jToolPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jSmallDrawPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jDrawPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jToolPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSmallDrawPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(jDrawPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(4, 4, 4))
        );
        // Sizes the window to the preferred sizes, with a minimum of 531 × 375.
        pack();
    }

    /**
     * Writes the chain code of the current reconstruction into a text file in background.
     */
    private class ExportWorker extends SwingWorker<Object, Object> {

        /**
         * Main method to store the coordinates into the selected file.
         *
         * @return null - Unimportant
         * @throws Exception if something went wrong
         */
        @Override
        protected Object doInBackground() throws Exception {
            //Prepare the file
            try ( BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(jFileChooser.getSelectedFile())))) {
                //Write main info
                writer.write("// Image size");
                // The first and third lines are comment lines that loadFromText skips without
                // parsing; the second line holds the canvas width and height.
                writer.newLine();
                writer.write(image.getWidth() + " " + image.getHeight());

                writer.newLine();
                writer.write("// Chain code coordinates");

                List<Dimension> positions = new ArrayList<>();
                // Exports the reconstruction currently selected, not the loaded shape.
                // inverseFourier applies the slider and mode, and makeImage draws with inverse off
                // and a 1 px stroke so that object pixels are the non-black ones imageToCoord
                // marks. The chain code of that mask then becomes the list of points written
                // below.
                ChainCode.compute8NeighborChainCode(imageToCoord(makeImage(inverseFourier(), false, 1.0f)), image.getWidth(), image.getHeight(), positions);

                //For each pixel
                for (Dimension position : positions) {
                    writer.newLine();
                    //Save his position
                    writer.write(position.width + " " + position.height);

                }
            } catch (IOException ex) {
                // On a write error a dialog is shown and the task still returns normally; nothing
                // else reacts to the failure.
                JOptionPane.showMessageDialog(FourierDescriptorsFrame.this, "Unable to store image", "Save file error", JOptionPane.ERROR_MESSAGE);
            }
            return null;
        }
    }

    /**
     * Computes the chain code and the Fourier Descriptors of the loaded object in background.
     */
    private class LoadWorker extends SwingWorker<Object, Object> {

        /**
         * started separates a done() call that follows a real run from one caused by cancelling a
         * worker before it ran. success is set only after all three computations finish, so an
         * exception or cancellation leaves the tools disabled.
         */
        private boolean started = false;
        private boolean success = false;

        /**
         * Main method to calculate Object data.
         *
         * @return null - Unimportant
         * @throws Exception if something went wrong
         */
        @Override
        protected Object doInBackground() throws Exception {
            started = true;
            //Disable sliders and some buttons
            setToolsEnable(false);

            // The order is required: the chain code fills object, whose size N sets the FFT length
            // in transformFourier, and getCenter reads the fourier field assigned just before it.
            ChainCode.compute8NeighborChainCode(objectCoordinates, originalImage.getWidth(), originalImage.getHeight(), object);
            fourier = transformFourier();
            getCenter();
            success = true;
            return null;
        }

        /**
         * After the data is calculated, prepare the tools.
         */
        @Override
        protected void done() {
            // SwingWorker also calls done() after cancel(), even when doInBackground never
            // started.
            if (!started) {
                return;
            }

            if (success) {
                //Set loaded image to smaller image panel
                ((ImagePanel) jSmallDrawPanel).setImage(originalImage);

                //Enable tools
                setToolsEnable(true);

                // refresh must run after setToolsEnable(true), because it sets the slider range
                // and value that trigger the first reconstruction.
                refresh();
            }
            started = false;
            success = false;
        }
    }

    /**
     * Converts coordinates loaded from a text file into an image in background.
     */
    private class TextLoadWorker extends SwingWorker<Object, Object> {

        /**
         * Holds the canvas size and the point set read from the text file; the constructor only
         * stores them and doInBackground does the work.
         */
        private boolean started = false;
        private boolean success = false;
        private int width;
        private int height;
        private LinkedHashSet<Dimension> positions;

        public TextLoadWorker(int width, int height, LinkedHashSet<Dimension> positions) {
            this.width = width;
            this.height = height;
            this.positions = positions;
        }

        /**
         * Main method to convert the loaded coordinates into Image object
         *
         * @return null - Unimportant
         * @throws Exception if something went wrong
         */
        @Override
        protected Object doInBackground() throws Exception {
            started = true;
            //Disable sliders and some buttons
            setToolsEnable(false);

            //Stop all current work
            fourierWorker.cancel(true);
            // Running workers are cancelled before objectCoordinates, originalImage and image are
            // overwritten, because those workers read the same fields.
            loadWorker.cancel(true);

            //Create a sample image
            objectCoordinates = getMask(positions, width, height);
            // The preceding getMask throws ArrayIndexOutOfBoundsException for any point outside
            // width × height, which ends this task without success so no LoadWorker follows. The
            // silhouette built here becomes both the preview and image, giving makeImage a canvas
            // size until the first reconstruction replaces it.
            originalImage = makeFilledImage(positions, width, height);
            image = originalImage;

            //Set loaded image to smaller image panel
            ((ImagePanel) jSmallDrawPanel).setImage(originalImage);

            //Show "Loading" label
            jLoadingLabel.setVisible(true);
            repaint();

            //If the work was cancelled
            if (isCancelled()) {
                //clean the panel
                ((ImagePanel) jSmallDrawPanel).setImage(null);

                // A cancelled job clears the preview and leaves success false, so done() starts no
                // LoadWorker.
                return null;
            }

            success = true;

            return null;
        }

        /**
         * After the image is created, start calculating the object data.
         */
        @Override
        protected void done() {
            if (!started) {
                return;
            }

            if (success) {
                // A new LoadWorker is needed because a SwingWorker runs only once; it uses the
                // objectCoordinates and originalImage this task has just set.
                loadWorker = new LoadWorker();
                //run the loadworker with preprocessing information about object.
                loadWorker.execute();
            }
            started = false;
            success = false;
        }
    }

    /**
     * Reconstructs the image from the selected number of Fourier Descriptors in background.
     */
    private class FourierWorker extends SwingWorker<Object, Object> {

        /**
         * @param index to determine which one was selected by the User
         */
        public FourierWorker(int index) {
            this.index = index;
        }
        /**
         * Slider value this job was created for; comparing it with the live slider value shows
         * whether the job has been overtaken by a newer one.
         */
        final int index;
        private boolean started = false;
        private boolean success = false;
        /**
         * Inside this class, fourier holds the reconstructed interleaved coordinates and hides the
         * frame's spectrum field of the same name; img is the rendered result, published only in
         * done().
         */
        float[] fourier = null;
        BufferedImage img = null;

        /**
         * Main method to reconstruct the image.
         *
         * @return null - Unimportant
         * @throws Exception if something went wrong
         */
        @Override
        protected synchronized Object doInBackground() throws Exception {
            //Show "Loading" label
            jLoadingLabel.setVisible(true);
            // Waits 100 ms so that rapid slider moves collapse into one render. doInBackground is
            // synchronized because Object.wait needs the monitor. cancel(true) from a newer event
            // interrupts the wait, so the method exits with an exception before started is set.
            wait(100);
            //If the slider has moved in the meantime.
            if (index != jSlider.getValue()) {
                // The slider moved during the wait, and jSliderStateChanged has already queued a
                // worker for the new value, so this one quits unstarted and its done() returns
                // early.
                System.out.println("Invalid Index:" + index + ", " + System.currentTimeMillis());
                return null;
            }
            started = true;
            System.out.println("Fourier Started:" + index + ", " + System.currentTimeMillis());
            // Uses the frame's stored spectrum, the current type and the slider value at this
            // moment.
            fourier = inverseFourier();
            System.out.println("Fourier Ended:" + index + ", " + System.currentTimeMillis());
            // The check is repeated after each costly step. A stale job that already started ends
            // without success, so done() shows nothing and only logs it.
            if (index != jSlider.getValue()) {
                System.out.println("Invalid Index:" + index + ", " + System.currentTimeMillis());
                return null;
            }
            img = makeImage(fourier, inverse, thickness);
            if (index != jSlider.getValue()) {
                System.out.println("Invalid Index:" + index + ", " + System.currentTimeMillis());
                return null;
            }
            // Filling runs on the drawn outline, so it uses the same inverse setting that chose
            // the background colour.
            if (fill) {
                img = makeFilledImage(inverse, img);
            }

            success = true;

            return null;
        }

        /**
         * After the image is reconstructed, show it.
         */
        @Override
        protected void done() {
            if (!started) {
                System.out.println("Not Started:" + index + ", " + System.currentTimeMillis());
                return;
            }

            if (success) {
                // The table receives the reconstructed points; editTable adds the frame's full
                // spectrum and the removed index range.
                editTable(fourier);
                System.out.println("Begin:" + index + ", " + System.currentTimeMillis());
                // image is replaced only here, on the event thread, and only by a job that passed
                // every staleness check.
                image = img;
                ((ImagePanel) jDrawPanel).setImage(image);
                //Hide "Loading" label
                jLoadingLabel.setVisible(false);
                repaint();
                System.out.println("Finish:" + index + ", " + System.currentTimeMillis());
            } else {
                System.out.println("Interrupted:" + index + ", " + System.currentTimeMillis());
            }
            started = false;
            success = false;
        }
    }

    /**
     * Enables or disables tools with this value
     *
     * @param enabled whatever tools should be enabled or disabled
     */
    private void setToolsEnable(boolean enabled) {
        jDescriptorsCountLabel.setEnabled(enabled);
        jDescriptorsSpinner.setEnabled(enabled);
        jDoubleButton.setEnabled(enabled);
        jHalfButton.setEnabled(enabled);
        jMaxButton.setEnabled(enabled);
        jMaxLabel.setEnabled(enabled);
        jMinLabel.setEnabled(enabled);
        jMinButton.setEnabled(enabled);
        jPixelCountLabel.setEnabled(enabled);
        jPixelsTextField.setEnabled(enabled);
        // The save items are only usable with a shape present: Save Image writes image and Save
        // Coordinates reconstructs from fourier.
        jSaveImageItem.setEnabled(enabled);
        jSaveCoordMenuItem.setEnabled(enabled);
        jSlider.setEnabled(enabled);
        jTemplatesMenu.setEnabled(enabled);
        // The loading label is visible exactly while the tools are disabled.
        jLoadingLabel.setVisible(!enabled);
    }

    /**
     * Forward transform of the contour. Point k is stored as x at [2k] and y at [2k+1], for
     * example (3,4),(5,6) → [3,4,5,6], and the spectrum comes back in the same interleaved layout
     * of length 2N. An empty contour returns a zero-length array without creating a transform.
     */
    private float[] transformFourier() {
        float[] fourier = new float[object.size() * 2];

        if (object.isEmpty()) {
            return fourier;
        }

        // The transform instance is obtained for length N, the number of complex values, not the
        // array length 2N.
        ComplexFloatFFT calculator = ComplexFloatFFT.getInstance(object.size());

        //Convert image data to array
        int pos = 0;

        for (Dimension coord : object) {
            fourier[pos] = coord.width;
            fourier[pos + 1] = coord.height;
            pos += 2;
        }

        //transform
        calculator.transform(fourier);

        // The array passed to transform is the one returned, as the spectrum.
        return fourier;
    }

    /**
     * Returns the interleaved contour rebuilt from the stored spectrum after zeroing N − slider
     * coefficients. Which indices are zeroed depends on type; index 0 is never zeroed. All index
     * ranges assume the slider maximum equals N and its minimum is 1, as refresh sets them. A type
     * outside 0–2 removes nothing.
     */
    private float[] inverseFourier() {
        // With no spectrum yet, every point is the origin.
        if (fourier == null) {
            return new float[object.size() * 2];
        }
        // Zeroing works on a copy so the stored spectrum keeps every coefficient for later moves.
        float[] fourier = Arrays.copyOf(this.fourier, this.fourier.length);
        ComplexFloatFFT calculator = ComplexFloatFFT.getInstance(object.size());
        int count;
        //Remove unwanted coefficients
        switch (type) {
            // Middle mode removes a block that ends at center. Example, N = 10 and slider 6: count
            // 4, center (10 + 4) / 2 = 7, indices 7, 6, 5, 4 are zeroed and 0–3 and 8–9 are kept,
            // six in all. At slider 1 and N = 10: count 9, center 9, indices 9 down to 1 are
            // zeroed and only 0 is kept.
            case 0:
                count = jSlider.getMaximum() - jSlider.getValue();
                int center = (object.size() + count) / 2;
                for (int i = center; i > center - count; i--) {
                    fourier[i * 2] = fourier[i * 2 + 1] = 0;
                }
                break;
            // Last mode keeps indices 0 … slider−1. Example, N = 10 and slider 6: indices 6–9 are
            // zeroed.
            case 1:
                for (int i = jSlider.getValue(); i < jSlider.getMaximum(); i++) {
                    fourier[i * 2] = fourier[i * 2 + 1] = 0;
                }
                break;
            // First mode keeps index 0 and the last slider−1 indices. Example, N = 10 and slider
            // 6: indices 1–4 are zeroed and 0 and 5–9 are kept. At slider N the loop is empty.
            case 2:
                for (int i = 1; i < jSlider.getMaximum() - jSlider.getValue() + 1; i++) {
                    fourier[i * 2] = fourier[i * 2 + 1] = 0;
                }
                break;
        }

        //inverse transform
        calculator.inverse(fourier);

        return fourier;
    }

    /**
     * Inverse-transforms a spectrum that contains only coefficient 0, so every output point equals
     * the same constant contribution of that coefficient; its first point is stored as the centre.
     * It must run after fourier is set, and a null spectrum leaves the centre unchanged.
     */
    void getCenter() {
        if (fourier == null) {
            return;
        }
        // tmp is zero except for the two parts of coefficient 0 copied next.
        float[] tmp = new float[fourier.length];
        //Get DC coefficient
        tmp[0] = fourier[0];
        tmp[1] = fourier[1];
        ComplexFloatFFT.getInstance(object.size()).inverse(tmp);
        centerX = tmp[0];
        centerY = tmp[1];
    }

    /**
     * Sends the reconstructed points and the range of zeroed indices to the data table; a null
     * result is ignored.
     */
    private void editTable(float[] result) {
        if (result == null) {
            return;
        }
        //prepare the table formt
        dataFrame.setData(object.size(), jSlider.getValue(), centerX, centerY);
        // lower and upper are exclusive bounds: the zeroed indices are exactly those strictly
        // between them, matching the loops in inverseFourier. The defaults 0 and N + 1 mark 1…N,
        // and stay in use when type is outside 0–2.
        int lower = 0, upper = jSlider.getMaximum() + 1;
        switch (type) {
            case 0:
                // Middle mode, N = 10 and slider 6: lower starts at 4, upper becomes (10 + 4) / 2
                // + 1 = 8, lower becomes 8 − 4 − 1 = 3, and the zeroed indices 4–7 lie between
                // them.
                lower = jSlider.getMaximum() - jSlider.getValue();
                upper = (object.size() + lower) / 2 + 1;
                lower = upper - lower - 1;
                break;
            // Last mode, slider 6: lower 5 and upper N + 1, bracketing the zeroed indices 6 … N−1.
            case 1:
                lower = jSlider.getValue() - 1;
                break;
            // First mode, N = 10 and slider 6: lower 0 and upper 10 − 6 + 1 = 5, bracketing the
            // zeroed indices 1–4.
            case 2:
                upper = jSlider.getMaximum() - jSlider.getValue() + 1;
                break;
        }
        //fill the table by data
        dataFrame.addRows(object, fourier, lower, upper, result);
    }

    /**
     * Builds the [x][y] mask from the loaded points. Repeated points change nothing, and a point
     * outside width × height throws ArrayIndexOutOfBoundsException.
     */
    private boolean[][] getMask(LinkedHashSet<Dimension> positions, int width, int height) {
        boolean[][] out = new boolean[width][height];
        for (Dimension pos : positions) {
            out[pos.width][pos.height] = true;
        }
        return out;
    }

    /**
     * Parses the coordinate format written by ExportWorker from a stream (used for templates): a
     * header line, the width and height, another line, then x y pairs. It starts a TextLoadWorker,
     * and the current shape stays untouched if parsing fails.
     */
    private void loadFromText(InputStream is) {
        int width, height;
        // Keeps the file's point order, which is the contour order, and drops repeated
        // coordinates, because Dimension compares width and height.
        LinkedHashSet<Dimension> positions = new LinkedHashSet<>();

        //Prepare the file
        try (Scanner sc = new Scanner(is)) {
            //Load main info
            sc.nextLine();
            width = sc.nextInt();
            height = sc.nextInt();
            // After nextInt this call consumes only the rest of the size line; the next call skips
            // the whole third line.
            sc.nextLine();
            sc.nextLine();
            //Load position of each pixel
            while (sc.hasNextInt()) {
                // Reading stops at the first token that is not an integer. An odd number of values
                // makes the second nextInt throw NoSuchElementException, which ends in the error
                // dialog.
                positions.add(new Dimension(sc.nextInt(), sc.nextInt()));
            }
        } catch (NoSuchElementException ex) {
            // InputMismatchException, thrown for a malformed number, extends
            // NoSuchElementException and also lands here; no worker is started.
            JOptionPane.showMessageDialog(this, "Cannot load data from this file", "Invalid file error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Any pending text load is cancelled before it is replaced; a new worker is created
        // because each SwingWorker runs only once.
        textWorker.cancel(inverse);
        textWorker = new TextLoadWorker(width, height, positions);
        //Afterwards, run the background process to convert data into image.
        textWorker.execute();
    }

    /**
     * Same parsing as the stream version, but for a chosen file. A missing or unreadable file
     * throws an IOException from the Scanner constructor and gets its own message.
     */
    private void loadFromText(File file) {
        int width, height;
        LinkedHashSet<Dimension> positions = new LinkedHashSet<>();

        //Prepare the file
        try (Scanner sc = new Scanner(file)) {
            //Load main info
            sc.nextLine();
            width = sc.nextInt();
            height = sc.nextInt();
            sc.nextLine();
            sc.nextLine();
            //Load position of each pixel
            while (sc.hasNextInt()) {
                positions.add(new Dimension(sc.nextInt(), sc.nextInt()));
            }
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Unable to load image", "Load file error", JOptionPane.ERROR_MESSAGE);
            return;
        } catch (NoSuchElementException ex) {
            JOptionPane.showMessageDialog(this, "Cannot load data from this file", "Invalid file error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        textWorker.cancel(inverse);
        textWorker = new TextLoadWorker(width, height, positions);
        //Afterwards, run the background process to convert data into image.
        textWorker.execute();
    }

    /**
     * Converts the image to a mask of object pixels.
     *
     * @param image an input binary image
     * @return mask marking the pixels of the object in the image.
     */
    private boolean[][] imageToCoord(BufferedImage image) {
        // The result is indexed [x][y], like the masks from getMask.
        boolean[][] out = new boolean[image.getWidth()][image.getHeight()];

        //Convert the image to grayscale
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        // Drawing into a TYPE_BYTE_GRAY image reduces every colour to one gray sample, so one
        // comparison per pixel is enough below; only a gray value of 0 counts as background.
        result.getGraphics().drawImage(image, 0, 0, null);

        WritableRaster raster = result.getRaster();
        // Buffer for one row of samples, reused for every y.
        int[] pixels = new int[image.getWidth()];

        //For each row of pixels
        for (int y = 0; y < image.getHeight(); y++) {
            //Get the pixels
            raster.getPixels(0, y, image.getWidth(), 1, pixels);
            //For each pixel
            for (int i = 0; i < pixels.length; i++) {
                //Every non-black pixel belongs to the object
                if (pixels[i] != 0) {
                    out[i][y] = true;
                }
            }
            //store data back
            raster.setPixels(0, y, image.getWidth(), 1, pixels);
        }
        return out;
    }

    /**
     * Plots the points white on a black gray image and then fills whatever a closed contour
     * encloses, producing a solid silhouette.
     */
    private BufferedImage makeFilledImage(Collection<Dimension> positions, int width, int height) {
        BufferedImage newImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        //save all pixela into "silhouette"
        for (Dimension position : positions) {
            try {
                // Points outside the canvas make setRGB throw and are skipped one by one.
                newImage.setRGB(position.width, position.height, Color.WHITE.getRGB());
            } catch (ArrayIndexOutOfBoundsException e) {
                //IGNORE
            }
        }
        // Marks as background everything reachable from the border through black pixels; the
        // contour and the area it encloses stay white.
        return makeFilledImage(false, newImage);
    }

    /**
     * This method eliminates borders of image. It fills them with black color. Only objects in middle will remain.
     *
     * @param img an image to fill around objects
     */
    @Deprecated
    public static void removeBorder(BufferedImage img) {
        // Paints the four corners black, then spreads from them: every non-black pixel 4-connected
        // to a corner is painted black and pushed. Black pixels stop the spread, so non-black
        // regions that do not touch a corner path survive.
        Stack<Dimension> positions = new Stack<>();
        Dimension position;

        //Preprare positions of corners
        position = new Dimension(0, 0);
        positions.push(position);
        img.setRGB(position.width, position.height, Color.BLACK.getRGB());
        position = new Dimension(0, img.getHeight() - 1);
        positions.push(position);
        img.setRGB(position.width, position.height, Color.BLACK.getRGB());
        position = new Dimension(img.getWidth() - 1, 0);
        positions.push(position);
        img.setRGB(position.width, position.height, Color.BLACK.getRGB());
        position = new Dimension(img.getWidth() - 1, img.getHeight() - 1);
        positions.push(position);
        img.setRGB(position.width, position.height, Color.BLACK.getRGB());
        //While there is any position to check
        while (!positions.isEmpty()) {
            //load value
            position = positions.pop();
            int x = position.width, y = position.height;
            //For each neighbor
            for (int i = -1; i <= 1; i++) {
                for (int j = -1; j <= 1; j++) {
                    // The neighbour test admits only (0,±1) and (±1,0), never diagonals or the
                    // pixel itself; a neighbour outside the image makes getRGB throw and is
                    // skipped.
                    try {
                        //If it is adiacent pixel and they have different values
                        if ((i != 0 || j != 0) && (i == 0 || j == 0)
                                && img.getRGB(x + i, y + j) != Color.BLACK.getRGB()) {
                            //fill it
                            img.setRGB(x + i, y + j, Color.BLACK.getRGB());
                            //Add it into "queue"
                            position = new Dimension(x + i, y + j);
                            positions.push(position);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        //In this sense, I can ignore
                    }
                }
            }
        }
    }

    /**
     * Flood fill with an explicit stack: starting at position, it marks as bg in to every pixel
     * 4-connected through pixels that are bg in from. Using a stack avoids deep recursion on large
     * regions.
     */
    private void fillPart(Dimension position, BufferedImage from, BufferedImage to, int bg) {
        // Already marked in the target, so an earlier seed has filled this region; this keeps
        // seeding every border pixel cheap after the first fill.
        if (to.getRGB(position.width, position.height) == bg) {
            return;
        }
        // The seed lies on the drawn curve, so there is no background region to fill from here.
        if (from.getRGB(position.width, position.height) != bg) {
            return;
        }
        to.setRGB(position.width, position.height, bg);
        // The seed is marked before it is pushed, so each pixel enters the stack at most once.
        Stack<Dimension> positions = new Stack<>();
        positions.push(position);
        //While there is any position to check
        while (!positions.isEmpty()) {
            //load value
            position = positions.pop();
            int x = position.width, y = position.height;
            //For each neighbor
            for (int i = -1; i <= 1; i++) {
                for (int j = -1; j <= 1; j++) {
                    // A neighbour is taken only if it is background in the source and not yet
                    // marked in the target; the second test prevents revisiting.
                    try {
                        //If it is adiacent pixel and they have different values
                        if ((i != 0 || j != 0) && (i == 0 || j == 0)
                                && (from.getRGB(x + i, y + j) == bg && to.getRGB(x + i, y + j) != bg)) {
                            //fill it
                            to.setRGB(x + i, y + j, bg);
                            //Add it into "queue"
                            position = new Dimension(x + i, y + j);
                            positions.push(position);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        //In this sense, I can ignore
                    }
                }
            }
        }
    }

    /**
     * Turns an outline image into a filled shape. Example: in a 5 × 5 black image with a closed 3
     * × 3 white ring in the middle, every outer pixel is reached from the border and becomes bg,
     * while the ring and its single enclosed pixel stay foreground, giving a solid square. An
     * outline with a gap lets the fill leak inside, and only the line remains.
     */
    private BufferedImage makeFilledImage(boolean inverse, BufferedImage img) {
        //Make an empty image
        BufferedImage newImage = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g2d = newImage.createGraphics();
        // The background is black, or white in inverse mode; the canvas starts in the opposite
        // colour, so anything the fill cannot reach remains foreground.
        int bg = Color.BLACK.getRGB();
        if (inverse) {
            bg = Color.WHITE.getRGB();
            g2d.setColor(Color.BLACK);
        } else {
            g2d.setColor(Color.WHITE);
        }
        g2d.fillRect(0, 0, newImage.getWidth(), newImage.getHeight());

        //Fill the background starting from the borders
        for (int i = 0; i < img.getWidth(); i++) {
            // Every pixel of the top and bottom rows, and below of the left and right columns,
            // seeds a fill, so background regions touching any edge are all found.
            fillPart(new Dimension(i, 0), img, newImage, bg);
            fillPart(new Dimension(i, img.getHeight() - 1), img, newImage, bg);
        }
        for (int i = 0; i < img.getHeight(); i++) {
            fillPart(new Dimension(0, i), img, newImage, bg);
            fillPart(new Dimension(img.getWidth() - 1, i), img, newImage, bg);
        }

        return newImage;
    }

    /**
     * Converts coordination into image.
     *
     * @param data coordinate dataset
     * @return created image
     */
    @Deprecated
    private BufferedImage makeImage(float[] data) {
        //Create a black image
        BufferedImage newImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Draws an open white polyline through the rounded points on a black canvas, with no
        // closing segment and no border handling; empty data gives a blank image.
        if (data.length == 0) {
            return newImage;
        }
        //Get graphics
        Graphics2D g2d = newImage.createGraphics();
        //set color
        g2d.setColor(Color.WHITE);
        //set coordinate for last 
        int x = Math.round(data[0]), y = Math.round(data[1]);
        //set one point for first
        g2d.drawLine(x, y, x, y);
        //for each others
        for (int i = 2; i < data.length; i += 2) {
            int oldX = x;
            int oldY = y;
            x = Math.round(data[i]);
            y = Math.round(data[i + 1]);
            //draw line
            try {
                g2d.drawLine(oldX, oldY, x, y);
            } catch (ArrayIndexOutOfBoundsException e) {
                //Ignore
            }
        }

        return newImage;
    }

    /**
     * Converts coordination into image.
     *
     * @param data coordinate dataset
     * @param inverse if true, image will be black on white bg.
     * @param stroke the thickness of border
     * @return created image
     */
    private BufferedImage makeImage(float[] data, boolean inverse, float stroke) {
        //Create a black image
        BufferedImage newImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        // The canvas copies the size of image, so image must be set before any reconstruction;
        // empty data returns the blank canvas.
        if (data.length == 0) {
            return newImage;
        }
        //Get graphics
        Graphics2D g2d = newImage.createGraphics();
        //set color
        g2d.setColor(Color.WHITE);
        // The pen starts at the default 1 px width; wider strokes are set further down.
        g2d.setStroke(new BasicStroke(1.0f));
        // setBackground alone does not paint, so fillRect uses the still-current white colour;
        // black becomes the drawing colour afterwards.
        if (inverse) {
            g2d.setBackground(Color.WHITE);
            g2d.fillRect(0, 0, newImage.getWidth(), newImage.getHeight());
            g2d.setColor(Color.BLACK);
        }
        // start is the border point where the latest segment left the canvas, waiting to be
        // joined. end is the border point of an entry that had no pending exit, which happens only
        // when the contour begins outside, since every later entry follows an exit.
        Dimension start = null;
        Dimension end = null;
        //preprepare the box
        Line2D up = new Line2D.Float(0, image.getHeight() - 1, image.getWidth() - 1, image.getHeight() - 1);
        Line2D down = new Line2D.Float(0, 0, image.getWidth() - 1, 0);
        Line2D left = new Line2D.Float(0, 0, 0, image.getHeight() - 1);
        Line2D right = new Line2D.Float(image.getWidth() - 1, 0, image.getWidth() - 1, image.getHeight() - 1);
        //set the stroke
        if (stroke > 1.0f) {
            // Round caps and joins, so consecutive separately drawn thick segments overlap
            // smoothly at their shared ends.
            g2d.setStroke(new BasicStroke(stroke, BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND));
        }
        //set coordinate for last 
        int x = Math.round(data[0]), y = Math.round(data[1]);
        //set one point for first
        g2d.drawLine(x, y, x, y);
        //for each others
        for (int i = 2; i < data.length; i += 2) {
            // Each point is rounded to whole pixels before its segment is classified.
            int oldX = x;
            int oldY = y;
            x = Math.round(data[i]);
            y = Math.round(data[i + 1]);
            boolean old = isInImage(oldX, oldY), current = isInImage(x, y);
            // A segment with both ends outside is skipped entirely, even if it crosses the canvas.
            if (!old && !current) {
                continue;
            }
            Line2D line = new Line2D.Float(oldX, oldY, x, y);
            // Re-entry: the pending exit point is joined to this entry point with a straight chord
            // inside the canvas. This keeps the outline closed for filling. Example on a 100 × 100
            // canvas: exit at (99,40) and re-entry at (99,60) draw the chord down the last column.
            if (!old && current) {
                //OUT->IMAGE
                if (start == null) {
                    // Only the first entry is remembered, to be joined with the final exit after
                    // the loop.
                    end = lineIntersection(line, up, down, left, right);
                } else {
                    Dimension newPos = lineIntersection(line, up, down, left, right);
                    g2d.drawLine(start.width, start.height, newPos.width, newPos.height);
                    start = null;
                }
            }
            // Leaving the canvas: the crossing point is stored until the contour comes back.
            if (old && !current) {
                //IMAGE->OUT
                start = lineIntersection(line, up, down, left, right);
            }
            // Every segment with at least one end inside is drawn in full; Graphics2D clips the
            // part outside the canvas.
            g2d.draw(line);
        }
        // The contour began outside: the last exit is joined to the first entry.
        if (end != null && start != null) {
            g2d.drawLine(start.width, start.height, end.width, end.height);
        }
        //Add line from first to last
        Line2D line = new Line2D.Float(x, y, data[0], data[1]);
        // The closing segment from the last point back to the unrounded first point; without it
        // the outline stays open and filling would leak.
        g2d.draw(line);
        return newImage;
    }

    /**
     * Tests the edges in the fixed order last row, row 0, column 0, last column and returns the
     * first hit, so at a corner the row edge wins; it returns null if no edge is hit.
     */
    private Dimension lineIntersection(Line2D line, Line2D up, Line2D down, Line2D left, Line2D right) {
        Dimension dim;
        dim = getIntersectionPoint(line, up);
        if (dim == null) {
            dim = getIntersectionPoint(line, down);
        }
        if (dim == null) {
            dim = getIntersectionPoint(line, left);
        }
        if (dim == null) {
            dim = getIntersectionPoint(line, right);
        }
        return dim;
    }

    /*
     * Intersection point of both lines if it lies within the bounds of lineA, otherwise null.
     */
    private Dimension getIntersectionPoint(Line2D lineA, Line2D lineB) {

        // Worked example: lineA (−2,5)→(3,5) and lineB (0,0)→(0,9) give d = (−5)(−9) − 0 = 45,
        // x1·y2 − y1·x2 = −25, xi = 0 and yi = (−9)(−25)/45 = 5, so the result is (0,5).
        double x1 = lineA.getX1();
        double y1 = lineA.getY1();
        double x2 = lineA.getX2();
        double y2 = lineA.getY2();

        double x3 = lineB.getX1();
        double y3 = lineB.getY1();
        double x4 = lineB.getX2();
        double y4 = lineB.getY2();

        double xi, yi;
        Dimension p = null;

        // Cross determinant of the two directions; it is zero exactly when the lines are parallel
        // or coincident.
        double d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);

        if (d != 0) {
            // toto zaruci, ze dane usecky sa nerovnobezne
            xi = ((x3 - x4) * (x1 * y2 - y1 * x2) - (x1 - x2) * (x3 * y4 - y3 * x4)) / d;
            yi = ((y3 - y4) * (x1 * y2 - y1 * x2) - (y1 - y2) * (x3 * y4 - y3 * x4)) / d;
            // Only lineA's bounding box is checked, so lineB acts as an infinite line; the point
            // is rounded to whole pixels.
            if (xi >= Math.min(x1, x2) && xi <= Math.max(x1, x2)) {
                // the point lies within the x range of lineA
                if (yi >= Math.min(y1, y2) && yi <= Math.max(y1, y2)) {
                    // the point lies within the y range of lineA too
                    p = new Dimension((int) Math.round(xi), (int) Math.round(yi));
                }
            }
        }

        return p;

    }

    /**
     * Half-open bounds: x in 0 … width−1 and y in 0 … height−1 of the current image.
     */
    private boolean isInImage(int x, int y) {
        if (x < 0 || x >= image.getWidth()) {
            return false;
        }
        if (y < 0 || y >= image.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * Resets stuff when new image is loaded.
     */
    private void refresh() {
        // Called from LoadWorker.done on the event thread once object, fourier and the centre are
        // ready; it configures the controls for the new N and draws the full reconstruction.
        jSaveImageItem.setEnabled(true);
        //set slider and spinner properly
        jSlider.setEnabled(true);

        // Setting the maximum and then the value can fire jSliderStateChanged; image is non-null
        // here, so that event also queues a FourierWorker for the same value.
        jSlider.setMaximum(object.size());
        jPixelsTextField.setText(Integer.toString(jSlider.getMaximum()));
        jSlider.setValue(jSlider.getMaximum());

        // The minimum is min(1, N) because SpinnerNumberModel rejects a value below its minimum;
        // an empty contour therefore gets a 0 … 0 model.
        jDescriptorsSpinner.setModel(new SpinnerNumberModel(jSlider.getMaximum(), Math.min(1, jSlider.getMaximum()), jSlider.getMaximum(), 1));
        if (jDescriptorsSpinner.getEditor() instanceof JSpinner.DefaultEditor) {
            JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor) jDescriptorsSpinner.getEditor();
            spinnerEditor.getTextField().setHorizontalAlignment(SwingConstants.CENTER);
        }
        //set tooltips
        jMinButton.setToolTipText("Sets the number of Fourier Descriptors to minimum.: (" + jSlider.getMinimum() + ")");
        jMaxButton.setToolTipText("Sets the number of Fourier Descriptors to maximum.: (" + jSlider.getMaximum() + ")");
        //Three times the cube root of the maximum
        int val = Math.min(jSlider.getMaximum(), 3 * (int) Math.pow(jSlider.getMaximum(), 1f / 3));
        jMaxButton.setToolTipText("Sets the number of Fourier Descriptors to amount with significant change.: (" + val + ")");

        //Prepare data for the table
        dataFrame.setData(object.size(), object.size(), centerX, centerY);

        //Load image
        image = makeImage(inverseFourier(), inverse, thickness);
        // Filling runs on the drawn outline and uses the same inverse setting.
        if (fill) {
            image = makeFilledImage(inverse, image);
        }
        ((ImagePanel) jDrawPanel).setImage(image);
        repaint();

    }

    /**
     * Adds a menu item that loads one bundled coordinate file; fileName is captured by the
     * listener.
     */
    private void addTemplate(String name, String fileName, JMenu menu) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // this is the anonymous listener, whose class is in package gui, so the relative
                // name resolves under gui/templates/txt/ on the classpath.
                InputStream is = this.getClass().getResourceAsStream("templates/txt/" + fileName);
                loadFromText(is);
            }
        });
        menu.add(item);
    }

    /**
     * Loads an image file, lets ImageLoadDialog prepare it and, if confirmed, starts LoadWorker on
     * the mask the dialog produced.
     */
    private void jLoadImageMenuItemActionPerformed(ActionEvent evt) {
        //Open the image to load
        int returnValue = jImageFileChooser.showOpenDialog(this);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            //Load the image

            try {
                // ImageIO.read returns null when no installed reader accepts the file, which is
                // handled separately from I/O errors.
                originalImage = ImageIO.read(jImageFileChooser.getSelectedFile());
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, "Unable to load image", "Load file error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            //If something went wrong, alert the User
            if (originalImage == null) {
                JOptionPane.showMessageDialog(this, "Cannot load this file", "Unsupported file", JOptionPane.ERROR_MESSAGE);
                return;
            }

            //Show a dialog to improve image if needed
            ImageLoadDialog ild = new ImageLoadDialog(originalImage, inverse);
            //view it
            ild.setVisible(true);

            // Work continues only when the dialog's result is 0, read right after setVisible
            // returns.
            if (ild.getResult() == 0) {
                //Stop all current work
                fourierWorker.cancel(true);
                loadWorker.cancel(true);

                //Get image
                image = ild.getOut();
                // image becomes the dialog's output, serving as the canvas; the mask comes from
                // the dialog, while the preview keeps the unmodified file image.
                objectCoordinates = ild.getObjectPositions();
                //Set loaded image to smaller image panel
                ((ImagePanel) jSmallDrawPanel).setImage(originalImage);

                //Show "Loading" label
                jLoadingLabel.setVisible(true);
                repaint();
                //run the loadworker with preprocessing information about object.
                loadWorker = new LoadWorker();
                loadWorker.execute();

            }
        }
    }

    /**
     * Central trigger for reconstruction; the spinner, the buttons, the shortcuts and refresh all
     * reach it by changing the slider value.
     */
    private void jSliderStateChanged(ChangeEvent evt) {
        //Ignore this if image is not loaded.
        if (image == null) {
            // Before the first load there is nothing to reconstruct.
            return;
        }

        //Modify value of descriptors
        jDescriptorsSpinner.setValue(jSlider.getValue());

        //Prepare the worker
        System.out.println("Start:" + jSlider.getValue() + " :" + System.currentTimeMillis());
        // Any running load or render is cancelled, and a new worker is created for the new value.
        // Workers made stale by later moves notice it through their index check.
        loadWorker.cancel(true);
        fourierWorker.cancel(true);
        jLoadingLabel.setVisible(true);
        fourierWorker = new FourierWorker(jSlider.getValue());
        //Run the worker
        fourierWorker.execute();

        //Show tooltip of half/double buttons
        jHalfButton.setToolTipText("Sets the number of Fourier Descriptors to half of the current amount.: (" + Math.max(jSlider.getValue() / 2, jSlider.getMinimum()) + ")");
        // The tooltips preview the button results, for example value 7 with maximum 10 shows (10)
        // for double.
        jDoubleButton.setToolTipText("Sets the number of Fourier Descriptors to double of the current amount.: (" + Math.min(jSlider.getValue() * 2, jSlider.getMaximum()) + ")");
        System.out.println("Stop:" + jSlider.getValue() + " :" + System.currentTimeMillis());
    }

    private void jHalfButtonActionPerformed(ActionEvent evt) {
        // Rounds up: 7 becomes 3 + 1 = 4 and 1 becomes 0 + 1 = 1, so the result never drops below
        // the minimum of 1.
        jSlider.setValue(jSlider.getValue() / 2 + jSlider.getValue() % 2);
    }

    private void jDoubleButtonActionPerformed(ActionEvent evt) {
        // Capped at the maximum: 6 with maximum 10 gives 10.
        jSlider.setValue(Math.min(jSlider.getValue() * 2, jSlider.getMaximum()));
    }

    private void jMaxButtonActionPerformed(ActionEvent evt) {
        jSlider.setValue(jSlider.getMaximum());
    }

    private void jMinButtonActionPerformed(ActionEvent evt) {
        jSlider.setValue(jSlider.getMinimum());
    }

    private void jDescriptorsSpinnerStateChanged(ChangeEvent evt) {
        // Setting the slider to the value it already has fires no change event, which stops the
        // slider-to-spinner-to-slider cycle.
        jSlider.setValue((Integer) jDescriptorsSpinner.getValue());
    }

    private void jSaveImageItemActionPerformed(ActionEvent evt) {
        int returnValue = jImageFileChooser.showSaveDialog(this);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            // Saves image, the current reconstruction, in the format named by the file's
            // extension.
            String extension = Utils.getExtension(jImageFileChooser.getSelectedFile());
            //If use no specifi the extension and he uses choosablefilefilter, sav is as PNG image
            if (jImageFileChooser.getFileFilter() instanceof ImageFilter) {
                // With ImageFilter active, any extension other than png gets ".png" appended:
                // "shape" becomes "shape.png" and "shape.jpg" becomes "shape.jpg.png".
                if (extension == null || !"png".equals(extension)) {
                    //If tt is not PNG, set jt as PNG
                    extension = "png";
                    jImageFileChooser.setSelectedFile(new File(jImageFileChooser.getSelectedFile().getAbsolutePath() + "." + extension));
                }
            }
            try {
                //save with correct extension
                if (!ImageIO.write(image, extension, jImageFileChooser.getSelectedFile())) {
                    //If cannot be saved, inform users
                    int response = JOptionPane.showConfirmDialog(this, "Unable to store this image as \"" + extension.toUpperCase() + "\". \n Would you like to store it as \"PNG\"", "Save file error", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                    // ImageIO.write returns false when no writer exists for the format name.
                    // Cancel reopens this whole save dialog, while OK appends ".png" and writes
                    // again.
                    if (response == JOptionPane.CANCEL_OPTION) {
                        jSaveImageItemActionPerformed(evt);
                    }
                    if (response == JOptionPane.OK_OPTION) {
                        //if user wants to store as PNG
                        extension = "png";
                        jImageFileChooser.setSelectedFile(new File(jImageFileChooser.getSelectedFile().getAbsolutePath() + "." + extension));
                        ImageIO.write(image, extension, jImageFileChooser.getSelectedFile());
                    }
                }
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, "Unable to store image", "Save file error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void jLoadCoordMenuItemActionPerformed(ActionEvent evt) {
        //Open the coordinates file to load
        int returnValue = jFileChooser.showOpenDialog(this);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            // With the text filter active, a name without ".txt" gets it appended, so typing
            // "star" opens "star.txt".
            if (jFileChooser.getFileFilter() instanceof txtFilter) {
                String path = jFileChooser.getSelectedFile().getAbsolutePath();
                if (!path.endsWith(".txt")) {
                    jFileChooser.setSelectedFile(new File(path + ".txt"));
                }
            }
            loadFromText(jFileChooser.getSelectedFile());
        }
    }

    private void jSaveCoordMenuItemActionPerformed(ActionEvent evt) {
        int returnValue = jFileChooser.showSaveDialog(this);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            // The same ".txt" rule applies on saving; ExportWorker later reads the chooser's
            // selected file, so the suffix must be in place before it starts.
            if (jFileChooser.getFileFilter() instanceof txtFilter) {
                String path = jFileChooser.getSelectedFile().getAbsolutePath();
                if (!path.endsWith(".txt")) {
                    jFileChooser.setSelectedFile(new File(path + ".txt"));
                }
            }
            ExportWorker exportWorker = new ExportWorker();
            exportWorker.execute();
        }

    }

    /**
     * Sends a window-closing event, so exiting follows the same EXIT_ON_CLOSE path as the window's
     * close button.
     */
    private void jExitMenuItemActionPerformed(ActionEvent evt) {
        //Close the window as its close button does
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Each click opens a new About window.
     */
    private void jAboutMenuItemActionPerformed(ActionEvent evt) {
        AboutFrame about = new AboutFrame();
        about.setVisible(true);
    }

    /**
     * The single DataFrame keeps the data from the latest refresh or editTable call, so reopening
     * it shows the current state.
     */
    private void jStatusMenuItemActionPerformed(ActionEvent evt) {
        //handy method for data frame - if it is visible -> request focus
        if (dataFrame.isVisible()) {
            dataFrame.requestFocus();
        } else {
            dataFrame.setVisible(true);
        }
    }

    /**
     * Each click opens a new guide window.
     */
    private void jGuideMenuItemActionPerformed(ActionEvent evt) {
        GuideFrame guide = new GuideFrame();
        guide.setVisible(true);
    }

    /**
     * type is stored before the image check, so the mode also applies to the next loaded shape.
     * With a shape present, the image is re-rendered at the current count.
     */
    private void jMiddleRadioButtonMenuItemActionPerformed(ActionEvent evt) {
        type = 0;
        if (image == null) {
            return;
        }
        loadWorker.cancel(true);
        fourierWorker.cancel(true);
        fourierWorker = new FourierWorker(jSlider.getValue());
        fourierWorker.execute();
    }

    private void jLastRadioButtonMenuItemActionPerformed(ActionEvent evt) {
        // Same flow as the middle mode, with type 1.
        type = 1;
        if (image == null) {
            return;
        }
        loadWorker.cancel(true);
        fourierWorker.cancel(true);
        fourierWorker = new FourierWorker(jSlider.getValue());
        fourierWorker.execute();
    }

    private void jFirstButtonMenuItemActionPerformed(ActionEvent evt) {
        // Same flow as the middle mode, with type 2.
        type = 2;
        if (image == null) {
            return;
        }
        loadWorker.cancel(true);
        fourierWorker.cancel(true);
        fourierWorker = new FourierWorker(jSlider.getValue());
        fourierWorker.execute();
    }

    private void jInverseCheckBoxMenuItemActionPerformed(ActionEvent evt) {
        // The flag is stored even without a shape, so the colour choice applies to the next load.
        inverse = jInverseCheckBoxMenuItem.isSelected();
        if (image == null) {
            return;
        }
        loadWorker.cancel(true);
        fourierWorker.cancel(true);
        fourierWorker = new FourierWorker(jSlider.getValue());
        fourierWorker.execute();
    }

    private void jFillCheckBoxMenuItemActionPerformed(ActionEvent evt) {
        // The flag is stored even without a shape; with one, the current count is re-rendered.
        fill = jFillCheckBoxMenuItem.isSelected();
        if (image == null) {
            return;
        }
        loadWorker.cancel(true);
        fourierWorker.cancel(true);
        fourierWorker = new FourierWorker(jSlider.getValue());
        fourierWorker.execute();
    }

    /**
     * Registered by both key listeners but intentionally empty; only key presses have shortcuts.
     */
    private void formKeyTyped(KeyEvent evt) {

    }

    private void formKeyPressed(KeyEvent evt) {
        // S and W step the slider by one, and JSlider clamps the value, so S at 1 stays at 1. N,
        // J, K and M press the max, min, half and double buttons, and doClick fires their action
        // listeners as a mouse click would.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_S:
                jSlider.setValue(jSlider.getValue() - 1);
                break;
            case KeyEvent.VK_W:
                jSlider.setValue(jSlider.getValue() + 1);
                break;
            case KeyEvent.VK_N:
                jMaxButton.doClick();
                break;
            case KeyEvent.VK_J:
                jMinButton.doClick();
                break;
            case KeyEvent.VK_K:
                jHalfButton.doClick();
                break;
            case KeyEvent.VK_M:
                jDoubleButton.doClick();
                break;
        }
    }

    private void jThic1RadioButtonMenuItemActionPerformed(ActionEvent evt) {
        // Thickness changes go through the same cancel-and-restart path as the other settings;
        // 3.0f and 5.0f are handled by the handlers below.
        thickness = 1.0f;
        if (image == null) {
            return;
        }
        loadWorker.cancel(true);
        fourierWorker.cancel(true);
        fourierWorker = new FourierWorker(jSlider.getValue());
        fourierWorker.execute();
    }

    private void jThic3RadioButtonMenuItemActionPerformed(ActionEvent evt) {
        thickness = 3.0f;
        if (image == null) {
            return;
        }
        loadWorker.cancel(true);
        fourierWorker.cancel(true);
        fourierWorker = new FourierWorker(jSlider.getValue());
        fourierWorker.execute();
    }

    private void jThic5RadioButtonMenuItemActionPerformed(ActionEvent evt) {
        thickness = 5.0f;
        if (image == null) {
            return;
        }
        loadWorker.cancel(true);
        fourierWorker.cancel(true);
        fourierWorker = new FourierWorker(jSlider.getValue());
        fourierWorker.execute();
    }

    public static void main(String args[]) {
        try {
            // Uses the Nimbus look and feel when it is installed; otherwise the default stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Look-and-feel failures are only logged, and the window still opens with the default
            // look.
            Logger.getLogger(FourierDescriptorsFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(FourierDescriptorsFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(FourierDescriptorsFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(FourierDescriptorsFrame.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The frame is created and shown on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new FourierDescriptorsFrame().setVisible(true);
            }
        });
    }

    /**
     * Component fields created in initComponents. jDrawPanel and jSmallDrawPanel are declared as
     * JPanel but hold ImagePanel instances, which is why the code casts them before calling
     * setImage.
     */
    private JMenuItem jAboutMenuItem;
    private JLabel jDescriptorsCountLabel;
    private JSpinner jDescriptorsSpinner;
    private JButton jDoubleButton;
    private JPanel jDrawPanel;
    private JMenuItem jExitMenuItem;
    private JFileChooser jFileChooser;
    private JMenu jFileMenu;
    private JCheckBoxMenuItem jFillCheckBoxMenuItem;
    private JRadioButtonMenuItem jFirstButtonMenuItem;
    private JMenuItem jGuideMenuItem;
    private JButton jHalfButton;
    private JMenu jHelpMenu;
    private JFileChooser jImageFileChooser;
    private JCheckBoxMenuItem jInverseCheckBoxMenuItem;
    private JRadioButtonMenuItem jLastRadioButtonMenuItem;
    private JMenuItem jLoadCoordMenuItem;
    private JMenuItem jLoadImageMenuItem;
    private JLabel jLoadingLabel;
    private JButton jMaxButton;
    private JLabel jMaxLabel;
    private JMenuBar jMenuBar;
    private JRadioButtonMenuItem jMiddleRadioButtonMenuItem;
    private JButton jMinButton;
    private JLabel jMinLabel;
    private JMenu jObjectsMenu;
    private JLabel jPixelCountLabel;
    private JTextField jPixelsTextField;
    private JMenuItem jSaveCoordMenuItem;
    private JMenuItem jSaveImageItem;
    private JMenu jSelectionMenu;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator2;
    private JMenu jSettingsMenu;
    private JMenu jShapesMenu;
    private JSlider jSlider;
    private JPanel jSliderPanelPanel;
    private JPanel jSmallDrawPanel;
    private JMenuItem jStatusMenuItem;
    private JMenu jTemplatesMenu;
    private JRadioButtonMenuItem jThic1RadioButtonMenuItem;
    private JRadioButtonMenuItem jThic3RadioButtonMenuItem;
    private JRadioButtonMenuItem jThic5RadioButtonMenuItem;
    private JMenu jThicknessMenu;
    private JPanel jToolPanel;
    private JMenu jToolsMenu;
}
