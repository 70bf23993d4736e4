package com.selnerex.beauty.util;

import android.util.Base64;

/**
 * Base64 encoder (standard alphabet) driven by Base64Util. The flags are android.util.Base64's:
 * NO_PADDING drops the '=' padding, NO_WRAP drops line breaks, CRLF ends lines with "\r\n".
 * Lines hold 76 characters, and a line break also ends the output when wrapping is on. The caller
 * sizes {@link #output}; {@link #op} counts the bytes written.
 */
public class Base64Encoder {

    private static final byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .getBytes();

    /** 3-byte groups per line: 19 groups are 76 characters. */
    private static final int LINE_GROUPS = 19;

    public final boolean doPadding;
    public final boolean doNewline;
    public final boolean doCr;

    public byte[] output;
    public int op;

    /** Input bytes kept from an unfinished call, until a full group of three is there. */
    private final byte[] tail = new byte[2];
    private int tailLen;
    /** Groups still to write on the current line. */
    private int count;

    public Base64Encoder(int flags, byte[] output) {
        this.output = output;
        doPadding = (flags & Base64.NO_PADDING) == 0;
        doNewline = (flags & Base64.NO_WRAP) == 0;
        doCr = (flags & Base64.CRLF) != 0;
        count = LINE_GROUPS;
    }

    /**
     * Encodes len bytes of input from offset into output at op. Without finish, up to two bytes
     * that do not fill a group are kept for the next call; with finish they are written with
     * padding.
     */
    public boolean process(byte[] input, int offset, int len, boolean finish) {
        int p = offset;
        int end = offset + len;

        while (tailLen + (end - p) >= 3) {
            int b0 = tailLen > 0 ? tail[0] : input[p++];
            int b1 = tailLen > 1 ? tail[1] : input[p++];
            int b2 = input[p++];
            tailLen = 0;
            int v = ((b0 & 0xff) << 16) | ((b1 & 0xff) << 8) | (b2 & 0xff);
            output[op++] = ALPHABET[(v >> 18) & 0x3f];
            output[op++] = ALPHABET[(v >> 12) & 0x3f];
            output[op++] = ALPHABET[(v >> 6) & 0x3f];
            output[op++] = ALPHABET[v & 0x3f];
            if (doNewline && --count == 0) {
                newline();
                count = LINE_GROUPS;
            }
        }

        // Fewer than three bytes are left over.
        while (p < end) {
            tail[tailLen++] = input[p++];
        }

        if (finish) {
            if (tailLen == 1) {
                int v = (tail[0] & 0xff) << 4;
                output[op++] = ALPHABET[(v >> 6) & 0x3f];
                output[op++] = ALPHABET[v & 0x3f];
                if (doPadding) {
                    output[op++] = '=';
                    output[op++] = '=';
                }
                if (doNewline) {
                    newline();
                }
            } else if (tailLen == 2) {
                int v = ((tail[0] & 0xff) << 10) | ((tail[1] & 0xff) << 2);
                output[op++] = ALPHABET[(v >> 12) & 0x3f];
                output[op++] = ALPHABET[(v >> 6) & 0x3f];
                output[op++] = ALPHABET[v & 0x3f];
                if (doPadding) {
                    output[op++] = '=';
                }
                if (doNewline) {
                    newline();
                }
            } else if (doNewline && op > 0 && count != LINE_GROUPS) {
                newline();
            }
            tailLen = 0;
            count = LINE_GROUPS;
        }
        return true;
    }

    private void newline() {
        if (doCr) {
            output[op++] = '\r';
        }
        output[op++] = '\n';
    }
}
