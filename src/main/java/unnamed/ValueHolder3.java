package unnamed;

public interface ValueHolder3 extends Valued
{
    ObjectReference getValue();
}
