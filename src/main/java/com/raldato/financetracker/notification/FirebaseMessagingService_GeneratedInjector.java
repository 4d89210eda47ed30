/*
 * Declares one method that receives a FirebaseMessagingService so its dependencies can be
 * injected.
 */
package com.raldato.financetracker.notification;

public interface FirebaseMessagingService_GeneratedInjector {
  void injectFirebaseMessagingService(FirebaseMessagingService firebaseMessagingService);
}
