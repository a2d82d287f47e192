package obtator.feature.welcome;

public class WelcomeScreen {
}
