package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints the layers of a diagram on one page, scaled down to fit it.
 */
public final class DiagramPrinter implements Printable {

	private final DiagramView view;

	private DiagramPrinter(DiagramView view) {
		this.view = view;
	}

	public final int print(Graphics graphics, PageFormat format, int page) {
		if (page > 0) {
			return NO_SUCH_PAGE;
		}
		Graphics2D g = (Graphics2D) graphics;
		Dimension2D size = view.getSize();
		double scale = Math.min(1.0, Math.min(format.getImageableWidth() / Math.max(1.0, size.getWidth()),
			format.getImageableHeight() / Math.max(1.0, size.getHeight())));
		g.translate(format.getImageableX(), format.getImageableY());
		g.scale(scale, scale);
		view.paint(g);
		return PAGE_EXISTS;
	}

	/**
	 * Asks for a printer and prints the diagram on it.
	 */
	public static void print(DiagramView view) {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new DiagramPrinter(view));
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				Resources2.logException(e);
			}
		}
	}
}
