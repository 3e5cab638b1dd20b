package unnamed;

public interface InteractionState extends ThreadListener, ModelListener {
	void activate();

	void onValueAdded(Classifier value);

	void onValueRemoved(Classifier value);
}
