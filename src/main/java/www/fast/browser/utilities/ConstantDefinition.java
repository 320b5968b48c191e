/*
 * Holds the device's platform API level, read once when the class loads.
 */
package www.fast.browser.utilities;

import android.os.Build;

public class ConstantDefinition {
    public static final int API = Build.VERSION.SDK_INT;
}
