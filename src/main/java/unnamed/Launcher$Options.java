package unnamed;

public interface Launcher$Options extends LaunchOptions {
}
