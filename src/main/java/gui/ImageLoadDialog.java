/*
 * Lets the user pick one connected foreground region of an image in two steps: threshold a
 * grayscale copy, then choose among the labelled regions. Background SwingWorkers do the pixel
 * work. InitWorker measures the gray range and starts LoadWorker, which fills the shared positions
 * mask. Next Step runs ObjectWorker, which labels 8-connected regions into objects and sorts them
 * by size, and the object spinner runs ObjectSwitchWorker to recolour the selection. Each handler
 * stops the running worker, spins on its aborted flag, then starts a fresh instance. Finish copies
 * the selected region into a binary image, sets result to 0 and hides the modal dialog.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.color.ColorSpace;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.WritableRaster;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Modal dialog whose outcome the caller reads after setVisible(true) returns. getResult gives 0
 * after Finish and 2 after the window is closed. It keeps 64 if InitWorker hides the dialog for an
 * image with no usable gray range. getOut holds the chosen region only after Finish.
 */
public class ImageLoadDialog extends javax.swing.JDialog {
    /**
     * Input image; InitWorker replaces it with its grayscale conversion, and every later worker
     * reads that gray version.
     */
    private BufferedImage image = null;
    /**
     * Binary image of the committed region, white on black; null until Finish succeeds.
     */
    private BufferedImage out = null;
    /**
     * Region labels ordered by pixel count, largest first, as returned by ObjectFinder; index 0 is
     * the largest region.
     */
    private List<Integer> values;
    /**
     * Foreground mask indexed [x][y]; each LoadWorker run rewrites it, and ObjectFinder copies it
     * rather than consuming it.
     */
    private boolean[][] positions;
    /**
     * Label of each pixel, indexed [x][y]: 0 for background, and 1, 2, ... for connected regions
     * in the order ObjectFinder met them.
     */
    private int[][] objects;
    private LinkedHashSet<Dimension> objectsPositions = null;
    /**
     * Status code read through getResult: starts at 64, set to 0 by Finish and to 2 by closing the
     * window.
     */
    private int result = 64;
    /**
     * Index into values of the selected region: -1 until Next Step sets 0, then the object spinner
     * value minus one.
     */
    private int previous = -1;
    private boolean last;
    /**
     * Started once from the constructor; it computes the gray range and launches the first
     * LoadWorker.
     */
    private InitWorker initWorker;
    /**
     * Current thresholding worker; null until InitWorker finishes, which makes the threshold
     * handler ignore spinner events before then.
     */
    private LoadWorker loadWorker;
    /**
     * Created idle so the first stop and spin-wait in the Next Step handler return at once: a
     * never-run worker keeps aborted true.
     */
    private ObjectWorker objWorker = new ObjectWorker();
    private ObjectSwitchWorker objSwiWorker = new ObjectSwitchWorker();
    /**
     * Gets the threshold range from the original image, converts the image to gray and sizes the
     * shared arrays to it. Then, on the event thread, it configures the threshold controls and
     * starts the first LoadWorker.
     */
    private class InitWorker extends SwingWorker<Object,Object>{
        boolean successful = false;
        int thresh;
        int[] thresholds;
        @Override
        protected Object doInBackground() throws Exception {
            //finds min, max threshold to set spinner
            thresholds = getThreshold(image);
            // Equal bounds mean no threshold splits the pixels into two classes. For example, an
            // image whose pixels are all gray 50 gives bounds 50 and 50, so successful stays false
            // and done reports a missing object.
            if(thresholds[1]==thresholds[2])
                return null;
            //convert image to gray scale
            ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
            ColorConvertOp op = new ColorConvertOp(cs, null);
            // A null destination makes the op allocate a new image, so the image field now points
            // at a gray copy rather than the caller's image.
            image = op.filter(image, null);
            //init arrays
            positions = new boolean[image.getWidth()][image.getHeight()];
            // Both arrays are [width][height], matching the x-then-y loops used by every pixel
            // method below.
            objects = new int[image.getWidth()][image.getHeight()];
            
            //continue by generating thresholded image
            thresh = thresholds[0];
            successful = true;
            return null;
        }
        
        @Override
        protected void done(){
            if(!successful){
                JOptionPane.showMessageDialog(ImageLoadDialog.this, "No object in image.", "Object missing", JOptionPane.ERROR_MESSAGE);
                ImageLoadDialog.this.setVisible(false);
                return;
            }
            // Shows the selectable range, e.g. "(11:200)" for samples spanning 10 to 200.
            jThreshSizeLabel.setText("("+thresholds[1]+":"+thresholds[2]+")");
            // SpinnerNumberModel rejects a start value outside [min, max]. Here the raw minimum is
            // below max, so the mean exceeds the raw minimum and its ceiling is at least raw
            // minimum + 1. The ceiling is also at most max, so it always lies in range.
            jThreshSpinner.setModel(new SpinnerNumberModel(thresholds[0],thresholds[1], thresholds[2], 1));
            jThreshSpinner.setEnabled(true);
            jInverseCheckBox.setEnabled(true);
            // The first LoadWorker is created here, not in the constructor, because it needs the
            // gray image and the positions array that doInBackground just set up.
            loadWorker = new LoadWorker(thresh);
            loadWorker.execute();
        }
    }
    /**
     * Labels the connected regions of the current mask and builds a fresh RGB image with every
     * region white and the largest green. On success it sets the object spinner to run from 1 to
     * the number of regions.
     */
    private class ObjectWorker extends SwingWorker<Object,Object>{
        private boolean started = false, success = false;
        /**
         * aborted is false only while doInBackground runs; handlers on the event thread spin on it
         * after stop. Volatile makes this thread's writes visible to the spinning thread.
         */
        private volatile Boolean aborted = true, canceled = false;
        private BufferedImage objectsImage;
        public Boolean getAborted(){
            return aborted;
        }
        /**
         * Marks the worker cancelled before asking SwingWorker to cancel with interruption, so
         * done returns without touching the controls.
         */
        public boolean stop(){
            canceled = true;
            return super.cancel(true);
        }
        @Override
        protected Object doInBackground() throws Exception {
            aborted = false;
            // started tells done that doInBackground actually ran, as opposed to a worker
            // cancelled before it began.
            started = true;
            //finds objects within image
            values = ObjectFinder(positions,objects,image.getWidth(),image.getHeight(),canceled);
            if(canceled){
                aborted = true;
                return null;
            }
            //create image of objects found in image (coloring them differently)
            objectsImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            // Paints all labelled pixels white first, then overwrites the largest region,
            // values.get(0), in green. Label-0 pixels stay black, as in any new TYPE_INT_RGB
            // image.
            colorObject(Color.WHITE.getRGB(),objects,-1,objectsImage,canceled);
            colorObject(Color.GREEN.getRGB(),objects,values.get(0),objectsImage,canceled);
            if(canceled){
                aborted = true;
                return null;
            }
            // Reset to true on the success path too, which releases any handler spinning on
            // getAborted.
            aborted = true;
            success = true;
            return null;
        }
        @Override
        protected void done(){
            // A cancelled worker leaves the controls for the newer worker to set.
            if(!started||canceled) return;
            if(success){
                jObjectSizeLabel.setText("("+values.size()+")");
                // Spinner positions are 1-based; ObjectSwitchWorker maps value v to values.get(v -
                // 1), so 1 is the largest region.
                jObjectSpinner.setModel(new SpinnerNumberModel(1,1,values.size(),1));
                jObjectSpinner.setEnabled(true);
                jCommitButton.setEnabled(true);
                ((ImagePanel) jObjectDrawPanel).setImage(objectsImage);
                repaint();
            }
            started = false;
            success = false;
        }
    }
    /**
     * Recolours the image held by the object panel so the region chosen by the spinner is green
     * and every other region white, and records the choice in previous.
     */
    private class ObjectSwitchWorker extends SwingWorker<Object,Object>{
        private boolean started = false, success = false;
        private volatile Boolean aborted = true, canceled = false;
        public Boolean getAborted(){
            return aborted;
        }
        public boolean stop(){
            canceled = true;
            return super.cancel(true);
        }
        @Override
        protected Object doInBackground() throws Exception {
            aborted = false;
            started = true;
            //get parameter
            int value = (int)jObjectSpinner.getValue();
            if(canceled){
                aborted = true;
                return null;
            }
            //remove previous coloring
            BufferedImage objectsImage = ((ImagePanel) jObjectDrawPanel).getImage();
            // The white pass erases the earlier green selection first, since colorObject with -1
            // repaints every labelled pixel.
            colorObject(Color.WHITE.getRGB(),objects,-1,objectsImage,canceled);
            //and colour selected one in green
            previous = value-1;
            colorObject(Color.GREEN.getRGB(),objects,values.get(previous),objectsImage,canceled);
            if(canceled){
                aborted = true;
                return null;
            }
            aborted = true;
            success = true;
            return null;
        }
        @Override
        protected void done(){
            if(!started||canceled) return;
            if(success){
                // Finish is re-enabled only after the recolour completes; the spinner handler
                // disabled it, so Finish does not test a half-recoloured image.
                jCommitButton.setEnabled(true);
                repaint();
            }
            started = false;
            success = false;
        }
    }
    /**
     * Thresholds the gray image at a fixed value and rewrites the shared positions mask. On
     * success it shows the black-and-white result and enables Next Step.
     */
    private class LoadWorker extends SwingWorker<Object,Object>{
        private boolean started = false, success = false;
        private volatile Boolean aborted = true,canceled = false;
        private BufferedImage threshImage;
        /**
         * Fixed per instance: a new threshold means a new worker, since a SwingWorker instance can
         * be executed only once.
         */
        private int threshold;
        
        public LoadWorker(int threshold) {
            this.threshold = threshold;
        }

        public Boolean getAborted(){
            return aborted;
        }
        
        public boolean stop(){
            canceled = true;
            return super.cancel(true);
        }

        @Override
        protected Object doInBackground(){
            aborted = false;
            started = true;
            //thresholds image and marks foreground positions
            threshImage = thresholdImage(image,threshold,positions,jInverseCheckBox.isSelected(),canceled);
            //if thread was shutdown abort execution
            if(canceled){
                threshImage = null;
                aborted = true;
                return null;
            }
            //finish
            success = true;
            aborted = true;
            return null;
        }
        
        @Override
        protected void done(){
            aborted = true;
            if(!started)
                return;
            // When doInBackground did not reach success, only the flags are reset, leaving the
            // previous thresholded picture shown and Next Step disabled.
            if(success){
                ((ImagePanel) jThreshDrawPanel).setImage(threshImage);
                jNextStepButton.setEnabled(true);
                threshImage = null;
                repaint();
            }
            started = false;
            success = false;
        }
    }
    
    /**
     * inverse sets the initial checkbox state. The threshold controls stay disabled until
     * InitWorker's done enables them, and Next Step stays disabled until a LoadWorker succeeds.
     */
    public ImageLoadDialog(BufferedImage image,boolean inverse) {
        last=inverse;
        
        initComponents();
        
        jThreshSpinner.setEnabled(false);
        jInverseCheckBox.setEnabled(false);
        jNextStepButton.setEnabled(false);
        
        this.image = image;
        jInverseCheckBox.setSelected(inverse);
        //show original image in both tabs
        ((ImagePanel) jImageDrawPanel).setImage(image);
        ((ImagePanel) jImage2DrawPanel).setImage(image);
        // The object tab starts disabled, so object selection is reached only through Next Step.
        jTabbedPane.setEnabledAt(1, false);
        
        initWorker = new InitWorker();
        initWorker.execute();
    }
    
    public BufferedImage getOut(){return out;}
    public int getResult(){
        return result;
    }
    /**
     * Returns a new [width][height] mask marking the pixels of the region at values.get(previous).
     * It needs ObjectWorker to have filled values and objects and previous to be at least 0, which
     * holds once Next Step has run.
     */
    public boolean[][] getObjectPositions(){
        int val = values.get(previous);
        boolean[][] output = new boolean[image.getWidth()][image.getHeight()];
        for(int i=0;i<image.getWidth();i++)
            for(int j=0;j<image.getHeight();j++)
                if(objects[i][j]==val)
                    output[i][j]=true;
        return output;
    }
    /**
     * Clears positions, draws the image into a new 8-bit gray image and replaces each sample with
     * bg if below threshold, else fg. positions marks the pixels that became foreground. With
     * threshold 128 and inverse false, 200 turns white and is marked while 100 turns black; with
     * inverse true, 100 turns white and is marked. Returns null when end is true inside a loop.
     */
    private static BufferedImage thresholdImage(BufferedImage image,int threshold,boolean[][] positions,boolean inverse,Boolean end){
        int bg,fg;
        // Inverse swaps the colours so the marked foreground is drawn white either way, and the
        // background black.
        if(inverse){bg=Color.WHITE.getRGB();fg=Color.BLACK.getRGB();}
        else{bg=Color.BLACK.getRGB();fg=Color.WHITE.getRGB();}
        System.out.println("started");
        for(int i=0;i<image.getWidth();i++)
            for(int j=0;j<image.getHeight();j++){
                    if (end)return null;
                    positions[i][j]=false;
            }
        BufferedImage thresh = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        // Drawing into a TYPE_BYTE_GRAY image gives one sample per pixel in 0..255, which is what
        // the threshold compares against.
        thresh.getGraphics().drawImage(image, 0, 0, null);
        WritableRaster raster = thresh.getRaster();
        if (end)return thresh;
        // Process the pixel data one row at a time
        int [] pixels = new int[image.getWidth()];
        for (int y=0; y<image.getHeight(); y++) {
            raster.getPixels (0, y, image.getWidth(), 1, pixels);
            for (int i=0; i<pixels.length; i++) {
                if (pixels[i]<threshold){
                    // Storing an RGB int into the byte raster keeps its low 8 bits: white (-1)
                    // becomes 255 and black (0xFF000000) becomes 0.
                    pixels[i]=bg;if(inverse)positions[i][y]=true;
                }
                else{
                    pixels[i]=fg;if(!inverse)positions[i][y]=true;
                }
                
                if (end){System.out.println("broken");return null;}
            }
            raster.setPixels (0, y, image.getWidth(), 1, pixels);
        }
        System.out.println("finished");
        return thresh;
    }
    /**
     * Returns {ceil(mean), low bound, max} of the 0..255 gray samples of the image, computed on a
     * gray copy of its own.
     */
    private static int[] getThreshold(BufferedImage image){
        ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
        ColorConvertOp op = new ColorConvertOp(cs, null);
        BufferedImage temp = op.filter(image, null);
        // Drawing the converted image into TYPE_BYTE_GRAY yields one plain sample per pixel to
        // read row by row.
        image = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        image.getGraphics().drawImage(temp, 0, 0, null);
        WritableRaster raster = image.getRaster();
        // Find average, min and max gray value
        long total = 0;
        int max = -1;
        int min = Integer.MAX_VALUE;
        int [] pixels = new int[image.getWidth()];
        
        for (int y=0; y<image.getHeight(); y++) {
            raster.getPixels (0, y, image.getWidth(), 1, pixels);
            for (int i=0; i<pixels.length; i++) {
                total += pixels[i];
                max = Math.max(max, pixels[i]);
                min = Math.min(min, pixels[i]);
            }
        }
        // Raising the lower bound by one makes every threshold t in [low, max] split the pixels.
        // Samples at the raw minimum fall below t and samples at max do not, so neither class is
        // empty. Samples 10..200 give 11..200; raw minimum 49 with max 50 gives 50 and 50, which
        // InitWorker treats as no region.
        min=Math.min(max, min+1);
        int[] values = new int[3];
        // The float cast avoids integer division: a total of 256 over 3 pixels gives 85.33,
        // rounded up to 86.
        values[0]=(int)Math.ceil((float)total/(image.getWidth()*image.getHeight()));
        values[1]=min;
        values[2]=max;
        return values;
    }
    /**
     * Labels every 8-connected foreground region of mask into out, numbering regions 1, 2, ... in
     * column-major scan order, and returns the labels sorted by size, largest first. It works on a
     * copy because removeObjects clears pixels as it fills, so positions survives a later Previous
     * Step and Next Step. An empty mask yields an empty list; a true end returns null.
     */
    private static List<Integer> ObjectFinder(boolean[][] mask,int[][] out,int width,int height,Boolean end){
        Map<Integer,Integer> counts = new HashMap<Integer,Integer>();
        List<Integer> sorted = new LinkedList<Integer>();
        boolean[][] positions = new boolean[width][height];
        for(int i=0;i<width;i++)
            for(int j=0;j<height;j++) {
                if(end)return null;
                positions[i][j]=mask[i][j];
                // Zeroing out clears labels from an earlier run, so pixels now in the background
                // read as 0.
                out[i][j]=0;
            }
        for(int i=0,counter=1;i<width;i++)
            for(int j=0;j<height;j++)
                if (end)return null;
                else if(positions[i][j]){
                    Dimension pos = new Dimension(i,j);
                    int count = removeObjects(positions,out,counter,pos,width,height);
                    counts.put(counter, count);
                    boolean inserted=false;
                    // counts already holds the new entry, so counts.size()-1 equals sorted.size()
                    // and k walks the whole list. The label goes before the first one with a
                    // strictly smaller count, else at the end, so ties keep scan order. Sizes 5,
                    // 9, 5 for labels 1, 2, 3 give [1], then [2, 1], then [2, 1, 3].
                    for(int k=0;k<counts.size()-1;k++)
                        if (count>counts.get(sorted.get(k))) {
                            sorted.add(k, counter);
                            inserted=true;
                            break;}
                    if(!inserted)
                        sorted.add(counter);
                    counter++;}
        return sorted;}
    /**
     * Iterative flood fill from pos over the 8 neighbours: it writes number into out, clears mask
     * for each pixel reached, and returns the region's pixel count. A pixel is cleared when
     * pushed, not when popped, so it is counted once. A 2x2 block yields 4, and (0,0) with (1,1)
     * forms one region because diagonals connect. The explicit Stack keeps large regions off the
     * call stack. Expects mask true at pos.
     */
    private static int removeObjects(boolean[][] mask,int[][] out,int number,Dimension pos,int width,int height){
        int count=1;
        Stack<Dimension> positions = new Stack<Dimension>();
        positions.push(pos);
        mask[pos.width][pos.height]=false;
        out[pos.width][pos.height]=number;
        while(!positions.isEmpty()){
            pos = positions.pop();
            int x = pos.width;
            int y = pos.height;
            for(int i=-1;i<=1;i++)
                for(int j=-1;j<=1;j++) {
                    if(i==0&&j==0)
                        continue;
                    // Neighbours outside 0..width-1 or 0..height-1 are skipped, so edge pixels
                    // have fewer than 8 neighbours.
                    if(x+i<0||x+i>=width||y+j<0||y+j>=height)
                        continue;
                    pos = new Dimension(x+i,y+j);
                    if(mask[x+i][y+j]){
                        mask[x+i][y+j] = false;
                        out[x+i][y+j]=number;
                        count++;
                        positions.push(pos);
                    }
                }
        }
        return count;
    }
    /**
     * Sets rgbColor on every pixel whose label equals value, or on every labelled pixel (label not
     * 0) when value is -1; other pixels keep their colour. If end is true it returns before
     * painting anything further.
     */
    private static void colorObject(int rgbColor,int[][] positions,int value,BufferedImage image,Boolean end){
        for(int i=0;i<image.getWidth();i++)
            for(int j=0;j<image.getHeight();j++) {
                if(end)return;
                if((value==-1&&positions[i][j]!=0)||positions[i][j]==value)
                    image.setRGB(i, j, rgbColor);
            }
    }
    /**
     * Reports whether any pixel in the first or last row or column equals rgbColor exactly. Finish
     * calls it with green to reject a selected region that touches the image edge.
     */
    private boolean testBorder(int rgbColor,BufferedImage image){
        int maxX=image.getWidth()-1,maxY=image.getHeight()-1;
        for(int i=0;i<image.getWidth();i++)
            if(image.getRGB(i,maxY)==rgbColor||image.getRGB(i,0)==rgbColor)
                return true;
        for(int j=0;j<image.getHeight();j++)
            if(image.getRGB(maxX,j)==rgbColor||image.getRGB(0,j)==rgbColor)
                return true;
        return false;
    }

    /**
     * Builds two tabs, each a tool strip over a split pane of two ImagePanels with buttons below,
     * and routes every listener to the handler methods further down. The draw panels are stored in
     * JPanel fields, hence the ImagePanel casts elsewhere.
     */
    private void initComponents() {

        jTabbedPane = new JTabbedPane();
        jPanel1 = new JPanel();
        jToolPanel = new JPanel();
        jThreshLabel = new JLabel();
        jThreshSpinner = new JSpinner();
        jThreshSizeLabel = new JLabel();
        jInverseCheckBox = new JCheckBox();
        jSplitPane1 = new JSplitPane();
        jLeftPanel = new JPanel();
        jImageDrawPanel = new ImagePanel();
        jRightPanel = new JPanel();
        jThreshDrawPanel = new ImagePanel();
        jNextStepButton = new JButton();
        jPanel2 = new JPanel();
        jToolPanel1 = new JPanel();
        jObjectLabel = new JLabel();
        jObjectSpinner = new JSpinner();
        jObjectSizeLabel = new JLabel();
        jSplitPane2 = new JSplitPane();
        jLeftPanel1 = new JPanel();
        jImage2DrawPanel = new ImagePanel();
        jRightPanel1 = new JPanel();
        jObjectDrawPanel = new ImagePanel();
        jPreviousStepButton = new JButton();
        jCommitButton = new JButton();

        setTitle("Image preparation");
        setMinimumSize(new Dimension(443, 492));
        // Modal, so the caller's setVisible(true) blocks until one of the handlers hides the
        // dialog.
        setModal(true);
        // Closing the window only records result 2; JDialog's default close operation then hides
        // it.
        addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jTabbedPane.setBackground(new Color(150, 150, 150));
        jTabbedPane.addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent evt) {
                jTabbedPaneStateChanged(evt);
            }
        });

        jToolPanel.setBorder(BorderFactory.createEtchedBorder());

        jThreshLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jThreshLabel.setText("Threshold:");
        jThreshLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        // Empty placeholder range; InitWorker's done replaces the model once the gray range is
        // known.
        jThreshSpinner.setModel(new SpinnerNumberModel(0, 0, 0, 1));
        jThreshSpinner.setToolTipText("Changes currently selected threshold.");
        jThreshSpinner.addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent evt) {
                jThreshSpinnerStateChanged(evt);
            }
        });

        jThreshSizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jThreshSizeLabel.setText("(None)");
        jThreshSizeLabel.setToolTipText("Image value range after transformation to grayscale image.");
        jThreshSizeLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        jInverseCheckBox.setText("Inverse image");
        jInverseCheckBox.setToolTipText("Switches foreground for background.");
        jInverseCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
        jInverseCheckBox.addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent evt) {
                jInverseCheckBoxStateChanged(evt);
            }
        });
        jInverseCheckBox.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jInverseCheckBoxActionPerformed(evt);
            }
        });

        GroupLayout jToolPanelLayout = new GroupLayout(jToolPanel);
        jToolPanel.setLayout(jToolPanelLayout);
        jToolPanelLayout.setHorizontalGroup(jToolPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jToolPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jThreshLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jThreshSpinner, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jThreshSizeLabel, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jInverseCheckBox)
                .addContainerGap())
        );
        jToolPanelLayout.setVerticalGroup(jToolPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jToolPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jToolPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jThreshLabel)
                    .addComponent(jThreshSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jThreshSizeLabel)
                    .addComponent(jInverseCheckBox))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jSplitPane1.setResizeWeight(0.5);
        jSplitPane1.setToolTipText("Changes the size of original image and thresholded image.");

        jLeftPanel.setPreferredSize(new Dimension(100, 370));

        jImageDrawPanel.setBackground(new Color(150, 150, 150));
        jImageDrawPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jImageDrawPanel.setToolTipText("Overview of original image.");
        jImageDrawPanel.setPreferredSize(new Dimension(100, 370));

        GroupLayout jImageDrawPanelLayout = new GroupLayout(jImageDrawPanel);
        jImageDrawPanel.setLayout(jImageDrawPanelLayout);
        jImageDrawPanelLayout.setHorizontalGroup(jImageDrawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 201, Short.MAX_VALUE)
        );
        jImageDrawPanelLayout.setVerticalGroup(jImageDrawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        GroupLayout jLeftPanelLayout = new GroupLayout(jLeftPanel);
        jLeftPanel.setLayout(jLeftPanelLayout);
        jLeftPanelLayout.setHorizontalGroup(jLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 215, Short.MAX_VALUE)
            .addGroup(jLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jLeftPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jImageDrawPanel, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE))
            )
        );
        jLeftPanelLayout.setVerticalGroup(jLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 359, Short.MAX_VALUE)
            .addGroup(jLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jImageDrawPanel, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
            )
        );

        jSplitPane1.setLeftComponent(jLeftPanel);

        jRightPanel.setPreferredSize(new Dimension(100, 370));

        jThreshDrawPanel.setBackground(new Color(150, 150, 150));
        jThreshDrawPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jThreshDrawPanel.setToolTipText("Overview of thresholded image.\n(White is foreground, Black is background)");
        jThreshDrawPanel.setPreferredSize(new Dimension(100, 370));

        GroupLayout jThreshDrawPanelLayout = new GroupLayout(jThreshDrawPanel);
        jThreshDrawPanel.setLayout(jThreshDrawPanelLayout);
        jThreshDrawPanelLayout.setHorizontalGroup(jThreshDrawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 202, Short.MAX_VALUE)
        );
        jThreshDrawPanelLayout.setVerticalGroup(jThreshDrawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 357, Short.MAX_VALUE)
        );

        GroupLayout jRightPanelLayout = new GroupLayout(jRightPanel);
        jRightPanel.setLayout(jRightPanelLayout);
        jRightPanelLayout.setHorizontalGroup(jRightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 216, Short.MAX_VALUE)
            .addGroup(jRightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jRightPanelLayout.createSequentialGroup()
                    .addComponent(jThreshDrawPanel, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                    .addContainerGap())
            )
        );
        jRightPanelLayout.setVerticalGroup(jRightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 359, Short.MAX_VALUE)
            .addGroup(jRightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jThreshDrawPanel, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
            )
        );

        jSplitPane1.setRightComponent(jRightPanel);

        jNextStepButton.setText("Next Step");
        jNextStepButton.setToolTipText("Moves to object selection within current thresholded image.");
        jNextStepButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jNextStepButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jToolPanel, GroupLayout.PREFERRED_SIZE, 414, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 327, Short.MAX_VALUE)
                        .addComponent(jNextStepButton)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addComponent(jToolPanel, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jNextStepButton)
                .addGap(5, 5, 5))
        );

        jTabbedPane.addTab("Threshold", jPanel1);

        jToolPanel1.setBorder(BorderFactory.createEtchedBorder());

        jObjectLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jObjectLabel.setText("Object Select");
        jObjectLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        // Placeholder range until ObjectWorker's done sets it to 1 through the region count.
        jObjectSpinner.setModel(new SpinnerNumberModel(0, 0, 0, 1));
        jObjectSpinner.setToolTipText("Changes currently selected object (highligted in green).");
        jObjectSpinner.addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent evt) {
                jObjectSpinnerStateChanged(evt);
            }
        });

        jObjectSizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jObjectSizeLabel.setText("(None)");
        jObjectSizeLabel.setToolTipText("Number of objects currently in image.");
        jObjectSizeLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        GroupLayout jToolPanel1Layout = new GroupLayout(jToolPanel1);
        jToolPanel1.setLayout(jToolPanel1Layout);
        jToolPanel1Layout.setHorizontalGroup(jToolPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jToolPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jObjectLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jObjectSpinner, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jObjectSizeLabel, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jToolPanel1Layout.setVerticalGroup(jToolPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jToolPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jToolPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jToolPanel1Layout.createSequentialGroup()
                        .addComponent(jObjectLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addGap(3, 3, 3))
                    .addGroup(jToolPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jObjectSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jObjectSizeLabel)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jSplitPane2.setResizeWeight(0.5);
        jSplitPane2.setToolTipText("Changes the size of original image and thresholded image.");

        jLeftPanel1.setPreferredSize(new Dimension(100, 370));

        jImage2DrawPanel.setBackground(new Color(150, 150, 150));
        jImage2DrawPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jImage2DrawPanel.setToolTipText("Overview of original image.");
        jImage2DrawPanel.setPreferredSize(new Dimension(100, 370));

        GroupLayout jImage2DrawPanelLayout = new GroupLayout(jImage2DrawPanel);
        jImage2DrawPanel.setLayout(jImage2DrawPanelLayout);
        jImage2DrawPanelLayout.setHorizontalGroup(jImage2DrawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 201, Short.MAX_VALUE)
        );
        jImage2DrawPanelLayout.setVerticalGroup(jImage2DrawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 357, Short.MAX_VALUE)
        );

        GroupLayout jLeftPanel1Layout = new GroupLayout(jLeftPanel1);
        jLeftPanel1.setLayout(jLeftPanel1Layout);
        jLeftPanel1Layout.setHorizontalGroup(jLeftPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 215, Short.MAX_VALUE)
            .addGroup(jLeftPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jLeftPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jImage2DrawPanel, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE))
            )
        );
        jLeftPanel1Layout.setVerticalGroup(jLeftPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 359, Short.MAX_VALUE)
            .addGroup(jLeftPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jImage2DrawPanel, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
            )
        );

        jSplitPane2.setLeftComponent(jLeftPanel1);

        jRightPanel1.setPreferredSize(new Dimension(100, 370));

        jObjectDrawPanel.setBackground(new Color(150, 150, 150));
        jObjectDrawPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jObjectDrawPanel.setToolTipText("Overview of selected object (highligted in green) along with the rest of them (highligted in white)");
        jObjectDrawPanel.setPreferredSize(new Dimension(100, 370));

        GroupLayout jObjectDrawPanelLayout = new GroupLayout(jObjectDrawPanel);
        jObjectDrawPanel.setLayout(jObjectDrawPanelLayout);
        jObjectDrawPanelLayout.setHorizontalGroup(jObjectDrawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 202, Short.MAX_VALUE)
        );
        jObjectDrawPanelLayout.setVerticalGroup(jObjectDrawPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 357, Short.MAX_VALUE)
        );

        GroupLayout jRightPanel1Layout = new GroupLayout(jRightPanel1);
        jRightPanel1.setLayout(jRightPanel1Layout);
        jRightPanel1Layout.setHorizontalGroup(jRightPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 216, Short.MAX_VALUE)
            .addGroup(jRightPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jRightPanel1Layout.createSequentialGroup()
                    .addComponent(jObjectDrawPanel, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                    .addContainerGap())
            )
        );
        jRightPanel1Layout.setVerticalGroup(jRightPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 359, Short.MAX_VALUE)
            .addGroup(jRightPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jObjectDrawPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
            )
        );

        jSplitPane2.setRightComponent(jRightPanel1);

        jPreviousStepButton.setText("Previous Step");
        jPreviousStepButton.setToolTipText("Returns back to thresholding.");
        jPreviousStepButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jPreviousStepButtonActionPerformed(evt);
            }
        });

        jCommitButton.setText("Finish");
        jCommitButton.setToolTipText("Currently selected object (highligted in green) will be choses for Fourier Descriptor analysis.");
        jCommitButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jCommitButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jPreviousStepButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCommitButton))
                    .addComponent(jToolPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addComponent(jToolPanel1, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitPane2, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jPreviousStepButton)
                    .addComponent(jCommitButton))
                .addGap(5, 5, 5))
        );

        jTabbedPane.addTab("Object selection", jPanel2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jTabbedPane)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane)
        );

        pack();
    }
    
    /**
     * Restarts thresholding with the spinner's current value. It cancels the running LoadWorker,
     * disables Next Step, waits until the old worker reports aborted, then starts a new one. The
     * inverse checkbox also reaches it with a null event. It does nothing while loadWorker is
     * null, i.e. before InitWorker has finished.
     */
    private void jThreshSpinnerStateChanged(ChangeEvent evt) {
        int value = (int)jThreshSpinner.getValue();
        if(loadWorker==null) return;
        loadWorker.stop();
        this.jNextStepButton.setEnabled(false);
        // This empty loop runs on the event thread. It ends once the old worker's doInBackground
        // returns, or at once if that never started, since aborted is true outside doInBackground.
        while(!loadWorker.getAborted()){}
        loadWorker = new LoadWorker(value);
        loadWorker.execute();
    }

    /**
     * Selects the largest region (index 0) and locks the object controls until ObjectWorker
     * finishes. It then opens the object tab and relabels from the current mask.
     */
    private void jNextStepButtonActionPerformed(ActionEvent evt) {
        previous=0;
        jObjectSpinner.setEnabled(false);
        jCommitButton.setEnabled(false);
        jTabbedPane.setEnabledAt(1, true);
        jTabbedPane.setSelectedIndex(1);
        
        objWorker.stop();
        while(!objWorker.getAborted()){}
        objWorker = new ObjectWorker();
        objWorker.execute();
    }
    
    /**
     * Each object spinner change restarts the recolour worker the same way, with Finish disabled
     * until it completes.
     */
    private void jObjectSpinnerStateChanged(ChangeEvent evt) {
        jCommitButton.setEnabled(false);
        objSwiWorker.stop();
        while(!objSwiWorker.getAborted()){}
        objSwiWorker = new ObjectSwitchWorker();
        objSwiWorker.execute();
    }

    /**
     * Cancels both object workers, whose done methods then return early, and goes back to the
     * threshold tab; the tab listener disables the object tab again.
     */
    private void jPreviousStepButtonActionPerformed(ActionEvent evt) {
        objWorker.stop();
        objSwiWorker.stop();
        jTabbedPane.setSelectedIndex(0);
    }

    /**
     * Refuses a region touching the border. Otherwise it draws the region at values.get(previous)
     * white into a new TYPE_BYTE_BINARY image, sets result 0 and hides the dialog, returning
     * control to the caller blocked in setVisible.
     */
    private void jCommitButtonActionPerformed(ActionEvent evt) {
        if(testBorder(Color.GREEN.getRGB(),((ImagePanel) jObjectDrawPanel).getImage())){
            JOptionPane.showMessageDialog(this, "Object lays on border and thus it cannot be choosen.", "Object lays on border", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        out = new BufferedImage (image.getWidth(), image.getHeight(), BufferedImage. TYPE_BYTE_BINARY);
        // The literal false is boxed here, so this paint runs over the whole image.
        colorObject(Color.WHITE.getRGB(), objects, values.get(previous),out,false);
        result = 0;
        setVisible(false);
    }

    /**
     * Returning to tab 0 disables tab 1, so object selection reopens only through Next Step. The
     * tab-count check skips the change event fired while the first tab is added in initComponents,
     * when index 1 does not exist yet.
     */
    private void jTabbedPaneStateChanged(ChangeEvent evt) {
        if((jTabbedPane.getSelectedIndex()==0)&&(jTabbedPane.getTabCount()==2)){
            jTabbedPane.setEnabledAt(1, false);
        }
    }

    private void formWindowClosing(WindowEvent evt) {
        result = 2;
    }

    private void jInverseCheckBoxStateChanged(ChangeEvent evt) {}
    
    /**
     * Toggling inverse re-thresholds at the current spinner value through the spinner handler; the
     * new LoadWorker reads the checkbox when it runs.
     */
    private void jInverseCheckBoxActionPerformed(ActionEvent evt) {
        jThreshSpinnerStateChanged(null);
    }

    private JButton jCommitButton;
    private JPanel jImage2DrawPanel;
    private JPanel jImageDrawPanel;
    private JCheckBox jInverseCheckBox;
    private JPanel jLeftPanel;
    private JPanel jLeftPanel1;
    private JButton jNextStepButton;
    private JPanel jObjectDrawPanel;
    private JLabel jObjectLabel;
    private JLabel jObjectSizeLabel;
    private JSpinner jObjectSpinner;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton jPreviousStepButton;
    private JPanel jRightPanel;
    private JPanel jRightPanel1;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JTabbedPane jTabbedPane;
    private JPanel jThreshDrawPanel;
    private JLabel jThreshLabel;
    private JSpinner jThreshSpinner;
    private JPanel jToolPanel;
    private JPanel jToolPanel1;
    private JLabel jThreshSizeLabel;
}
