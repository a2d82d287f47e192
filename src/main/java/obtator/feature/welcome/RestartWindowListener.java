package obtator.feature.welcome;

public class RestartWindowListener {
}
