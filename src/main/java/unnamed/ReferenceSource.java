package unnamed;

import com.beltavan.mirror.ObjectCollectedException;

import java.util.List;
import java.util.Map;

public interface ReferenceSource extends Value {
	ReferenceType getReference() throws ObjectCollectedException;

	int getCount();

	Value resolve(FieldRef field) throws ObjectCollectedException, IllegalArgumentException;

	Map resolveAll(List fields) throws ObjectCollectedException, IllegalArgumentException;
}
