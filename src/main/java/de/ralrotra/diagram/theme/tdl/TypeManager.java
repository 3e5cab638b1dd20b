package de.ralrotra.diagram.theme.tdl;

import java.util.HashMap;
import java.util.Map;

/** Looks up the variable types of a TDL by their names. */
public final class TypeManager {

    /**
     * Entries are keyed by getName(), so each name here must be distinct, or the later type
     * replaces the earlier one.
     */
    private static final TypeManager STANDARD_TYPES = new TypeManager(new VariableType[] {
        DimensionType.DIMENSION, ArrowType.ARROW, ImageType.IMAGE,
        ThemeType.THEME, FloatType.FLOAT, StringType.STRING,
        IntegerType.INTEGER, PaintType.PAINT, UrlType.URL,
        ColorType.COLOR, BooleanType.BOOLEAN });

    private final Map types = new HashMap();

    private TypeManager(VariableType[] types) {
        for (int i = 0; i < types.length; i++) {
            this.types.put(types[i].getName(), types[i]);
        }
    }

    /** Retrieve the manager of the standard types.
     * @return the standard types
     */
    public static TypeManager standardTypes() {
        return STANDARD_TYPES;
    }

    /** Retrieve the type of the given name; <code>X[]</code> names an array of type <code>X</code>.
     * @return the type, or <code>null</code> if there is none of that name
     */
    public synchronized VariableType get(String name) {
        VariableType type = (VariableType) types.get(name);
        if (type == null && name.endsWith("[]")) {
            VariableType elementType = get(name.substring(0, name.length() - 2));
            if (elementType != null) {
                type = new ArrayType(elementType);
                types.put(name, type);
            }
        }
        return type;
    }
}
