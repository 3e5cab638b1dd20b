package unnamed;

/**
 * Single-method factory that creates a Presentation for a given ReferenceType.
 */
public interface PresentationFactory {
    Presentation createPresentation(ReferenceType type);
}
