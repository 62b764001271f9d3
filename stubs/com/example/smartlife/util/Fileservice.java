// Stand-in for the smartlife helper library (not served by any registry): keeps infrared code
// libraries as text files under smartlife/ on the shared storage.
package com.example.smartlife.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Fileservice {
    private static File file(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), "smartlife"), name.replace(':', '_'));
    }

    public static void saveContentTosdCard(String name, String content) throws IOException {
        File f = file(name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    // The file's text, or null when there is none.
    public static String getInputstream(String name) {
        try {
            return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
