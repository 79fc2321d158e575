package com.calsalia.paylib.payutil;

/**
 * Base64 handling methods
 */
public final class Base64 {

    /**
     * Number of six-bit values
     */
    private static final int SIX_BIT_VALUES = 64;
    /**
     * Number of bits in three bytes
     */
    private static final int TRIPLE_BITS = 24;
    /**
     * Number of bits in a byte
     */
    private static final int BYTE_BITS = 8;
    /**
     * Number of characters in an encoded quadruple
     */
    private static final int NIBBLE_BITS = 4;

    /**
     * Mask for the sign bit of a byte
     */
    private static final int SIGN_BIT_MASK = -128;

    /**
     * Max ASCII range
     */
    private static final int ASCII_SIZE = 128;

    /**
     * Padding character
     */
    private static char PAD_CHAR = '=';

    /**
     * Lookup table for decoding
     */
    private static byte[] DECODE_TABLE = new byte[ASCII_SIZE];

    /**
     * Lookup table for encoding
     */
    private static char[] ENCODE_TABLE = new char[SIX_BIT_VALUES];

    /**
     * Initialize the appropriate lookup tables
     */
    static {

        // Initialize empty
        for (int i = 0; i < ASCII_SIZE; i++) {
            // -1 marks characters outside the alphabet. '=' keeps this value, so padding fails
            // isValidChar and is only accepted in the final quadruple.
            DECODE_TABLE[i] = (byte) -1;
        }

        // Letters
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + ('Z' - 'A' + 1));
        }

        // Digit
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + ('z' - 'a' + 1) + ('Z' - 'A' + 1));
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // Fill lookup table up to six bit value
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        // Fill lookup
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Checks if whitespace
     *
     * @param ch The Character
     * @return true if whitespace
     */
    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    /**
     * Check for a pad char
     *
     * @param ch The character
     * @return true if pad
     */
    private static boolean isPad(char ch) {
        return (ch == PAD_CHAR);
    }

    /**
     * Verify if input is valid
     *
     * @param ch The character
     * @return true if valid
     */
    private static boolean isValidChar(char ch) {
        // The bound check comes first so that characters of 128 and above never index past the
        // table.
        return ch < ASCII_SIZE && DECODE_TABLE[ch] != -1;
    }

    /**
     * Encode the input
     *
     * @param inArray Raw bytes
     * @return Encoded string
     */
    public static String encode(byte[] inArray) {
        if (inArray == null) return null;

        int rawLen = inArray.length * BYTE_BITS;
        if (rawLen == 0) return "";

        int mod = rawLen % TRIPLE_BITS;
        int div = rawLen / TRIPLE_BITS;

        // Output is four characters per started 3-byte group. For example, 4 bytes are 32 bits:
        // div 1 and mod 8 give 8 characters.
        char[] outArray = new char[((mod == 0 ? div : (div + 1)) * NIBBLE_BITS)];
        int outIndex = 0;
        int inIndex = 0;

        for (int i = 0; i < div; i++) {
            byte fst = inArray[inIndex++];
            byte snd = inArray[inIndex++];
            byte trd = inArray[inIndex++];
            byte b0 = (byte) (snd & 0x0f); // 4 bits
            byte b1 = (byte) (fst & 0x03); // 2 bits
            // Java's >> sign-extends, so for negative bytes the XOR clears the copied high bits.
            // For example, 0xF0 (-16) >> 2 is -4, and ^0xc0 leaves 0x3C, which is 60.
            byte val0 = (fst & SIGN_BIT_MASK) == 0 ? (byte) (fst >> 2) : (byte) ((fst) >> 2 ^ 0xc0); // 6 bits
            byte val1 = (snd & SIGN_BIT_MASK) == 0 ? (byte) (snd >> 4) : (byte) ((snd) >> 4 ^ 0xf0); // 4 bits
            byte val2 = (trd & SIGN_BIT_MASK) == 0 ? (byte) (trd >> 6) : (byte) ((trd) >> 6 ^ 0xfc); // 2 bits
            outArray[outIndex++] = ENCODE_TABLE[val0]; // 6 bits
            outArray[outIndex++] = ENCODE_TABLE[val1 | (b1 << 4)]; // 4 bits
            outArray[outIndex++] = ENCODE_TABLE[val2 | (b0 << 2)]; // 6 bits
            outArray[outIndex++] = ENCODE_TABLE[trd & 0x3f];
        }

        // A single leftover byte gives two characters plus two pads. Two leftover bytes give three
        // characters plus one pad.
        if (mod == BYTE_BITS) {
            byte b0 = inArray[inIndex];
            byte b1 = (byte) (b0 & 0x03);
            byte val0 = (b0 & SIGN_BIT_MASK) == 0 ? (byte) (b0 >> 2) : (byte) ((b0) >> 2 ^ 0xc0);
            outArray[outIndex++] = ENCODE_TABLE[val0];
            outArray[outIndex++] = ENCODE_TABLE[b1 << 4];
            outArray[outIndex++] = PAD_CHAR;
            outArray[outIndex++] = PAD_CHAR;
        } else if (mod == 2 * BYTE_BITS) {
            byte b0 = inArray[inIndex++];
            byte b1 = inArray[inIndex];
            byte b3 = (byte) (b1 & 0x0f);
            byte b2 = (byte) (b0 & 0x03);
            byte val0 = (b0 & SIGN_BIT_MASK) == 0 ? (byte) (b0 >> 2) : (byte) ((b0) >> 2 ^ 0xc0);
            byte val1 = (b1 & SIGN_BIT_MASK) == 0 ? (byte) (b1 >> 4) : (byte) ((b1) >> 4 ^ 0xf0);
            outArray[outIndex++] = ENCODE_TABLE[val0];
            outArray[outIndex++] = ENCODE_TABLE[val1 | (b2 << 4)];
            outArray[outIndex++] = ENCODE_TABLE[b3 << 2];
            outArray[outIndex++] = PAD_CHAR;
        }

        return new String(outArray);
    }

    /**
     * Decode the Base64-encoded input String
     *
     * @param inString String to decode
     * @return the decoded data
     */
    public static byte[] decode(String inString) {

        if (inString == null) return null;

        char[] input = inString.toCharArray();
        // This compacts the char copy in place, so the caller's string is untouched. Only the
        // returned length counts.
        int inputLength = stripWhitespace(input);
        // Input must be whole quadruples after whitespace removal. Otherwise the result is null,
        // not an exception.
        if (inputLength % 4 != 0) return null;

        int numberQuadruple = inputLength / 4;
        if (numberQuadruple == 0) return new byte[0];

        byte[] decodedData;

        byte b1;
        byte b2;
        byte b3;
        byte b4;

        char d1;
        char d2;
        char d3;
        char d4;

        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;

        decodedData = new byte[(numberQuadruple) * 3];

        // All quadruples but the last are decoded here. The last may carry padding and is handled
        // below.
        for (; i < numberQuadruple - 1; i++) {
            if (!isValidChar((d1 = input[dataIndex++])) || !isValidChar((d2 = input[dataIndex++])) || !isValidChar((d3 = input[dataIndex++]))
                    || !isValidChar((d4 = input[dataIndex++]))) return null;

            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];

            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
        }

        // Padding is never allowed in the first two characters of the final quadruple.
        if (!isValidChar((d1 = input[dataIndex++])) || !isValidChar((d2 = input[dataIndex++]))) return null;

        b1 = DECODE_TABLE[d1];
        b2 = DECODE_TABLE[d2];

        d3 = input[dataIndex++];
        d4 = input[dataIndex++];

        if (!isValidChar(d3) || !isValidChar(d4)) {
            // Check if they are PAD characters
            if (isPad(d3) && isPad(d4)) {
                // Unused low bits must be zero, so non-canonical input is rejected. For example,
                // "QQ==" gives b1 16 and b2 16, which decode to 65.
                if ((b2 & 0xf) != 0) return null;

                // The buffer is trimmed to the real length. encodedIndex equals i * 3 here.
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);

                return tmp;
            } else if (!isPad(d3) && isPad(d4)) {

                b3 = DECODE_TABLE[d3];
                // With one pad, the two unused low bits of the third character must be zero.
                if ((b3 & 0x3) != 0) return null;

                byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));

                return tmp;
            } else return null;
        } else { // No PAD e.g 3cQl
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];

            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex] = (byte) (b3 << 6 | b4);
        }

        return decodedData;
    }

    /**
     * Strips all the whitespace from the input array
     *
     * @param input The input array
     * @return The new size of the array
     */
    private static int stripWhitespace(char[] input) {
        if (input == null) return 0;

        int len = 0;
        int size = input.length;

        for (int i = 0; i < size; i++) {
            if (!isWhitespace(input[i])) {
                input[len++] = input[i];
            }
        }

        return len;

    }
}
