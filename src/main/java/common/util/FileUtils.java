/*
 * Writes a byte array to a file, replacing any earlier contents, and closes the stream even when
 * the write fails.
 */
package common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static void writeBytes(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
