/*
 * Reads JVM field and method descriptors into Type2 values that point into a shared char array
 * instead of copying substrings. Sorts 0 to 8 are the void and primitive singletons. Sort 9 is an
 * array whose slice spans the brackets and element type, and sort 10 is an object type whose slice
 * lies between 'L' and ';'. parseType is the single decoder, which getArgumentTypes and
 * getClassName reuse, while getArgumentsAndReturnSizes scans on its own without creating objects.
 */
package unnamed;

/*
A Java type parsed from a field or method descriptor.
*/
public class Type2 {
    /**
     * Shared singletons whose buf is null and whose len is 1, so getArgumentTypes advances one
     * character past each.
     */
    public static final Type2 VOID = new Type2(0, null, 1443168256, 1);
    public static final Type2 BOOLEAN = new Type2(1, null, 1509950721, 1);
    public static final Type2 CHAR = new Type2(2, null, 1124075009, 1);
    public static final Type2 BYTE = new Type2(3, null, 1107297537, 1);
    public static final Type2 SHORT = new Type2(4, null, 1392510721, 1);
    public static final Type2 INT = new Type2(5, null, 1224736769, 1);
    public static final Type2 FLOAT = new Type2(6, null, 1174536705, 1);
    public static final Type2 LONG = new Type2(7, null, 1241579778, 1);
    public static final Type2 DOUBLE = new Type2(8, null, 1141048066, 1);
    /**
     * sort selects the getClassName branch, and buf, off and len mark the slice that getDescriptor
     * and getInternalName copy out.
     */
    public final int sort;
    public final char[] buf;
    public final int off;
    public final int len;

    public Type2(int sort, char[] buf, int off, int len) {
        this.sort = sort;
        this.buf = buf;
        this.off = off;
        this.len = len;
    }

    /**
     * Expects a method descriptor that starts with '(' and contains ')'. A first pass counts the
     * arguments to size the array, then a second pass from index 1 parses each one. For
     * "(ILjava/lang/String;[J)V" the count is 3, giving INT, an object type and an array type.
     */
    public static Type2[] getArgumentTypes(String desc) {
        int offset = 1;
        char[] toCharArray = desc.toCharArray();
        int pos = 1;
        int count = 0;
        while (true) {
            int next = pos + 1;
            char current = toCharArray[pos];
            if (current == ')') {
                Type2[] types = new Type2[count];
                int index = 0;
                while (toCharArray[offset] != ')') {
                    Type2 type = parseType(toCharArray, offset);
                    types[index] = type;
                    // object types also skip the leading 'L' and the trailing ';'
                    offset += type.len + (type.sort == 10 ? 2 : 0);
                    index++;
                }
                return types;
            } else if (current == 'L') {
                // Skips to just past the ';', so the whole class name counts as one argument.
                while (true) {
                    pos = next + 1;
                    if (toCharArray[next] == ';') {
                        break;
                    }
                    next = pos;
                }
                count++;
            } else if (current != '[') {
                count++;
                pos = next;
            } else {
                pos = next;
            }
        }
    }

    public static int getArgumentsAndReturnSizes(String desc) {
        int returnSize = 1;
        int pos = 1;
        int argumentsSize = 1;
        while (true) {
            int next = pos + 1;
            char current = desc.charAt(pos);
            if (current == ')') {
                char returnType = desc.charAt(next);
                int shiftedSize = argumentsSize << 2;
                // Any return type other than void, double or long keeps the initial size of 1.
                if (returnType == 'V') {
                    returnSize = 0;
                } else if (returnType == 'D' || returnType == 'J') {
                    returnSize = 2;
                }
                // arguments size in the upper bits, return size in the lowest two bits
                return shiftedSize | returnSize;
            } else if (current == 'L') {
                while (true) {
                    pos = next + 1;
                    if (desc.charAt(next) == ';') {
                        break;
                    }
                    next = pos;
                }
                argumentsSize++;
            } else if (current == 'D' || current == 'J') {
                argumentsSize += 2;
                pos = next;
            } else {
                if (current == '[') {
                    // An array takes one slot, so skips the run of '[' and the element type.
                    while (desc.charAt(next) == '[') {
                        next++;
                    }
                    if (desc.charAt(next) == 'L') {
                        while (desc.charAt(next) != ';') {
                            next++;
                        }
                    }
                    next++;
                }
                argumentsSize++;
                pos = next;
            }
        }
    }

    /**
     * Decodes the type at buf[off]. Primitives return the shared singletons, while '[' and any
     * other character build a new Type2 over the same buffer; any other character is read as an
     * object type up to the next ';'.
     */
    public static Type2 parseType(char[] buf, int off) {
        char type = buf[off];
        if (type != 'F') {
            if (type != 'S') {
                switch (type) {
                    case 'B':
                        return BYTE;
                    case 'C':
                        return CHAR;
                    case 'D':
                        return DOUBLE;
                    case 'I':
                        return INT;
                    case 'J':
                        return LONG;
                    case 'V':
                        return VOID;
                    case 'Z':
                        return BOOLEAN;
                    case '[': {
                        // Counts the bracket run, then the element. "[[I" stops at length 2 and
                        // yields len 3, while "[Ljava/lang/String;" walks to the ';' and yields
                        // len 19.
                        int length = 1;
                        char element;
                        while (true) {
                            element = buf[off + length];
                            if (element != '[') {
                                break;
                            }
                            length++;
                        }
                        if (element == 'L') {
                            do {
                                length++;
                            } while (buf[off + length] != ';');
                        }
                        return new Type2(9, buf, off, length + 1);
                    }
                    default: {
                        // For "Ljava/lang/String;" the ';' is at length 17, so the slice starts
                        // after 'L' with len 16, covering "java/lang/String".
                        int length = 1;
                        while (buf[off + length] != ';') {
                            length++;
                        }
                        return new Type2(10, buf, off + 1, length - 1);
                    }
                }
            }
            return SHORT;
        }
        return FLOAT;
    }

    public String getClassName() {
        switch (sort) {
            case 0:
                return "void";
            case 1:
                return "boolean";
            case 2:
                return "char";
            case 3:
                return "byte";
            case 4:
                return "short";
            case 5:
                return "int";
            case 6:
                return "float";
            case 7:
                return "long";
            case 8:
                return "double";
            case 9:
                // Parses the element after the brackets and appends one "[]" per dimension, so
                // "[[I" becomes "int[][]" and "[Ljava/lang/String;" becomes "java.lang.String[]".
                Type2 elementType = parseType(buf, off + getDimensions());
                StringBuilder builder = new StringBuilder(elementType.getClassName());
                for (int dimension = getDimensions(); dimension > 0; dimension--) {
                    builder.append("[]");
                }
                return builder.toString();
            default:
                return new String(buf, off, len).replace('/', '.');
        }
    }

    public static Type2 getType(String desc) {
        return parseType(desc.toCharArray(), 0);
    }

    /**
     * Copies the stored slice, which for an object type lacks the 'L' and ';'.
     */
    public String getDescriptor() {
        return new String(buf, off, len);
    }

    public final int getDimensions() {
        // Starts at 1 because buf[off] is the first '[', so the count is only meaningful for array
        // types.
        int dimensions = 1;
        while (buf[off + dimensions] == '[') {
            dimensions++;
        }
        return dimensions;
    }

    public String getInternalName() {
        return new String(buf, off, len);
    }

}
