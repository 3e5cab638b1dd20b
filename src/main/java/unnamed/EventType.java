package unnamed;

public interface EventType extends EventFilter {

}
