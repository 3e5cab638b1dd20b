/*
 * Creates filters and filter requests for one debuggee. Loaded filters are cached by name, so each
 * name is built once per factory. Loading a new filter also verifies the license and terminates
 * the debuggee if that check throws.
 */
package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.filter.FilterAlreadyExistsException;
import com.beltavan.mirror.filter.InvalidFilterLibraryException;
import com.beltavan.mirror.filter.InvalidRemoteAccessibleFunctionException;

import de.ralrotra.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates filters, functions and mirror objects for a debuggee.
 *
 */
public class MirrorFactory extends ModelElement {
	
	private Map filterMap;
	
	
	
	/**
	 * True when assertions are disabled for this class.
	 */
	public static final boolean assertionsDisabled = !MirrorFactory.class.desiredAssertionStatus();
	
	
	public MirrorFactory(Debuggee debuggee) {
		super(debuggee);
		this.filterMap = new HashMap();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality is identity only.
		if (this == obj) {
			return true;
		}
		return false;
	}
	
	
	public final Filter loadFilter(String name, byte[] data, List imports, CharSequence debugMethods) throws InvalidFilterLibraryException,
		InvalidRemoteAccessibleFunctionException {
		Filter filter;
		LicenseModel licence;
		synchronized (this.filterMap) {
			// For a known name the cached filter is returned, whatever data and imports are
			// passed; holding the map's lock ensures that concurrent loads of one name build it
			// once.
			if ((filter = (Filter) this.filterMap.get(name)) == null) {
				try {
					filter = new Filter((Debuggee) this.model, name, data, imports, debugMethods);
				} catch (FilterAlreadyExistsException e) {
					if (!assertionsDisabled) {
						throw new AssertionError();
					}
				}
				this.filterMap.put(name, filter);
				// verify the license, terminate the debuggee if that fails
				try {
					(licence = Utils.getLicenseModel()).verify();
				} catch (Exception e) {
					// Any verification exception terminates the debuggee, but the filter is still
					// returned.
					this.model.terminate();
				}
			}
		}
		return filter;
	}

	
	/**
	 * Each call creates a fresh filter object; none of these are cached.
	 */
	public final ObjectAddFilter newObjectFilter() throws DebuggeeDiedException {
		return new ObjectAddFilter(this.model);
	}
	
	public final MethodFilterRequest newMethodFilter() throws DebuggeeDiedException {
		return new MethodFilterRequest(this.model);
	}
	
	
	public final SourceNameFilter newSourceNameFilter() throws DebuggeeDiedException {
		return new SourceNameFilter(this.model);
	}


}
