package com.raldato.financetracker.data.repository;

import com.raldato.financetracker.data.local.dao.SavedItemDao;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SavedItemRepository_Factory implements Factory<SavedItemRepository> {
  private final Provider<SavedItemDao> savedItemDaoProvider;

  public SavedItemRepository_Factory(Provider<SavedItemDao> savedItemDaoProvider) {
    this.savedItemDaoProvider = savedItemDaoProvider;
  }

  @Override
  public SavedItemRepository get() {
    return newInstance(savedItemDaoProvider.get());
  }

  // Wraps a javax.inject provider in Dagger's Provider type before storing it.
  public static SavedItemRepository_Factory create(
      javax.inject.Provider<SavedItemDao> savedItemDaoProvider) {
    return new SavedItemRepository_Factory(Providers.asDaggerProvider(savedItemDaoProvider));
  }

  public static SavedItemRepository_Factory create(
      Provider<SavedItemDao> savedItemDaoProvider) {
    return new SavedItemRepository_Factory(savedItemDaoProvider);
  }

  public static SavedItemRepository newInstance(SavedItemDao savedItemDao) {
    return new SavedItemRepository(savedItemDao);
  }
}
