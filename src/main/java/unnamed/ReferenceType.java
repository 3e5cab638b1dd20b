/*
 * Read access to a reference type of the debuggee, plus listener registration. Basic data such as
 * status, modifiers, name, static values and class loader need the type to be loaded. Fields,
 * methods, interfaces and nested classes also need it prepared, and the source file name may be
 * absent. Values are looked up by field reference, one at a time or as a map for a list.
 */
package unnamed;

import com.beltavan.mirror.AbsentInformationException;
import com.beltavan.mirror.ReferenceTypeNotLoadedException;
import com.beltavan.mirror.ReferenceTypeNotPreparedException;

import java.util.List;
import java.util.Map;

public interface ReferenceType extends NamedType, Comparable {
	
   public abstract int getStatus() throws ReferenceTypeNotLoadedException;

   public abstract int getModifiers() throws ReferenceTypeNotLoadedException;

   public abstract boolean isPrepared() throws ReferenceTypeNotLoadedException;

   public abstract String getName() throws ReferenceTypeNotLoadedException;

   public abstract List getFields() throws ReferenceTypeNotPreparedException;

   public abstract List getMethods() throws ReferenceTypeNotPreparedException;

   public abstract List getInterfaces() throws ReferenceTypeNotPreparedException;

   public abstract Value getValue(FieldRef fieldRef)
            throws ReferenceTypeNotLoadedException, IllegalArgumentException;

   public abstract Map getValues(List list) throws ReferenceTypeNotLoadedException,
            IllegalArgumentException;

   public abstract List getNestedClasses() throws ReferenceTypeNotPreparedException;

   public abstract ReferenceSource getClassLoader() throws ReferenceTypeNotLoadedException;

   public abstract String getSourceFile() throws AbsentInformationException;

   public abstract void addListener(MirrorListener eventlistener);

   public abstract void removeListener(MirrorListener eventlistener);
}
