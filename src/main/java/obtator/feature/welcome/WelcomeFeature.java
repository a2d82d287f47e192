package obtator.feature.welcome;

public class WelcomeFeature {
}
