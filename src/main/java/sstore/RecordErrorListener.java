package sstore;

/**
 * Receives recorder error codes.
 */
public interface RecordErrorListener {
        void onRecordError(int what, int extra);
}
