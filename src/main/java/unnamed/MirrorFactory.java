package unnamed;

import com.beltavan.mirror.DebuggeeDiedException;
import com.beltavan.mirror.IncompatibleThreadStateException;
import com.beltavan.mirror.ObjectCollectedException;
import com.beltavan.mirror.filter.FilterAlreadyExistsException;
import com.beltavan.mirror.filter.FunctionInvocationException;
import com.beltavan.mirror.filter.InvalidFilterLibraryException;
import com.beltavan.mirror.filter.InvalidRemoteAccessibleFunctionException;
import com.beltavan.protocol.DebugProtocolException;

import de.ralrotra.utils.Utils;

import java.util.List;

/**
 * Creates filters, functions and mirror objects for a debuggee.
 *
 */
public class MirrorFactory extends ModelElement implements Stepper {
	
	private Map2 filterMap;
	private Map2 functionMap;
	
	
	
	public static final boolean assertionsDisabled = !MirrorFactory.class.desiredAssertionStatus();
	
	
	public MirrorFactory(Debuggee connection) {
		super(connection);
		this.filterMap = Map2.create();
		this.functionMap = Map2.create();
	}
	
	@Override
	public boolean equals(Object obj) {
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
					try {
						this.model.terminate();
					} catch (DebugProtocolException e2) {
					}
				}
			}
		}
		return filter;
	}

	
	public final Function registerFunction(FunctionKey key, Filter reference, List filters) throws FunctionInvocationException, 
	ObjectCollectedException {
		Function function;
		synchronized (this.functionMap) {
			if ((function = (Function) this.functionMap.get(key)) != null) {
				throw new FilterAlreadyExistsException();
			}
			function = new Function(reference, filters);
			this.functionMap.put(key, function);
		}
		return function;
	}
	
	public final Function getFunction(FunctionKey key) {
		Function function;
		synchronized (this.functionMap) {
			if ((function = (Function) this.functionMap.get(key)) == null) {
				throw new FilterException(new StringBuffer().append("the developer of the filter '").append(key).append("' forgot to create a reference").toString());
			}		
		}
		return function;
	}
	
	
	public final StackFrame newStackFrame() throws DebuggeeDiedException {
		StackFrame frame;
		frame = new StackFrame(this.model);
		return frame;
	}
	
	public final MethodFilterRequest newObjectRef() throws DebuggeeDiedException {
		MethodFilterRequest req;
		req = new MethodFilterRequest(this.model);
		return req;
	}
	
	
	public final ArrayRef newArrayRef() throws DebuggeeDiedException {
		ArrayRef arr;
		arr = new ArrayRef(this.model);
		return arr;
	}
	
	
	public final MethodCall newMethodCall(ThreadReference thread, Arguments args) throws IncompatibleThreadStateException {
		MethodCall call;
		call = new MethodCall(this.model, thread, args);
		return call;
	}
	
	
	public final StringRef newStringRef() throws DebuggeeDiedException {
		StringRef ref;
		ref = new StringRef(this.model);
		return ref;
	}
	
	
	
	public final Filter loadFilterLibrary(String name, byte[] data, List classes, CharSequence debugFunctions) throws InvalidFilterLibraryException, InvalidRemoteAccessibleFunctionException {
		return this.loadFilter(name, data, classes, debugFunctions);
	}

	

}
