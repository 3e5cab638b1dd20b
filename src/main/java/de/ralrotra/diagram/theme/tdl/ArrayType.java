/*
 * Variable type for one-dimensional arrays of another type. The name gets "[]" appended, and text
 * values are split on unescaped commas, with each part converted by the element type into a typed
 * Java array.
 */
package de.ralrotra.diagram.theme.tdl;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class ArrayType extends AbstractVariableType {

    private VariableType elementType;

    private Class arrayClass;

    public ArrayType(VariableType elementType) throws IllegalArgumentException {
        // Nested arrays are rejected, so the element type is never itself an array type.
        if (elementType instanceof ArrayType) {
            throw (new IllegalArgumentException("Array of Array isn't yet supported"));
        }
        this.elementType = elementType;
        // Derives the array class from a zero-length instance, so an element class of String
        // yields String[].class.
        arrayClass = Array.newInstance(elementType.getJavaClass(), 0).getClass();
    }

    public final String getName() {
        return elementType.getName() + "[]";
    }

    public final Class getJavaClass() {
        return arrayClass;
    }

    /**
     * A backslash before a comma is removed and the comma kept: "a\,b,c" gives ["a,b", "c"]. An
     * empty value gives an empty list. A trailing comma adds an empty last element, so "a," gives
     * ["a", ""].
     */
    private static List splitValues(String value) {
        List result = new ArrayList();
        /* Seach for terminating and escaped terminating signs ',' */
        StringBuffer buffer = new StringBuffer(value);
        int index = 0;
        while (buffer.length() > 0) {
            if ((index = buffer.indexOf(",", index)) != -1) {
                // After the backslash is deleted, index points past the kept comma, so the next
                // search resumes after it.
                if ((index > 0) && (buffer.charAt(index - 1) == '\\')) {
                    buffer.deleteCharAt(index - 1);
                } else {
                    String part = buffer.substring(0, index);
                    result.add(part);
                    buffer.delete(0, index + 1);
                    index = 0;

                    if (buffer.length() == 0) {
                        result.add("");
                    }
                }
            } else {
                result.add(buffer.toString());
                buffer.delete(0, buffer.length());
                break;
            }
        }
        return result;
    }

    public final Object createInstance(final String value) throws UnsupportedOperationException, IllegalArgumentException {
        List values = splitValues(value);
        // The cast to Object[] requires the element Java class to be a reference type. Conversion
        // errors from any element propagate out.
        Object[] result = (Object[]) Array.newInstance(elementType.getJavaClass(), values.size());
        for (int i = 0; i < values.size(); i++) {
            result[i] = elementType.createInstance((String) values.get(i));
        }
        return result;
    }

}
