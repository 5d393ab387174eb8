package com.google.android.gms.cast;

/**
 * Runnable that stops the service if it has not been started by the time it runs.
 */
final class zzv implements Runnable {
  private final CastRemoteDisplayLocalService service;

  zzv(CastRemoteDisplayLocalService service) {
    this.service = service;
  }

  @Override
  public final void run() {
    boolean started = this.service.zzcd;
    CastRemoteDisplayLocalService.access$3700(
        this.service, new StringBuilder(59)
        .append("onCreate after delay. The local service been started: ")
        .append(started).toString());
    // Reads the flag again instead of reusing started; if the service still has not started, it
    // stops itself.
    if (!this.service.zzcd) {
      CastRemoteDisplayLocalService.access$4000(
          this.service, "The local service has not been been started, stopping it");
      this.service.stopSelf();
    }
  }
}
