package obtator.feature.welcome;

public class WelcomePanel {
}
