package obtator.jtscomponents.effect;

/**
 * Creates the floating focus effect; the look and feel puts one under "FloatingFocus.effectFactory".
 */
public interface EffectFactory {
    FocusEffect createEffect();
}
