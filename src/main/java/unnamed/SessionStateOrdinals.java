/*
 * Maps ResumeState ordinals to switch cases: RESUMABLE is 1, every other state 0.
 */
package unnamed;

public final class SessionStateOrdinals {

  public static final int ordinals[];

  static {
     ordinals = new int[ResumeState.values().length];
     try {
        ordinals[ResumeState.RESUMABLE.ordinal()] = 1;
     } catch(NoSuchFieldError e) { }
   }
}
