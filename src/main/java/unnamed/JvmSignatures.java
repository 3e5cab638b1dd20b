/*
 * Turns JVM type descriptors into readable names or splits them into single descriptors. Both
 * private parsers take one type off the front of a mutable StringBuilder, so the public methods
 * call them in a loop until the builder is empty. Parentheses of a method descriptor are skipped,
 * and malformed input raises IllegalArgumentException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class JvmSignatures {
    /**
     * Reads one type and appends its Java name: primitives become keywords, 'L' types take the
     * text up to ';' with '/' changed to '.', and each '[' adds "[]" after its element type, so
     * "[[I" gives "int[][]".
     */
    private static void parseType(StringBuilder signature, StringBuilder out) {
        if (signature.length() == 0) {
            throw new IllegalArgumentException("empty signature");
        } else {
            char tag = signature.charAt(0);
            signature.deleteCharAt(0);
            switch(tag) {
                // A parenthesis is dropped and the type after it is read instead, so "()V" yields
                // only "void".
                case '(':
                case ')':
                    parseType(signature, out);
                    return;
                case 'B':
                    out.append("byte");
                    return;
                case 'C':
                    out.append("char");
                    return;
                case 'D':
                    out.append("double");
                    return;
                case 'F':
                    out.append("float");
                    return;
                case 'I':
                    out.append("int");
                    return;
                case 'J':
                    out.append("long");
                    return;
                case 'L':
                    int end;
                    if ((end = signature.indexOf(";")) == -1) {
                        throw new IllegalArgumentException("full-qualified-class separator missing: " + signature);
                    }

                    // Only the class-name part is rewritten, and it is deleted together with its
                    // ';' right after it is copied.
                    replaceChars(signature, 0, end, '/', '.');
                    out.append(signature.substring(0, end));
                    signature.delete(0, end + 1);
                    return;
                case 'S':
                    out.append("short");
                    return;
                case 'V':
                    out.append("void");
                    return;
                case 'Z':
                    out.append("boolean");
                    return;
                case '[':
                    parseType(signature, out);
                    out.append("[]");
                    return;
                default:
                    throw new IllegalArgumentException("wrong tag: " + tag);
            }
        }
    }

    /**
     * Same walk as parseType, but the descriptor form is kept: tags are copied, '[' continues into
     * its element type and 'L' types are copied through ';', so "[Ljava/lang/String;" stays whole,
     * slashes included.
     */
    private static void appendTypeDescriptor(StringBuilder signature, StringBuilder out) {
        if (signature.length() == 0) {
            throw new IllegalArgumentException("empty signature");
        } else {
            char tag = signature.charAt(0);
            signature.deleteCharAt(0);
            // Parentheses are the only tags that are not copied.
            if (tag != '(' && tag != ')') {
                out.append(tag);
            }

            switch(tag) {
                case '(':
                case ')':
                case '[':
                    appendTypeDescriptor(signature, out);
                    return;
                case 'B':
                case 'C':
                case 'D':
                case 'F':
                case 'I':
                case 'J':
                case 'S':
                case 'V':
                case 'Z':
                    return;
                case 'L':
                    int end;
                    if ((end = signature.indexOf(";")) == -1) {
                        throw new IllegalArgumentException("full-qualified-class separator missing: " + signature);
                    }

                    out.append(signature.substring(0, end + 1));
                    signature.delete(0, end + 1);
                    return;
                default:
                    throw new IllegalArgumentException("wrong tag: " + tag);
            }
        }
    }

    public static String toTypeName(String sig) {
        StringBuilder rest = new StringBuilder(sig);
        StringBuilder out = new StringBuilder();
        parseType(rest, out);
        if (rest.length() != 0) {
            throw new IllegalArgumentException("not a single type signature: " + sig);
        } else {
            return out.toString();
        }
    }

    /**
     * "(I[Ljava/lang/String;)V" gives ["int", "java.lang.String[]", "void"]; parameters and return
     * type are not told apart, so for a method descriptor the last entry is the return type.
     */
    public static List splitTypes(String signature) {
        StringBuilder rest = new StringBuilder(signature);
        StringBuilder out = new StringBuilder();
        ArrayList types = new ArrayList();

        while(rest.length() > 0) {
            out.setLength(0);
            parseType(rest, out);
            types.add(out.toString());
        }

        return types;
    }

    /**
     * The same input gives ["I", "[Ljava/lang/String;", "V"].
     */
    public static List splitDescriptors(String signature) {
        StringBuilder rest = new StringBuilder(signature);
        StringBuilder out = new StringBuilder();
        ArrayList descriptors = new ArrayList();

        while(rest.length() > 0) {
            out.setLength(0);
            appendTypeDescriptor(rest, out);
            descriptors.add(out.toString());
        }

        return descriptors;
    }

    /**
     * Works on the half-open range from from to to.
     */
    private static void replaceChars(StringBuilder builder, int from, int to, char oldChar, char newChar) {
        int i;
        for(i = from; i < to; ++i) {
            if (builder.charAt(i) == oldChar) {
                builder.setCharAt(i, newChar);
            }
        }

    }
}
