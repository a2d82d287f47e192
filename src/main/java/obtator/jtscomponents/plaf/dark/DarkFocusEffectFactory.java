/*
 * Supplies the dark look's focus effect: each createEffect call builds a new ShadowEffect bound to
 * the ThemeManager singleton, with fixed numeric arguments.
 */
package obtator.jtscomponents.plaf.dark;

import obtator.jtscomponents.effect.EffectFactory;
import obtator.jtscomponents.effect.FocusEffect;
import obtator.jtscomponents.effect.ShadowEffect;
import obtator.jtscomponents.plaf.ThemeManager;

class DarkFocusEffectFactory
  implements EffectFactory
{
  final DarkUiDefaults owner;

  DarkFocusEffectFactory(DarkUiDefaults owner)
  {
    this.owner = owner;
  }

  @Override
public FocusEffect createEffect()
  {
    return new ShadowEffect(ThemeManager.getInstance(), 1, 1, 1, 5, 5, 5);
  }
}
