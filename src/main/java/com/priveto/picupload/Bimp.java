/*
 * Image file helpers for uploads: save bitmaps as JPEG files on external storage, decode files
 * downscaled toward 540 pixels, and build upload names from the current time, an MD5 of the file
 * bytes and the file extension. Both decoders first read only the bounds, then decode again with a
 * sample size. The two save methods share the same flow: create the directory, open the stream,
 * compress, close. The four name builders return null on any failure.
 */
package com.priveto.picupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.priveto.encode.EncodeMD5;
import com.priveto.handimgup.FileToByte;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.SharedApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Bimp {

	// 图片的存放目录
	public static String BMOB_PICTURE_PATH = LoggerManager.getSDPath() + "/lefthand/image/";
	public static String USER_PICTURE_PATH = LoggerManager.getSDPath() + "/lefthand/picture/";

	/**
	 * Writes the bitmap at JPEG quality 90 under the given name. Returns null only if the stream
	 * cannot be opened; compress or flush errors are printed and the file is still returned.
	 */
	public static File saveMyBitmap(String bitName, Bitmap mBitmap)  {
        File imgFile = null;
		File f = new File(BMOB_PICTURE_PATH);
		if (!f.exists()) {
			f.mkdirs();
		}
		imgFile = new File(BMOB_PICTURE_PATH + bitName);
		if(!imgFile.exists()){
			try {
				// A failure here is ignored; opening the FileOutputStream below reports a real
				// problem by returning null.
				imgFile.createNewFile();
			} catch (IOException e) {

			}

		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(imgFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}		
		try {
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    return imgFile;
	}

	/**
	 * Names the file from the current milliseconds plus ".jpg" and writes at quality 100. Two
	 * calls in the same millisecond target the same file, and FileOutputStream truncates it.
	 */
	public static File saveBitmap(Bitmap mBitmap)  {
        File imgFile = null;
		File f = new File(USER_PICTURE_PATH);
		if (!f.exists()) {
			f.mkdirs();
		}
		imgFile = new File(USER_PICTURE_PATH + System.currentTimeMillis()+ ".jpg");
		if(!imgFile.exists()){
			try {
				imgFile.createNewFile();
			} catch (IOException e) {

			}

		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(imgFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		try {
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    return imgFile;
	}
	
	/**
	 * 
	 * 根据压缩因子进行图片加载
	 * 
	 * @param path 图片文件路径
	 * 
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		// The stream is opened twice because the bounds-only decode consumes the first one.
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		int i = 0;
		// Finds the smallest shift that brings both sides to 540 or less. For 2000x1500, shift 1
		// gives 1000x750 and shift 2 gives 500x375, so i is 2 and the sample size is 4.
		while ((options.outWidth >> i) > 540 || (options.outHeight >> i) > 540) {
			i++;
		}


		options.inSampleSize = (int) Math.pow(2.0D, i);
		in.close();
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inJustDecodeBounds = false;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		return bitmap;
	}
	
	
	/**
	 * 根据压缩因子进行图片加载
	 *
	 * @param filePath
	 *            图片文件路径
	 *
	 */
	
	public static byte[] compBitmapFromFilePath(String filePath){
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this returns no bitmap and only fills outWidth and
		// outHeight.
		BitmapFactory.decodeFile(filePath, options);
		
		// For 2000x1500 the ratios round to 3 (height) and 4 (width), so the sample size is 3.
		options.inSampleSize = Bimp.calculateInSampleSize(options, 540, 540);
		
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inTempStorage = new byte[1024*1000];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The decoded bitmap is compressed at quality 80 into memory and then recycled, so the
		// returned bytes are the only output.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);   
		bitmap.recycle();
		return baos.toByteArray();
	}
	/**
	 * 
	 * 根据要求的宽高计算图片的采样率
	 *
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		// A 400x300 image is within 540x540, so this returns 1 and the image is decoded at full
		// size.
		final int width = options.outWidth;
		int inSampleSize = 1;
	
		if (height > reqHeight || width > reqWidth) {
	
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	public static String getImageName(String strFile) {
		try {
			// Takes the extension with its dot. A path with no dot makes lastIndexOf return -1,
			// substring throws, and the method returns null.
			String strFileExtNameName = strFile.substring(strFile.lastIndexOf("."));
			File file = new File(strFile);
			String strMd5Name = EncodeMD5.hashByte(FileToByte.getBytesFromFile(file));
			// The result has the form "<seconds>_<md5><ext>", where seconds is the current time
			// divided by 1000.
			String strUpLoadName = System.currentTimeMillis() / 1000 + "_" + strMd5Name + strFileExtNameName;
			return strUpLoadName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static String getVoiceName(String strFile,long timeVoice) {
		try {
			String strFileExtNameName = strFile.substring(strFile.lastIndexOf("."));
			String strMd5Name = EncodeMD5.hashByte(FileToByte.getBytesFromFile(new File(strFile)));
			// Same as getImageName, except the voice length goes between the hash and the
			// extension.
			String strUpLoadName = System.currentTimeMillis() / 1000 + "_" + strMd5Name + "_" + timeVoice + strFileExtNameName;
			return strUpLoadName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static String getUserImageName(String strFile) {
		try {
			String strFileExtNameName = strFile.substring(strFile.lastIndexOf("."));
			File file = new File(strFile);
			String strMd5Name = EncodeMD5.hashByte(FileToByte.getBytesFromFile(file));
			// Prefixed with SharedApplication.uid and "/", so the name forms a per-user path.
			String strUpLoadName = SharedApplication.uid + "/" + System.currentTimeMillis() / 1000 + "_" + strMd5Name + strFileExtNameName;
			return strUpLoadName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static String getUserVoiceName(String strFile,long timeVoice) {
		try {
			String strFileExtNameName = strFile.substring(strFile.lastIndexOf("."));
			String strMd5Name = EncodeMD5.hashByte(FileToByte.getBytesFromFile(new File(strFile)));
			String strUpLoadName = SharedApplication.uid + "/" + System.currentTimeMillis() / 1000 + "_" + strMd5Name + "_" + timeVoice + strFileExtNameName;
			return strUpLoadName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
}
