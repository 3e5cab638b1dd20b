/*
 * Writes a calendar timestamp as a command payload: day, month, year, hour, minute, second and
 * millisecond, each as a byte or a short.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;

public final class DateCommand extends Command2 {

	/**
	 * Must be set through setTimestamp before writeTo is called.
	 */
	private Calendar timestamp;

	public final DateCommand setTimestamp(Calendar timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public final void writeTo(TaggedDataOutput s) throws IOException {
		s.writeByte(timestamp.get(Calendar.DATE));
		// Calendar.MONTH counts from zero, so January is written as 0.
		s.writeByte(timestamp.get(Calendar.MONTH));
		s.writeShort(timestamp.get(Calendar.YEAR));
		s.writeByte(timestamp.get(Calendar.HOUR_OF_DAY));
		s.writeByte(timestamp.get(Calendar.MINUTE));
		s.writeByte(timestamp.get(Calendar.SECOND));
		s.writeShort(timestamp.get(Calendar.MILLISECOND));
	}

}
