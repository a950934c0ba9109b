/*
 * Base for URL-keyed file caches, with subclasses supplying the root directory and each URL's
 * path, while the constructor creates that root and clear deletes it.
 */
package com.example.YNQYFW.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 文件缓存管理抽象类
 * 此类需要根据不同的业务自定义
 */
public abstract class AbstractFileCache {
	
	private String dirString;
	
	public AbstractFileCache(Context context) {
		// Runs during the base constructor before subclass fields are set, so getCacheDir
		// overrides must not rely on them.
		dirString = getCacheDir();//需要根据自身项目进行定制
        Log.e("", "FileHelper.createDirectory:" + dirString + ", ret = " + FileHelper.createDirectory(dirString));
	}
	
	/**
	 * 返回缓存根目录 
	 */
	public abstract String getCacheDir();
	
	/**
	 * 根据URL获取对应的File对象缓存路径
	 * @param url
	 */
	public abstract String getSavePath(String url);
	

    public File getFile(String url){
        return new File(getSavePath(url));
    }
    
    public void clear(){
        FileHelper.deleteDirectory(dirString);
    }
}
