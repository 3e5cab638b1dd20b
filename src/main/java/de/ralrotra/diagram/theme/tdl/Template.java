package de.ralrotra.diagram.theme.tdl;

import java.util.Map;

import unnamed.Theme2;

/**
 * A named template in a tdl that writes argument values into a theme.
 */
public interface Template {

    /** Retrieve this tdl.
     * @return the tdl to which this template belongs
     */
    public TDL getTDL();

    /** Retrieve this template's name.
     * @return the name 
     */
    public String getName();

    /** Retrieve this template's description.
     * @return the description 
     */
    public String getDescription();

    /** Retrieve the template that this template inherits (extends).
     * @return the super
     */
    public Template getSuper();

    /** Retrieve the argument names.
     * @return an array containig the argument names
     */
    public String[] getArgumentNames();

    /** Retrieve the meda data (type customization and description) for a argument that
     * is defined by the given name.
     * @return the metadata
     */
    public VariableMetaData getArgumentMetaData(String name);

    /** Applyes the template to the given theme
     * @throws TemplateApplyException
     */
    public void apply(final Theme2 theme, final Map argumentsMap) throws IllegalArgumentException, InsufficientArgumentException, TemplateApplyException;

}
