package obtator.feature.welcome;

public class StartupFlags {
}
