package unnamed;

import java.io.IOException;

public final class ReferenceCommand extends BaseCommand {

	private long	id;
	private Item ref;

	public final ReferenceCommand setId(long id) {
		this.id = id;
		return this;
	}

	public final ReferenceCommand setRef(Item ref) {
		this.ref = ref;
		return this;
	}

	public final void writeTo(TaggedDataOutput s) throws IOException {
		super.writeTo(s);
		s.writeObjectId(id);
		s.writeItem(ref);
	}

}
