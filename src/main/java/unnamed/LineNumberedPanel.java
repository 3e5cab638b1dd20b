/*
 * Gutter component that draws line numbers and per-line annotation icons for an AnnotatedLines
 * model, styled by EditorSettings. Through a ListenerBinder, swapping the model or the settings,
 * or any change to the settings, rebuilds the CodeLayout, while an annotation change on one line
 * repaints only that row. Painting and tool tips read every position from the layout, so
 * refreshLayout must have run first.
 */
package unnamed;

import de.ralrotra.Common;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

public final class LineNumberedPanel extends ModelView {

	/**
	 * Each refreshLayout call replaces the layout as a whole.
	 */
	public CodeLayout layout;
	private Insets padding;
	private final ListenerBinder binder;

	public LineNumberedPanel(final AnnotatedLines model, final EditorSettings settings, final Insets padding) {
		super(model, settings);

		this.padding = padding;

		this.binder = new ListenerBinder(new EditorCallback() {

			@Override
			public final void onUnit(final AnnotatedLines owner) {
				LineNumberedPanel.this.refreshLayout();
			}

			@Override
			public final void onChange(final EditorSettings owner) {
				LineNumberedPanel.this.refreshLayout();
			}

			@Override
			public final void onIndex(final int line) {
				LineNumberedPanel.this.layout.lineMap.repaintRow(LineNumberedPanel.this, line);
			}

			@Override
			public final void onDone() {
				LineNumberedPanel.this.refreshLayout();
			}

		});
		// Registers on this panel, on its current settings and on its current model.
		this.binder.bind(this);

		this.setOpaque(true);
		// a non-null tool tip text registers the component with the tool tip manager
		this.setToolTipText("Workaround: to enable tool tips ...");
		// Builds the first layout, which painting and tool tips dereference.
		this.refreshLayout();
	}

	public final void refreshLayout() {
		final Font font = appearance.font;
		final FontMetrics metrics = getFontMetrics(font);
		this.layout = new CodeLayout(model, metrics, padding);

		setBackground(appearance.foreground);
		// The layout's size becomes the preferred size, and revalidate makes the container lay out
		// the panel again.
		setPreferredSize(layout.getSize());

		revalidate();
	}

	@Override
	public final String getToolTipText(final MouseEvent event) {
		// Maps the mouse y to a line index; a line out of range or a line without annotations
		// gives null, which means no tool tip.
		final int lineNumber = layout.getLineEnd(event.getY());

		final AnnotatedLines model = this.model;
		if (lineNumber >= 0 && lineNumber < model.lineCount() && model.hasAnnotations(lineNumber)) {
			final List annotations = model.getAnnotations(lineNumber);
			return collectTooltips(annotations);
		}

		return null;
	}

	/*
	 * If more than one tool tip show enumeration
	 */
	private static String collectTooltips(final List annotations) {
		// Only annotations with a non-null name count; if none have one, no tool tip is shown.
		final List list = Common.newArrayList();
		for (final Iterator i = annotations.iterator(); i.hasNext(); ) {
			final TypedName current = (TypedName)i.next();
			if (current.name != null) {
				list.add(current.name);
			}
		}

		if (list.isEmpty()) {
			return null;
		}

		final StringBuilder builder = new StringBuilder ("<html>");

		// A single name is shown bare, while several become "- " items separated by <br>; e.g.
		// names a and b give <html>- a<br>- b</html>.
		for (int i = 0; i < list.size(); i++) {
			if (list.size() > 1) {
				if (i != 0)
					builder.append("<br>");
				builder.append("- ");
			}
			builder.append((String)list.get(i));
		}

		builder.append("</html>");

		return builder.toString();
	}

	@Override
	public final void paintComponent(final Graphics g) {
		super.paintComponent(g);

		final Graphics2D copy = (Graphics2D)g.create();

		// The layers are painted in order, each over the one before: background, gutter,
		// annotation icons, numbers, right edge.
		g.setColor(appearance.foreground);
		g.fillRect(0, 0, getWidth(), getHeight());

		paintGutter(g);

		paintLanes(g);

		paintLineNumbers(g);

		paintRightEdge(g);

		copy.dispose();
	}

	private void paintGutter(final Graphics g) {
		g.setColor(appearance.gutterBackground);
		g.fillRect(0, 0, layout.getWidth(), getHeight());
	}

	private void paintLanes(final Graphics g) {
		final AnnotatedLines model = this.model;
		for (int i = 0; i < model.lineCount(); i++) {
			if (model.hasAnnotations(i)) {
				final List annotations = model.getAnnotations(i);
				for (final Iterator j = annotations.iterator(); j.hasNext(); ) {
					final TypedName entry = (TypedName)j.next();
					// Each annotation type has its own Theme, and a null painter means that type
					// draws no icon.
					final Theme appearance = this.appearance.getLineAnnotationAppearance(
						entry.type
					);
					final IconPainter painter = appearance.painter;

					if (painter != null) {
						// Each icon paints on its own copy, so any change it makes to the graphics
						// state does not reach later painting.
						final Graphics2D copy = (Graphics2D) g.create();

						final Point origin = layout.getLineOrigin(i);
						// The icon size equals the text height, so markers scale with the font.
						final int gutterMarkerSize = layout.getTextHeight();
						painter.paint(copy, origin.x, origin.y, gutterMarkerSize);

						copy.dispose();
					}
				}
			}
		}
	}

	private void paintLineNumbers(final Graphics g) {
		final EditorSettings settings = this.appearance;
		final AnnotatedLines model = this.model;

		g.setColor(settings.gutterForeground);
		g.setFont(settings.font);

		for (int i = 0; i < model.lineCount(); i++) {
			final Line line = model.getLine(i);

			// Blank lines get no number; other lines show getNumber plus 1, e.g. 0 is drawn as
			// "1".
			if (!line.isBlank()) {
				final String lineNumber = line.getNumber() + 1 + "";

				final Point location = layout.getTextOrigin(i, lineNumber);
				g.drawString(lineNumber, location.x, location.y);
			}
		}
	}

	private void paintRightEdge(final Graphics g) {
		final int x = layout.getWidth() - 1;
		g.setColor(appearance.gutterForeground);
		g.drawLine(x, 0, x, getHeight());
	}

	public static CodeLayout layoutOf(final LineNumberedPanel panel) {
		return panel.layout;
	}

}
