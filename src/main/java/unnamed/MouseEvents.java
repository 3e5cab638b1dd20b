/*
 * Offers a mouse event to a diagram's enabled layers in index order, with the point converted to
 * diagram coordinates, and returns true at the first layer that consumes its figure event; false
 * means none did. The event's component must be a DiagramComponent, or the cast fails.
 */
package unnamed;

import java.awt.event.MouseEvent;

public abstract class MouseEvents implements DiagramTool {

    public static boolean dispatchMouseEvent(MouseEvent event) {
        DiagramComponent diagramComponent = (DiagramComponent) event.getComponent();

        for (int i = 0; i < diagramComponent.getLayerCount(); ++i) {
            Layer layer;
            if ((layer = diagramComponent.getLayer(i)).enabled) {
                FigureEvent figureEvent = new FigureMouseEvent(layer, event.getID(), diagramComponent.convertPoint(event.getPoint()), event.getButton());

                layer.handleEvent(figureEvent);

                if (figureEvent.consumed) {
                    return true;
                }
            }
        }

        return false;
    }
}
