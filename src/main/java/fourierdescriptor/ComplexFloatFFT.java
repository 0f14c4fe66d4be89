package fourierdescriptor;

import org.jtransforms.fft.FloatFFT_1D;

/**
 * Discrete Fourier transform of n complex values of any length, stored interleaved (re, im) in a float array.
 */
public class ComplexFloatFFT {

    /**
     * The plan is built for n complex values, so every array passed in must hold at least 2n
     * floats.
     */
    private final FloatFFT_1D fft;

    private ComplexFloatFFT(int n) {
        fft = new FloatFFT_1D(n);
    }

    /**
     * @param n number of complex values to transform
     * @return calculator for n complex values
     */
    public static ComplexFloatFFT getInstance(int n) {
        return new ComplexFloatFFT(n);
    }

    /**
     * Forward transform in place, unscaled.
     *
     * @param data interleaved complex values
     */
    public void transform(float[] data) {
        fft.complexForward(data);
    }

    /**
     * Inverse transform in place, scaled by 1/n, so it gives back the values before transform.
     *
     * @param data interleaved complex values
     */
    public void inverse(float[] data) {
        // The flag asks for 1/n scaling; with n = 5, a lone DC term of 20 comes back as 4 in every
        // value.
        fft.complexInverse(data, true);
    }
}
