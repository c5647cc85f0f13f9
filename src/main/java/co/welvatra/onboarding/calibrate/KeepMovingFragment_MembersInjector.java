/*
 * Writes a ViewUtils from its provider into the fragment's animationHelper field on each
 * injectMembers call, and throws NullPointerException for a null fragment; create is the only
 * construction path.
 */
package co.welvatra.onboarding.calibrate;

import javax.inject.Provider;

import co.welvatra.utils.ViewUtils;
import dagger.MembersInjector;

public final class KeepMovingFragment_MembersInjector implements MembersInjector<KeepMovingFragment> {
  private final Provider<ViewUtils> utilsProvider;

  @Override
  public void injectMembers(KeepMovingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.animationHelper = utilsProvider.get();
  }

  /**
   * A null provider is caught only when assertions are enabled.
   */
  private KeepMovingFragment_MembersInjector(Provider<ViewUtils> utilsProvider) {
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
  }

  public static MembersInjector<KeepMovingFragment> create(Provider<ViewUtils> utilsProvider) {
    return new KeepMovingFragment_MembersInjector(utilsProvider);  }
}
