package gui;

import java.awt.Dimension;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Window with the numeric values of the coordinates and the Fourier Descriptors.
 */
public class DataFrame extends JFrame {

    /**
     * Cells are read-only. The column order is relied on by index: 5 holds the state and 6 and 7
     * the reconstruction.
     */
    private DefaultTableModel model = new DefaultTableModel(new Object[]{"#", "x", "y", "descriptor re", "descriptor im", "state", "reconstructed x", "reconstructed y"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public DataFrame() {
        initComponents();
    }

    private void initComponents() {

        jCountLabel = new JLabel();
        jUsedLabel = new JLabel();
        jCenterLabel = new JLabel();
        jScrollPane = new JScrollPane();
        jTable = new JTable();

        // Hiding keeps the frame and its rows, so it can be shown again without refilling.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Raw Data");
        setMinimumSize(new Dimension(600, 400));

        jCountLabel.setText("Number of descriptors: 0");
        jUsedLabel.setText("Used descriptors: 0");
        jCenterLabel.setText("Center: ");

        jTable.setModel(model);
        jScrollPane.setViewportView(jTable);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jCountLabel)
                .addGap(18, 18, 18)
                .addComponent(jUsedLabel)
                .addGap(18, 18, 18)
                .addComponent(jCenterLabel)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jCountLabel)
                .addComponent(jUsedLabel)
                .addComponent(jCenterLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                .addContainerGap())
        );
        pack();
    }

    /**
     * Shows the overall values and empties the table.
     *
     * @param count number of descriptors
     * @param used number of used descriptors
     * @param centerX x coordinate of the center
     * @param centerY y coordinate of the center
     */
    public void setData(int count, int used, float centerX, float centerY) {
        jCountLabel.setText("Number of descriptors: " + count);
        jUsedLabel.setText("Used descriptors: " + used);
        jCenterLabel.setText("Center: [" + centerX + ", " + centerY + "]");
        // The rows are emptied here, so call this before addRows or the new rows are appended
        // after the old ones.
        model.setRowCount(0);
    }

    /**
     * Adds a row for each point.
     *
     * @param coords coordinates of the object
     * @param descriptors Fourier Descriptors of the object
     * @param lower descriptors above this index are dropped...
     * @param upper ...when they are also below this one
     * @param reconstructed coordinates reconstructed from the used descriptors
     */
    public void addRows(List<Dimension> coords, float[] descriptors, int lower, int upper, float[] reconstructed) {
        // descriptors and reconstructed are interleaved (re, im) and must hold at least 2 ×
        // coords.size() floats.
        for (int i = 0; i < coords.size(); i++) {
            // Only indices strictly between lower and upper are dropped. For example, lower 0 and
            // upper 5 drop 1 to 4, and index 0 is dropped only when lower is negative.
            String state = (lower < i && i < upper) ? "dropped" : "used";
            // Dimension width and height carry the x and y of the point.
            model.addRow(new Object[]{i, coords.get(i).width, coords.get(i).height, descriptors[2 * i], descriptors[2 * i + 1],
                state, reconstructed[2 * i], reconstructed[2 * i + 1]});
        }
    }

    private JLabel jCenterLabel;
    private JLabel jCountLabel;
    private JScrollPane jScrollPane;
    private JTable jTable;
    private JLabel jUsedLabel;
}
