/*
 * Converts between byte arrays and standard Base64 text ('A'–'Z', 'a'–'z', '0'–'9', '+', '/', with
 * '=' padding), using two lookup tables built once in the static initializer. encode packs each
 * 3-byte group into four 6-bit table indexes and pads a 1- or 2-byte tail to a full quartet.
 * decode works on a copy of the string. It removes whitespace, decodes complete quartets and
 * checks each character and the padding of the last quartet. Both methods return null for null
 * input, and decode also returns null for malformed text rather than throwing.
 */
package app.util;

public final class Base64Codec {

    // 128 is ASCII length
    private static final int ASCII_LIMIT = 128;
    // char to value, -1 for chars outside the alphabet
    private static final byte[] DECODE_TABLE = new byte[ASCII_LIMIT];
    // indexes to chars
    private static final char[] ENCODE_TABLE;

    private static final int ALPHABET_SIZE = 64;

    private static final char PAD_CHAR = '=';

    private static final int BITS_PER_GROUP = 24;

    private static final int BYTE_BITS = 8;

    private static final int HALF_BYTE_SHIFT = 16;

    /**
     * As an int this is 0xFFFFFF80, so b & SIGN_MASK is nonzero exactly when the byte is negative.
     */
    private static final int SIGN_MASK = -128;
    private static final int NIBBLE_BITS = 4;

    static
    {
        // set unallowed chars values to -1
        for( int index = 0; index < ASCII_LIMIT; index++ )
        {
            DECODE_TABLE[index] = -1;
        }

        // Letters and digits fill consecutive value ranges: 'A'..'Z' become 0..25, 'a'..'z' become
        // 26..51, '0'..'9' become 52..61.
        for( int index = 'Z'; index >= 'A'; index-- )
        {
            DECODE_TABLE[index] = (byte)(index-'A');
        }
        for( int index = 'z'; index >= 'a'; index-- )
        {
            DECODE_TABLE[index] = (byte)(index-'a'+26);
        }
        for( int index = '9'; index >= '0'; index-- )
        {
            DECODE_TABLE[index] = (byte)(index-'0'+52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // indexes to chars
        ENCODE_TABLE = new char[ALPHABET_SIZE];
        // uppercase
        int index, s;
        for( index = 0; index <= 25; index++ )
        {
            ENCODE_TABLE[index] = (char)('A' + index);
        }
        // lowercase
        s = 0;
        // index carries on from 26 here and from 52 in the digit loop, so this table is the exact
        // inverse of DECODE_TABLE.
        for( ; index <= 51; index++, s++ ) {
            ENCODE_TABLE[index] = (char)('a' + s);
        }
        // numbers
        s = 0;
        for( ; index <= 61; index++, s++ ) {
            ENCODE_TABLE[index] = (char)('0' + s);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';


    }

    private static final boolean DEFAULT_FLAG = false;

    private static boolean isBase64Char(char c1)
    {
        // The range check runs first, so characters at or above 128 never index DECODE_TABLE; '='
        // has no table value and fails here.
        return c1 < ASCII_LIMIT && DECODE_TABLE[c1] != -1;
    }

    /**
     * Encode binary form to ASCII form
     */
    public static String encode( byte[] buf )
    {
        if(buf == null)
            return null;

        int size = buf.length;
        int bitsNum = size * BYTE_BITS;

        if(bitsNum == 0)
            return "";

        // bits left over after the whole 3-byte groups
        int missingBits = bitsNum % BITS_PER_GROUP;
        // get the number of 3byte
        int bufferLen = bitsNum / BITS_PER_GROUP;

        // Four characters per whole group plus one padded quartet for any tail: 1 byte gives 4
        // characters, 4 bytes give 8.
        char[] encode = new char[( missingBits != 0 ? (bufferLen * 4) + 4 : bufferLen * 4)];

        int bufIndex = 0;
        int index;
        int group, b1, b2, b3;
        byte groupb1, groupb2, groupb3, groupb4, groupb5, groupb6;

        for( index = 0, group = 0; group < bufferLen; group++ )
        {
            // get every byte in buff
            b1 = buf[index++];
            b2 = buf[index++];
            b3 = buf[index++];
            // array default are signed, make them unsigned
            groupb1 = (byte)(b2 & 0x0f);
            groupb2 = (byte)(b1 & 0x03);

            // Negative bytes are sign-extended, so the shift leaves high one bits that the XOR
            // clears (-1 >> 2 ^ 0xc0 becomes 0x3F after the cast); groupb3, groupb4 and groupb5
            // end up as the top 6, 4 and 2 bits of b1, b2 and b3.
            groupb3 = (byte)( (b1 & SIGN_MASK) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0 );
            groupb4 = (byte)( (b2 & SIGN_MASK) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xf0 );
            groupb5 = (byte)( (b3 & SIGN_MASK) == 0 ? b3 >> 6 : (b3 >> 6) ^ 0xfc );
            groupb6 = (byte)( b3 & 0x3f );

            // Middle characters join bits across byte boundaries; bytes 77, 97, 110 yield indexes
            // 19, 22, 5, 46, i.e. "TWFu".
            encode[bufIndex++] = ENCODE_TABLE[groupb3];
            encode[bufIndex++] = ENCODE_TABLE[groupb2 << 4 | groupb4];
            encode[bufIndex++] = ENCODE_TABLE[groupb1 << 2 | groupb5];
            encode[bufIndex++] = ENCODE_TABLE[groupb6];

        }

        // One leftover byte fills two characters, the second holding its low 2 bits followed by
        // zeros; byte 77 encodes as "TQ==".
        if( missingBits == 8 ) {
            b1 = buf[index++];
            groupb2 = (byte)(b1 & 0x03);
            groupb3 = (byte)( (b1 & SIGN_MASK) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0 );
            encode[bufIndex++] = ENCODE_TABLE[groupb3];
            encode[bufIndex++] = ENCODE_TABLE[groupb2 << 4];
            encode[bufIndex++] = PAD_CHAR;
            encode[bufIndex++] = PAD_CHAR;
        } else if( missingBits == 16 ) {
            // Two leftover bytes give three characters and one '='; the third carries b2's low 4
            // bits followed by two zero bits.
            b1 = buf[index++];
            b2 = buf[index++];
            groupb1 = (byte)(b2 & 0x0f);
            groupb2 = (byte)(b1 & 0x03);
            groupb3 = (byte)((b1 & SIGN_MASK) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
            groupb4 = (byte)((b2 & SIGN_MASK) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xf0);
            encode[bufIndex++] = ENCODE_TABLE[groupb3];
            encode[bufIndex++] = ENCODE_TABLE[groupb2 << 4 | groupb4];
            encode[bufIndex++] = ENCODE_TABLE[groupb1 << 2];
            encode[bufIndex++] = PAD_CHAR;
        }


        return new String(encode);
    }

    /**
     * @param encode  Base64 to be decoded
     */
    public static byte[] decode( String encode )
    {
        if(encode == null)
            return null;

        char[] chars = encode.toCharArray();
        char c1, c2, c3, c4;
        byte groupb1, groupb2, groupb3, groupb4;

        // first delete all whitespace
        int validSize = stripWhitespace( chars );
        // this must be multiple of 4
        if( validSize % 4 != 0 )
        {
            return null;
        }

        int bufferLen = validSize / 4;

        // this is a empty array
        if( bufferLen == 0 )
        {
            // Empty or all-whitespace text decodes to a zero-length array, not null.
            return new byte[0];
        }

        byte[] buf = new byte[bufferLen * 3];
        int group = 0;
        int index = 0;
        int index2 = 0;

        // Every quartet but the last must be four alphabet characters, so an '=' before the final
        // quartet makes the result null.
        while( group < bufferLen-1 )
        {
            // if this isnt what we want
            c1 = chars[index2++];
            if(! isBase64Char(c1) )
            {
                return null;
            }
            c2 = chars[index2++];
            if(! isBase64Char(c2) )
            {
                return null;
            }
            c3 = chars[index2++];
            if(! isBase64Char(c3) )
            {
                return null;
            }
            c4 = chars[index2++];
            if(! isBase64Char(c4) )
            {
                return null;
            }

            groupb1 = DECODE_TABLE[c1];
            groupb2 = DECODE_TABLE[c2];
            groupb3 = DECODE_TABLE[c3];
            groupb4 = DECODE_TABLE[c4];

            // Reverses the encoder's split: value one plus the top 2 bits of value two form byte
            // one, the next 4+4 bits form byte two, and the last 2+6 bits form byte three.
            buf[index++] = (byte)(groupb1 << 2 | groupb2 >> 4);
            buf[index++] = (byte)((groupb2 & 0x0f) << 4 | (groupb3 >> 2 & 0x0f));
            buf[index++] = (byte)(groupb3 << 6 | groupb4);
            group++;
        }


        // Only the final quartet may carry padding, so it is handled apart; its first two
        // characters must still be alphabet characters.
        c1 = chars[index2++];
        if( !isBase64Char(c1) )
            return null;

        c2 = chars[index2++];
        if( !isBase64Char(c2) )
            return null;

        groupb1 = DECODE_TABLE[c1];
        groupb2 = DECODE_TABLE[c2];

        c3 = chars[index2++];
        c4 = chars[index2++];
        if( isBase64Char(c3) && isBase64Char(c4) )
        {
            groupb3 = DECODE_TABLE[c3];
            groupb4 = DECODE_TABLE[c4];
            buf[index++] = (byte)( groupb1 << 2 | groupb2 >> 4 );
            buf[index++] = (byte)( (groupb2 & 0x0f) << 4 | ( groupb3 >> 2 & 0x0f ) );
            buf[index++] = (byte)( groupb3 << 6 | groupb4 );
            return buf;
        }


        // With "==" one byte is kept and the unused low 4 bits of the second value must be zero;
        // "TQ==" gives 19 << 2 | 16 >> 4 = 77.
        if( isPadChar(c3) && isPadChar(c4) )
        {
            if( ( groupb2 & 0x0f ) != 0 )
                return null;

            byte[] buf2 = new byte[group * 3 + 1];
            System.arraycopy(buf,0, buf2,0, group * 3);

            buf2[index] = (byte)( groupb1 << 2 | groupb2 >> 4 );
            return buf2;
        }
        else if( isPadChar(c3) || ! isPadChar(c4) || ! isBase64Char(c3) )
        {
            // Rejects '=' followed by a data character, and a data character in the third position
            // that is not followed by '='.
            return null;

        }
        else
        {
            // Reached for a data character followed by one '=': two bytes are kept and the unused
            // low 2 bits of the third value must be zero.
            groupb3 = DECODE_TABLE[c3];
            if( (groupb3 & 0x03) != 0 )
                return null;

            byte[] buf2 = new byte[group * 3 + 2];
            System.arraycopy(buf,0, buf2,0, group * 3);

            buf2[index++] = (byte)( groupb1 << 2 | groupb2 >> 4 );
            buf2[index  ] = (byte)( (groupb3 >> 2 & 0x0f) | ( (groupb2 & 0x0f) << 4 ) );

            return buf2;
        }


    }

    /**
     * Moves every non-whitespace character to the front of buf in order and returns their count;
     * entries past that count keep old characters that decode never reads.
     */
    private static int stripWhitespace( char[] buf )
    {
        if( buf == null )
        {
            return 0 ;
        }
        int src = 0;
        int dest = 0;
        char c;
        int count = buf.length;
        for( ; src < count; src++ )
        {
            c = buf[src];
            if( !isWhitespace(c) )
            {
                buf[dest++] = buf[src];
            }
        }
        return dest;
    }

    private static boolean isWhitespace( char c )
    {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    private static boolean isPadChar( char c )
    {
        return c == PAD_CHAR;
    }
}
