/*
 * Focus-effect factory in which each createEffect call builds a new ShadowEffect bound to the
 * current ThemeManager provider, with fixed numeric arguments.
 */
package obtator.jtscomponents.plaf;

import obtator.jtscomponents.effect.EffectFactory;
import obtator.jtscomponents.effect.FocusEffect;
import obtator.jtscomponents.effect.ShadowEffect;

final class DefaultEffectProvider implements EffectFactory {
    @Override
    public FocusEffect createEffect() {
        return new ShadowEffect(ThemeManager.getInstance(), 1, 2, 2, 5, 3, 3);
    }
}
