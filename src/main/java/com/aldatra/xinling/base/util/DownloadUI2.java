/*
 * Downloads an HTTP resource into a local file on the calling thread and reports START, PROGRESS,
 * SUCC and FAIL to an IDownload listener. One entry point takes a Uri and reuses an existing file;
 * the other takes a string URL and fetches into a file marked for deletion at VM exit. Both pass
 * the file to getDataSource, whose read loop runs while mIsDownloading stays true. stop() clears
 * that flag, ending the loop after its current chunk.
 */
package com.aldatra.xinling.base.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.aldatra.xinling.base.debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUI2 {
	private static final String TAG = "Download";
	private static final int START = 0;
	private static final int PROGRESS = 2;
	private static final int SUCC = 3;
	private static final int FAIL = 4;
	/**
	 * Set true by each download and cleared only by stop().
	 */
	private boolean mIsDownloading;
	private IDownload mListener;
	/**
	 * Bound to the Looper of the thread that constructs this object, so listener callbacks run
	 * there and not on the downloading thread; messages are dropped while no listener is set.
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
				// The failure callback gets a null url and the posted failure or cancel text as
				// the error.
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
	
	

	public DownloadUI2(Context context) {
		super();
		
	}
	
	public DownloadUI2() {
		super();
	}
	
	/**
	 * An existing file is reused without network access and SUCC is posted with the URI string. A
	 * null fileName takes the last path segment, which must pass isPlainFileName, else FAIL is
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
	 * Without fileName a random UUID names the file. The path is returned even after a cancel,
	 * when the file has already been deleted.
	 */
	public String download(String url,String parentPath,String fileName){
		mIsDownloading = true;
		File file = null;
		if(fileName!=null){
			file = new File(parentPath+File.separator+fileName);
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
			boolean complete;
			complete = getDataSource(url, file);
			if(complete){
				if(Debug.DUG)log("download succ file:"+file.getAbsolutePath());
			}else{
				if(Debug.DUG)log("download is canceled:"+file.getAbsolutePath());
				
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

	public void stop() {
		mIsDownloading = false;
	}



	/**
	 * Opens urlpath exactly as given; nothing in it is encoded here.
	 */
	private boolean getDataSource(String urlpath,File localPath) throws Exception {
		if(Debug.DUG)log("getDataSource start");
		int i = urlpath.lastIndexOf("/")+1;
        String path = urlpath.substring(0,i );
        URL url = new URL(urlpath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.connect();
        int length;
        // With no Content-Length the total is set to 10000000, giving progress steps of 100000
        // bytes.
        if(conn.getContentLength() == -1){
        	length = 10000000;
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
        		// Reports once more than length/100 bytes arrived since the last report; a
        		// 2000000-byte body reports after every 20000 or more bytes.
        		count = sum;
        		mHandler.obtainMessage(PROGRESS, sum,0, urlpath).sendToTarget();
        	}
        } while (mIsDownloading);
        
        // True means end of stream was reached and SUCC carries the URL; false means stop() was
        // called, so FAIL is posted and the partial file deleted.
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
	 * A non-null name with no '/' or platform separator that is not "." or "..".
	 */
	private static boolean isPlainFileName(String name){
		return name != null && (name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
				&& !".".equals(name) && !"..".equals(name));
	}
	
	private static void log(String text){
		Debug.d(TAG, text);
	}
}
