/*
 * Reads and writes the system screen brightness in Settings.System through the context's
 * ContentResolver. It keeps written values within 0 to 255 and remembers the last one it wrote.
 * Writing to Settings.System needs the app to be allowed to modify system settings.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class BrightnessController {

    /**
     * Starts at 255, so getLastBrightness returns 255 until setBrightness is first called.
     */
    private int brightness = MAX_BRIGHTNESS;

    private ContentResolver contentResolver;

    public BrightnessController(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    /**
     * 禁用 系统 自动亮度调节
     */
    public void disableAutoBrightness() {
        try {
            // Switches the mode only from automatic to manual. If the mode key is absent, the
            // exception is logged and nothing changes.
            if (Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置亮度。
     *
     * @param brightness 亮度值
     */
    public void setBrightness(int brightness) {
        // Stores the clamped value before writing it. For example, 300 is stored and written as
        // 255, and -5 as 0.
        this.brightness = clampBrightness(brightness);
        Settings.System.putInt(contentResolver,
            Settings.System.SCREEN_BRIGHTNESS, this.brightness);
    }


    /**
     * 将亮度值限制在最小值与最大值之间。
     */
    private int clampBrightness(int brightness) {
        if (brightness < MIN_BRIGHTNESS) brightness = MIN_BRIGHTNESS;
        else if (brightness > MAX_BRIGHTNESS) brightness = MAX_BRIGHTNESS;

        return brightness;
    }

    /**
     * 获取当前亮度值。
     */
    public int getBrightness() {
        // Reads the live system value and falls back to 255 when unset. It can differ from
        // getLastBrightness if something else changed the setting.
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS);

    }

    /**
     * 获取记录的亮度值。
     */
    public int getLastBrightness() {
        return brightness;
    }

    /**
     * 最小亮度值。
     */
    private static final int MIN_BRIGHTNESS = 0;
    /**
     * 最大亮度值。
     */
    private static final int MAX_BRIGHTNESS = 255;
}
