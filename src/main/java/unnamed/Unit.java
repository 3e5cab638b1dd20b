/*
 * Names a kind of launch options without adding members.
 */
package unnamed;

public interface Unit extends LaunchOptions
{
}
