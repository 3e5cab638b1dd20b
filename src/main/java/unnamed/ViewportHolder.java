package unnamed;

public abstract class ViewportHolder implements Drawable3 {
  private Pair viewport = new Pair(Vector3.ZERO, Vector3.UNIT_X);
  
  public final Pair getLayout() {
    return viewport;
  }
  
  public final void setPosition(double x, double y) {
    viewport = new Pair(new Vector3(x, y, 0), viewport.second);
  }
}
