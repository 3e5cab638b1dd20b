/*
 * Watch event carrying a value; EventRequestFactory uses it for field modification requests.
 */
package unnamed;

public interface ValueHolder3 extends WatchEvent
{
    Value getValue();
}
