/*
 * Focus-effect factory that holds a ThemeUiDefaults given at construction; each createEffect call
 * builds a new ShadowEffect from the current ThemeManager provider.
 */
package obtator.jtscomponents.plaf;

import obtator.jtscomponents.effect.EffectFactory;
import obtator.jtscomponents.effect.FocusEffect;
import obtator.jtscomponents.effect.ShadowEffect;

class EffectProviderWithOwner implements EffectFactory {
    final ThemeUiDefaults owner;

    EffectProviderWithOwner(final ThemeUiDefaults owner) {
        this.owner = owner;
    }
    @Override
    public FocusEffect createEffect() {
        return new ShadowEffect(ThemeManager.getInstance(), 1, 2, 2, 5, 3, 3);
    }
}
