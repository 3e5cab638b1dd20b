package de.ralrotra.diagram.theme.tdl;

import de.ralrotra.diagram.decoration.ArrowFactory;

import unnamed.Drawable3;

/**
 * Variable type "Arrow", whose values are arrow heads built by ArrowFactory from text such as
 * "head 10,4".
 */
public final class ArrowType extends AbstractVariableType
{
    public static final VariableType ARROW = new ArrowType();
    
    private ArrowType()
    {
        super();
    }
    
    public String getName()
    {
        return "Arrow";
    }
    
    public Class getJavaClass()
    {
        return Drawable3.class;
    }

    /**
     * Makes an arrow head of {@link ArrowFactory} from its text: <code>head h,w</code>
     * (open) or <code>filled-head h,w</code>, h its length and w half its width.
     */
    public Object createInstance(String value)
    {
        // Any run of whitespace separates the keyword from the size, and leading or trailing
        // blanks are trimmed first.
        String[] parts = value.trim().split("\\s+");
        if (parts.length == 2 && (parts[0].equals("head") || parts[0].equals("filled-head")))
        {
            Integer[] size = (Integer[]) DimensionType.INTEGER_ARRAY.createInstance(parts[1]);
            // The size must have exactly two integers. Any other count falls through to the
            // exception below.
            if (size.length == 2)
            {
                return ArrowFactory.getArrowHead(size[0].intValue(), size[1].intValue(), parts[0].equals("filled-head"), 1.0);
            }
        }
        throw new IllegalArgumentException("arrow must be 'head h,w' or 'filled-head h,w': " + value);
    }
}
