/*
 * A debuggee object value offering its type, a count and field reads. Reads throw
 * ObjectCollectedException once the object has been collected.
 */
package unnamed;

import com.beltavan.mirror.ObjectCollectedException;

import java.util.List;
import java.util.Map;

public interface ReferenceSource extends Value {
	ReferenceType getReference() throws ObjectCollectedException;

	int getCount();

	Value getFieldValue(FieldRef field) throws ObjectCollectedException, IllegalArgumentException;

	Map getFieldValues(List fields) throws ObjectCollectedException, IllegalArgumentException;
}
