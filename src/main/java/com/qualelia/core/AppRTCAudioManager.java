/*
 * Switches the device to voice-communication audio for the length of a call and routes sound to
 * the speaker phone, a wired headset or the earpiece. start saves the prior mode, speaker and mute
 * settings, takes transient voice-call focus and picks a default route. setSpeakerOn moves the
 * route while running. stop puts the saved settings back and releases focus. Each route change is
 * reported with the currently available devices to the listener passed to start.
 */
package com.qualelia.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.qualelia.core.util.Logger;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The call's audio routing: while a call runs, the audio mode is set for voice communication and
 * the sound goes to the speaker phone, a wired headset or the earpiece; the device's earlier audio
 * settings come back when it stops.
 */
public class AppRTCAudioManager {

    /**
     * NONE is the selection whenever the manager is not running.
     */
    public enum AudioDevice {SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, NONE}

    /**
     * Called on every route change made through select, which includes the first route chosen in
     * start.
     */
    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private static final String TAG = "AppRTCAudioManager";

    private final Context context;
    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private boolean running;
    /**
     * Holds MODE_INVALID until start records the device's real mode, which stop later restores.
     */
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedSpeakerphoneOn;
    private boolean savedMicrophoneMute;
    private AudioDevice selectedDevice = AudioDevice.NONE;

    private AppRTCAudioManager(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        // A second start is ignored, so the first saved settings are not overwritten. Without an
        // AudioManager, running stays false and stop also does nothing.
        if (running || audioManager == null) {
            return;
        }
        running = true;
        events = audioManagerEvents;
        // The current state is saved before anything is changed, so stop can return exactly to it.
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        savedMicrophoneMute = audioManager.isMicrophoneMute();
        // No focus listener is passed, so a focus change made by another app is not reported here.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
        // Runs after events is set, so the listener hears about the first route.
        select(defaultDevice());
    }

    /** Routes the sound to the speaker phone, or else to the headset or earpiece. */
    public void setSpeakerOn(boolean on) {
        // Ignored before start and after stop, so the speaker setting is not touched outside a
        // call.
        if (!running) {
            return;
        }
        // Turning the speaker off picks the default route again. With a headset plugged in, false
        // gives WIRED_HEADSET, not EARPIECE.
        select(on ? AudioDevice.SPEAKER_PHONE : defaultDevice());
    }

    public void stop() {
        if (!running) {
            return;
        }
        // Cleared first, so a second stop returns early.
        running = false;
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMicrophoneMute(savedMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(null);
        // Dropped after restoring, so no later route change reaches the listener.
        events = null;
        selectedDevice = AudioDevice.NONE;
        Logger.d(TAG, "audio manager stopped");
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedDevice;
    }

    /**
     * Preference order is wired headset, then earpiece, then speaker phone. A device with no
     * telephony feature and no headset gets SPEAKER_PHONE.
     */
    private AudioDevice defaultDevice() {
        if (audioManager.isWiredHeadsetOn()) {
            return AudioDevice.WIRED_HEADSET;
        }
        return hasEarpiece() ? AudioDevice.EARPIECE : AudioDevice.SPEAKER_PHONE;
    }

    private void select(AudioDevice device) {
        // Only the speaker flag is set. With it off, the system itself picks headset or earpiece,
        // and selectedDevice only records which one was asked for.
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        selectedDevice = device;
        if (events != null) {
            events.onAudioDeviceChanged(device, availableDevices());
        }
    }

    private Set<AudioDevice> availableDevices() {
        // Insertion order is kept, so the speaker phone is always listed first.
        Set<AudioDevice> devices = new LinkedHashSet<>();
        devices.add(AudioDevice.SPEAKER_PHONE);
        // At most one of headset and earpiece is listed. A plugged headset hides the earpiece.
        if (audioManager.isWiredHeadsetOn()) {
            devices.add(AudioDevice.WIRED_HEADSET);
        } else if (hasEarpiece()) {
            devices.add(AudioDevice.EARPIECE);
        }
        return devices;
    }

    private boolean hasEarpiece() {
        // A device with telephony is taken to have an earpiece. Tablets without telephony fall
        // back to the speaker.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
