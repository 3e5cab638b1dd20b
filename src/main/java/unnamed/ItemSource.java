package unnamed;

public interface ItemSource extends Positioned {
}
