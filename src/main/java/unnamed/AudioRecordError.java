/*
 * Failure kinds for starting audio recording: a thrown exception or a state mismatch.
 */
package unnamed;

public enum AudioRecordError {
    AUDIO_RECORD_START_EXCEPTION,
    AUDIO_RECORD_START_STATE_MISMATCH,
}
