/*
 * Writes an input stream to a file under external storage, and checks whether a relative path
 * exists there. saveStream creates the directory and file, copies the stream through a buffered
 * output in 1024-byte chunks, and returns the File, or null if any step threw an IOException. The
 * input stream is closed in every case, so callers hand over ownership of it.
 */
package com.pridelin.nixiba.ctrl;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ExternalFileStore {
    private String rootPath = null;
    
    public ExternalFileStore(){
        rootPath = Environment.getExternalStorageDirectory() + "/";
    }
    
    private static void copyStream(InputStream inputStream,
            OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int nbytes;
        while (-1 != (nbytes = inputStream.read(buffer, 0, 1024))) {
            outputStream.write(buffer, 0, nbytes);
        }
    }
    
    public final File saveStream(String dirName, String fileName, InputStream inputStream) {
        File outputFile = null;
        try {
            try {
                try {
                    // mkdir creates only one level and its result is ignored, so an existing
                    // directory is fine.
                    new File(rootPath + dirName).mkdir();

                    // dirName needs its own trailing slash: dirName "img/" and fileName "a.png"
                    // give rootPath + "img/a.png".
                    String outputFileName = dirName + fileName;
                    outputFile = new File(rootPath + outputFileName);
                    // createNewFile returns false for an existing file, which is then overwritten
                    // because FileOutputStream truncates it.
                    outputFile.createNewFile();
                } catch (IOException e) {
                    // The file could not be created, so no file is returned
                    outputFile = null;
                    throw e;
                }

                OutputStream outputStream = new BufferedOutputStream(
                        new FileOutputStream(outputFile));
                try {
                    copyStream(inputStream, outputStream);
                } finally {
                    // Closing in finally flushes the buffer on success and releases the file even
                    // when the copy throws.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy leaves no partial file behind
                if (outputFile != null) {
                    outputFile.delete();
                }
                outputFile = null;
            }
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputFile;
    }

    public final boolean fileExists(String relativePath) {
        File cachedFile = new File(rootPath + relativePath);
        return cachedFile.exists();
    }
}
