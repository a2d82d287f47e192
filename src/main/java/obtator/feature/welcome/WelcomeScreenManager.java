package obtator.feature.welcome;

public class WelcomeScreenManager {
}
