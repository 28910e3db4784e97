package com.melmerix.programtool.utils;

import com.melmerix.programtool.domain.usecase.error.OperateFail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;

/**
 * Text files of the app, read and written as UTF-8.
 */
public class FileUtils {

    /**
     * The file's text, or null when it is missing or cannot be read.
     */
    public static String readFileContent(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the text to rootPath followed by the directories ("/lbkj", "/program", "/data/"),
     * creating them as needed and replacing an existing file.
     */
    public static boolean writeTxtToFile(String content, String fileName, String rootPath, String... dirs) {
        StringBuilder dirPath = new StringBuilder(rootPath);
        for (String dir : dirs) {
            dirPath.append(dir);
        }
        File dir = new File(dirPath.toString());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * writeTxtToFile on subscription: emits the written file's name, or OperateFail.writeFileError.
     */
    public static Observable<String> RxWriteTxtToFile(final String content, final String fileName,
                                                      final String rootPath, final String... dirs) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (writeTxtToFile(content, fileName, rootPath, dirs)) {
                    subscriber.onNext(fileName);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(OperateFail.writeFileError());
                }
            }
        });
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Renames a file inside dirPath.
     */
    public static boolean renameFile(String dirPath, String oldFileName, String newFileName) {
        return new File(dirPath, oldFileName).renameTo(new File(dirPath, newFileName));
    }
}
