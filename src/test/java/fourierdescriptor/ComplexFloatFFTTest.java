/*
 * Checks ComplexFloatFFT on seven values, a length that is no power of two, against the plain DFT
 * sum, and checks that the inverse is scaled by 1/n.
 */
package fourierdescriptor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ComplexFloatFFTTest {

    @Test
    public void inverseOfTransformGivesValuesBack() {
        //Seven complex values, no power of two
        float[] values = {3, 1, 4, 1, 5, 9, 2, 6, 5, 3, 5, 8, 9, 7};
        float[] data = values.clone();
        ComplexFloatFFT fft = ComplexFloatFFT.getInstance(7);
        // For term 0 every exponent is zero, so it is the plain sum: real parts 3+4+5+2+5+5+9 =
        // 33, imaginary parts 1+1+9+6+3+8+7 = 35.
        fft.transform(data);
        //The DC term is the unscaled sum
        assertEquals(33, data[0], 1e-4);
        assertEquals(35, data[1], 1e-4);
        //The second term of the plain definition
        double re = 0, im = 0;
        // Term 1 of the sum of x_k times e^(-2 pi i k/7), with the complex product written out in
        // real and imaginary parts.
        for (int k = 0; k < 7; k++) {
            double angle = -2 * Math.PI * k / 7;
            re += values[2 * k] * Math.cos(angle) - values[2 * k + 1] * Math.sin(angle);
            im += values[2 * k] * Math.sin(angle) + values[2 * k + 1] * Math.cos(angle);
        }
        assertEquals(re, data[2], 1e-4);
        assertEquals(im, data[3], 1e-4);
        fft.inverse(data);
        assertArrayEquals(values, data, 1e-4f);
    }

    @Test
    public void inverseOfDcTermIsTheMean() {
        float[] data = new float[10];
        // Only the DC term is set, so the scaled inverse gives every one of the five values
        // (20-5i)/5 = 4-i.
        data[0] = 20;
        data[1] = -5;
        ComplexFloatFFT.getInstance(5).inverse(data);
        for (int i = 0; i < 10; i += 2) {
            assertEquals(4, data[i], 1e-5);
            assertEquals(-1, data[i + 1], 1e-5);
        }
    }
}
