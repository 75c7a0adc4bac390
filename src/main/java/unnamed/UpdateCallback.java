/*
 * Neither outcome carries details, so a listener learns only which of the two happened.
 */
package unnamed;

/**
 * Told by ApkDownloadThread whether the APK was saved.
 */
interface UpdateCallback {
    void onSuccess();

    void onFailure();
}
