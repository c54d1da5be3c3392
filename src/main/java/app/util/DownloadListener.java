package app.util;

/**
 * Progress of a file download (FileUtils.downloadVoiceFile).
 */
public interface DownloadListener {

    /**
     * sum bytes of total written so far.
     */
    void onProgress(long sum, long total);

    void onFailure();
}
