/*
 * Owns the SQLite file uedapm.db at schema version 7. Each *_cache table holds rows of an insert
 * time and a text payload, beside the user, page_info and product_info tables with their own
 * columns. A fresh file gets its tables from onCreate, while a file at an older version goes
 * through onUpgrade. onUpgrade runs at most one branch, the one equal to the old version number,
 * and creates the tables that version lacks. Every statement uses CREATE TABLE if not exists, so
 * rerunning it on a file that already has the table leaves that table untouched. Callers reach the
 * helper only through getInstance.
 */
package com.cn21.ued.apm.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UedDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static so that every caller after the first gets the same helper.
     */
    private static UedDatabaseHelper sInstance;

    /**
     * Builds the helper on the first call and returns that same object afterwards, so the Context
     * passed first is the one kept and later ctx arguments are ignored.
     */
    public static UedDatabaseHelper getInstance(Context ctx) {
        if( sInstance == null ) {
            sInstance = new UedDatabaseHelper(ctx);
        }
        return sInstance;
    }

    /**
     * SQLiteOpenHelper compares 7 with the version stored in the file: a fresh file triggers
     * onCreate, a lower stored version onUpgrade(old, 7), and a higher one onDowngrade. A new
     * version number needs its own branch in onUpgrade and its tables in onCreate.
     */
    private UedDatabaseHelper( Context ctx ) {
        super( ctx, "uedapm.db", null, 7 );
    }

    /**
     * The empty body replaces the library default, which throws on a downgrade. A file written at
     * a higher version therefore keeps its tables as they are and is then stamped as version 7.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    
    /**
     * ue_cache, ub_cache, exception_cache and customevent_cache declare insertTime as datetime,
     * the other caches VARCHAR. SQLite accepts any value in either, so the only effect is NUMERIC
     * versus TEXT column affinity.
     */
    @Override
    public void onCreate( SQLiteDatabase db ) {
    	// One try wraps every statement, so an exception stops the remaining CREATE statements.
    	// Because the exception is caught, the library's surrounding transaction still commits and
    	// the file is recorded as version 7 with whatever tables were made.
    	try{
    	    /**
    	     * 用户表
    	     */
    	    db.execSQL("CREATE TABLE if not exists user (imei VARCHAR, mac VARCHAR, apmid VARCHAR, createTime VARCHAR);");
    	    
    		/**
    		 * 用户体验统计
    		 */
	        db.execSQL("CREATE TABLE if not exists ue_cache (insertTime datetime, insertData VARCHAR);");
	        		
	        /**
	         * 用户操作统计
	         */
	        db.execSQL("CREATE TABLE if not exists ub_cache (insertTime datetime, insertData VARCHAR);");
	        		
	        /**
	         * 异常上报
	         */
	        db.execSQL("CREATE TABLE if not exists exception_cache (insertTime datetime, insertData VARCHAR);");
	       
	        /**
	         * 当前的页面标识
	         */
	        db.execSQL(" CREATE TABLE if not exists page_info (pageMark VARCHAR, status VARCHAR);");
	        
	        /**
	         * 自定义埋点统计
	         */
	        db.execSQL("CREATE TABLE if not exists  customevent_cache (insertTime datetime, insertData VARCHAR);");
	        
	        /**
	         * 当前的product信息
	         */
	        db.execSQL(" CREATE TABLE if not exists product_info (productId VARCHAR, publicKey VARCHAR);");
	        
	        /**
	         * http 流量统计
	         */
	        db.execSQL(" CREATE TABLE if not exists http_cache (insertTime VARCHAR, insertData VARCHAR);");
	        
	        /**
	         * package info
	         */
	        db.execSQL(" CREATE TABLE if not exists package_cache (insertTime VARCHAR, insertData VARCHAR);");
	        
	        /**
	         * 自定义埋点统计 (供自定义埋点专用）
	         */
	        db.execSQL(" CREATE TABLE if not exists ubueown_cache (insertTime VARCHAR, insertData VARCHAR);");
	        
	        /**
	         * http 流量统计 (供自定义埋点专用）
	         */
	        db.execSQL(" CREATE TABLE if not exists httpown_cache (insertTime VARCHAR, insertData VARCHAR);");
	        
	        /**
	         * 自定义埋点统计 (供自定义埋点专用）
	         */
	        db.execSQL(" CREATE TABLE if not exists customeventown_cache (insertTime VARCHAR, insertData VARCHAR);");
	        
	        
	        /**
	         * 通用流量统计
	         */
	        db.execSQL(" CREATE TABLE if not exists common_cache (insertTime VARCHAR, insertData VARCHAR);");
	        
	        /**
	         * 卡顿
	         */
	        db.execSQL(" CREATE TABLE if not exists blockown_cache (insertTime VARCHAR, insertData VARCHAR);");
	        
	        /**
	         * 流量统计 独立表
	         */
	        db.execSQL(" CREATE TABLE if not exists network_cache (insertTime VARCHAR, insertData VARCHAR);");
	        
	        /**
	         * fps
	         */
	        db.execSQL("CREATE TABLE if not exists fps_cache (insertTime VARCHAR, insertData VARCHAR);");
	        
	        /**
	         * fps
	         */
	        db.execSQL("CREATE TABLE if not exists fpsown_cache (insertTime VARCHAR, insertData VARCHAR);");
	        
	        /**
	         * trafficInfo
	         */
	        db.execSQL("CREATE TABLE if not exists trafficinfoown_cache (insertTime VARCHAR, insertData VARCHAR);"); 
    	}catch(Exception e){
    		
    	}
    }

    /**
     * The branches test exact old versions and are not chained: each lists every table added after
     * its version. A jump such as 3 to 7 therefore runs only the oldVersion == 3 block.
     */
    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
        // SQLiteOpenHelper calls this only when the stored version is lower, so the guard matters
        // only for a direct call with equal or reversed versions, which then creates nothing.
        if( newVersion <= oldVersion ) {
            return;
        }
        // A failing statement skips the rest of its branch, and the exception is dropped. The
        // upgrade still completes, and the stored version becomes 7.
        try{
	        // A version 1 file gets every table onCreate makes except user, ue_cache, ub_cache and
	        // exception_cache, which this branch relies on being present already.
	        if(oldVersion == 1){
	        	/**
		         * 当前的页面标识
		         */
		        db.execSQL("CREATE TABLE if not exists page_info (pageMark VARCHAR, status VARCHAR);");
		        
		        /**
		         * 自定义埋点统计
		         */
		        db.execSQL("CREATE TABLE if not exists customevent_cache (insertTime datetime, insertData VARCHAR);");
		        
		        /**
		         * 当前的product信息
		         */
		        db.execSQL("CREATE TABLE if not exists product_info (productId VARCHAR, publicKey VARCHAR);");
		        
		        /**
		         * http 流量统计表
		         */
		        db.execSQL("CREATE TABLE if not exists http_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * 扩展程序网络流量统计(按包统计)
		         */
		        db.execSQL("CREATE TABLE if not exists package_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * 自定义埋点统计 (供自定义埋点专用）
		         */
		        db.execSQL("CREATE TABLE if not exists ubueown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * http 流量统计 (供自定义埋点专用）
		         */
		        db.execSQL("CREATE TABLE if not exists httpown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * 自定义埋点统计 (供自定义埋点专用）
		         */
		        db.execSQL("CREATE TABLE if not exists customeventown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        
		        // common_cache and the tables after it appear in each branch from 1 to 4, so each
		        // of those upgrades ends with the same run of statements.
		        db.execSQL("CREATE TABLE if not exists common_cache (insertTime VARCHAR, insertData VARCHAR);");
		       
		        //卡顿表
		        db.execSQL("CREATE TABLE if not exists blockown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        //独立出来的流量信息
		        db.execSQL("CREATE TABLE if not exists network_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        // fps_cache, fpsown_cache and trafficinfoown_cache close each branch from 1 to 6.
		        db.execSQL("CREATE TABLE if not exists fps_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists fpsown_cache (insertTime VARCHAR, insertData VARCHAR);");

		        db.execSQL("CREATE TABLE if not exists trafficinfoown_cache (insertTime VARCHAR, insertData VARCHAR);"); 
	        }
	        // Same as the version 1 list minus page_info and customevent_cache.
	        if(oldVersion == 2){
	        	 /**
		         * 当前的product信息
		         */
		        db.execSQL("CREATE TABLE if not exists product_info (productId VARCHAR, publicKey VARCHAR);");
		        
		        /**
		         * http 流量统计表
		         */
		        db.execSQL("CREATE TABLE if not exists http_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * 扩展程序网络流量统计(按包统计)
		         */
		        db.execSQL("CREATE TABLE if not exists package_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * 自定义埋点统计 (供自定义埋点专用）
		         */
		        db.execSQL("CREATE TABLE if not exists ubueown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * http 流量统计 (供自定义埋点专用）
		         */
		        db.execSQL("CREATE TABLE if not exists httpown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * 自定义埋点统计 (供自定义埋点专用）
		         */
		        db.execSQL("CREATE TABLE if not exists customeventown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        
		        db.execSQL("CREATE TABLE if not exists common_cache (insertTime VARCHAR, insertData VARCHAR);");
		       
		        //卡顿表
		        db.execSQL("CREATE TABLE if not exists blockown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        //独立出来的流量信息
		        db.execSQL("CREATE TABLE if not exists network_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists fps_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists fpsown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists trafficinfoown_cache (insertTime VARCHAR, insertData VARCHAR);"); 
		    }
	        // Drops product_info from the version 2 list. Example: a file stored at version 3 and
	        // opened at version 7 comes only here. It gains http_cache, package_cache,
	        // ubueown_cache, httpown_cache, customeventown_cache, common_cache, blockown_cache,
	        // network_cache, fps_cache, fpsown_cache and trafficinfoown_cache.
	        if(oldVersion == 3){
		        /**
		         * http 流量统计表
		         */
		        db.execSQL("CREATE TABLE if not exists http_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * 扩展程序网络流量统计(按包统计)
		         */
		        db.execSQL("CREATE TABLE if not exists package_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * 自定义埋点统计 (供自定义埋点专用）
		         */
		        db.execSQL("CREATE TABLE if not exists ubueown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * http 流量统计 (供自定义埋点专用）
		         */
		        db.execSQL("CREATE TABLE if not exists httpown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * 自定义埋点统计 (供自定义埋点专用）
		         */
		        db.execSQL("CREATE TABLE if not exists customeventown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        
		        db.execSQL("CREATE TABLE if not exists common_cache (insertTime VARCHAR, insertData VARCHAR);");
		       
		        //卡顿表
		        db.execSQL("CREATE TABLE if not exists blockown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        //独立出来的流量信息
		        db.execSQL("CREATE TABLE if not exists network_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists fps_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists fpsown_cache (insertTime VARCHAR, insertData VARCHAR);");

		        db.execSQL("CREATE TABLE if not exists trafficinfoown_cache (insertTime VARCHAR, insertData VARCHAR);"); 
		    }
	        // Starts from package_cache, so http_cache is expected to exist from version 4 on.
	        if(oldVersion == 4){
		        /**
		         * 扩展程序网络流量统计(按包统计)
		         */
		        db.execSQL("CREATE TABLE if not exists package_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * 自定义埋点统计 (供自定义埋点专用）
		         */
		        db.execSQL("CREATE TABLE if not exists ubueown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * http 流量统计 (供自定义埋点专用）
		         */
		        db.execSQL("CREATE TABLE if not exists httpown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        /**
		         * 自定义埋点统计 (供自定义埋点专用）
		         */
		        db.execSQL("CREATE TABLE if not exists customeventown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        
		        db.execSQL("CREATE TABLE if not exists common_cache (insertTime VARCHAR, insertData VARCHAR);");
		       
		        //卡顿表
		        db.execSQL("CREATE TABLE if not exists blockown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        //独立出来的流量信息
		        db.execSQL("CREATE TABLE if not exists network_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists fps_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists fpsown_cache (insertTime VARCHAR, insertData VARCHAR);");

		        db.execSQL("CREATE TABLE if not exists trafficinfoown_cache (insertTime VARCHAR, insertData VARCHAR);"); 
		    }
	        // Skips package_cache through common_cache. Only blockown_cache, network_cache, the
	        // two fps tables and trafficinfoown_cache are added.
	        if(oldVersion == 5){
		       
		        //卡顿表
		        db.execSQL("CREATE TABLE if not exists blockown_cache (insertTime VARCHAR, insertData VARCHAR);");
		        //独立出来的流量信息
		        db.execSQL("CREATE TABLE if not exists network_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists fps_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists fpsown_cache (insertTime VARCHAR, insertData VARCHAR);");

		        db.execSQL("CREATE TABLE if not exists trafficinfoown_cache (insertTime VARCHAR, insertData VARCHAR);"); 
		    }
	        // Adds network_cache, both fps tables and trafficinfoown_cache; blockown_cache is left
	        // out.
	        if(oldVersion == 6){
		        //独立出来的流量信息
		        db.execSQL("CREATE TABLE if not exists network_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists fps_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists fpsown_cache (insertTime VARCHAR, insertData VARCHAR);");

		        db.execSQL("CREATE TABLE if not exists trafficinfoown_cache (insertTime VARCHAR, insertData VARCHAR);"); 
		    }
	        
	        if(oldVersion == 7){
		        
		        db.execSQL("CREATE TABLE if not exists fps_cache (insertTime VARCHAR, insertData VARCHAR);");
		        
		        db.execSQL("CREATE TABLE if not exists fpsown_cache (insertTime VARCHAR, insertData VARCHAR);");

		        db.execSQL("CREATE TABLE if not exists trafficinfoown_cache (insertTime VARCHAR, insertData VARCHAR);"); 
		    }
        }catch(Exception e){
        	
        }
    }

}
