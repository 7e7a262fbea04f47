/*
 * Downloads an HTTP resource into a local file on the calling thread and reports start, progress,
 * success and failure to an IDownload listener through a Handler. A download method chooses the
 * target file and hands it to getDataSource or getDataSources, whose read loop posts messages and
 * checks mIsDownloading after each chunk. stop(), called from another thread, clears that flag to
 * end the loop. The listener should be set before downloading, because the handler drops messages
 * while it is null.
 */
package com.aldatra.xinling.base.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.aldatra.xinling.base.debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUI {
	private static final String TAG = "Download";
	private static final int START = 0;
	private static final int PROGRESS = 2;
	private static final int SUCC = 3;
	private static final int FAIL = 4;
	/**
	 * Set true at the start of each download and cleared only by stop(); while true, the read loop
	 * keeps going until end of stream.
	 */
	private boolean mIsDownloading;
	private IDownload mListener;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that creates this object, and listener callbacks run on that thread rather than the
	 * downloading one. Each message carries the URL, or an error text for FAIL, in obj, and the
	 * size or byte count in arg1.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			log("action"+msg.what+","+msg.arg1+","+msg.obj);
			if(mListener==null)return;
			switch(msg.what){
			case START:
				mListener.onStart((String) msg.obj, msg.arg1);
				break;
			case PROGRESS:
				mListener.onProgress((String) msg.obj, msg.arg1);
				break;
			case SUCC:
				mListener.onComplete((String) msg.obj); 
				break;
			case FAIL:
				// The failure callback gets a null url and the posted text, either the failure or
				// the cancel notice, as the error.
				mListener.onFailed(null, (String)msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	public IDownload getListener() {
		return mListener;
	}



	public void setListener(IDownload mListener) {
		this.mListener = mListener;
	}

	public interface IDownload {
		void onStart(String url,int fileSize);
		
		void onProgress(String url,int progress);
		
		void onComplete(String filePath);
		
		void onFailed(String url,String error);
	}
	
	

	public DownloadUI(Context context) {
		super();
		
	}
	
	public DownloadUI() {
		super();
	}
	/**
	 * Deletes depth first: plain files, then subfolders by recursion, then dir itself. Does
	 * nothing when dir is null, missing or a plain file.
	 */
	public static void deleteDirWihtFile(File dir) {  
	    if (dir == null || !dir.exists() || !dir.isDirectory())  
	        return;  
	    for (File file : dir.listFiles()) {  
	        if (file.isFile())  
	            file.delete(); // 删除所有文件  
	        else if (file.isDirectory())  
	            deleteDirWihtFile(file); // 递规的方式删除文件夹  
	    }  
	    dir.delete();// 删除目录本身  
	}  
	

	/**
	 * Passing "w" as start selects getDataSources, which uses urlStr without encoding; any other
	 * value, including null, goes through getDataSource, which encodes the last segment. A given
	 * fileName first has any directory at that path removed; without one a random UUID names the
	 * file. The path is returned even after a cancel, when the file has already been deleted.
	 */
	public String download(String urlStr,String parentPath,String fileName,String start){
		mIsDownloading = true;
		File file = null;
		if(fileName!=null){
			file = new File(parentPath+File.separator+fileName);
			deleteDirWihtFile(file);
		}else{
			file = new File(parentPath+File.separator+StringUtil.getRandomUUID());
		}
		
		if(!file.getParentFile().exists()){
			if(!file.getParentFile().mkdirs()){
				log("download mkdirs fail");
			}				
		}
		
		try {
			// Requests deletion at normal VM exit, even when the download succeeds.
			file.deleteOnExit();
			file.createNewFile();
			if(!TextUtils.isEmpty(start)&&"w".equals(start)){
				boolean complete;
				complete = getDataSources(urlStr, file);
				if(complete){
					if(Debug.DUG)log("download succ file:"+file.getAbsolutePath());
				}else{
					if(Debug.DUG)log("download is canceled:"+file.getAbsolutePath());
					
				}
			} else {
				boolean complete;
				complete = getDataSource(urlStr, file);
				if(complete){
					if(Debug.DUG)log("download succ file:"+file.getAbsolutePath());
				}else{
					if(Debug.DUG)log("download is canceled:"+file.getAbsolutePath());
				}
			}
			
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			if(Debug.DUG)log("download failed \n"+e.toString());			
			mHandler.obtainMessage(FAIL, 0,0, "下载失败").sendToTarget();
			
			try{
				if(file.exists())file.delete();
			}catch(Exception e2){
				e2.printStackTrace();
				file.deleteOnExit();
			}
			
		}
		
		return null;
	}
	
	/**
	 * An existing file is reused without network access and SUCC is posted with the URI string. A
	 * null fileName takes the URI's last path segment, which must pass isPlainFileName or FAIL is
	 * posted and null returned.
	 */
	public String download(Uri uri,String parentPath,String fileName){
		mIsDownloading = true;
		File file = null;
		if(fileName!=null){
			file = new File(parentPath+File.separator+fileName);
		}else{
			String name = uri.getLastPathSegment();
			if(!isPlainFileName(name)){
				log("download invalid file name:"+name);
				mHandler.obtainMessage(FAIL, 0,0, "下载失败").sendToTarget();
				return null;
			}
			file = new File(parentPath+File.separator+name);
		}
		
		if(!file.getParentFile().exists()){
			if(!file.getParentFile().mkdirs()){
				log("download mkdirs fail");
			}				
		}		
		
		try {
			if(file.exists())
			{
				if(Debug.DUG)log("file is already exist and need not update:"+file.getAbsolutePath());
				mHandler.obtainMessage(SUCC,0,0, uri.toString()).sendToTarget();
			}else{
				file.createNewFile();
				boolean complete;
				complete = getDataSource(uri.toString(), file);
				if(complete){
					if(Debug.DUG)log("download succ file:"+file.getAbsolutePath());
				}else{
					if(Debug.DUG)log("download is canceled:"+file.getAbsolutePath());
					
				}
			}
			
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			if(Debug.DUG)log("download failed \n"+e.toString());			
			mHandler.obtainMessage(FAIL, 0,0, "下载失败").sendToTarget();
			
			try{
				if(file.exists())file.delete();
			}catch(Exception e2){
				e2.printStackTrace();
				file.deleteOnExit();
			}
			
		}
		
		return null;
	}
	
	

	/**
	 * Takes effect once the current read returns; the loop then posts FAIL and deletes the partial
	 * file.
	 */
	public void stop() {
		mIsDownloading = false;
	}



	private boolean getDataSource(String urlpath,File localPath) throws Exception {
		if(Debug.DUG)log("getDataSource start");
		int i = urlpath.lastIndexOf("/")+1;
        // A space becomes "%20", so "a b.png" becomes "a%20b.png"; a query string keeps its "?",
        // "=" and "&".
        urlpath = urlpath.substring(0,i )+ Uri.encode(urlpath.substring(i), "?=&#");
        URL url = new URL(urlpath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.connect();
        int length;
        // When the size is unknown, length is set to 100000000, so START reports that figure and
        // progress steps become 1000000 bytes.
        if(conn.getContentLength() == -1){
        	length = 100000000;
        }else{
        	length = conn.getContentLength();
        }
        
        InputStream is = conn.getInputStream();
        
        FileOutputStream fos = new FileOutputStream(localPath);
        byte[] mFlagBs = new byte[1024*4];
        
        int res2 = 0;
        
        int count = 0;
        int sum = 0;
        mHandler.obtainMessage(START, length,0, urlpath).sendToTarget();

        // The flag is checked after each chunk; a read of zero or fewer bytes ends the loop at
        // once.
        do {
        	res2 = is.read(mFlagBs);
        	if(res2<=0)break;
        	fos.write(mFlagBs, 0, res2);
        	sum += res2;
        	
        	/**下载进度*/
        	if(sum - count >length/100){
        		// Progress is posted once more than length/100 bytes arrived since the last
        		// report; for length 500000 that is after every 5000 or more bytes, about 100
        		// messages in all.
        		count = sum;
        		mHandler.obtainMessage(PROGRESS, sum,0, urlpath).sendToTarget();
        	}
        } while (mIsDownloading);
        
        // The flag decides the outcome: still true means end of stream was reached, so SUCC is
        // posted with the URL; false means stop() was called, so FAIL is posted and the partial
        // file deleted before the streams close.
        if(mIsDownloading){
        
        	mHandler.obtainMessage(SUCC,0,0, urlpath).sendToTarget();
        }else{
        	mHandler.obtainMessage(FAIL, 0,0, "下载取消").sendToTarget();
            FileUtil.deleteFile(localPath);
        }
        is.close();
        fos.flush();
        fos.close();
        return mIsDownloading;
	}
	
	/**
	 * Same loop and messages as getDataSource, but opens urlpath exactly as given, without
	 * encoding its last segment.
	 */
	private boolean getDataSources(String urlpath,File localPath) throws Exception {
		if(Debug.DUG)log("getDataSource start");
        URL url = new URL(urlpath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.connect();
        int length;
        if(conn.getContentLength() == -1){
        	length = 100000000;
        }else{
        	length = conn.getContentLength();
        }
        
        InputStream is = conn.getInputStream();
        
        FileOutputStream fos = new FileOutputStream(localPath);
        byte[] mFlagBs = new byte[1024*4];
        
        int res2 = 0;
        
        int count = 0;
        int sum = 0;
        mHandler.obtainMessage(START, length,0, urlpath).sendToTarget();

        do {
        	res2 = is.read(mFlagBs);
        	if(res2<=0)break;
        	fos.write(mFlagBs, 0, res2);
        	sum += res2;
        	
        	/**下载进度*/
        	if(sum - count >length/100){
        		count = sum;
        		mHandler.obtainMessage(PROGRESS, sum,0, urlpath).sendToTarget();
        	}
        } while (mIsDownloading);
        
        if(mIsDownloading){
        
        	mHandler.obtainMessage(SUCC,0,0, urlpath).sendToTarget();
        }else{
        	mHandler.obtainMessage(FAIL, 0,0, "下载取消").sendToTarget();
            FileUtil.deleteFile(localPath);
        }
        is.close();
        fos.flush();
        fos.close();
        return mIsDownloading;
	}
	
	/**
	 * A non-null name with no '/' or platform separator that is not "." or "..", so the file stays
	 * directly inside parentPath.
	 */
	private static boolean isPlainFileName(String name){
		return name != null && (name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
				&& !".".equals(name) && !"..".equals(name));
	}
	
	private static void log(String text){
		Debug.d(TAG, text);
	}
}
