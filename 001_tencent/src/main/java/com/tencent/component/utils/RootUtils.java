package com.tencent.component.utils;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RootUtils {

    private RootUtils() {
    }

    /**
     * Succeeds only if a bare su shell accepts "exit" and ends with status 0.
     */
    public static boolean grant() {
        return execAndExit();
    }

    public static boolean execAndExit(String... args) {
        Process process = null;
        int exitValue = -1;

        try {
            process = performExec(args);

            // Sending "exit" ends an interactive su shell. Without it, waitFor could block
            // indefinitely when no command was given.
            // A command may end su before "exit" is written; then its exit status decides.
            DataOutputStream dos = new DataOutputStream(process.getOutputStream());
            try {
                dos.writeBytes("exit\n");
                dos.flush();
            } catch (IOException e) {
            }
            process.waitFor();

            exitValue = process.exitValue();

        } catch (Throwable e) {
            // Any failure, including interruption or su being absent, returns false after killing
            // the process.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable t) {
                }
            }

            return false;
        }

        try {
            process.destroy();
        } catch (Throwable t) {
        }

        return exitValue == 0;
    }

    /**
     * The caller owns the returned process and must read its streams and destroy it.
     */
    public static Process exec(String... args) throws IOException {
        return performExec(args);
    }

    // Runs the given command through "su -c", or a bare "su" when no command is given.
    private static Process performExec(String... args) throws IOException {
        String[] realArgs = null;
        if (args != null && args.length != 0) {
            realArgs = new String[2 + args.length];
            realArgs[0] = "su";
            realArgs[1] = "-c";
            // Each element becomes a separate argv entry after "-c". Normally only the first one
            // is the command string.
            System.arraycopy(args, 0, realArgs, 2, args.length);
        } else {
            realArgs = new String[1];
            realArgs[0] = "su";
        }

        return Runtime.getRuntime().exec(realArgs);
    }
}
