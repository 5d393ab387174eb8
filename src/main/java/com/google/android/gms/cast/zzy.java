/*
 * Holds a service and a settings object, then passes the settings to the service through a static
 * accessor when run.
 */
package com.google.android.gms.cast;

/**
 * Runnable to update notification settings.
 */
final class zzy implements Runnable {
  private final CastRemoteDisplayLocalService service;
  private final CastRemoteDisplayLocalService.NotificationSettings settings;

  zzy(
      CastRemoteDisplayLocalService service,
      CastRemoteDisplayLocalService.NotificationSettings settings) {
    this.service = service;
    this.settings = settings;
  }

  @Override
  public final void run() {
    // Runs on whatever thread executes this runnable.
    CastRemoteDisplayLocalService.access$4500(this.service, this.settings);
  }
}
