/*
 * Base64 encoding helper that precomputes the exact output length, lets a Base64Encoder fill a
 * buffer of that size, and checks that exactly that many bytes were written. Padding and
 * line-break behaviour follow the encoder's flags.
 */
package com.selnerex.beauty.util;

/**
 * <p>Helper class for encoding base64.
 * 
 */
public class Base64Util {
    private Base64Util() {
    }

    /**
     * input must be non-null; the whole array is encoded.
     */
    public static byte[] encode(byte[] input, int flags) {
        return encodeBytes(input, 0, input.length, flags);
    }

    /**
     * Output size is 4 characters per full 3-byte group; a leftover of 1 or 2 bytes adds 4 with
     * padding, or 2 or 3 without. For len 5: 4 from the full group, then 8 padded or 7 unpadded.
     */
    public static byte[] encodeBytes(byte[] source, int off, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);

        // Bytes needed for actual encoding
        int encLen = (len / 3) * 4;

        if (encoder.doPadding) { // Padding?
            int remainder = len % 3;
            if (remainder > 0) {
                encLen += 4;
            }
        } else {
            switch (len % 3) {
                case 1:
                    encLen += 2;
                    break;
                case 2:
                    encLen += 3;
                    break;
                default:
                    break;
            }
        }

        if (encoder.doNewline && len > 0) { // Line breaks?
            // Each line holds 57 input bytes (76 characters) and adds one LF or a CR LF pair; for
            // len 100, (99 / 57) + 1 = 2 lines, adding 2 or 4 bytes.
            int lines = ((len - 1) / (57 / 3 * 3)) + 1;
            encLen += (encoder.doCr ? 2 : 1) * lines;
        }

        encoder.output = new byte[encLen];
        encoder.process(source, off, len, true);
        // A mismatch between bytes written and the precomputed size throws AssertionError instead
        // of returning a wrongly sized array.
        if (encoder.op != encLen) {
            throw new AssertionError();
        }
        return encoder.output;
    }
}
