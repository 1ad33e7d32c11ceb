/*
 * Two recording kinds, voice or video, passed to the recording calls.
 */
package cube.service.media;

/**
 * 录制的种类。
 */
public enum MediaRecordType {
    VOICE,
    VIDEO
}
