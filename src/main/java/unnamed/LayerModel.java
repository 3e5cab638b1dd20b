/*
 * Keeps an ordered list of diagram layers whose size is the largest width and height among the
 * visible layers. Inserting or ending a layer updates both this list and the superclass,
 * recomputes the size and notifies listeners. A changed size fires a change event; an unchanged
 * size only updates the full bounds. Hit tests scan visible layers and their visible children from
 * the highest index down.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The model holding the layers of a diagram.
 *
 */

public final class LayerModel extends ListenerCanvas {




 	private List layers;
	private Dimension2D size;


	public LayerModel() {
    	this.layers = new ArrayList();
		this.size = GeometryUtil.createDimension();

	}



    public final void insertLayer(Layer layer, int index) {
        if (layer == null) {
             throw new IllegalArgumentException("<null> for layer is not permitted");
        }
        // Layer names must be unique; this linear lookup enforces it.
        if (this.getLayerByName(layer.name) != null) {
             throw new IllegalArgumentException(new StringBuffer().append("a layer named ").append(layer.name).append(" already exists in model").toString());
        }
	    // A layer still attached to a view is first ended there before it is added here.
	    if (layer.view != null) {
	    	layer.view.layerEnded(layer);
	    }

	    // The index must lie between 0 and the current count, otherwise the list throws
	    // IndexOutOfBoundsException.
	    this.layers.add(index, layer);
        super.insertLayer(layer, index);
		this.updateSize();
        this.notifyAdded(layer);

    }


    public final Layer getLayerByName(String name) {
		int i;
		i = 0;

		while (i < this.count())	 {
			if (name.equals(this.getLayer(i).name)) {
				return this.getLayer(i);
			}
			++i;
		}
		return null;

	}



	public final Layer getLayer(int index) {
        	return (Layer)this.layers.get(index);
    	}

    	public final int count() {
        	return this.layers.size();
    	}


	/* the size is the largest width and height of all visible layers */
	private void updateSize() {
		double h;
		double w;
		int i;
		Layer layer;
		h = 0.0d;
		w = 0.0d;

		for (i = 0; i < this.count(); ++i) {
			if ((layer = this.getLayer(i)).visible) {
				// Width and height are maximized separately: visible layers of 100x20 and 50x80
				// give 100x80, and no visible layer gives 0x0.
				w = Math.max(w, layer.getWidth());
				h = Math.max(h, layer.getHeight());
			}
		}
		this.setSizeIfChanged(w, h);
	}


	public final Dimension2D getSize() {
        	return this.size;
    	}


	private void setSizeIfChanged(double w1, double h1) {
		double w2;
		double h2;
		w2 = this.size.getWidth();
		h2 = this.size.getHeight();
		// Nearly equal sizes count as unchanged, so floating-point noise fires no change event.
		if (DoubleUtil.approxEquals(w1, w2) && DoubleUtil.approxEquals(h1, h2)) {
			this.updateFullBounds();
        		return;
		}
		// The size object is changed in place, so a Dimension2D already obtained from getSize
		// reflects the change.
		this.size.setSize(w1, h1);
   		this.fireChanged();
	
	}


    	public final void layerEnded(Layer layer) {
        	// Only layers of this model can be ended; any other layer raises
        	// IllegalArgumentException.
        	if (!this.layers.contains(layer)) {
             		throw new IllegalArgumentException("the layer to be removed is no element of the model");
        	}
        	this.layers.remove(layer);
        	super.remove(layer);
		this.updateSize();
        	this.notifyRemoved(layer);
    	}


    	public final void repaintLayer(Layer layer) {
        	this.updateSize();
    	}


    	public final void repaint(double minX, double minY, double maxX, double maxY) {
        	// Converts corner coordinates to origin and extent: (10, 20, 30, 50) becomes x 10, y
        	// 20, width 20, height 30.
        	this.setBounds(minX, minY, maxX - minX, maxY - minY);
    	}


    	public final ElementIterator hitTestPoint(Point2D point) {
        	Layer layer;
        	Figure child;
        	int i;
        	int j;
        	List hits;
        	hits = new ArrayList();
        	// Layers and children are both walked from the last index down, and the iterator
        	// yields hits in that order; a child is a hit when its bounds contain the point.
        	for (i = this.count(); i > 0; ) {
            		--i;
            		if ((layer = this.getLayer(i)).visible) {
                		for (j = layer.childCount(); j > 0; ) {
                    			--j;
                    			if ((child = layer.childAt(j)).visible && child.getBounds().contains(point)) {
                        			hits.add(child);
                    			}
                		}
            		}
        	}
        	return new ItemIterable(hits.iterator());
    	}


    	public final ElementIterator hitTestShape(Shape shape) {
        	Layer layer;
        	Figure child;
        	int i;
        	int j;
        	List hits;


        	hits = new ArrayList();
        	for (i = this.count(); i > 0; ) {
            		--i;
            		if ((layer = this.getLayer(i)).visible) {
               			for (j = layer.childCount(); j > 0; ) {
                    			--j;
                    			// Unlike the point test, a child counts only if the shape contains
                    			// its whole bounds.
                    			if ((child = layer.childAt(j)).visible && shape.contains(child.getBounds())) {
						hits.add(child);
                    			}
                		}
            		}
        	}
        	return new ItemIterable(hits.iterator());
    	}


    	public final boolean containsFigure(Figure f) {
        	Layer layer;
       		int i;

        	i = 0;
        	while (i < this.count())  {
            		layer = this.getLayer(i);
            		if (layer.contains(f)) {
				return true;
			}
			++i;
        	}
		return false;
    	}

}
