/*
 * Stores server time minus local time, in seconds, as the shared clock gap; failures are ignored.
 */
package unnamed;

final class GapSyncThread extends Thread {
    @Override
    public final void run() {
        long gap = 0;
        try {
            gap = AppConfig.getServerTime() - (System.currentTimeMillis() / 1000);
            AppPreferences.getInstance().putLong(AppPreferences.timeGapKey, gap);
        } catch (Exception e) {
        }
    }

}
