/*
 * Checks theme templates. shippedTemplateAppliesTypedValues builds themes from the bundled
 * role-detail and role-appearance templates using string properties. It expects typed values,
 * nested subthemes, split string lists and resolved colours. malformedDescriptionFails compiles a
 * template whose Integer argument has a non-numeric default and expects TDLCompileException.
 */
package de.ralrotra.diagram.theme.tdl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.Test;

import unnamed.Templates;
import unnamed.Theme2;

public class TDLCompilerTest {

    @Test
    public void shippedTemplateAppliesTypedValues() {
        Properties properties = new Properties();
        // Properties are plain strings, and the theme returns them converted to the argument
        // types. For example, "3" becomes the int 3 and "false" becomes Boolean.FALSE.
        properties.setProperty("fold-level", "3");
        properties.setProperty("show-field-compartment", "false");
        properties.setProperty("show-operation-compartment", "true");
        Theme2 detail = TDLProcessor.createImmutableTheme(Templates.getTheme().getTemplate("role-detail"), properties);

        assertEquals(3, detail.getInt("fold-level"));
        assertEquals(Boolean.FALSE, detail.get("show-field-compartment"));
        // a Theme argument's default names the template of the subtheme
        assertEquals(Boolean.TRUE, detail.getTheme("field").get("show-thread"));

        properties.setProperty("order-fields-by", "static,name");
        properties.setProperty("order-operations-by", "name");
        Theme2 appearance = TDLProcessor.createTheme(Templates.getTheme().getTemplate("role-appearance"), properties);
        // The comma-separated value resolves to its parts in their given order.
        assertArrayEquals(new String[] {"static", "name"}, appearance.resolveStrings(appearance, "order-fields-by"));
        // Only the low 24 bits of getRGB are compared, which masks off the alpha byte.
        assertEquals(0xffffe0, appearance.resolveColor(appearance, "background").getRGB() & 0xffffff);
        assertEquals(Boolean.FALSE, appearance.getTheme("gc-name-compartment").getTheme("name-class").get("bold"));
    }

    @Test(expected = TDLCompileException.class)
    public void malformedDescriptionFails() throws Exception {
        File file = File.createTempFile("tdl", ".xml");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        // The default "x" cannot be read as an Integer, so compiling this description must throw.
        out.write("<tdl><template name=\"t\"><argument name=\"a\" type=\"Integer\" default=\"x\"/></template></tdl>");
        out.close();
        TDLCompiler.compileXML(file.toURI().toURL());
    }
}
