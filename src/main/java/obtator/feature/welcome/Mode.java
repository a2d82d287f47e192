package obtator.feature.welcome;

public class Mode {
}
