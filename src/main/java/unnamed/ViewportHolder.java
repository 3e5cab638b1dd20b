package unnamed;

public abstract class ViewportHolder implements Drawable3 {
  /**
   * Starts at the origin with second vector (1, 0, 0).
   */
  private Pair viewport = new Pair(new Vector3(0.0, 0.0, 0.0), new Vector3(1.0, 0.0, 0.0));
  
  public final Pair getLayout() {
    return viewport;
  }
  
  public final void setPosition(double x, double y) {
    // Replaces the pair, keeping the second vector; z is always 0.
    viewport = new Pair(new Vector3(x, y, 0), viewport.second);
  }

  /**
   * Sets the second vector, relative to the position: its length scales the decoration.
   */
  public final void setScale(double x, double y) {
    viewport = new Pair(viewport.first, new Vector3(x, y, 0));
  }
}
