package sstore;

/**
 * Where a track of the record screen's list stands with its mp3.
 */
public enum DownloadState {
    /**
     * UNDOWNLOADED is the starting state of every DownloadItem.
     */
    UNDOWNLOADED, DOWNLOADING, DOWNLOADED
}
