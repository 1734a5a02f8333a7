/*
 * Receives VideoInfoTask's outcome: either an error or a filled HistoryItem.
 */
package app.downloader;

public interface VideoInfoListener {
    void onError(Exception e);

    void onSuccess(HistoryItem historyItem);
}
