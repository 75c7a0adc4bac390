/*
 * Encodes bytes as Base64 text using lookup tables that a static block builds once. encode walks
 * the input three bytes at a time and emits four characters per group. A trailing one or two bytes
 * are padded with '='.
 */
package unnamed;

public final class Base64Codec {
    /**
     * Reverse lookup indexed by character code: every entry starts at -1, and only alphabet
     * characters get their 6-bit value.
     */
    private static final byte[] DECODE_TABLE;
    /**
     * Maps each 6-bit value from 0 to 63 to its output character.
     */
    private static final char[] ENCODE_TABLE;

    static {
        int i = 0;
        DECODE_TABLE = new byte[128];
        ENCODE_TABLE = new char[64];
        for (int i2 = 0; i2 < DECODE_TABLE.length; i2++) {
            DECODE_TABLE[i2] = -1;
        }
        for (int i3 = 90; i3 >= 65; i3--) {
            DECODE_TABLE[i3] = (byte) (i3 - 65);
        }
        for (int i4 = 122; i4 >= 97; i4--) {
            DECODE_TABLE[i4] = (byte) ((i4 - 97) + 26);
        }
        for (int i5 = 57; i5 >= 48; i5--) {
            DECODE_TABLE[i5] = (byte) ((i5 - 48) + 52);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        for (int i6 = 0; i6 <= 25; i6++) {
            ENCODE_TABLE[i6] = (char) (i6 + 65);
        }
        for (int i7 = 26; i7 <= 51; i7++) {
            ENCODE_TABLE[i7] = (char) ((i7 - 26) + 97);
        }
        // i counts up from zero alongside i8, so index 52 gets character 48 and index 61 gets
        // character 57.
        for (int i8 = 52; i8 <= 61; i8++) {
            ENCODE_TABLE[i8] = (char) (i + 48);
            i++;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    public static String encode(byte[] bArr) {
        int i = 0;
        if (bArr == null) {
            return null;
        }
        // Work is sized in bits: i3 counts full 24-bit groups, and the remainder i2 is 0, 8 or 16.
        // For example, 4 bytes are 32 bits, which gives one full group with a remainder of 8.
        int length = bArr.length * 8;
        if (length == 0) {
            return "";
        }
        int i2 = length % 24;
        int i3 = length / 24;
        // Output rounds up to whole four-character blocks, so 4 input bytes give an 8-char buffer
        // whose last two characters are '='.
        char[] cArr = new char[(i2 != 0 ? i3 + 1 : i3) * 4];
        int i4 = 0;
        int i5 = 0;
        while (i5 < i3) {
            int i6 = i + 1;
            byte b = bArr[i];
            int i7 = i6 + 1;
            byte b2 = bArr[i6];
            int i8 = i7 + 1;
            byte b3 = bArr[i7];
            byte b4 = (byte) (b2 & 15);
            byte b5 = (byte) (b & 3);
            // Java sign-extends negative bytes on >>, so the XOR clears the copied sign bits. For
            // example, 0xFF >> 2 is still 0xFF, and XOR 192 leaves 63, a valid index. The shifts
            // by 4 and 6 clear four and six bits the same way.
            byte b6 = (b & Byte.MIN_VALUE) == 0 ? (byte) (b >> 2) : (byte) ((b >> 2) ^ 192);
            byte b7 = (b2 & Byte.MIN_VALUE) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 240);
            byte b8 = (b3 & Byte.MIN_VALUE) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 252);
            int i9 = i4 + 1;
            cArr[i4] = ENCODE_TABLE[b6];
            int i10 = i9 + 1;
            // The second character joins the low two bits of the first byte with the high four
            // bits of the second. The third character joins the low four bits of the second byte
            // with the high two bits of the third.
            cArr[i9] = ENCODE_TABLE[b7 | (b5 << 4)];
            int i11 = i10 + 1;
            cArr[i10] = ENCODE_TABLE[b8 | (b4 << 2)];
            int i12 = i11 + 1;
            // The fourth character is the low six bits of the third byte.
            cArr[i11] = ENCODE_TABLE[b3 & 63];
            i5++;
            i4 = i12;
            i = i8;
        }
        // Remaining one or two bytes are padded with '='
        if (i2 == 8) {
            byte b9 = bArr[i];
            byte b10 = (byte) (b9 & 3);
            byte b11 = (b9 & Byte.MIN_VALUE) == 0 ? (byte) (b9 >> 2) : (byte) ((b9 >> 2) ^ 192);
            int i13 = i4 + 1;
            cArr[i4] = ENCODE_TABLE[b11];
            int i14 = i13 + 1;
            // With one leftover byte, its low two bits become the top of the second 6-bit value
            // and the lower four bits are zero.
            cArr[i13] = ENCODE_TABLE[b10 << 4];
            int i15 = i14 + 1;
            cArr[i14] = '=';
            cArr[i15] = '=';
        } else if (i2 == 16) {
            byte b12 = bArr[i];
            byte b13 = bArr[i + 1];
            byte b14 = (byte) (b13 & 15);
            byte b15 = (byte) (b12 & 3);
            byte b16 = (b12 & Byte.MIN_VALUE) == 0 ? (byte) (b12 >> 2) : (byte) ((b12 >> 2) ^ 192);
            byte b17 = (b13 & Byte.MIN_VALUE) == 0 ? (byte) (b13 >> 4) : (byte) ((b13 >> 4) ^ 240);
            int i16 = i4 + 1;
            cArr[i4] = ENCODE_TABLE[b16];
            int i17 = i16 + 1;
            cArr[i16] = ENCODE_TABLE[b17 | (b15 << 4)];
            // Two leftover bytes yield three characters and a single '=' of padding.
            cArr[i17] = ENCODE_TABLE[b14 << 2];
            cArr[i17 + 1] = '=';
        }
        return new String(cArr);
    }
}
