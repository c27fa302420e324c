package ro.belrenix.asyntask;

/**
 * Sound settings updater of the premium tab; this edition never creates it.
 */
public class SoundSettingsUpdaterAsyncTask {
}
