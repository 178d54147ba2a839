/*
 * Renders a byte sequence as a printable escaped string: double quote, single quote and backslash
 * get a backslash, the common control bytes get their letter escapes, printable ASCII passes
 * through, and every other byte becomes a backslash with three octal digits. The two helpers wrap
 * a ByteString, or a String converted through ByteString.fromString, in a ByteSource so that all
 * input goes through escapeBytes.
 */
package unnamed;

final class StringEscapes {
    static String escapeBytes(ByteSource byteSource) {
        // Capacity is the byte count, a lower bound because escapes take two or four characters.
        StringBuilder builder = new StringBuilder(byteSource.size());
        int i = 0;
        while (i < byteSource.size()) {
            byte b = byteSource.byteAt(i);
            switch (b) {
                case 34:
                    builder.append("\\\"");
                    break;
                case 39:
                    builder.append("\\'");
                    break;
                case 92:
                    builder.append("\\\\");
                    break;
                default:
                    switch (b) {
                        case 7:
                            builder.append("\\a");
                            break;
                        case 8:
                            builder.append("\\b");
                            break;
                        case 9:
                            builder.append("\\t");
                            break;
                        case 10:
                            builder.append("\\n");
                            break;
                        case 11:
                            builder.append("\\v");
                            break;
                        case 12:
                            builder.append("\\f");
                            break;
                        case 13:
                            builder.append("\\r");
                            break;
                        default:
                            // 32 to 126 is the printable ASCII range, appended as the same
                            // character.
                            if (b >= 32 && b <= 126) {
                                builder.append((char) b);
                                break;
                            } else {
                                // other bytes become a three-digit octal escape
                                builder.append('\\');
                                // Digits come from bits 6-7, 3-5 and 0-2, and the masks keep
                                // negative bytes in range: byte 127 yields 177 after the backslash
                                // and byte -1 yields 377.
                                builder.append((char) (((b >>> 6) & 3) + 48));
                                builder.append((char) (((b >>> 3) & 7) + 48));
                                builder.append((char) ((b & 7) + 48));
                                break;
                            }
                    }
            }
            i++;
        }
        return builder.toString();
    }

    static String escapeObject(ByteString byteString) {
        return escapeBytes(new ByteStringByteSource(byteString));
    }

    static String escapeString(String str) {
        return escapeBytes(new ByteStringByteSource(ByteString.fromString(str)));
    }

    /**
     * Minimal indexed view of bytes, which escapeBytes reads by position from 0 up to size.
     */
    interface ByteSource {
        byte byteAt(int i);

        int size();
    }
}
