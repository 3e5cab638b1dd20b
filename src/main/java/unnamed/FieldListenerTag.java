package unnamed;

public final class TypePickerBridge {
}
