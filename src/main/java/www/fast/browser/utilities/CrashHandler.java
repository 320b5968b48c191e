package www.fast.browser.utilities;

import java.io.File;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's stack trace to tag + "_crash.log" in the files directory, then
 * hands it on to the default handler that was set before start.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private String tag;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Calling it again keeps the first previous handler, so the chain never loops back here.
     */
    public void start(String tag) {
        this.tag = tag;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler != this) {
            previous = handler;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try (PrintWriter writer = new PrintWriter(new File(Utils.getContext().getFilesDir(), tag + "_crash.log"))) {
            e.printStackTrace(writer);
        } catch (Exception ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
