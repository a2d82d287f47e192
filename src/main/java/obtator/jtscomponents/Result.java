package obtator.jtscomponents;

/**
 * A component laid out in the flow of its panel; such components do not widen the panel.
 */
public interface Result {
    boolean isInFlow();
}
