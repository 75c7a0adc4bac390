/*
 * Plain data holder of twenty-one public strings with no logic; whoever fills a row sets a slot's
 * fields together, since the thumb uid alone marks the slot as used.
 */
package unnamed;

/**
 * One row of the download grid: up to three downloaded pictures (left, middle, right), each with
 * the uid and save path of its thumb, large and source file. An empty slot has a null thumb uid.
 */
public final class MediaItem {
    public String leftThumbUid, leftThumbPath, leftLargeUid, leftLargePath, leftSourceUid, leftSourcePath, leftObjFromUrl;
    public String middleThumbUid, middleThumbPath, middleLargeUid, middleLargePath, middleSourceUid, middleSourcePath, middleObjFromUrl;
    public String rightThumbUid, rightThumbPath, rightLargeUid, rightLargePath, rightSourceUid, rightSourcePath, rightObjFromUrl;
}
