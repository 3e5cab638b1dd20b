/*
 * Decodes Base64 text bytes into raw bytes. decode first drops every byte that is neither in the
 * lookup table nor '=', then trims trailing padding, sizes the output and turns each
 * four-character group into up to three bytes. The tables are filled once by the static
 * initializer.
 */
package unnamed;

public final class Base64Decoder {
    private static byte[] decodeTable;
    private static byte[] encodeTable;

    private static boolean isBase64Char(byte value) {
        // Padding is accepted here; negative bytes are rejected before the lookup because they
        // cannot index the table.
        if (value == 61) {
            return true;
        } else if (value < 0) {
            return false;
        } else {
            return decodeTable[value] == -1 ? false : true;
        }
    }

    public static byte[] decode(byte[] data) {
        byte[] clean;
        // Input with nothing decodable, such as only line breaks, yields an empty array.
        if ((clean = stripInvalid(data)).length == 0) {
            return new byte[0];
        } else {
            // Only whole four-character groups are decoded.
            int groups = clean.length / 4;
            byte[] decoded = null;
            int second = 0;
            int third = 0;
            int fourth = 0;
            int group = 0;
            int offset = 0;
            int out = 0;
            int length = clean.length;

            // skip trailing '=' padding
            while (clean[length - 1] == 61 && --length != 0) {
                ;
            }

            // Input made only of '=' ends here with nothing to decode.
            if (length == 0) {
                return new byte[0];
            } else {
                // With 4·groups − p characters left after trimming p padding characters, length −
                // groups equals 3·groups − p; for example 8 characters ending in "==" give 6 − 2 =
                // 4 bytes.
                decoded = new byte[length - groups];

                for (group = 0; group < groups; ++group) {
                    offset = group * 4;
                    third = clean[offset + 2];
                    fourth = clean[offset + 3];
                    int first = decodeTable[clean[offset]];
                    second = decodeTable[clean[offset + 1]];
                    if (third != 61 && fourth != 61) {
                        third = decodeTable[third];
                        fourth = decodeTable[fourth];
                        // Byte one joins the six bits of the first value with the top two of the
                        // second, byte two the low four of the second with the top four of the
                        // third, byte three the low two of the third with the fourth; values 19,
                        // 22, 5, 46 give 77, 97 and 110 (366 cast to byte).
                        decoded[out] = (byte)(first << 2 | second >> 4);
                        decoded[out + 1] = (byte)((second & 15) << 4 | third >> 2 & 15);
                        decoded[out + 2] = (byte)(third << 6 | fourth);
                    } else if (third == 61) {
                        decoded[out] = (byte)(first << 2 | second >> 4);
                    } else if (fourth == 61) {
                        third = decodeTable[third];
                        decoded[out] = (byte)(first << 2 | second >> 4);
                        decoded[out + 1] = (byte)((second & 15) << 4 | third >> 2 & 15);
                    }

                    // out moves by three per group whatever was written, so each group's bytes
                    // start at 3·group.
                    out += 3;
                }

                return decoded;
            }
        }
    }

    /**
     * Copies the accepted bytes in order into an array of exactly their count.
     */
    private static byte[] stripInvalid(byte[] data) {
        byte[] buffer = new byte[data.length];
        int count = 0;

        for (int i = 0; i < data.length; ++i) {
            if (isBase64Char(data[i])) {
                buffer[count++] = data[i];
            }
        }

        byte[] result = new byte[count];
        System.arraycopy(buffer, 0, result, 0, count);
        return result;
    }

    static {
        "\r\n".getBytes();
        // Unlisted bytes stay -1; 'A'-'Z' map to 0-25, 'a'-'z' to 26-51, '0'-'9' to 52-61, '+' to
        // 62 and '/' to 63.
        decodeTable = new byte[255];
        encodeTable = new byte[64];

        for (int i = 0; i < 255; ++i) {
            decodeTable[i] = -1;
        }

        for (int c = 90; c >= 65; --c) {
            decodeTable[c] = (byte)(c - 65);
        }

        int index;
        for (index = 122; index >= 97; --index) {
            decodeTable[index] = (byte)(index - 97 + 26);
        }

        for (index = 57; index >= 48; --index) {
            decodeTable[index] = (byte)(index - 48 + 52);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        for (index = 0; index <= 25; ++index) {
            encodeTable[index] = (byte)(65 + index);
        }

        index = 26;
        int offset = 0;

        for (index = 26; index <= 51; ++offset) {
            encodeTable[index] = (byte)(97 + offset);
            ++index;
        }

        index = 52;

        for (offset = 0; index <= 61; ++offset) {
            encodeTable[index] = (byte)(48 + offset);
            ++index;
        }

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }
}
