package prileRel;

/**
 * Volume slider of the settings screen. The screen draws and moves its knobs itself, so this
 * type holds nothing.
 */
public class SettingsSlider {

}
