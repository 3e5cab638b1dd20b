package unnamed;

public interface ReferenceValue extends ObjectReference
{
}
