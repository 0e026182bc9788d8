/* Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg), which no served package holds: runs the machine's ffmpeg. */
package com.arthenica.mobileffmpeg;

public enum Level {
    AV_LOG_INFO("info"), AV_LOG_DEBUG("debug");

    /** The name ffmpeg's -loglevel option takes. */
    final String ffmpegName;

    Level(String ffmpegName) {
        this.ffmpegName = ffmpegName;
    }
}
