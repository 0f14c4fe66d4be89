/*
 * Checks the boundary tracing of ChainCode on small hand-built masks: a filled square next to a
 * second object, a shape whose start pixel is passed twice, a lone pixel and an empty mask.
 */
package fourierdescriptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class ChainCodeTest {

    private static List<Dimension> trace(int width, int height, int... xy) {
        boolean[][] mask = new boolean[width][height];
        for (int i = 0; i < xy.length; i += 2) {
            mask[xy[i]][xy[i + 1]] = true;
        }
        List<Dimension> out = new ArrayList<>();
        // A point is put in first so that each test also shows the call clears the list before
        // filling it.
        out.add(new Dimension(-1, -1));
        ChainCode.compute8NeighborChainCode(mask, width, height, out);
        return out;
    }

    private static List<Dimension> points(int... xy) {
        List<Dimension> out = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            out.add(new Dimension(xy[i], xy[i + 1]));
        }
        return out;
    }

    @Test
    public void tracesFirstObjectClockwiseOnceAround() {
        //A filled 3x3 square on the border of the mask, and a second object below it
        List<Dimension> out = trace(5, 6, 0, 0, 1, 0, 2, 0, 0, 1, 1, 1, 2, 1, 0, 2, 1, 2, 2, 2, 4, 5);
        // The trace starts at the top-left object pixel and goes clockwise along the border: eight
        // points, the centre pixel left out, none repeated, and the object at (4,5) never reached.
        assertEquals(points(0, 0, 1, 0, 2, 0, 2, 1, 2, 2, 1, 2, 0, 2, 0, 1), out);
    }

    @Test
    public void startPixelPassedTwiceIsTracedWhole() {
        //Two diagonal arms meeting in the start pixel
        List<Dimension> out = trace(5, 3, 2, 0, 1, 1, 0, 2, 3, 1, 4, 2);
        // From the start (2,0) the first step is south-east to (3,1); coming back from (3,1) the
        // next step is south-west, not the first one, so tracing goes on round the left arm and
        // stops only on the second return.
        assertEquals(points(2, 0, 3, 1, 4, 2, 3, 1, 2, 0, 1, 1, 0, 2, 1, 1), out);
    }

    @Test
    public void lonePixelAndEmptyMask() {
        assertEquals(points(1, 2), trace(3, 4, 1, 2));
        assertTrue(trace(3, 4).isEmpty());
    }
}
