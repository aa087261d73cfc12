/*
 * Static helpers for storage, media and device handling. They check that external storage is
 * mounted and show a warning dialog when it is not. They copy an asset out to a file, list files
 * or image files under a directory by recursion, query MediaStore for jpeg and png images, check
 * an image type from a two-byte header, and convert cache size and dp units. The directory walkers
 * fill a caller-supplied list and then copy it into an array. No method keeps state; the three
 * public arrays only hold name and path lists.
 */
package com.dravora.yunji.MagicPen.CommonUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.dravora.yunji.MagicPen.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CommonUtils {

	
	/**
	 * Twenty background image names, ybg0 to ybg19, with no extension or directory.
	 */
	public static String[] backAllImage = {"ybg0", "ybg1", "ybg2", "ybg3", "ybg4", "ybg5", "ybg6", "ybg7", "ybg8", "ybg9", "ybg10", "ybg11", "ybg12", "ybg13", "ybg14", "ybg15", "ybg16", "ybg17", "ybg18", "ybg19"};
	public static String[] defaultMagicPen = {"~MagicPen2", "~MagicPen3", "~MagicPen4", "~MagicPen5", "~MagicPen6", "~MagicPen7"};
	/**
	 * Absolute jpg paths for eight of the names in backAllImage (ybg2, ybg6, ybg7, ybg8, ybg13,
	 * ybg14, ybg15, ybg19), all in one directory on external storage.
	 */
	public static String[] backCommandImage = {"/sdcard/byone/res/ybg2.jpg", "/sdcard/byone/res/ybg6.jpg", "/sdcard/byone/res/ybg7.jpg", 
											   "/sdcard/byone/res/ybg8.jpg", "/sdcard/byone/res/ybg13.jpg", "/sdcard/byone/res/ybg14.jpg",
											   "/sdcard/byone/res/ybg15.jpg", "/sdcard/byone/res/ybg19.jpg"};
	
	/**
	 * 判断SD卡是否已挂载;
	 * @return
	 */
	public static boolean existSDCard(){
		// Only the fully mounted read-write state counts, so a read-only, removed or shared card
		// yields false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return true;
		else return false;
	}
	
	public static void menuSDCard(final Context context){
		// Icon id 0 shows no icon. The OK listener does nothing, so the button only dismisses the
		// dialog, which AlertDialog buttons do by default.
		Dialog dlsd = new AlertDialog.Builder(context)    
		   .setIcon(0)    
		   .setTitle("本机没有SD卡，运行中可能出现异常？")    
		   .setPositiveButton(R.string.string_ok,     
		    new DialogInterface.OnClickListener(){    
		     public void onClick(DialogInterface dialog, int whichButton){    
		     }    
		  })
		 .create();     
		dlsd.show();
	}

	/**
	 * 释放assets中的文件到sd卡上
	 * @param cont
	 * @param from
	 * @param to
	 */
	public static void getAssetsToSd(Context cont, String from, String to){
		File toFile = new File(to);
		// Copying happens only when no regular file is at the target, so an earlier copy is kept
		// and never overwritten by later calls.
		if (!toFile.isFile()||!toFile.exists()){
			if (!toFile.getParentFile().exists()){
				toFile.getParentFile().mkdirs();
			}
			try {
				InputStream is = cont.getResources().getAssets().open(from);
				FileOutputStream fosto = new FileOutputStream(toFile);
				// The asset is streamed in 1024-byte chunks, and each write uses exactly the count
				// that read returned, so the last short chunk is not padded.
				byte bt[] = new byte[1024];
				int c;
				while ((c = is.read(bt)) > 0){
					fosto.write(bt, 0, c);
				}
				is.close();
				fosto.close();
			} catch (FileNotFoundException e) {
				// FileNotFoundException is caught before IOException. It covers a missing asset or
				// a target that cannot be opened, and in either case no partly written file exists
				// to delete.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// a part-written copy would count as present next time
				toFile.delete();
			}
		}
	}
	
	 /****
     * 返回指定路径下所有文件的绝对路径;
     * @param strPath
     * @return
     */
    public static String[] getPictures(String strPath)
    {
    	File file = new File(strPath);
        // The directory is created when absent, so a first call on a new path returns an empty
        // array instead of failing.
        if (!file.exists()){
        	file.mkdirs();	
        }
        
        List<String> filelist = new ArrayList<String>();
        List<String> list = getFiles(strPath, filelist);
        
        String [] dataFileTempPath = new String[list.size()];
        
        // The list is copied into the array index for index; the descending loop does not reverse
        // the order getFiles produced.
        for (int i = list.size()-1; i >= 0; i--) {
        	dataFileTempPath[i] = list.get(i);
        }
        return dataFileTempPath;
    }
	
    /**
     * Appends to the caller's list and returns that same list; a missing directory is created and
     * adds nothing. Within each directory files come oldest first by modification time, and a
     * subdirectory's contents are inserted depth-first where that subdirectory falls in the order.
     */
    public static List<String> getFiles(String filePath, List<String> filelist) {   
        File root = new File(filePath);
        if (!root.exists()){
        	root.mkdirs();
        } else {
        	// Sort by modification date;
        	File[] files = root.listFiles();
        	// listFiles returns null when the path cannot be read as a directory, and then nothing
        	// is added.
        	if (files != null) {
        	Arrays.sort(files,new CompratorByLastModified());
 	       	for (File file : files) {
	    		if (file.isDirectory()){
	    			getFiles(file.getAbsolutePath(), filelist);
	    		} else {
	    			filelist.add(file.getAbsolutePath());
	    		}
	    	}
        	}
        }
 	    return filelist;    
    }
    
    /** 
     * 按修改时间从早到晚排序
     */
    static class CompratorByLastModified implements Comparator<File> {
        public int compare(File f1, File f2) {
            // The sign of the long difference is returned instead of casting it to int, which
            // could overflow for far-apart timestamps. Equal times give 0, and Arrays.sort on
            // objects is stable, so such files keep their listing order.
            long diff = f1.lastModified() - f2.lastModified();
            if (diff > 0)
                return 1;
            else if (diff == 0)
                return 0;
            else
                return -1;
        }
 
    }
    
    /**
	 * 加载动画并设置线性插值器
	 * @param context
	 * @param id
	 */
    public static Animation setAnimation(Context context,int id){
    	// The linear interpolator replaces whatever the animation resource set, so the animation
    	// runs at constant speed from start to end.
    	Animation operatingAnim = AnimationUtils.loadAnimation(context, id);
    	LinearInterpolator rotateInter = new LinearInterpolator();//设置动画插值器
    	operatingAnim.setInterpolator(rotateInter);
    	return operatingAnim;
    }
    
    public static File getAlbumDir(){
    	// Resolves to the album folder under the shared public Pictures directory and creates it
    	// on first use, so callers can write into it directly.
    	File dir = new File(Environment.getExternalStoragePublicDirectory(
    			Environment.DIRECTORY_PICTURES), getAlbumName());
    	if (!dir.exists()){
    		dir.mkdirs();
    	}
    	return dir;
    }
    
    public static String getAlbumName(){
    	return "bwphoto";
    }
    
   /**
    * Obtain pictures in the specified directory under;
    * @param strPath
    * @param list
    */
     public static void onGetFileImage(String strPath, List<String> list) {
    	 // Paths of files ending in .jpg, .jpeg or .png, in any letter case, are appended to list
    	 // in listFiles order, with no sorting.
    	 File file = new File(strPath);
    	 // The directory under all the files, the recursive output;
    	 File[] allfiles = file.listFiles(); 
    	 // listFiles returns null when the path is not a readable directory;
    	 if (allfiles != null){
	    	 for (int k = 0; k < allfiles.length; k++) {
	    		 File fi = allfiles[k];
	    		 if (fi.isFile()) {
	    			int idx = fi.getPath().lastIndexOf(".");
	    			// idx is taken on the whole path, so a path with no dot, or whose only dot is
	    			// at position 0, is skipped. Example: /a/b.PNG gives suffix .PNG, which
	    			// matches after lower-casing.
	    			if (idx <= 0) {
	    					continue;
	    	 		 	}
	    			String suffix = fi.getPath().substring(idx);
	    			if (suffix.toLowerCase().equals(".jpg") ||
	    				suffix.toLowerCase().equals(".jpeg") ||
	    				suffix.toLowerCase().equals(".png")
	                     ) {
	    				list.add(fi.getPath());
	    			}
	 		 	} else {
	 		 		String filePath = fi.getAbsolutePath();
	 		 		// Exclude folders with the point of;
	 		 		int idf = filePath.indexOf(".");
	 		 		if (idf < 0){
	 		 			onGetFileImage(filePath, list);
	 		 		}
		 		}
	    	}
    	 }
     }
    
     /****
      * 返回指定路径下所有图片的绝对路径;
      * @param strPath
      * @return
      */
     public static String[] onGetPhotoImage(String strPath){
         // Returns an empty array, not null, when the directory is missing or holds no images,
         // since onGetFileImage then adds nothing.
         List<String> list = new ArrayList<String>();
         onGetFileImage(strPath, list);
         
         String [] dataFileTempPath = new String[list.size()];
         
         for (int i = list.size()-1; i >= 0; i--) {
         	dataFileTempPath[i] = list.get(i);
         }
         
         return dataFileTempPath;
     }
     
     /***
      * 返回手机中所有图片的绝对路径 ; 
      * @param context
      */
 	public static String[] onGetImages(Context context) {
        String[] localImgPath = null;
        List<String> list = new ArrayList<String>();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context
                .getContentResolver();
        // 只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
        // When the query returns null, the method returns null rather than an empty array, so
        // callers must handle both.
        if (mCursor != null)
 	{
     		while (mCursor.moveToNext()) {
     			// 获取图片的路径
     			String path = mCursor
     					.getString(mCursor
     							.getColumnIndex(MediaStore.Images.Media.DATA));
     			list.add(path);
     		}
     		mCursor.close();
     		localImgPath = new String[list.size()];
         	for (int i = list.size()-1; i >= 0 ; i--){
         		localImgPath[i] = list.get(i);
         	}
            
 	}
 	
 	return localImgPath;
 	}	

 	/**
 	 * Returns true only when the file opens, yields at least one byte and its joined header code
 	 * hits one of the two accepted cases. Any I/O error leaves false.
 	 */
 	public static boolean checkImageRight(String fileName){
 		boolean isRight = false;
 		try{
 			FileInputStream inputStream = new FileInputStream(fileName);
 			byte[] bytebuffer = new byte[2];
 			String filecode = "";
 			// In a one-byte file the second slot stays 0, so the code ends in 0 and matches
 			// neither case.
 			if (inputStream.read(bytebuffer) != -1){
 				for (int i = 0; i < bytebuffer.length;i++){
 					// Each byte is written as an unsigned decimal and the two are joined; bytes
 					// 255 and 216 give 255216, the jpeg case.
 					filecode += Integer.toString(bytebuffer[i] & 0xFF);
 				}
 				
 				switch (Integer.parseInt(filecode)){
 				case 255216 : /* jpeg */
 				case 13780 : /*png */
 					isRight = true;
 					break;
 				default :
 					String unknownType = "unknown type: " + filecode;  
 				}
 			
 			}
 			inputStream.close();
 			
 		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
 		}
 				
 		return isRight;
 	}
 	/**
 	* 返回最大可用内存的八分之一，用作缓存大小
 	* @return
 	*/
 	public static int onGetLruCacheSize(){
 	// maxMemory is in bytes, so the result is in bytes too: a 256 MB limit (268435456) gives
 	// 33554432. The int cast holds while the limit stays under 16 GB.
 	long mMaxCache = Runtime.getRuntime(). maxMemory();
 	int mMemorySize = (int) (mMaxCache/8);
 	return mMemorySize;
 	}
 	
 	public static int dp2px(Context mContext, float dpValue){
 	// densityDpi / 160 is the pixel scale, and adding 0.5 before truncation rounds to the nearest
 	// pixel: 3 dp at 240 dpi gives 3 * 1.5 + 0.5 = 5.0, so 5.
 	return (int)(dpValue * (mContext.getResources().getDisplayMetrics().densityDpi / 160.0f) + 0.5f);
 	}
 	
 	
 	public static String onGetDeviceID(Context context){
 		String strResult = null;
        // The telephony device id is used when the service exists and returns one, with
        // Settings.Secure.ANDROID_ID as the fallback, so the result is null only if both are null.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null){
        	strResult = tm.getDeviceId();
        }
        if (strResult == null){
        	strResult = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        }
 		return strResult;
 	}

 	/**
 	 * 判断当前设备是手机还是平板
 	 * @param context
 	 * @return 平板返回 True，手机返回 False
 	 */
 	public static boolean onIsTablet(Context context) {
 	    // Masks out the screen size class and counts large and xlarge as tablet; small, normal and
 	    // undefined count as phone.
 	    return (context.getResources().getConfiguration().screenLayout
 	            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
 	}
}
