/*
 * Parses an XML theme description into an in-memory TDL. compileXML reads the root element and
 * builds a Declaration, with its Variables, for each theme or template child. Themes go into one
 * insertion-ordered map of the CompiledTDL and templates into another. Only after both maps are
 * full does link resolve super names and check defaults, so a declaration may refer to one written
 * later in the file. Defaults of Theme-typed variables are not built while compiling; each is
 * created from its template on first use and then cached.
 */
package de.ralrotra.diagram.theme.tdl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.Theme2;

/**
 * Compiles a theme description (TDL) written in XML:
 * <pre>
 * &lt;tdl description="..."&gt;
 *   &lt;theme name="..." super="..." description="..."&gt;
 *     &lt;attribute name="..." type="..." required="..." default="..." description="..."/&gt;
 *   &lt;/theme&gt;
 *   &lt;template name="..." super="..." description="..."&gt;
 *     &lt;argument name="..." type="..." required="..." default="..." description="..."/&gt;
 *   &lt;/template&gt;
 * &lt;/tdl&gt;
 * </pre>
 * Defaults are written in the text form of their type; the default of a
 * <code>Theme</code> argument names the template that creates the subtheme.
 */
public final class TDLCompiler {

    private TDLCompiler() {}

    /** Parses the description at the given URL.
     * @throws TDLCompileException if the description cannot be read or is not valid
     */
    public static TDL compileXML(URL url) throws TDLCompileException {
        // Assigned only inside the try; every catch throws, so root is always set when the code
        // below runs.
        Element root;
        try {
            // The stream is closed in the finally even when parsing fails; a failing close is
            // reported like a failing read, as "cannot read".
            InputStream in = url.openStream();
            try {
                root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new TDLCompileException("cannot read " + url, e);
        } catch (SAXException e) {
            // The SAX message is kept in the text so the cause of malformed XML is visible.
            throw new TDLCompileException("malformed description " + url + ": " + e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            throw new TDLCompileException(e);
        }
        // DOM getAttribute returns an empty string for a missing attribute, so a description
        // without one is stored as an empty string, not null.
        CompiledTDL tdl = new CompiledTDL(root.getAttribute("description"));
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Only element children count; whitespace text and comments between declarations are
            // skipped.
            if (nodes.item(i) instanceof Element) {
                Element element = (Element) nodes.item(i);
                if (element.getTagName().equals("theme")) {
                    // A second declaration with the same name replaces the first; LinkedHashMap
                    // keeps the first one's position in the order.
                    tdl.themes.put(element.getAttribute("name"), new Declaration(tdl, element, "attribute"));
                } else if (element.getTagName().equals("template")) {
                    tdl.templates.put(element.getAttribute("name"), new Declaration(tdl, element, "argument"));
                } else {
                    // Any other top-level element rejects the whole description.
                    throw new TDLCompileException("unknown element <" + element.getTagName() + ">");
                }
            }
        }
        // Both maps are complete here, so the template lookups in theme defaults can succeed
        // whichever map is linked first.
        link(tdl.themes);
        link(tdl.templates);
        return tdl;
    }

    /* Resolves the super declarations and the defaults once all declarations are known. */
    private static void link(Map declarations) {
        for (Iterator it = declarations.values().iterator(); it.hasNext();) {
            Declaration declaration = (Declaration) it.next();
            // A missing super attribute reads as an empty string, so a length of 0 means no super.
            if (declaration.superName.length() > 0) {
                // The super is looked up in the same map, so a theme can extend only a theme and a
                // template only a template.
                if ((declaration.superDeclaration = (Declaration) declarations.get(declaration.superName)) == null) {
                    throw new TDLCompileException(declaration.name + ": unknown super '" + declaration.superName + "'");
                }
            }
            // The owner is passed only so that error messages can name it as owner.variable.
            for (Iterator vars = declaration.variables.values().iterator(); vars.hasNext();) {
                ((Variable) vars.next()).compileDefault(declaration);
            }
        }
    }

    private static final class CompiledTDL implements TDL {
        private final String description;
        /**
         * Insertion order makes getThemeNames and getTemplateNames list the names in document
         * order.
         */
        private final Map themes = new LinkedHashMap();
        private final Map templates = new LinkedHashMap();

        CompiledTDL(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public TypeManager getTypeManager() {
            // This is the same shared table that Variable uses to resolve its type names.
            return TypeManager.standardTypes();
        }

        public String[] getThemeNames() {
            // The result is a fresh array, so callers cannot change the map through it.
            return (String[]) themes.keySet().toArray(new String[themes.size()]);
        }

        public ThemeMetaData getThemeMetaData(String name) {
            // Returns null for an unknown name.
            return (ThemeMetaData) themes.get(name);
        }

        public String[] getTemplateNames() {
            return (String[]) templates.keySet().toArray(new String[templates.size()]);
        }

        public Template getTemplate(String name) {
            return (Template) templates.get(name);
        }
    }

    /** A theme (with attributes) or a template (with arguments). */
    private static final class Declaration implements ThemeMetaData, Template {
        private final CompiledTDL tdl;
        private final String name;
        private final String description;
        private final String superName;
        /**
         * Not final, because link sets it after all declarations exist; it is null before that and
         * stays null when there is no super.
         */
        private Declaration superDeclaration;
        private final Map variables = new LinkedHashMap();

        /**
         * variableTag is "attribute" for themes and "argument" for templates.
         */
        Declaration(CompiledTDL tdl, Element element, String variableTag) {
            this.tdl = tdl;
            this.name = element.getAttribute("name");
            this.description = element.getAttribute("description");
            this.superName = element.getAttribute("super");
            // getElementsByTagName collects matching elements at any depth below the declaration,
            // in document order, not only its direct children.
            NodeList nodes = element.getElementsByTagName(variableTag);
            for (int i = 0; i < nodes.getLength(); i++) {
                Variable variable = new Variable(tdl, (Element) nodes.item(i));
                // A repeated variable name replaces the earlier variable.
                variables.put(variable.name, variable);
            }
        }

        public TDL getTDL() {
            return tdl;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public Declaration getSuper() {
            return superDeclaration;
        }

        public String[] getAttributeNames() {
            return (String[]) variables.keySet().toArray(new String[variables.size()]);
        }

        public VariableMetaData getAttributeMetaData(String name) {
            return (VariableMetaData) variables.get(name);
        }

        /**
         * A template's arguments are the same entries as its attributes, held in the one variables
         * map.
         */
        public String[] getArgumentNames() {
            return getAttributeNames();
        }

        public VariableMetaData getArgumentMetaData(String name) {
            return getAttributeMetaData(name);
        }

        /* Puts the arguments (given or default) into the theme, those of the super template first. */
        public void apply(final Theme2 theme, final Map argumentsMap)
            throws IllegalArgumentException, InsufficientArgumentException, TemplateApplyException {
            // The super puts its values first, so this declaration's values win for shared names:
            // if the super's default for color is red and this one's is blue, with no color given,
            // the theme ends up with blue.
            if (superDeclaration != null) {
                superDeclaration.apply(theme, argumentsMap);
            }
            for (Iterator it = variables.values().iterator(); it.hasNext();) {
                Variable argument = (Variable) it.next();
                // A missing key and a key mapped to null both fall back to the default.
                Object value = argumentsMap.get(argument.name);
                if (value == null) {
                    value = argument.getDefault();
                }
                // An optional variable with no value and no default puts nothing into the theme.
                if (value == null) {
                    if (argument.required) {
                        throw new InsufficientArgumentException(name + ": argument '" + argument.name + "' is missing");
                    }
                } else if (!argument.type.getJavaClass().isInstance(value)) {
                    throw new IllegalArgumentException(name + ": argument '" + argument.name + "' is no " + argument.type.getName());
                } else {
                    theme.put(argument.name, value);
                }
            }
        }
    }

    private static final class Variable implements VariableMetaData {
        private final CompiledTDL tdl;
        private final String name;
        private final String description;
        private final VariableType type;
        private final boolean required;
        /**
         * Null only when the default attribute is absent; default="" is kept and parsed like any
         * other text.
         */
        private final String defaultText;
        /**
         * For ordinary types compileDefault sets this; for Theme types getDefault fills it on
         * first use.
         */
        private Object defaultValue;

        Variable(CompiledTDL tdl, Element element) {
            this.tdl = tdl;
            this.name = element.getAttribute("name");
            this.description = element.getAttribute("description");
            // Names resolve through the standard types, where a name such as X[] yields an array
            // of type X.
            if ((this.type = TypeManager.standardTypes().get(element.getAttribute("type"))) == null) {
                // Thrown while the Declaration is being built, before any linking.
                throw new TDLCompileException(name + ": unknown type '" + element.getAttribute("type") + "'");
            }
            // Only a value of "true", in any letter case, sets required; a missing or other value
            // gives false.
            this.required = Boolean.valueOf(element.getAttribute("required")).booleanValue();
            this.defaultText = element.hasAttribute("default") ? element.getAttribute("default") : null;
        }

        /* Parses the default; a theme default must name a template, which is applied on first use. */
        void compileDefault(Declaration owner) {
            if (defaultText == null) {
                return;
            }
            // For a Theme default, compiling only checks that the named template exists; the theme
            // itself is built in getDefault.
            if (type.equals(ThemeType.THEME)) {
                if (tdl.getTemplate(defaultText) == null) {
                    throw new TDLCompileException(owner.name + "." + name + ": unknown template '" + defaultText + "'");
                }
                return;
            }
            try {
                // Parsed now so that a bad default fails the compile rather than a later apply.
                defaultValue = type.createInstance(defaultText);
            } catch (RuntimeException e) {
                throw new TDLCompileException(owner.name + "." + name + ": bad default '" + defaultText + "'", e);
            }
        }

        /**
         * Synchronized so that concurrent first uses create the default theme only once; later
         * calls return the cached value.
         */
        synchronized Object getDefault() {
            if (defaultValue == null && defaultText != null && type.equals(ThemeType.THEME)) {
                // The template is applied with no arguments, so the subtheme holds only that
                // template's own defaults.
                defaultValue = TDLProcessor.createImmutableTheme(tdl.getTemplate(defaultText), new Properties());
            }
            return defaultValue;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public VariableType getType() {
            return type;
        }

        public boolean isRequired() {
            return required;
        }
    }
}
