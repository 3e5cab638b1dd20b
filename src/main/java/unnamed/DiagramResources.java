/*
 * Gives static, lazily created access to the diagram's typed properties, localized strings,
 * compiled appearance theme and resource streams. Each getter builds its object on the first call
 * and returns that same instance afterwards; getBundleStrings goes through getBundle, so the
 * bundle is loaded first.
 */
package unnamed;

import de.ralrotra.diagram.theme.tdl.TDL;
import de.ralrotra.diagram.theme.tdl.TDLCompiler;

import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

public final class DiagramResources
{
    private static TDL theme;

    private static TypedProperties properties;
    private static ResourceBundle bundle;
    private static Localizer bundleStrings;

    private static ResourceLoader loader = new ResourceLoader();

//    constructor

    private DiagramResources()
    {
    }

    public static TypedProperties getProperties()
    {
        if (properties == null)
            properties = TypedProperties.loadResource("/de/ralrotra/diagram/resource/diagram.properties");
        return properties;
    }

    private static ResourceBundle getBundle()
    {
        if (bundle == null)
            bundle = ResourceBundle.getBundle("de/ralrotra/diagram/resource/diagram");
        return bundle;
    }

    public static Localizer getBundleStrings()
    {
        if (bundleStrings == null)
            bundleStrings = new Localizer(getBundle());
        return bundleStrings;
    }

    public static TDL getTheme()
    {
        if (theme == null)
        {
            final URL descriptionURL = loader.findResource("/de/ralrotra/diagram/resource/appearance-description.xml");
            // A missing description throws, and theme stays null, so the next call looks the
            // resource up again.
            if (descriptionURL == null)
                throw new RuntimeException("theme description resource (/de/ralrotra/diagram/resource/appearance-description.xml) is not available");

            theme = TDLCompiler.compileXML(descriptionURL);
        }
        return theme;
    }

    public static InputStream openResource(String name)
    {
        // Lookup is left to the shared loader; nothing is cached here.
        return loader.openStream(name);
    }

}
