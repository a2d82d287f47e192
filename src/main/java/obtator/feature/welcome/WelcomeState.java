package obtator.feature.welcome;

public class WelcomeState {
}
