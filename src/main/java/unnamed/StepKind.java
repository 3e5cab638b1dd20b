package unnamed;

/**
 * Kinds of step.
 */
public enum StepKind {
    STEP_IN, STEP_OVER, STEP_OUT;

    /**
     * Returns an array containing the constants of this enum type, in the
     * order they are declared.  This method may be used to iterate
     * over the constants as follows:
     * <pre>
     * for (StepKind c : StepKind.values())
     *     System.out.println(c);
     * </pre>
     *
     * @return an array containing the constants of this enum type, in the
     * order they are declared
     */
    public static final StepKind[] values2() {
        // Callers may modify the returned array without affecting the constants or other callers.
        return values().clone();
    }
}
