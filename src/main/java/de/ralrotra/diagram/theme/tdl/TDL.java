/*
 * Entry point of a theme description: its type manager and the named themes and templates it
 * defines.
 */
package de.ralrotra.diagram.theme.tdl;

public interface TDL {

    /** Retrieve this tdl's description.
     * @return the description
     */
    public String getDescription();

    public TypeManager getTypeManager();

    public String[] getThemeNames();

    public ThemeMetaData getThemeMetaData(String name);

    public String[] getTemplateNames();

    public Template getTemplate(String string);
}
