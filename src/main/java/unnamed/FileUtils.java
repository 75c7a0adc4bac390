package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.baidu.beauty.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * File util for file and file reference 
 * 
 */
public class FileUtils {

	private final static Pattern safeNamePattern = Pattern.compile("[\\w%+,./=_-]+");

	/**
	 * copy input stream to file 
	 */
	public static boolean copyStreamToFile(final InputStream inputStream, final File file) {
		// An existing file is deleted first. Any IOException returns false. The caller owns
		// inputStream and must close it.
		boolean flag = false;
		try {
			if (file.exists())
				file.delete();
			OutputStream ostream = new FileOutputStream(file);
			try {
				byte[] buff = new byte[4096];
				while (true) {

                    // read() returns -1 only at end of stream, so a zero-byte read just loops
                    // again.
                    int r = inputStream.read(buff);
					if (r < 0)
						break;
					ostream.write(buff, 0, r);
				}
			} finally {
				ostream.close();
			}
			flag = true;
		} catch (IOException ioexception) {
			Logger.error(FileUtils.class.getSimpleName(),
					ioexception.toString());
		}
		return flag;
	}

	/**
	 * write string to file
	 */
	public static boolean writeStringToFile(final String string, final File file) {
		// A null file or string returns false without touching the disk. The platform default
		// charset is used, and an IOException gives false.
		boolean flag = false;
		if(file != null && string != null) {
			try {
				if(file.exists())
					file.delete();
				OutputStream ostream = new FileOutputStream(file);
				try {
					byte byteArray[] = string.getBytes();
					if(byteArray.length >= 0)
						ostream.write(byteArray, 0, byteArray.length);
				} finally {
					ostream.close();
				}
				flag = true;
			} catch (IOException ex) { }
		}
		return flag;
	}
	
	/**
	 * When the file length is known, maxSize is replaced by it. A 300-byte file gets a 301-byte
	 * buffer, and only what one read() returns is kept.
	 */
	public static String readFileToString(final File file, int maxSize)
			throws IOException {
		InputStream istream = new FileInputStream(file);
		try {
			long flen = file.length();
			// A zero length, as for an empty or special file, goes to the chunked loop below.
			if (flen > 0) {
				if (flen > 0)
					maxSize = (int) flen;
				byte byteArray[] = new byte[maxSize + 1];
				int lenRead = istream.read(byteArray);
				if (lenRead <= 0)
					return "";

				if (lenRead <= maxSize)
					return new String(byteArray, 0, lenRead);
				else
					return new String(byteArray, 0, maxSize);
			}
			// length unknown: read in chunks until the end of the stream
			ByteArrayOutputStream oByteStream = new ByteArrayOutputStream();
			byte byteArray[] = new byte[1024];
			int lenRead;
			// Stops at -1 for end of stream; a short read goes on reading.
			do {
				lenRead = istream.read(byteArray);
				if (lenRead > 0)
					oByteStream.write(byteArray, 0, lenRead);
			} while (lenRead >= 0);

			// Decoded with the platform default charset.
			return oByteStream.toString();
		} finally {
			istream.close();
		}
	}

	/**
	 * Gets the or create cache file.
	 * 
	 * @param context the context
	 * @param saveName the save name
	 * @return the or create cache file
	 */
	public static File getOrCreateCacheFile(Context context, String saveName) {
		// Creates only the parent directories of storagePath + saveName; the file itself is not
		// created.
		String storagePath = getStoragePath(context);
		String savePath = storagePath + saveName;

		String savePathBase = savePath.substring(0, savePath.lastIndexOf("/"));

		File file = new File(savePathBase);
		if (!file.exists()) {
			boolean isSuccess = file.mkdirs();
			Logger.notice(FileUtils.class.getSimpleName(), "create folder " + isSuccess);
		}
		return new File(savePath);
	}

	/**
	 * Gets the or create file.
	 * 
	 * @param dbPath the db path
	 * @return the or create file
	 */
	public static File getOrCreateFile(String dbPath) {
		// dbPath must contain '/', otherwise substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		String dbPathBase = dbPath.substring(0, dbPath.lastIndexOf("/"));
		File file = new File(dbPathBase);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(dbPath);
	}

	/**
	 * Gets the storage path.
	 * 
	 * @param context the context
	 * @return the storage path
	 */
	public static String getStoragePath(Context context) {
		// Returns "/" if an exception is thrown. Otherwise it uses external storage plus
		// systempath when mounted, and the app data dir when not.
		String path = "/";
		try {
			String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
				path = Environment.getExternalStorageDirectory() + "/"
						+ context.getString(R.string.systempath);
			} else {
				path = getAppDataPath(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}


	/**
	 * 获取Package path. 
	 * 
	 * @param context the context
	 * @return the app data path
	 */
	public static String getAppDataPath(Context context) {
		// Returns dataDir with a trailing '/', or "/" if the package is not found.
		String path = "/";
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);

			path = info.dataDir + "/";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 解析URL 保存文件名.
	 * 
	 * @param url the url
	 * @return the file name from url                                                                                                               
	 */
	public static String getFileNameFromUrl(String url) {
		// Example: ".../a/b.jpg?x=1" gives "b.jpg", which appends ".jpgcached" to
		// UrlBuilder.getNameFromUrl(url). A last segment with no dot adds no suffix.
		if (url == null) {
			return null;
		} else {
			String fileName = url.substring(url.lastIndexOf('/') + 1);
			if (fileName == null) {
				Logger.notice("getFileNameFromURL fileName is null:", url);
				return null;
			}
			if (fileName.contains("?")) {
				// Cuts at the last '?', so a query that itself holds '?' keeps text up to that
				// point.
				fileName = fileName.substring(0, fileName.lastIndexOf("?"));
			}

			String fileNamePost = "";

			if (fileName.contains(".")) {
				fileNamePost = fileName.substring(fileName.lastIndexOf("."));
				fileNamePost = fileNamePost + "cached";
			}
			return UrlBuilder.getNameFromUrl(url) + fileNamePost.trim();
		}
	}


	/**
	 * Checks for free storage.
	 * 
	 * @return true, if successful
	 */
	public static boolean hasFreeStorage() {
		// Uses the root directory when external storage is not mounted. Returns false only when
		// under 1024 bytes are free.
		StatFs stat;
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			stat = new StatFs(path.getPath());
		} else {
			File path = Environment.getRootDirectory();
			stat = new StatFs(path.getPath());
		}
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long unusedSpace = blockSize * availableBlocks / 1024l;

		if ((int) unusedSpace == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Checks if is external storage mounted.
	 * 
	 * @return true, if is external storage mounted
	 */
	public static boolean isExternalStorageMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the cache size kb.
	 * 
	 * @param context the context
	 * @return the cache size kb
	 */
	public static int getCacheSizeKb(Context context) {
		// An estimate from file counts, not sizes. Each file in the thumb, large, source and
		// homedata directories counts as 15, 60, 150 and 40.
		int cacheSizeTotal = 0;
		try {
			String storagePath = FileUtils.getStoragePath(context);
			File cacheDesktop = new File(storagePath
					+ context.getResources().getString(
							R.string.download_thum_save_path));
			if (cacheDesktop.exists() && cacheDesktop.isDirectory()) {
				File[] files;
				files = cacheDesktop.listFiles();
				cacheSizeTotal = 15 * files.length;
			}
			File fileRemoteDesktop = new File(storagePath
					+ context.getResources().getString(
							R.string.download_large_save_path));
			if (fileRemoteDesktop.exists()
					&& fileRemoteDesktop.isDirectory()) {
				cacheSizeTotal += 60 * fileRemoteDesktop.listFiles().length;
			}

			File fileResource = new File(storagePath
					+ context.getResources().getString(
							R.string.download_source_save_path));
			if (fileResource.exists() && fileResource.isDirectory()) {
				cacheSizeTotal += 150 * fileResource.listFiles().length;
			}
			File desktopData = new File(storagePath
					+ context.getResources().getString(
							R.string.download_homedata_save_path));
			if ((desktopData.exists()) && (desktopData.isDirectory())) {
				cacheSizeTotal += 40 * desktopData.listFiles().length;
			}
		} catch (Exception e) {
		}
		// Integer division truncates, so 100 thumbs and 10 large files give (1500 + 600) / 1024 =
		// 2. An exception keeps the total reached so far.
		return cacheSizeTotal / 1024;
	}

	/**
	 * 获取桌面cache缩略图路径
	 * 
	 * @param fileName the file name
	 * @return the thumb file
	 */
	public static File getThumbFile(String fileName) {
		return new File(DisplayHelper.getStoragePath()
				+ DisplayHelper.getThumbSavePath() + fileName);
	}


	/**
	 * 获取桌面cache大图路径
	 * 
	 * @param fileName the file name
	 * @return the large file
	 */
	public static File getLargeFile(String fileName) {
		// The file name is derived from the URL by UrlBuilder, matching getFileNameFromUrl's base
		// name.
		return new File(DisplayHelper.getStoragePath()
				+ DisplayHelper.getHomeSavePath()
				+ UrlBuilder.getNameFromUrl(fileName));

	}

	/**
	 * Save bitmap to file.
	 * 
	 * @param bitmap the bitmap
	 * @param file the file
	 */
	public static void saveBitmapToFile(Bitmap bitmap, File file) {

		// Writes nothing unless external storage is mounted. A failed open is retried once after
		// creating the parent directories. The output is JPEG at quality 100.
		if (bitmap != null && isExternalStorageMounted()) {

			FileOutputStream fo = null;

			try {
				fo = new FileOutputStream(file.getPath());
			} catch (FileNotFoundException e) {
				ensureParentDirs(file);
				try {
					fo = new FileOutputStream(file.getPath());
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
			if (fo != null) {
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
					fo.flush();
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Ensure parent dirs.
	 * 
	 * @param file the file
	 */
	private static void ensureParentDirs(File file) {
		// The path must contain '/'. mkdirs() already creates missing ancestors, so the recursion
		// only repeats that work.
		String parentPath = file.getPath();
		parentPath = parentPath.substring(0,parentPath.lastIndexOf("/"));
		File parentDir = new File(parentPath);
		if(!parentDir.exists()) {
			ensureParentDirs(parentDir);
		}
		parentDir.mkdirs();
	}

    /**
     * 清空缓存
     */
    public static long clearCache() {
        // Sizes are added before delete(), so the total includes files whose delete fails. Only
        // files directly in the directory are removed.
        long cacheSize = 0;
        File dir = new File(DisplayHelper.getStoragePath() + DisplayHelper.getThumbSavePath());
        File[] f =  dir.listFiles();
        if (f != null) {
            for (File file : f) {
                cacheSize += file.length();
                file.delete();
            }
        }

        cacheSize += clearHomeDataCache();
        return cacheSize;
    }

	/**
	 * Clear home data cache.
	 * 
	 * @return the total size of the deleted files
	 */
	private static long clearHomeDataCache() {
		long cacheSize = 0;
		// Clears getLargeSavePath(), not getHomeSavePath(). A missing directory lists as null and
		// counts 0.
		File dir = new File(DisplayHelper.getStoragePath()
				+ DisplayHelper.getLargeSavePath());
		File[] f = dir.listFiles();
		if (f != null) {
			for (File file : f) {
                cacheSize += file.length();
				file.delete();
			}
            return cacheSize;
		}
        return cacheSize;
	}


	/**
	 * Decode sampled bitmap.
	 * 
	 * @param file the file
	 * @param reqWidth the req width
	 * @param reqHeight the req height
	 * @return the bitmap
	 */
	public static Bitmap decodeSampledBitmap(File file, int reqWidth,
			int reqHeight) {

		// The first pass reads bounds only. The second decodes with inSampleSize taken from the
		// longer side.
		Bitmap bitmap = null;
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		File fileAbs = file.getAbsoluteFile();
		try (InputStream is = new FileInputStream(file)) {
			BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		}

		// Calculate inSampleSize
		int width = options.outWidth;
		int height = options.outHeight;
		int h = 1;

		options.inSampleSize = 1;
		// Determine the sample size
		if (width > height) {
			// Only the longer side is compared. For 2000x1000 with reqWidth 480, the sample size
			// is 2000 / 480 = 4. A request of 0 against a larger side throws ArithmeticException.
			if (width > reqWidth) {
				h = width / reqWidth;
				options.inSampleSize = h;
			}
		}
		if (width <= height) {
			if (height > reqHeight) {
				h = height / reqHeight;
				options.inSampleSize = h;
			}
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		try (InputStream is = new FileInputStream(fileAbs)) {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}


	/**
	 * 将流信息保存至指定路径
	 * 
	 * @param is
	 *            the is
	 * @param file
	 *            the file
	 */
	public static void saveStreamToFile(InputStream is, File file) {
		// Closes both streams, including the caller's input. Writes nothing unless external
		// storage is mounted.
		if (is != null && isExternalStorageMounted()) {
			OutputStream os = openOutputStream(file);
			try {
				if (os != null) {
					byte[] buffer = new byte[1024];
					int readBytes = 0;
					while ((readBytes = is.read(buffer)) >= 0) {
						os.write(buffer, 0, readBytes);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (os != null) {
						os.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Open output stream.
	 * 
	 * @param file the file
	 * @return the output stream
	 */
	private static OutputStream openOutputStream(File file) {
		// Retries once after creating the parent directories, and returns null if that also fails.
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(file.getPath());
		} catch (FileNotFoundException e) {
			ensureParentDirs(file);
			try {
				out = new FileOutputStream(file.getPath());
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return out;

	}

	/**
	 * Checks whether a jpg image with this name exists in the pictures directory.
	 * 
	 * @param url the image name
	 * @return true, if the image file exists
	 */
	public static boolean hasCachedImage(final String url) {
		// The name is appended as is to the pictures directory with ".jpg".
		File file = new File(ImageLoader2.getPicturesDir() + url + ".jpg");
		return file.exists();
	}

}
