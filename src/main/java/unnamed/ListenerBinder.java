/*
 * Connects an EditorCallback to a ModelView. ModelBinder listens to the view's property changes,
 * and on "model" or "appearance" it moves the RowBinder or the AppearanceBinder from the old
 * object to the new one before it notifies the callback. AppearanceBinder turns any settings
 * change into onDone, and RowBinder turns an annotation change into onIndex for that line.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

public final class ListenerBinder {

	private final ModelBinder modelBinder;

	public ListenerBinder(final EditorCallback owner) {
		this.modelBinder = new ModelBinder(owner);
	}

	public final void bind(final ModelView target) {
		modelBinder.bindModel(target);
	}

	static final class ModelBinder extends BinderBase implements PropertyChangeListener {

		private final AppearanceBinder appearanceBinder;
		private final RowBinder rowBinder;

		public ModelBinder(final EditorCallback owner) {
			super(owner);

			this.appearanceBinder = new AppearanceBinder(owner);
			this.rowBinder = new RowBinder(owner);
		}

		public final void bindModel(final ModelView target) {
			target.addPropertyChangeListener(this);
			appearanceBinder.attachTo(target.appearance);
			// Attaches to the objects current at bind time; later replacements arrive through
			// propertyChange below.
			rowBinder.attachModel(target.model);
		}

		@Override
		public final void propertyChange(final PropertyChangeEvent event) {
			final String propertyName = event.getPropertyName();

			// Only the "model" and "appearance" properties are handled; every other property
			// change is ignored.
			if ("model".equals(propertyName)) {
				final AnnotatedLines oldValue = (AnnotatedLines) event.getOldValue();
				final AnnotatedLines newValue = (AnnotatedLines) event.getNewValue();

				// Detaching before attaching means the binder stops hearing from the replaced
				// model.
				rowBinder.detachModel(oldValue);
				rowBinder.attachModel(newValue);

				// The callback is told only after the rebinding is done.
				owner.onUnit(newValue);
			} else if ("appearance".equals(propertyName)) {
				final EditorSettings oldValue = (EditorSettings) event.getOldValue();
				final EditorSettings newValue = (EditorSettings) event.getNewValue();

				appearanceBinder.detachFrom(oldValue);
				appearanceBinder.attachTo(newValue);

				owner.onChange(newValue);
			}
		}

	}

	static final class AppearanceBinder extends BinderBase implements PropertyChangeListener {

		public AppearanceBinder(final EditorCallback owner) {
			super(owner);
		}

		private void attachTo(final EditorSettings model) {
			model.addChangeListener(this);
		}

		private void detachFrom(final EditorSettings model) {
			model.removeChangeListener(this);
		}

		@Override
		public final void propertyChange(final PropertyChangeEvent event) {
			// A settings change of any property maps to the single onDone callback.
			owner.onDone();
		}

		/**
		 * Static entry points to attachTo and detachFrom.
		 */
		public static void attach(final AppearanceBinder binder, final EditorSettings model) {
			binder.attachTo(model);
		}

		public static void detach(final AppearanceBinder binder, final EditorSettings model) {
			binder.detachFrom(model);
		}

	}

	static final class RowBinder extends BinderBase implements AnnotationListener {

		public RowBinder(final EditorCallback owner) {
			super(owner);
		}

		public final void attachModel(final AnnotatedLines model) {
			model.addListener(this);
		}

		public final void detachModel(final AnnotatedLines model) {
			model.removeListener(this);
		}

		@Override
		public final void annotationsChanged(final AnnotatedLines unit, final int line, final List entries) {
			// Only the line index is forwarded; the unit and the entries are dropped.
			owner.onIndex(line);
		}
	}
}
