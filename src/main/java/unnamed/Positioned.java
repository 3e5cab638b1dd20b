package unnamed;

/**
 * Gives a start and end position within some referring data structure.
 */
public interface Positioned
{

    /**
     * Gives the begin position.
     */
    int getBegin();

    /**
     * Gives the end position.
     */
    int getEnd();

    /**
     * @return The kind of this position
     */
    PositionKind getKind();
}
