/*
 * Integer-only arithmetic on values with 16 fractional bits, used for sprite positions and for
 * polynomial sine and cosine.
 */
package branora.game;

// 16.16 fixed-point arithmetic helpers
public class FixedMath
{
    public static int toInt(int fixed)
    {
        // The arithmetic shift floors, so -1.5 (-98304) becomes -2.
        return fixed >> 16;
    }

    public static int toFixed(int value)
    {
        return value << 16;
    }

    public static int mul(int a, int b)
    {
        // The 64-bit product avoids intermediate overflow; mul(3<<16, 2<<16) gives 6<<16. The
        // result is still truncated to int.
        return (int) (((long) a * (long) b) >> 16);
    }

    public static int div(int a, int b)
    {
        // Shifting up 32 and back down 16 leaves 16 fractional bits: div(1<<16, 2<<16) gives
        // 2^48/2^17 = 32768, one half. A zero divisor throws ArithmeticException.
        long extended = ((long) a) << 32;
        extended /= ((long) b);

        return (int) (extended >> 16);
    }

    // Polynomial approximation; the angle is in fixed-point radians
    public static int sin(int radians)
    {
        int sign = 1;

        // Inputs above 102943 are folded back into 0..102943 with a sign, so one polynomial serves
        // all ranges; negative inputs are not folded.
        if ((radians > 102943) && (radians <= 205887))
        {
            radians = 205887 - radians;
        }
        else if ((radians > 205887) && (radians <= 308830))
        {
            radians -= 205887;
            sign = -1;
        }
        else if (radians > 308830)
        {
            radians = 411774 - radians;
            sign = -1;
        }

        int r2 = mul(radians, radians);
        int scaledSin = mul(
                mul(mul(498, r2) - 10882, r2) + 65536,
                radians);

        return sign * scaledSin;
    }

    // Polynomial approximation; the angle is in fixed-point radians
    public static int cos(int radians)
    {
        int sign = 1;

        // The second test only sees values above 205887, because the first test catches the range
        // below.
        if ((radians > 102943) && (radians <= 205887))
        {
            radians = 205887 - radians;
            sign = -1;
        }
        else if ((radians > 102943) && (radians <= 308830))
        {
            radians -= 205887;
            sign = -1;
        }
        else if (radians > 308830)
        {
            radians = 411774 - radians;
        }

        int r2 = mul(radians, radians);
        int scaledCos = mul(
                mul(2328, r2) - 32551,
                r2) + 65536;

        return scaledCos * sign;
    }
}
