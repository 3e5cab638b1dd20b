package unnamed;

/**
 * Marker interface extending DebuggeeElement with no own members.
 */
public interface ThemeNode extends DebuggeeElement {
}
