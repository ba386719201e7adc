/*
 * Persists Serializable objects as private files in the app's internal storage and reads them
 * back, with a freshness check based on each file's last-modified time. The name-based methods
 * pass the caller's cache name through Utils.md5 and delegate to the file-based methods, so a
 * value stored with setCacheToDisk is found by getCacheFromDisk and isCacheDataFailure under the
 * same name. Writing with saveObject refreshes the file's modification time, which restarts the
 * freshness window.
 */
package com.bratato.cache;

import android.content.Context;

import com.valmevik.util.LogUtil;
import com.valmevik.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheManager {
    
    /**
     * Freshness window in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000, one day.
     */
    private static long cache_time = 1000 * 60 * 60 * 24;
    
    /**
     * 设置缓存文件
     */
    public static boolean setCacheToDisk(Context context, String cacheName, Serializable data) {
    	return CacheManager.saveObject(context, data, Utils.md5(cacheName));
    }
    
    /**
     * 获取缓存文件
     */
    @SuppressWarnings("unchecked")
	public static <T> T getCacheFromDisk(Context context, String cacheName) {
    	return (T) CacheManager.readObject(context, Utils.md5(cacheName));
    }
    
    /* 查询缓存信息 */
    public static boolean isCacheDataFailure(Context context, String cachefile) {
    	boolean failure = CacheManager.isCacheDataFailure(context, Utils.md5(cachefile), cache_time);
    	if (failure) {
    		LogUtil.e("CacheManager", "no hit:" + cachefile);
    	} else {
    		LogUtil.e("CacheManager", "hit:" + cachefile);
    	}
        return failure;
    }
    
    /**
     * 保存对象
     */
    public static boolean saveObject(Context context, Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean isSuccess = false;
        try {
            // MODE_PRIVATE replaces any existing file of the same name instead of appending.
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If opening failed, oos or fos is still null; the NullPointerException from close is
            // swallowed by the empty catch.
            try {
                oos.close();
            } catch (Exception e) {}
            try {
                fos.close();
            } catch (Exception e) {}
        }
        return isSuccess;
    }
    
    /**
     * 读取对象
     */
    public static Serializable readObject(Context context, String file) {
        // The existence check lets a missing cache return null without opening a stream.
        if(!isExistDataCache(context,file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Serializable data = null;
        try {
            fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            data = (Serializable) ois.readObject();
        }catch(FileNotFoundException e){
        }catch(Exception e){
            e.printStackTrace();
            //反序列化失败 - 删除缓存文件
            if(e instanceof InvalidClassException){
                File delete = context.getFileStreamPath(file);
                delete.delete();
            }
        }finally{
            try {
            	ois.close();
            } catch (Exception e) {}
            try {
                fis.close();
            } catch (Exception e) {}
        }
        return data;
    }
    
    /* 判断缓存是否存在 */
    public static boolean isExistDataCache(Context context, String cachefile) {
        boolean exist = false;
        // A null context is reported as no cache rather than throwing.
        if (context != null) {
        	File data = context.getFileStreamPath(cachefile);
        	if (data.exists()) {
        		exist = true;
        	}
        }
        return exist;
    }
    
    /* 判断缓存是否失效 */
    public static boolean isCacheDataFailure(Context context, String cachefile, long cache_time) {
	    boolean failure = true;
	    File data = context.getFileStreamPath(cachefile);
	    if(data.exists()) {
			if ((System.currentTimeMillis() - data.lastModified()) > cache_time) {
				failure = true;
			} else {
				failure = false;
			}
		}
	    return failure;
    }
}
