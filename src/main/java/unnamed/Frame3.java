package unnamed;

public interface Frame3 extends ItemModel {

    public abstract String getName();

	public abstract ThreadReference getThreadRef();

	public abstract ElementList getVariable(int pos);

	public abstract void setValue(ResetHandler handler);

	public abstract void resume();

}
