/*
 * Fetches remote data with blocking calls: into a file, into a caller's stream, or as a decoded
 * Bitmap. The file path picks a name, creates missing parent folders, skips the network when the
 * target already exists, and otherwise lets getDataSource copy the response body to disk. Public
 * methods catch their errors and report failure by returning null or false.
 */
package com.aldatra.xinling.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.aldatra.xinling.base.debug.Debug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class Download {
	private static final String TAG = "Download";
	
	/**
	 * Saves under the "photos/" folder of the package's storage path, named after the URL's last
	 * path segment; null means an unusable name or a failed download.
	 */
	public static String download(Context context,String url){
		String filePath = null;
		filePath = download(Uri.parse(url), CommonTools.getSdPackagePath(context)+"photos/", null);
		return filePath;
	}
	
	public static String download(Uri uri,String parentPath,String fileName){
		File file = null;
		if(fileName!=null){
			file = new File(parentPath+File.separator+fileName);
		}else{
			String name = uri.getLastPathSegment();
			if(!isPlainFileName(name)){
				log("download invalid file name:"+name);
				return null;
			}
			file = new File(parentPath+File.separator+name);
		}
		
		if(!file.getParentFile().exists()){
			log("mkdir:"+file.getParentFile().getAbsolutePath());
			// A failed mkdirs is only logged; the later FileOutputStream then throws and the catch
			// below returns null.
			if(!file.getParentFile().mkdirs()){
				log("download mkdirs fail");
			}				
		}
		
		try {
			if(file.exists())
			{
				if(Debug.DUG)log("file is already exist and need not update:"+file.getAbsolutePath());
			}else{
				getDataSource(uri.toString(), file);
				if(Debug.DUG)log("download succ file:"+file.getAbsolutePath());
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			if(Debug.DUG)log("download failed \n"+e.toString());
			// Deletes the partial file so the exists check does not accept it on the next call; if
			// deleting throws, deletion waits for VM exit.
			try{
				if(file.exists())file.delete();
			}catch(Exception e2){
				e2.printStackTrace();
				file.deleteOnExit();
			}
			
		}
		
		return null;
	}
	

	private static void getDataSource(String urlpath,File localPath) throws Exception {
		if(Debug.DUG)log("getDataSource start");
		int i = urlpath.lastIndexOf("/")+1;
        // Encodes only the last segment, keeping "?", "=", "&" and "#": "img 1.jpg?w=2" becomes
        // "img%201.jpg?w=2".
        urlpath = urlpath.substring(0,i )+ Uri.encode(urlpath.substring(i), "?=&#");
        URL url = new URL(urlpath);
        URLConnection conn = url.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        FileOutputStream fos = new FileOutputStream(localPath);
        byte[] mFlagBs = new byte[4096];
        
        int res2 = 0;
        while ((res2 = is.read(mFlagBs)) > 0) {
            fos.write(mFlagBs, 0, res2);
        }
        is.close();
        fos.flush();
        fos.close();
	}
	
	/**
	 * Returns true only after the whole body is copied. Closing out in the finally block flushes
	 * it and also closes the caller's outputStream.
	 */
	public static boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;

        try {
            urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
            out = new BufferedOutputStream(outputStream, 8 * 1024);

            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if(out!=null){
                	out.close();
                }
                if(in!=null){
                	in.close();
                }                
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
	
	/**
	 * Waits up to 5 s to connect and 10 s per read; returns null on any exception or when the data
	 * cannot be decoded.
	 */
	public static Bitmap downloadBitmap(String urlString){
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		
		try{
			connection = (HttpURLConnection) new URL(urlString).openConnection();
			connection.setConnectTimeout(5*1000);
			connection.setReadTimeout(10*1000);
			bitmap = BitmapFactory.decodeStream(connection.getInputStream());
		}catch(Exception e){
			e.printStackTrace();
		}finally{
            if (connection != null) {
            	connection.disconnect();
            }
        }
		return bitmap;		
	}
	
		
	/**
	 * Accepts a non-null name with no '/' or platform separator that is not "." or "..", so the
	 * file lands directly in parentPath; "pic.jpg" passes, ".." fails.
	 */
	private static boolean isPlainFileName(String name){
		return name != null && (name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
				&& !".".equals(name) && !"..".equals(name));
	}
	
	private static void log(String text){
		Debug.d(TAG, text);
	}
}
