/* Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg), which no served package holds: runs the machine's ffmpeg. */
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    static Level logLevel = Level.AV_LOG_INFO;

    public static void setLogLevel(Level level) {
        logLevel = level;
    }
}
