package ro.belrenix.asyntask;

/**
 * Screen settings updater of the premium tab; this edition never creates it.
 */
public class ScreenSettingsUpdaterAsyncTask {
}
