package unnamed;

/**
 * A command packet: the command key and the command that writes the body.
 */
public final class GridCell extends Grid {

	public GridCell(int set, int number, Command2 command) {
		super(set, number, command);
	}
}
