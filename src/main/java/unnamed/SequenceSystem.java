package unnamed;

import de.ralrotra.diagram.theme.tdl.TDLProcessor;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to build a sequence diagram.
 * 
 */

public final class SequenceSystem
  implements SequenceSource {

  /* layer model of diagram */
  
  public DiagramView layers;
  
  /* role selection component */
  
  public RolePanel.Selector roleSelector;

  /* table of know roles */
  
  public RoleTable roleTable = new RoleTable(null);

  /* theme */
  
  public Theme2 theme;
  
  /* listener for role selectors */
  
  public ActionListener clickListener = new RoleClickListener(this, null);
  
  /* layout engine */
  
  public SequenceLayout layout;
  
  /* whether the diagram builder can be rewound */
  
  public boolean rewindable;
  
  /* events executed so far */
  
  public List rewindEvents;
  
  /* height of system */
  
  public double systemHeight = 0.0;
  
  /* activation stack */
  
  public List focusStack = new ArrayList();
  
  /* initial event for diagram */
  
  public SequenceEvent initialEvent = new SpacingStep(this);
  
  /* default theme of the sequence builder */
  
  public static final Theme2 sequenceTheme = TDLProcessor.createImmutableTheme(
    Templates.getTheme().getTemplate(
      "sequence-builder-appearance"
    ),
    TypedProperties.loadResource(
      "/de/ralrotra/uml/resource/sequence-appearance.properties"
    )
  );
  
  /**
   * Creates a new sequence diagram builder.
   *
   * @param layers           layers in which to draw the diagram.
   * @param roleSelector     component with holds the selectable roles.
   * @param rewindable       whether to support rewinding.
   * @param theme            theme object to configure everything.
   */

  public SequenceSystem(
    DiagramView layers,
    RolePanel.Selector roleSelector,
    boolean rewindable,
    Theme2 theme
  ) {
    
    this.layers = layers;
    this.roleSelector = roleSelector;
    this.rewindable = rewindable;
    this.theme = theme;
    // theme must already be set, because both sizes are resolved from it.
    this.layout =new SequenceLayout(this.getSystemBorderSize(), this.getHalfFocSize());
    
    // rewindEvents stays null when rewinding is off. applyEvent and rewindableCount check the flag
    // before touching it.
    if (rewindable)
      rewindEvents = new ArrayList();

  }
  
  /**
   * Refreshes the diagram by laying out all items and resizing
   * them if necessary.
   */
  
  public final void refresh() {
    layout.update(systemHeight);
  }
  
  /**
   * Adds a role to this frame.
   * 
   * @param role            the identifier of the role.
   * @param figure          the figure of the role.
   */
  
  public final void addRole(Integer role, Figure figure) {
    RoleTable.add(roleTable, role, figure);
  }
  
  /**
   * Returns the figure of the layout.
   */
  
  public final Figure getFigure() {
    return layout.getFigure();
  }
  
  private Integer getRoleAt(int index) {
    return RoleTable.getRole(roleTable, index);
  }
  
  private int indexOfRole(Integer role) {
    return RoleTable.indexOf(roleTable, role);
  }
  
  /**
   * Returns the box figure of a role.
   * 
   * @param role passed to {@link RolePanel.Selector#selectRole}.
   * @return associated figure, or <code>null</code> if
   *         no role with that role exists.
   */
  
  public final Figure getRoleFigure(int n) {
    
    int i;

    // Returns null for an unknown role.
    if ((i = indexOfRole(new Integer(n))) >= 0)
      return RoleTable.getFigure(roleTable, i);
    else
      return null;
    
  }
  
  /**
   * Checks whether a role already exists in the system.
   *
   * @param role to check.
   *
   */

  public final boolean hasRole(Integer role) {
    return RoleTable.contains(roleTable, role);
  }
  
  private int roleCount() {
    return RoleTable.size(roleTable);
  }

  /**
   * Checks whether role A is before role B.
   *
   */

  public final boolean isBefore(Integer srcRole, Integer dstRole) {
    
    // An unknown source with a known target counts as before. A known source with an unknown
    // target does not. Both unknown gives false; otherwise table order decides.
    if (hasRole(srcRole) || !hasRole(dstRole)) {
      
      if (hasRole(srcRole) && !hasRole(dstRole))
        return false;

      for (int i = 0; i < roleCount(); i ++) {
        
        Integer n;
        
        // Scans in table order, and whichever role appears first decides. Equal roles give true.
        if ((n = getRoleAt(i)).equals(srcRole))
          return true;
        else if (n.equals(dstRole))
          return false;
        
      }

      return false;

    }
    
    return true;

  }

  /**
   * Returns the role adjacent to srcRole which is in the
   * direction of dstRole. If the system does not contain
   * dstRole, the first role is returned.
   *
   */

  public final Integer getAdjacentRole(
    Integer srcRole,
    Integer dstRole
  ) {
    
    // An unknown target gives the first role. With no roles at all, this throws
    // IndexOutOfBoundsException.
    if (hasRole(dstRole) == false)
      return getRoleAt(0);
    else {
      
      int i = indexOfRole(dstRole);
      // Steps from the target toward the source. j is +1 only when the source lies after the
      // target, so i + j stays in range. Example: with roles A, B, C, source A and target C, the
      // result is B.
      int j = isBefore(srcRole, dstRole) ? -1 : 1;
      
      // If the target is first and the source is before it, the source itself is returned.
      if (i == 0 && j == -1)
        return srcRole;
      else
        return getRoleAt(i + j);
        
    }

  }

  /**
   * Returns the x coordinate of a role.
   * 
   * @param role for which to compute x.
   * @param stimulus whether to add the stimulus half width
   *                 to the x coordinate.
   *
   */

  public final double getRoleX(Integer role, boolean stimulus) {

    // getBounds is called without a hasRole check. Example: lineX 100 gives 100.5, plus the half
    // focus width when stimulus is set.
    double x = layout.getBounds(role).lineX + 0.5;
    
    if (stimulus) x += getHalfFocSize().getWidth();
    
    return x;
    
  }
  
  /**
   * Returns the x coordinate of a role anchor. If the system
   * does not contain the specified role, the width of the
   * system border is returned.
   * 
   * @param role                  whose x coordinate to compute.
   * @param output                whether it is an output anchor.
   * @param focSide               whether to use the focus position.
   *
   */

  public final double getRoleAnchorX(
    Integer role,
    boolean output,
    boolean focSide
  ) {

    double x = 0.0;

    double width =
      getHalfFocSize().getWidth();
    
    // An unknown role, including null, anchors at x equal to the system border width.
    if (hasRole(role) == false)
      x = getSystemBorderSize().getWidth();
    else {
    
      RoleBounds b = layout.getBounds(role);

      // With half focus width 5 and depth > 0, an output anchor sits at focusX - 5.5 and an input
      // anchor at lineX + 4.5. At depth 0 both stay at focusX.
      if (focSide) {
      
        x = b.focusX;
        
        if (output) {
          if (b.depth > 0)
            x = x - width - 0.5;
        } else {
          if (b.depth > 0)
            x = b.lineX + width - 0.5;
        }
        
      } else if (output)
        x = b.lineX - (width + 0.5);
      else
        x = b.lineX + (width + 0.5);
      
    }
    
    return x;
    
  }
  
  /**
   * Returns the x positions of all roles of this system.
   * 
   * @param stimulus whether to start with the x position
   *                 of the system.
   *
   */
  
  public final double[] getRoleXPositions(boolean stimulus) {

    int count = roleCount();
    // With stimulus, slot 0 holds the system's own focusX and the roles follow from slot 1; 3
    // roles give 4 entries.
    double[] x = new double[stimulus ? count + 1 : count];
    
    int offset = 0;
    
    if (stimulus) {
      x[offset ++] = layout.getBounds().focusX;
    }
    
    for (int i = 0; i < count; i ++)
      x[offset + i] = layout.getBounds(
        getRoleAt(i)
      ).focusX;
    
    return x;
    
  }
  
  /**
   * Performs layout of this builder.
   */
  
  public final void update() {
    layoutDiagram();
  }
  
  private void layoutDiagram() {
    
    int count = roleCount();
    
    double x      = 0.0;
    double width  = 0.0;
    double height = 0.0;
    double y      = 0.0;
    
    /* short names */
    
    Layer layer = layers.getLayerByName("roles");
    Dimension roleSize = getSystemBorderSize();
    Dimension distance = getRoleDistance();
    
    /* lifeline and role figure */
    
    Lifeline[] lifeline = new Lifeline[count];
    Figure[] box = new Figure[count];
    
    /* lay out role figures */
    
    x = roleSize.getWidth();
    
    // Roles are placed left to right in table order: border width, then a gap plus each box width.
    // With border 20, gap 30 and boxes 50 and 60 wide, the boxes go to x 50 and 130.
    for (int i = 0; i < count; i ++) {
      
      x = x + distance.getWidth();
      
      box[i] = RoleTable.getFigure(roleTable, i);
      box[i].setLayoutPosition(x, 0);
      
      // height ends as the tallest box's height, which becomes the common bottom line.
      height = Math.max(
        height,
        box[i].getBounds().getHeight()
      );
      
      x = x + box[i].getBounds().getWidth();
            
    }
    
    /* compute height of system */

    y = height;
    // The system height starts one vertical role distance below the tallest box.
    systemHeight = y + distance.getHeight();
    
    /* (re)create system border */
    
    Activation b = new Activation(
      0.0,
      systemHeight,
      roleSize.getWidth(),
      roleSize.getHeight()
    );
    
    // The roles layer must exist in layers, since its lookup result is used directly.
    layer.add(b);
    b.setAppearance(getSystemBorder(true));
    layout.setRoot(b);
    
    /* adjust y positions of role figures and lifelines */
    
    for (int i = 0; i < count; i ++) {
      
      Rectangle2D bounds = box[i].getBounds();
      
      // Bottom-aligns each box on y. A box 40 high, with y 60, moves to top 20.
      box[i].setLayoutPosition(
        bounds.getX(),
        y - bounds.getHeight()
      );
      
      x = bounds.getX();
      width = bounds.getWidth();
      
      // The lifeline x is the box centre rounded up. A box at 50 with width 45 gives ceil(72.5) =
      // 73.
      x = Math.ceil(x + width / 2.0);
      
      lifeline[i] = new Lifeline(
        x, y,
        x, systemHeight +
        roleSize.getHeight()
      );
      
      lifeline[i].setAppearance(theme.getTheme(
        "lifeline"
      ));
      
      layer.add(box[i]);
      layer.add(lifeline[i]);
      
      layout.place(
        box[i],
        lifeline[i],
        x,
        getRoleAt(i)
      );
      
    }

    // Rounded up only after the lifelines have used the unrounded value.
    systemHeight = Math.ceil(systemHeight);
    
  }
  
  /**
   * Adds a drawable item to a layer.
   *
   * @param layerName        name of the layer to which to add.
   * @param item             to add to the layer.
   *
   */

  public final void addToLayer(String layerName, Figure item) {
    layers.getLayerByName(layerName).add(item);
  }
  
  /**
   * Pushes an activation on the activation stack.
   *
   * @param item             to push onto stack.
   */

  public final void pushActivation(Activation item) {
    focusStack.add(item);
  }
  
  /**
   * Pops the top activation of the activation stack.
   *
   * @return the popped activation.
   */

  public final Activation popActivation() {
    // An empty stack throws IndexOutOfBoundsException. remove(Object) takes the first equal entry,
    // so if one activation is pushed twice, the lower copy is removed.
    Activation result = (Activation) focusStack.get(focusStack.size() - 1);
    focusStack.remove(result);
    return result;
  }
  
  /**
   * Grows all elements in focus stack.
   *
   * @param delta    how much to enlarge bounds.
   *
   */

  public final void growActivations(double delta) {
    
    Activation foc = null;
    
    // Every open activation is lengthened by delta, not only the top one, and then the layout
    // grows by the same amount.
    for (int i = 0; i < focusStack.size(); i ++) {
      foc = (Activation) focusStack.get(i);
      foc.extend(0.0, delta);
    }
    
    layout.grow(delta);
    
  }
  
  /**
   * Goes to a y offset.
   *
   * @param y                        where to go.
   * @param growing                  whether to grow the activations.
   *
   */

  public final void advance(
    double y,
    boolean growing
  ) {
    
    // Offsets are rounded up before adding, so 12.2 advances by 13. A whole systemHeight stays
    // whole.
    y = Math.ceil(y);
    systemHeight += y;
    
    if (growing)
      growActivations(y);
    
  }
  
  /**
   * Closes a focus by setting the styles of its activation
   * and its parent activation.
   *
   * @param exception                whether the end activation is
   *                                 raised by an exception.
   *
   */
    
  private void closeActivation(boolean exception) {
    
    // Needs a non-empty stack. A normal close gives the top activation the active focus style and
    // the border the inactive style. An exception close reverses both.
    int offset = focusStack.size() - 1;
    
    Theme2 closing =
      getFocus(!exception);
    
    Theme2 parent =
      getSystemBorder(exception);
    
    Activation foc = (Activation) focusStack.get(offset);
    foc.setAppearance(closing);
    
    layout.getFigure().setAppearance(parent);
    
  }
  
  /**
   * Styles an activation bar depending on whether the subsequent
   * stimulus is a call or return stimulus.
   *
   * @param call                     whether the style should represent
   *                                 a call.
   *
   */
  
  private void styleActivation(boolean call) {

    // Needs at least two activations; with only one, get(-1) throws IndexOutOfBoundsException. The
    // top one and the one below always get opposite styles.
    int offset = focusStack.size() - 1;

    Theme2 current =
      getFocus(call);
    
    Theme2 parent =
      getFocus(!call);

    Activation a = (Activation) focusStack.get(offset);
    a.setAppearance(current);
    
    a = (Activation) focusStack.get(offset - 1);
    a.setAppearance(parent);
    
  }
  
  /**
   * Styles an activation bar for a stimulus from srcRole to dstRole
   * depending on whether the stimulus is a call or return from srcRole
   * to dstRole.
   *
   * @param        call whether the style should represent
   *                    a call.
   *
   */
  
  public final void styleStimulus(
    Integer srcRole,
    Integer dstRole,
    boolean call
  ) {

    boolean containsDst = hasRole(dstRole);
    boolean containsSrc = hasRole(srcRole);
    
    // Only when both roles are known is the top pair restyled. Otherwise the stimulus crosses the
    // system border, and the exception flag is true when the target is outside.
    if (containsDst && containsSrc)
      styleActivation(call);
    else
      closeActivation(containsDst == false);

  }
  
  private void applyEvent(SequenceEvent event) {
    
    // The event is recorded only after apply returns, so an apply that throws is never rewound.
    // Layout refreshes after every event.
    event.apply();
    
    if (rewindable)
      rewindEvents.add(event);
    
    refresh();
    
  }
  
  /**
   * Adds a call from srcRole to dstRole.
   *
   * @param srcRole    identifies source role.
   * @param dstRole    identifies destination role.
   * @param caption    optional stimulus caption.
   *
   */

  public final void addCall(
    Integer srcRole,
    Integer dstRole,
    Figure caption
  ) throws IllegalArgumentException {
    
    // At least one end must be a known role. An unknown end anchors at the system border, as in
    // getRoleAnchorX.
    if (hasRole(dstRole) || hasRole(srcRole))
      applyEvent(new CallStep(
        this,
        srcRole,
        dstRole,
        caption
      ));
    else
      throw new IllegalArgumentException(
        "neither the <source: " + srcRole +
        "> nor the <target: " + dstRole +
        ">" + " role is in system"
      );
        
  }
  
  /**
   * Adds a return from srcRole to dstRole.
   *
   * @param srcRole    identifies source role.
   * @param dstRole    identifies destination role.
   * @param caption    optional caption of event.
   */

  public final void addReturn(
    Integer srcRole,
    Integer dstRole,
    Figure caption
  ) throws IllegalArgumentException {
    
    // 1 marks a return, matching getStimulusArrow and getStimulusStyle. The last argument is
    // whether a caption was given.
    if (hasRole(dstRole) || hasRole(srcRole))
      applyEvent(new ReturnStep(
        this,
        srcRole,
        dstRole,
        1,
        caption,
        caption != null
      ));
    else
      throw new IllegalArgumentException(
        "neither the <source: " + srcRole +
        "> nor the <target: " + dstRole +
        ">" + " role is in system"
      );
        
  }
  
  /**
   * Adds an exception stimulus from srcRole to dstRole.
   *
   * @param srcRole    identifies source role.
   * @param dstRole    identifies destination role.
   * @param caption    optional caption of event.
   */

  public final void addException(
    Integer srcRole,
    Integer dstRole,
    Figure caption
  ) throws IllegalArgumentException {
    
    // 2 marks an exception, which shares the return arrow but has its own style.
    if (hasRole(dstRole) || hasRole(srcRole))
      applyEvent(new ReturnStep(
        this,
        srcRole,
        dstRole,
        2,
        caption,
        caption != null
      ));
    else
      throw new IllegalArgumentException(
        "neither the <source: " + srcRole +
        "> nor the <target: " + dstRole +
        ">" + " role is in system"
      );

  }

  /**
   * Adds a destroy to the lifeline of the specified role.
   *
   * @param role    identifies role.
   */

  public final void addDestroy(Integer role) throws IllegalArgumentException {

    if (hasRole(role))
      applyEvent(new DestroyStep(this, role));
    else
      throw new IllegalArgumentException(
        "<role: " + role + "> not in system"
      );
    
  }
  
  /**
   * Appends the initial event to the diagram.
   */
  
  public final void addInitialEvent() {
    applyEvent(initialEvent);
  }
  
  private int rewindableCount() throws UnsupportedOperationException {
    // Guards every access to rewindEvents, which is null when rewinding is off.
    if (rewindable == false)
      throw new UnsupportedOperationException("no rewind support");
    else
      return rewindEvents.size();
  }

  /**
   * Undoes n events,
   * causing the number of rewindable events to shrink
   * by n.
   *
   * @param n                        how far to step back.
   * @throws UnsupportedOperationException   if this builder
   *                                         does not support rewinding.
   * @throws IndexOutOfBoundsException       if n exceeds the number of
   *                                         rewindable events.
   */

  public final void rewind(int n) throws
    UnsupportedOperationException,
    IndexOutOfBoundsException {

    // n equal to the count rewinds everything. A negative n undoes nothing and only refreshes.
    if (n > rewindableCount())
      throw new IndexOutOfBoundsException(
        "n is " + n + "; but there " +
        "are only " +
        rewindableCount() + " rewindable events"
      );

    // Undoes newest first, reversing the order in which events were applied.
    for (int i = 0; i < n; i ++) {
      SequenceEvent current = (SequenceEvent)
        rewindEvents.remove(rewindEvents.size() - 1);
      current.undo();
    }
    
    refresh();
    
  }
  
  /**
   * Returns the size of a system border.
   */

  public final Dimension getSystemBorderSize() {
    
    return theme.resolveDimension(
      sequenceTheme,
      "system-border-size"
    );
    
  }
  
  private Theme2 getSystemBorder(boolean call) {
    
    if (call)
      return theme.getTheme("active-system-border");
    else
      return theme.getTheme("inactive-system-border");
    
  }
  
  /**
   * Returns the size of an activator.
   */

  public final Dimension getActivatorSize() {
    
    return theme.resolveDimension(
      sequenceTheme,
      "activator-size"
    );
    
  }
  public final Theme2 getActivator() {
    
    return theme.getTheme("activator");
    
  }
  
  private Dimension getRoleDistance() {
    
    return theme.resolveDimension(
      sequenceTheme,
      "role-distance"
    );
    
  }
  
  public final Dimension getHalfFocSize() {
    
    return theme.resolveDimension(
      sequenceTheme,
      "half-foc-size"
    );
    
  }
  /**
   * Returns the y length in pixels of each vertical step.
   */

  public final int getVStepLength() {
    
    return theme.resolveInt(
      sequenceTheme,
      "v-step-length"
    );
    
  }
  
  private Theme2 getFocus(boolean isCall) {
    
    if (isCall)
      return theme.getTheme("active-foc");
    else
      return theme.getTheme("inactive-foc");
    
  }
  
  /**
   * Returns the height of a self-delegation.
   */
  
  public final int getSelfDelegationHeight() {
    
    // Half focus height plus the self-delegation distance; 5 + 10 gives 15.
    return getHalfFocSize().height +
      theme.resolveInt(
        sequenceTheme,
        "self-delegation-distance"
      );
    
  }
  
  /**
   * Returns the stimulus arrow for a stimulus type.
   * 
   * @param stimulusType  the stimulus type for which to load
   *                      the associated arrow.
   *                      
   * @throws IllegalArgumentException if <code>stimulusType</code>
   *                                  is not a valid stimulus type.
   */
  
  public final Drawable3 getStimulusArrow(int stimulusType) {
    
    // Stimulus types are 0 call, 1 return and 2 exception. Returns and exceptions share one arrow
    // but differ in style.
    switch (stimulusType) {
      case 0:
        return
          (Drawable3) theme.resolve(
            sequenceTheme,
            "stimulus-call-arrow"
          );

      case 1:
      case 2:
        return
          (Drawable3) theme.resolve(
            sequenceTheme,
            "stimulus-return-arrow"
          );
          
      default:
        throw new IllegalArgumentException(
          "unknown stimulus type: " +
          stimulusType
        );
    }

  }
  
  /**
   * Returns the theme that is used for a stimulus.
   * 
   * @param stimulusType  the stimulus type for which to load
   *                      the associated theme.
   */
  
  public final Theme2 getStimulusStyle(int stimulusType) {
    
    switch (stimulusType) {
      case 0:
        return theme.getTheme("call-stimuli");
        
      case 1:
        return theme.getTheme("return-stimuli");
        
      case 2:
        return theme.getTheme("exception-stimuli");
        
      default:
        throw new IllegalArgumentException(
          "unknown stimulus type: " +
          stimulusType
        );
    }

  }
  
  public final int getGcXLength() {
    
    return theme.resolveInt(
      sequenceTheme,
      "gc-x-length"
    );
    
  }
  
  public final Theme2 getGcX() {
    
    return theme.getTheme("gc-x");
    
  }
  
  /**
   * Adds the layers used by sequence diagrams to a layer model.
   */
  
  public static void addDefaultLayers(DiagramView model) {
    
    for (int i = 0; i < PANEL_NAMES.length; i ++)
      model.addLayer(new NamedLayer(PANEL_NAMES[i]));
    
  }
  
  /**
   * Clears the layers used by sequence diagrams.
   */
  
  public static void clearDefaultLayers(DiagramView model) {
    
    for (int i = 0; i < PANEL_NAMES.length; i ++) {
      Layer layer = model.getLayerByName(PANEL_NAMES[i]);
      // Disposes children from the last index down. Each named layer must exist, and dispose must
      // detach the child for childCount to fall and the loop to end.
      while (layer.childCount() > 0)
        layer.childAt(layer.childCount() - 1).dispose();
    }
    
  }
  
};
