package unnamed;

public interface InteractionState extends ViewListener, ModelListener {
	void activate();

	void onValueAdded(Classifier value);

	void onValueRemoved(Classifier value);
}
