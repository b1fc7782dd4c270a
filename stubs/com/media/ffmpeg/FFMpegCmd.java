// Stand-in for the FFmpeg command wrapper (com.media.ffmpeg), whose native library is built only for
// Android: the command the app builds is run by the real ffmpeg program that org.bytedeco:ffmpeg
// brings for this machine (Loader.load gives its path). Only the member the app calls.
package com.media.ffmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bytedeco.javacpp.Loader;

public final class FFMpegCmd {

    /** Runs argv (argv[0] is the program name "ffmpeg") and returns ffmpeg's exit code. */
    public static int exec(int argc, String[] argv) {
        try {
            List<String> command = new ArrayList<>();
            command.add(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class));
            command.addAll(Arrays.asList(argv).subList(1, argc));
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(System.getProperty("java.io.tmpdir"), "ffmpeg.log")))
                    .start();
            process.getOutputStream().close();
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
