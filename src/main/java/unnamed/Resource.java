package unnamed;

public interface Resource extends Snapshot
{

}
