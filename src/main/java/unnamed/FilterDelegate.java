package unnamed;

/**
 * The frame test of a sequence recorder that follows its roles in the debuggee:
 * roles are added and removed, and {@link #clear()} closes its requests.
 */
public interface FilterDelegate extends CoverageTest {
	void add(Pointer role);

	void remove(Pointer role);

	void clear();
}
