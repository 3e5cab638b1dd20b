/*
 * Reads two date-times, start then end, each as day, month, year, hour, minute, second and
 * millisecond, into private Calendar fields.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;

public final class CalendarRangeReader extends FieldReader {
	private Calendar start;
	private Calendar end;

	@Override
	public final void read(DataSource input) throws IOException {
		// Both calendars start at the current time and default zone, and each field set below then
		// overwrites its part.
		this.start = Calendar.getInstance();
		this.end = Calendar.getInstance();
		this.start.set(Calendar.DAY_OF_MONTH, input.readByte());
		// Calendar.MONTH counts from zero, so a month byte of 0 means January; the byte is stored
		// unchanged.
		this.start.set(Calendar.MONTH, input.readByte());
		this.start.set(Calendar.YEAR, input.readShort());
		this.start.set(Calendar.HOUR_OF_DAY, input.readByte());
		this.start.set(Calendar.MINUTE, input.readByte());
		this.start.set(Calendar.SECOND, input.readByte());
		this.start.set(Calendar.MILLISECOND, input.readShort());
		this.end.set(Calendar.DAY_OF_MONTH, input.readByte());
		this.end.set(Calendar.MONTH, input.readByte());
		this.end.set(Calendar.YEAR, input.readShort());
		this.end.set(Calendar.HOUR_OF_DAY, input.readByte());
		this.end.set(Calendar.MINUTE, input.readByte());
		this.end.set(Calendar.SECOND, input.readByte());
		this.end.set(Calendar.MILLISECOND, input.readShort());
	}
}
