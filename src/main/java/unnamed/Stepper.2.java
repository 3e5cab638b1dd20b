package unnamed;

import com.beltavan.mirror.MirrorException;

public interface Stepper {
	void start() throws MirrorException;
	void add(Classifier classifier) throws MirrorException;
	void remove(Classifier classifier) throws MirrorException;
}
