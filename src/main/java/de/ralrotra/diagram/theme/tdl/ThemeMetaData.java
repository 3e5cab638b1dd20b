package de.ralrotra.diagram.theme.tdl;

/**
 * Describes a theme's attributes, their types and the theme it extends.
 */
public interface ThemeMetaData {

    public TDL getTDL();

    /** Retrieve the name.
     * @return the name 
     */
    public String getName();

    /**  Retrieve the description.
     * @return the description 
     */
    public String getDescription();

    /** Retrieve the metadata of the theme tha this theme inherits (extends).
     * @return the super
     */
    public ThemeMetaData getSuper();

    /** Retrieve the names of the attributs.
     * @return an array containig the names
     */
    public String[] getAttributeNames();

    /** Retrieve the meda data (type customization and description) for a atribute that
     * is defined by the given name.
     * @param name the attribute's name
     * @return the metadata
     */
    public VariableMetaData getAttributeMetaData(String name);
}
