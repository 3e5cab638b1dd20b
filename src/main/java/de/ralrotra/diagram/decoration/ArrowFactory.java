/*
 * Static factory for diagram end decorations (arrow heads, ellipses, circles and rhombi). Each
 * method builds a geometric path or ellipse, wraps it with a fresh Theme2 appearance in a
 * DecoratedShape, and sets the given scale on it. A single private instance is created lazily on
 * first use.
 */
package de.ralrotra.diagram.decoration;

import java.awt.geom.GeneralPath;

import unnamed.Drawable3;
import unnamed.DecoratedShape;
import unnamed.EllipseShape;
import unnamed.PathShape;
import unnamed.Theme2;

public class ArrowFactory {

    private static ArrowFactory instance;

    private ArrowFactory() {}

    private static ArrowFactory getInstance() {
        if (instance == null) {
            instance = new ArrowFactory();
        }
        return instance;
    }

    /** Retrieve a ArrowHead with given hight 'h' and 'width'. */
    public static Drawable3 getArrowHead(double h, double width, boolean filled, double scale) {
        // Ensures the lazily created single instance exists before the shape is built.
        getInstance();
        return createArrowHead(h, width, filled, scale);
    }

    private static Drawable3 createArrowHead(double h, double width, boolean filled, double scale) {

        GeneralPath p = new GeneralPath();
        // The tip is at the origin and the wings lie at (h, -width) and (h, width); h=10, width=4
        // gives (10,-4), (0,0) and (10,4).
        p.moveTo((float) h, (float) -width);
        p.lineTo(0.0f, 0.0f);
        p.lineTo((float) h, (float) width);
        // Unfilled heads stay an open V; closing the path turns them into a triangle.
        if (filled) {
            p.closePath();
        }

        PathShape path = new PathShape(p, new Theme2());
        DecoratedShape arrow = new DecoratedShape(path);
        arrow.setScale(scale, 0);
        return arrow;
    }

    /** Get a Circle with hight and width 'size'. */
    public static Drawable3 getCircle(double size, double scale) {
        // Passes size as both dimensions.
        return getEllipse(size, size, scale);
    }

    /** Get a Ellipse with 'h' and 'w'idth. */
    public static Drawable3 getEllipse(double h, double w, double scale) {
        getInstance();
        return createEllipse(h, w, scale);
    }

    private static Drawable3 createEllipse(double h, double w, double scale) {
        EllipseShape e = EllipseShape.create(0.0, 0.0, h, w);
        e.setAppearance(new Theme2());

        DecoratedShape result = new DecoratedShape(e);
        result.setScale(scale, 0);
        return result;
    }

    /** Get a rhobus with 'h' and 'w'idth. */
    public static Drawable3 getRhombus(double h, double w, double scale) {
        getInstance();
        return createRhombus(h, w, scale);
    }

    private static Drawable3 createRhombus(double h, double w, double scale) {
        GeneralPath p = new GeneralPath();
        // Vertices are (-h,0), (0,w), (h,0) and (0,-w), so the rhombus is centred on the origin
        // and spans 2h by 2w.
        p.moveTo((float) -h, (float) 0.0);
        p.lineTo((float) 0.0, (float) w);
        p.lineTo((float) h, (float) 0.0);
        p.lineTo((float) 0.0, (float) -w);
        p.closePath();

        PathShape pathShape = new PathShape(p, new Theme2());
        DecoratedShape result = new DecoratedShape(pathShape);
        result.setScale(scale, 0);
        return result;
    }


}
