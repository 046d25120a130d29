/*
 * Downloads a URL to external storage unless the target file already exists. download() checks
 * ExternalFileStore for filedir+fileName, opens a plain HttpURLConnection stream through
 * openStream, and passes it to saveStream. It returns 1 when the file exists, 0 after saving, and
 * -1 on any failure.
 */
package com.pridelin.nixiba.ctrl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class FileDownloader {
	private URL url = null;

    public static int download(String url,String filedir,String fileName) {
        try {
            InputStream in  = null;
                ExternalFileStore externalFileStore = new ExternalFileStore();
                // filedir and fileName are joined with no separator, so filedir must already end
                // with one.
                if (!externalFileStore.fileExists(filedir+fileName)) {
                	in = openStream(url);
                    if (in == null) {
                        return -1;
                    }
                    java.io.File savedFile  = externalFileStore.saveStream(filedir, fileName, in);
                    if(savedFile == null){
                    	Logger.log("star", "downFile aa failed:" );
                    	return -1;
                    }
                    
                } else {
                    return 1;  //文件已经存在
                }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("star", "downFile error:" +e.toString());
            return -1;
        }
        return 0;
    }
    /**
     * Returns null instead of throwing when the URL is malformed or the connection fails;
     * download() turns that null into -1.
     */
    private static InputStream openStream(String fileUrl) {
		InputStream stream = null;
		HttpURLConnection con;
		try {
			URL url = new URL(fileUrl);
			con = (HttpURLConnection) url.openConnection();
			stream = con.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream;
	}

}
