package fourierdescriptor;

import java.awt.Dimension;
import java.util.List;

/**
 * Traces the outer boundary of an object in a binary mask (Moore neighbour tracing).
 */
public class ChainCode {

    //Neighbours in clockwise order, starting at the west one
    private static final int[] DX = {-1, -1, 0, 1, 1, 1, 0, -1};
    private static final int[] DY = {0, -1, -1, -1, 0, 1, 1, 1};

    /**
     * Finds the first object scanning rows from top to bottom and traces its outer boundary.
     *
     * @param mask object pixels, indexed [x][y]
     * @param width width of the mask
     * @param height height of the mask
     * @param out cleared and filled by the boundary pixels in tracing order
     */
    public static void compute8NeighborChainCode(boolean[][] mask, int width, int height, List<Dimension> out) {
        // The list is emptied first, so an empty mask leaves it empty rather than holding whatever
        // the caller put in.
        out.clear();
        //Find the starting pixel
        int startX = -1, startY = -1;
        // Rows are scanned top to bottom and each row left to right, so the first object pixel
        // found has no object pixel to its west or in any row above it.
        for (int y = 0; y < height && startX < 0; y++) {
            for (int x = 0; x < width; x++) {
                if (mask[x][y]) {
                    startX = x;
                    startY = y;
                    break;
                }
            }
        }
        if (startX < 0) {
            return;
        }
        //The west neighbour of the starting pixel is background
        int x = startX, y = startY, back = 0, first = -1;
        while (true) {
            //Search clockwise from the background neighbour for the next object pixel
            int dir = -1;
            // k runs from 1 to 8, so the background neighbour itself is checked last; a lone pixel
            // leaves dir at -1.
            for (int k = 1; k <= 8 && dir < 0; k++) {
                int d = (back + k) % 8;
                if (isObject(mask, width, height, x + DX[d], y + DY[d])) {
                    dir = d;
                }
            }
            //Stop when the start is left the same way as the first time (Jacob's criterion)
            if (x == startX && y == startY && dir == first && first >= 0) {
                return;
            }
            // The start can be passed more than once, so only leaving it again in this first
            // direction ends the trace.
            if (first < 0) {
                first = dir;
            }
            out.add(new Dimension(x, y));
            //A lone pixel has no neighbours
            if (dir < 0) {
                return;
            }
            //The neighbour checked before the next pixel becomes its background neighbour
            int backX = x + DX[(dir + 7) % 8], backY = y + DY[(dir + 7) % 8];
            x += DX[dir];
            y += DY[dir];
            // Neighbouring compass directions differ by at most one in each coordinate, so the old
            // background pixel is always one of the eight neighbours of the new pixel.
            for (int d = 0; d < 8; d++) {
                if (x + DX[d] == backX && y + DY[d] == backY) {
                    back = d;
                }
            }
        }
    }

    /**
     * Positions outside the mask count as background, so objects touching the edge are traced
     * without index errors.
     */
    private static boolean isObject(boolean[][] mask, int width, int height, int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height && mask[x][y];
    }
}
