/*
 * Forwards download results to the updater's handler as message 0 or 1, moving the response onto
 * the handler's thread.
 */
package unnamed;

final class UpdateListener implements UpdateCallback {
    final AppUpdater owner;
    
    UpdateListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        owner.handler.sendEmptyMessage(0);
    }

    @Override
    public final void onFailure() {
        owner.handler.sendEmptyMessage(1);
    }
}
