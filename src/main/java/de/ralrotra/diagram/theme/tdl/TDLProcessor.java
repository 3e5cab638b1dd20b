/*
 * Static helpers that turn string properties into typed values along a theme's or template's
 * inheritance chain, and apply templates to themes. Values are collected supertype first into one
 * shared map, so a subtype's entry for the same name overwrites its parent's. The collected
 * arguments are passed to Template.apply on a new or given Theme2, and the theme can be frozen
 * afterwards.
 */
package de.ralrotra.diagram.theme.tdl;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import unnamed.Theme2;

/** Helpfull static functions to create and apply themes.*/
public final class TDLProcessor {

    private TDLProcessor() {}

    /**
     * A non-null map is filled in place and returned. A null map gets a new HashMap.
     */
    public static Map collectAttributeValues(final ThemeMetaData theme, final Properties properties,
                                             Map map) throws IllegalArgumentException, UnsupportedOperationException {
        String[] attributeNames = theme.getAttributeNames();

        /* Create the attribute map if necessary */
        if (map == null) {
            map = new HashMap();
        }

        /* Collect the values from the super theme */
        if (theme.getSuper() != null) {
            // Recursing into the super theme first means this theme's puts come later and win on
            // duplicate names.
            collectAttributeValues(theme.getSuper(), properties, map);
        }

        /* Collect the values from this theme */
        for (int i = 0; i < attributeNames.length; i++) {

            String value = properties.getProperty(attributeNames[i]);
            // Names missing from the properties get no map entry at all.
            if (value != null) {
                VariableMetaData attribute = theme.getAttributeMetaData(attributeNames[i]);
                // The attribute's type converts the text. The default createInstance throws
                // UnsupportedOperationException for types without a text form.
                map.put(attributeNames[i], attribute.getType().createInstance(value));
            }
        }

        return map;
    }

    public static Map collectAttributeValues(final ThemeMetaData theme, final Properties properties)
        throws IllegalArgumentException, UnsupportedOperationException  {
        return collectAttributeValues(theme, properties, null);
    }

    /**
     * Same collection as for themes, following the template's super chain.
     */
    public static Map collectArgumentValues(final Template template, final Properties properties, Map map)
        throws IllegalArgumentException, UnsupportedOperationException {

        String[] argumentNames = template.getArgumentNames();

        /* Create the argument map if necessary */
        if (map == null) {
            map = new HashMap();
        }

        /* Collect the values from the super template */
        if (template.getSuper() != null) {
            collectArgumentValues(template.getSuper(), properties, map);
        }

        /* Collect the values from this tamplate */
        for (int i = 0; i < argumentNames.length; i++) {

            String value = properties.getProperty(argumentNames[i]);
            if (value != null) {
                VariableMetaData argument = template.getArgumentMetaData(argumentNames[i]);
                map.put(argumentNames[i], argument.getType().createInstance(value));
            }
        }

        return map;
    }

    public static Map collectArgumentValues(final Template template,
                                            final Properties properties) throws IllegalArgumentException, UnsupportedOperationException {
        return collectArgumentValues(template, properties, null);
    }

    /**
     * IllegalArgumentException and UnsupportedOperationException, whether raised during collection
     * or apply, are rethrown as TemplateApplyException carrying their message.
     * InsufficientArgumentException and TemplateApplyException pass through unchanged.
     */
    public static void applyTemplate(final Template template, final Theme2 targetTheme,
                                     final Properties properties) throws TemplateApplyException, InsufficientArgumentException {
        try {
            template.apply(targetTheme, collectArgumentValues(template, properties));
        } catch (IllegalArgumentException e) {
            throw (new TemplateApplyException(e.getMessage()));
        } catch (UnsupportedOperationException e) {
            throw (new TemplateApplyException(e.getMessage()));
        }
    }

    public static Theme2 createTheme(Template template, Properties properties) throws TemplateApplyException, InsufficientArgumentException {
        Theme2 result = new Theme2();
        applyTemplate(template, result, properties);
        return result;
    }

    public static Theme2 createImmutableTheme(Template template, Properties properties) throws TemplateApplyException, InsufficientArgumentException {
        // Freezing happens after the template has written into the theme, so the template can
        // still set values.
        Theme2 theme = createTheme(template, properties);
        theme.freeze();
        return theme;
    }
}
