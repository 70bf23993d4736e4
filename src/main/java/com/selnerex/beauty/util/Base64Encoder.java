/*
 * Wraps android.util.Base64 behind a write-into-a-buffer interface: the constructor splits the
 * flags into the three public booleans, and process encodes with the original flags and appends
 * the result to output at op.
 */
package com.selnerex.beauty.util;

import android.util.Base64;

/**
 * Base64 encoder driven by Base64Util, with android.util.Base64's flags: NO_PADDING drops the '='
 * padding, NO_WRAP drops line breaks, CRLF ends lines with "\r\n". The caller sizes
 * {@link #output}; {@link #op} counts the bytes written.
 */
public class Base64Encoder {

    public final boolean doPadding;
    public final boolean doNewline;
    public final boolean doCr;

    public byte[] output;
    public int op;

    private final int flags;

    public Base64Encoder(int flags, byte[] output) {
        this.flags = flags;
        this.output = output;
        doPadding = (flags & Base64.NO_PADDING) == 0;
        doNewline = (flags & Base64.NO_WRAP) == 0;
        doCr = (flags & Base64.CRLF) != 0;
    }

    /**
     * Encodes len bytes of input from offset into output at op, by android.util.Base64. Base64Util
     * encodes in one call, with finish true.
     */
    public boolean process(byte[] input, int offset, int len, boolean finish) {
        // With NO_PADDING and NO_WRAP, 3 input bytes give 4 output bytes and 4 give 6; padding
        // would make the latter 8.
        byte[] encoded = Base64.encode(input, offset, len, flags);
        // output must have room for encoded.length bytes from op, otherwise System.arraycopy
        // throws IndexOutOfBoundsException and op is left unchanged.
        System.arraycopy(encoded, 0, output, op, encoded.length);
        op += encoded.length;
        return true;
    }
}
