/*
 * Stores lists as UTF-8 JSON files named by the caller in the app's files dir, through JsonUtils'
 * shared Gson; each read or write handles the whole file at once.
 */
package com.ixdazo.activity.util;

import com.ixdazo.activity.App;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * JSON lists kept as files in the app's files dir.
 */
public class JsonCache {

    /**
     * Null when the file is missing or can't be read.
     */
    public static <T> List<T> readModules(String fileName, Class<T> cls) {
        try {
            File file = new File(App.getContext().getFilesDir(), fileName);
            return JsonUtils.fromJsonList(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), cls);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static void writeModules(String fileName, List<?> list) {
        try {
            File file = new File(App.getContext().getFilesDir(), fileName);
            // Replaces any earlier content of the file; a failed write is only logged.
            Files.write(file.toPath(), JsonUtils.toJson(list).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.error("JsonCache", "写入缓存失败: " + fileName);
        }
    }

    /**
     * Removes every cached JSON file.
     */
    public static void clear() {
        // Only names ending in .json are removed; listFiles gives null if the dir can't be listed.
        File[] files = App.getContext().getFilesDir().listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
