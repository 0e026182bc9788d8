/* Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg), which no served package holds: runs the machine's ffmpeg. */
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong executionIds = new AtomicLong(3000);

    /**
     * Runs ffmpeg with the command's arguments on a background thread, standard input closed, and
     * calls back on the main thread with ffmpeg's exit code.
     */
    public static long executeAsync(final String command, final ExecuteCallback callback) {
        final long executionId = executionIds.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int rc = execute(command);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.apply(executionId, rc);
                    }
                });
            }
        }, "ffmpeg-" + executionId).start();
        return executionId;
    }

    static int execute(String command) {
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-loglevel");
        args.add(Config.logLevel.ffmpegName);
        args.addAll(parseArguments(command));
        StringBuilder tail = new StringBuilder();
        try {
            // Starts a separate ffmpeg program from the machine's path, while mobile-ffmpeg runs
            // its bundled native ffmpeg inside the app process. The -loglevel argument added above
            // replaces the log level that Config.setLogLevel sets natively in the library.
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                tail.append(line).append('\n');
                if (tail.length() > 4000) {
                    tail.delete(0, tail.length() - 4000);
                }
            }
            int rc = process.waitFor();
            if (rc != Config.RETURN_CODE_SUCCESS) {
                Log.e("mobile-ffmpeg", args + " failed with rc=" + rc + "\n" + tail);
            }
            return rc;
        } catch (Exception e) {
            Log.e("mobile-ffmpeg", "could not run " + args, e);
            return 1;
        }
    }

    /** Splits on spaces; text in double or single quotes stays one argument, without the quotes. */
    static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inArgument = false;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArgument = true;
            } else if (c == ' ') {
                if (inArgument) {
                    args.add(current.toString());
                    current.setLength(0);
                    inArgument = false;
                }
            } else {
                current.append(c);
                inArgument = true;
            }
        }
        if (inArgument) {
            args.add(current.toString());
        }
        return args;
    }
}
