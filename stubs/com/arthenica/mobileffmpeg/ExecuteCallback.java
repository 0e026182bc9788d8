/* Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg), which no served package holds: runs the machine's ffmpeg. */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
