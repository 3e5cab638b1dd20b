/*
 * Variable type that turns a two-integer list into a java.awt.Dimension by parsing it through a
 * shared integer-array type.
 */
package de.ralrotra.diagram.theme.tdl;

import java.awt.Dimension;

public final class DimensionType extends AbstractVariableType
{
    public static final VariableType DIMENSION = new DimensionType();
    /**
     * ArrowType also uses this integer-array type to read its size pair.
     */
    public static final VariableType INTEGER_ARRAY = new ArrayType(IntegerType.INTEGER);
    
    private DimensionType()
    {
        super();
    }
    
    public Object createInstance(String value)
    {
        Integer[] components;
        // Exactly two components are required, the first becoming the width and the second the
        // height; three numbers fail with "(actual: 3)".
        if ((components = (Integer[])INTEGER_ARRAY.createInstance(value)).length == 2)
        {
            return new Dimension(components[0].intValue(), components[1].intValue());
        }
        else
        {
            throw new IllegalArgumentException(
                new StringBuffer()
                .append("dimension must have 2 components (actual: ")
                    .append(components.length)
                .append(")")
                .toString());
        }
    }
    
    public String getName()
    {
        return "Dimension";
    }
    
    public Class getJavaClass()
    {
        return Dimension.class;
    }
}
