package com.google.android.gms.cast;

/**
 * Runnable that passes a boolean state to the service.
 */
final class zzx implements Runnable {
  private final CastRemoteDisplayLocalService service;
  private final boolean enabled;

  zzx(CastRemoteDisplayLocalService service, boolean enabled) {
    this.service = service;
    this.enabled = enabled;
  }

  @Override
  public final void run() {
    // The flag is fixed at construction, so the task applies the value captured when created.
    CastRemoteDisplayLocalService.access$4400(this.service, this.enabled);
  }
}
