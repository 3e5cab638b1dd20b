/*
 * Holds user settings in one shared instance backed by a preferences node tree: tab width under
 * "source-code", fast role include count under "uml/sequence" and auto-open-save under "project".
 * The tab width is cached in two editor settings objects, for the main and the source tabs, which
 * the loader and setter always update together. The other values are read from preferences on
 * every call. Stored values outside their valid range fall back to defaults instead of failing.
 */
package unnamed;

import java.util.prefs.Preferences;

/**
 * The user settings. These settings are loaded and saved using the Java user preferences
 * (java.util.prefs API).
 */
public final class UserSettings
{
    /**
     * The sole instance of this user-settings class.
     */
    public static final UserSettings instance = new UserSettings(Preferences.userRoot().node(
            "com/beltavan/stand-alone"));

    /**
     * The root preferences node.
     */
    private final Preferences preferences;

    /**
     * The editor settings of the main tab.
     */
    public EditorSettings mainTabModel;

    /**
     * The editor settings used for the source tabs.
     */
    public EditorSettings sourceTabModel;

    /**
     * Creates <code>UserSettings</code> for a root user preferences node.
     *
     * @param preferences the user preferences
     */
    private UserSettings(Preferences preferences)
    {
        this.preferences = preferences;
        this.mainTabModel = new EditorSettings();
        this.sourceTabModel = new EditorSettings();
        this.mainTabModel.setInputAppearances(Defaults.getInstance().getAppearances());
        // The source tab registers its style before its appearances are set. initialize runs last
        // so the loaded tab width reaches both editor settings objects.
        BreakpointCodeEditor.registerStyle(this.sourceTabModel);
        this.sourceTabModel.setInputAppearances(Defaults.getInstance().getAppearances());
        initialize();
    }

    /**
     * Initializes all known user settings by loading their current value.
     */
    private void initialize()
    {
        loadTabWidth();
    }

    public final int getTabWidth()
    {
        // Reads the main tab only; the loader and setter give both tabs the same width.
        return mainTabModel.tabWidth;
    }

    /**
     * The width is checked against 1..16 before anything changes; both tabs are updated before the
     * value is stored.
     */
    public final void setTabWidth(final int width)
    {
        Preconditions.requireArgument("tab width must be within 1 and 16: " + width,
                isValidTabWidth(width));
        mainTabModel.setTabWidth(width);
        sourceTabModel.setTabWidth(width);
        getSourceCodeNode().putInt("tab-width", width);
    }

    private static boolean isValidTabWidth(int width)
    {
        return width >= 1 && width <= 16;
    }

    private void loadTabWidth()
    {
        // A missing key gives 8, and a stored 0 or 20 is also replaced by 8.
        int width = getSourceCodeNode().getInt("tab-width", 8);
        if(! isValidTabWidth(width))
        {
            width = 8;
        }
        mainTabModel.setTabWidth(width);
        sourceTabModel.setTabWidth(width);
    }

    public final int getFastRoleIncludeCount()
    {
        // A missing or non-positive stored count gives 5, so callers get at least 1.
        int count = getSequenceNode().getInt("fast-role-include-count", 5);
        if(! isValidIncludeCount(count))
        {
            count = 5;
        }
        return count;
    }

    public final void setFastRoleIncludeCount(final int count)
    {
        Preconditions.requireArgument("count may not be less than 1: " + count,
                isValidIncludeCount(count));
        getSequenceNode().putInt("fast-role-include-count", count);
    }

    private static boolean isValidIncludeCount(int count)
    {
        return count > 0;
    }

    public final boolean isAutoOpenSave()
    {
        // Defaults to enabled when the key is missing.
        return getProjectNode().getBoolean("auto-open-save", true);
    }

    public final void setAutoOpenSave(boolean enable)
    {
        getProjectNode().putBoolean("auto-open-save", enable);
    }

    /**
     * Names are resolved under the root node; "uml" and then "sequence" form the nested path used
     * for sequence settings.
     */
    public final Preferences getNode(String name)
    {
        return preferences.node(name);
    }

    private Preferences getUmlNode()
    {
        return getNode("uml");
    }

    private Preferences getSequenceNode()
    {
        return getUmlNode().node("sequence");
    }

    private Preferences getSourceCodeNode()
    {
        return getNode("source-code");
    }

    public final Preferences getProjectNode()
    {
        return getNode("project");
    }
}
