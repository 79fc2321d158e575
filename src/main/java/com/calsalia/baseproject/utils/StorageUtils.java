/*
 * Reports the total and free bytes of the internal data partition and of primary external storage
 * from StatFs block counts. The external queries first check that storage is mounted and return
 * NO_SIZE (-1) otherwise. The data-partition queries run without any such check.
 */
package com.calsalia.baseproject.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 统计本地存储空间
 * （1）SD卡：一般把手机上用micro SD卡的部分 简称为SD卡，又称为外部（External）存储空间
 * （2）内部存储空间(ROM)：手机自带的存储空间 一般称为内部（Internal）存储空间 又称为data
 */
public class StorageUtils {
	private static final int NO_SIZE = -1;

	/**
	 * 判断外部存储空间（sd卡）是否可用
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 存储空间剩余
	 * @return
	 */
	public static long getDataAvailableSize() {
		StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
		// 获取一个数据块的大小 Byte
		long blockSize = statfs.getBlockSize();
		// 获取可以使用的数据块的数量
		long availableBlocks = statfs.getAvailableBlocks();
		// Both factors are long, so the product is computed in 64 bits: 1,000,000 blocks of 4096
		// bytes is 4,096,000,000, beyond the int range.
		return availableBlocks * blockSize;
	}

	/**
	 * 获取data分区总容量
	 *
	 * @return
	 */
	public static long getDataTotalSize() {
		StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = statfs.getBlockSize();
		long totalBlocks = statfs.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * SD卡剩余容量
	 *
	 * @return
	 */
	public static long getExternalAvailableSize() {
		long size = NO_SIZE;
		// Callers must treat a -1 result as unavailable, which is distinct from zero free bytes.
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs statfs = new StatFs(path.getPath());
			long blockSize = statfs.getBlockSize();
			long availableBlocks = statfs.getAvailableBlocks();
			size = availableBlocks * blockSize;
		}
		return size;
	}


	/**
	 * SD卡总容量
	 * @return
	 */
	public static long getExternalTotalSize() {
		long size = NO_SIZE;
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs statfs = new StatFs(path.getPath());
			long blockSize = statfs.getBlockSize();
			long totalBlocks = statfs.getBlockCount();
			size = totalBlocks * blockSize;
		}
		return size;
	}

}
