/*
 * Fills the fcmTokenManager field of an already constructed FirebaseMessagingService.
 * injectMembers pulls an FcmTokenManager from the stored provider and hands it to the static
 * injectFcmTokenManager, which assigns the field directly. Because that assignment is made from
 * this class, the field cannot be private.
 */
package com.raldato.financetracker.notification;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FirebaseMessagingService_MembersInjector implements MembersInjector<FirebaseMessagingService> {
  private final Provider<FcmTokenManager> fcmTokenManagerProvider;

  public FirebaseMessagingService_MembersInjector(
      Provider<FcmTokenManager> fcmTokenManagerProvider) {
    this.fcmTokenManagerProvider = fcmTokenManagerProvider;
  }

  public static MembersInjector<FirebaseMessagingService> create(
      Provider<FcmTokenManager> fcmTokenManagerProvider) {
    return new FirebaseMessagingService_MembersInjector(fcmTokenManagerProvider);
  }

  public static MembersInjector<FirebaseMessagingService> create(
      javax.inject.Provider<FcmTokenManager> fcmTokenManagerProvider) {
    return new FirebaseMessagingService_MembersInjector(Providers.asDaggerProvider(fcmTokenManagerProvider));
  }

  @Override
  public void injectMembers(FirebaseMessagingService instance) {
    // Each call fetches from the provider again, so whether services share one manager depends on
    // the provider's scope.
    injectFcmTokenManager(instance, fcmTokenManagerProvider.get());
  }

  public static void injectFcmTokenManager(FirebaseMessagingService instance,
      FcmTokenManager fcmTokenManager) {
    instance.fcmTokenManager = fcmTokenManager;
  }
}
