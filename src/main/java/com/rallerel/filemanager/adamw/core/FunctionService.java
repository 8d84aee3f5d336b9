/*
 * Runs one background worker thread that drains ad actions: downloading the JSON ad configuration
 * and ad images, triggering notification ads through the application's notifier, requesting the ad
 * location and reloading saved answer counts. addAction drops download requests whose URL has
 * already failed or is already queued, then puts each action on an immediate FIFO queue or a
 * time-ordered delayed queue. onCreate builds the shared HTTP client and the delayed queue, so it
 * must run before addAction. onAttached starts the worker, which pauses one second after each
 * action and stops the service after ten idle seconds.
 */
package com.rallerel.filemanager.adamw.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.rallerel.filemanager.ads.AdApplication;
import com.rallerel.filemanager.ads.AdConfig;
import com.rallerel.filemanager.adamw.ads.AdConfigParser;
import com.rallerel.filemanager.adamw.ads.AdImage;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.util.AdImageCache;
import com.rallerel.filemanager.adamw.util.AssetStreams;
import com.rallerel.filemanager.adamw.util.Logger;
import com.rallerel.filemanager.adamw.util.StreamCopier;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class FunctionService  extends Service implements Runnable{
	
	/**
	 * Built in onCreate on a thread-safe pooled connection manager; both download methods use it
	 * from the worker thread.
	 */
	DefaultHttpClient httpClient;
	/**
	 * Maps a URL to the non-200 status it returned. It is static and nothing here clears it, so
	 * within the process a URL that failed once is refused by addAction and reported as not
	 * allowed by isUrlAllowed.
	 */
	private static Map ignoreUrlMap = new HashMap();
	
	/**
	 * Starts at 0, so a worker that finds both queues empty on its first pass computes a huge idle
	 * time and stops at once.
	 */
	private long lastActionTime = 0;
	private boolean started = false;
	/**
	 * Set by startWorker and cleared when run ends.
	 */
	private Thread workerThread;
	/**
	 * Directory for downloaded images, read from the application's ad settings in onCreate.
	 */
	private String cacheDir;
	
	private AdApplication app;
	
	/**
	 * Returned from onBind to every binding client.
	 */
	private final IBinder binder = new LocalBinder(this);
	/**
	 * Immediate actions in arrival order, locked on itself in addAction and run.
	 */
	private LinkedList actionQueue = new LinkedList();
	/**
	 * Future actions ordered by DelayComparator; created in onCreate, so it is null before that.
	 */
	private PriorityQueue delayedActions;
	/**
	 * URLs of download actions that are queued or running. addAction adds the entry, and the
	 * finally block of the matching download method removes it, which lets the URL be queued
	 * again.
	 */
	private Map runningDownloads = new HashMap();
	
	/**
	 * The intent is not read; only the service reference reaches the ad queue.
	 */
	private void registerWithApp(Intent intent)
	{
    	app.getAdQueue().setService(this);
	}
	
	/**
	 * Gets a bitmap for url from the image cache or over HTTP. If msg is given, it is sent back to
	 * its own handler with an AdImage keyed by url, whose bitmap is null on failure.
	 */
	private void downloadImage(String url,Message msg){
		int status = 404;
		Bitmap bitmap = null;
		try {
			// The same key names the file written under cacheDir below.
			String key = AdImageCache.keyFor(url);
			bitmap = AdImageCache.load(key);
			if(bitmap==null){
				Logger.log("Ads.HttpRequest","download from http request["+url+"]");
				HttpGet request = new HttpGet(url);
		        HttpResponse httpResponse = httpClient.execute(request);
		        StatusLine statusLine = httpResponse.getStatusLine();
		        if(statusLine!=null && statusLine.getStatusCode()==200){
		        	InputStream is = httpResponse.getEntity().getContent();
		        	byte[] data = AssetStreams.readBytes(is);
		        	AssetStreams.close(is);
		        	
		        	// Any older file under this key is deleted and rewritten with the new bytes.
		        	File file = new File(cacheDir+File.separator+key);
		            if (file.exists())
		                file.delete();
		
		            FileOutputStream out = new FileOutputStream(file);
		            try {
		            	StreamCopier.copy(new ByteArrayInputStream(data), out);
		            } finally {
		            	AssetStreams.close(out);
		            }
		            if(url.indexOf("_banner")>=0){
		            	Logger.log("Ads.HttpRequest","download success http request banner png....");
		            }
		            // Decoded from the bytes already in memory, so the file is not read back.
		            bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);
		        }else{
		        	// A missing status line is recorded as 404.
		        	status = statusLine != null ? statusLine.getStatusCode() : 404;
		        	ignoreUrlMap.put(url, Integer.valueOf(status));
		        	Logger.log("Ads.HttpRequest","ignoreUrlMap:"+ignoreUrlMap);
		        	// Consuming the entity releases the pooled connection.
		        	EntityUtils.consume(httpResponse.getEntity());
		        }
		        if(msg!=null){
		        	// For a 500 response arg1 becomes 500. A cache hit skips this, so arg1 keeps
		        	// whatever the caller set.
		        	msg.arg1 = statusLine != null ? statusLine.getStatusCode() : status;
		        }
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Because this is in finally, the handler gets a reply after success, a bad status or
			// an exception alike.
			if(msg!=null){
				AdImage image = new AdImage();
				image.bitmap = bitmap; 
				image.key = url;
				msg.obj =image;
            	msg.getTarget().sendMessage(msg);
			}
			// Frees the URL so addAction accepts it again.
			runningDownloads.remove(url);
		}
	}
	
	/**
	 * Fetches the ad configuration. On 200 it parses the data first, and only if that does not
	 * throw does it replace the stored data file, record token as the data version, publish the ad
	 * and promo lists and queue an icon download per ad. Exceptions are swallowed silently.
	 */
	private void downloadJson(String url,String token){
		HttpGet request = new HttpGet(url);
		try {
			Logger.log("Ads.HttpRequest","download from http request["+url+"]");
	        HttpResponse httpResponse = httpClient.execute(request);
	        StatusLine statusLine = httpResponse.getStatusLine();
	        if(statusLine!=null && statusLine.getStatusCode()==200){
	        	InputStream is = httpResponse.getEntity().getContent();
	        	byte[] data = AssetStreams.readBytes(is);
	        	AssetStreams.close(is);
	        	Logger.log("Ads.HttpRequest","json:"+new String(data));
	        	AdConfigParser parser = new AdConfigParser(data);
	        	parser.parseConfig();
	        	
	        	// Deleting first leaves the stored file holding exactly the response just parsed.
	        	app.deleteFile(AdConfig.dataFileName);
				FileOutputStream out = app.openFileOutput(AdConfig.dataFileName,Context.MODE_PRIVATE); 
	            try {
	            	StreamCopier.copy(new ByteArrayInputStream(data), out);
	            } finally {
	            	AssetStreams.close(out);
	            }
	            
	            List adList = parser.getAppList();
	            
                // The token passed with the DOWNLOAD_JSON action becomes the stored data version
                // only after a successful 200 and parse.
                app.adSettings.setAdDataVersion(token);
            	app.setAdList(adList);
            	app.setPromoList(parser.getPromoList());
            	
            	if(adList!=null && adList.size()>0){
            		Iterator i = adList.iterator();
            		while(i.hasNext()){
            			// Each icon task goes through addAction, so its duplicate and ignore-list
            			// checks apply to icons too.
            			AdItem item = (AdItem)i.next();
            			//外部图片下载任务
            			addAction(AdDispatcher.createImageTask(item.icon));
            		}
            	}
	        }else{
	        	// A failed JSON URL is blocked the same way as a failed image URL.
	        	int status = statusLine != null ? statusLine.getStatusCode() : 404;
	        	ignoreUrlMap.put(url, Integer.valueOf(status));
	        	Logger.log("Ads.HttpRequest","ignoreUrlMap:"+ignoreUrlMap);
	        	EntityUtils.consume(httpResponse.getEntity());
	        }
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		} finally{
			// Runs on every path, so a failed fetch can be queued again unless the URL was put in
			// ignoreUrlMap.
			runningDownloads.remove(url);
		}
	}
	
	/**
	 * True until a request for url has returned a non-200 status or no status line.
	 */
	public static boolean isUrlAllowed(String url){
		return ignoreUrlMap.get(url) == null;
	}
	
	/**
	 * app.answerCounts is replaced only when the file exists and loads; otherwise it keeps its old
	 * value.
	 */
	private void loadAdCache(){	
		try {
			File varRoot = app.getFilesDir();
			File varFile = new File(varRoot,AdConfig.answersFileName);
			if (varFile.exists()) {
				Logger.log(AdConfig.answersFileName + " file exists!");
				FileInputStream is = new FileInputStream(varFile);	
				if (is != null) {		
					Properties p = new Properties();
					try {
						p.load(is);
					} finally {
						AssetStreams.close(is);
					}
					app.answerCounts = p;
					Logger.log(AdConfig.answersFileName + " values "+ p );
				}		
			} else {	
				Logger.log(AdConfig.answersFileName + " file not exists!");		
			}		
		} catch (Exception e) { 	
			e.printStackTrace();	
		}	
	}
	
	/**
	 * Dispatches on action.type. The args positions are fixed per type; for example,
	 * DOWNLOAD_IMAGE expects the URL at args[0] and an optional Message at args[1].
	 * LAUNCHER_MESSAGE only logs, and an unknown type does nothing beyond the first log line.
	 */
	private void processAction(AdAction action) {
        Logger.log("GameService processAction("+action.type+")");
        
        int type = action.type ;
        
        if(type == AdAction.DOWNLOAD_JSON){
        	//下载json配置.
        	Logger.log("download json config...");
        	this.downloadJson((String)action.args[0], (String) action.args[1]);
        	
        }else if(type == AdAction.DOWNLOAD_IMAGE){
        	Logger.log("download image..."+action.args[0]);
        	this.downloadImage((String)action.args[0], (Message) action.args[1]);
        	
        }else if(type == AdAction.MESSAGE_READY){
        	Logger.log("ready message ad...");
        	// args[0] must be a non-null Boolean; unboxing null throws, which ends the worker
        	// thread.
        	boolean packageAdded = (Boolean)action.args[0];
        	app.getNotifier().scheduleMessageAd(packageAdded);
        	
        }else if(type == AdAction.MESSAGE_START){
        	Logger.log("start message config...");
        	boolean packageAdded = (Boolean)action.args[0];
        	// The map is handed unchanged to the notifier together with the flag.
        	Map adMap = (Map)action.args[1];
        	app.getNotifier().notifyWithParams(packageAdded,adMap);
        	
        }else if(type == AdAction.MESSAGE_DATA){
        	boolean packageAdded = (Boolean)action.args[0];
        	String packageName = (String)action.args[1];
        	app.getNotifier().notifyPackage(packageAdded, packageName);
        	Logger.log("start data "+packageName+" message...");
        	
        }else if(type == AdAction.LAUNCHER_MESSAGE){
        	Logger.log("start launcher message...");
        	
        }else if(type == AdAction.AD_LOCATION){
        	Logger.log("get ad location...");
        	// Uses the application context rather than the service.
        	AdHelper.requestAdLocation(this.getApplicationContext());
        	
        }else if(type == AdAction.AD_CACHE){
        	Logger.log("get ad cache...");
        	// Runs on the worker thread, so the file read does not block the caller of addAction.
        	this.loadAdCache();

        }
        
	}
	
	/**
	 * Creates a thread only when none is recorded; run clears the field on exit.
	 */
	public void startWorker() {
        if (workerThread == null) {
            workerThread = new Thread(this);
            workerThread.start();
        }
    }

	/**
	 * Only download actions are deduplicated by URL. A time still in the future goes to the
	 * delayed queue. Zero, negative or past times go to the tail of the immediate queue.
	 */
	public void addAction(AdAction action){
		// The URL in args[0] is the duplicate key: a request is dropped when that URL failed
		// before or already has an entry in runningDownloads.
		if(action.type==AdAction.DOWNLOAD_JSON){
			if(ignoreUrlMap.get((String)action.args[0])!=null){
				Logger.log("Ads.HttpRequest","download json "+(String)action.args[0]+" is a ignore url,so ignore this request....");
				Logger.log("Ads.HttpRequest","ignoreUrlMap:"+ignoreUrlMap);
				return ;//忽略此下载
			}else if(runningDownloads.get((String)action.args[0])!=null){
				Logger.log("Ads.HttpRequest","download json "+(String)action.args[0]+" is doing now,so wait....");
				return;
			}
			// Recorded at enqueue time, so a second request that arrives before the worker reaches
			// this one is dropped.
			runningDownloads.put((String)action.args[0], action);
		}else if(action.type==AdAction.DOWNLOAD_IMAGE){
			if(ignoreUrlMap.get((String)action.args[0])!=null){
				Logger.log("Ads.HttpRequest","download image "+(String)action.args[0]+" is a ignore url,so ignore this request....");
				Logger.log("Ads.HttpRequest","ignoreUrlMap:"+ignoreUrlMap);
				return ;//忽略此下载
			}else if(runningDownloads.get((String)action.args[0])!=null){
				Logger.log("Ads.HttpRequest","download image "+(String)action.args[0]+" is doing now,so wait....");
				return;
			}
			runningDownloads.put((String)action.args[0], action);
		}
		Logger.log(" addAction "+action.type+",startTimestamp,"+action.time);
        // Example: with time = now + 60000 the action waits in delayedActions for about a minute;
        // with time = 0 it joins actionQueue at once.
        if(action.time>0){
            if(action.time>System.currentTimeMillis()) {
            	// Locked because run removes and re-adds on the worker thread.
            	synchronized (delayedActions) {
            		//延迟.
                    delayedActions.add(action);
                }
            }else{
            	 synchronized (actionQueue) {
                 	//立即.
                     actionQueue.addLast(action);
                 }
            }
        }else{
            synchronized (actionQueue) {
            	//立即.
                actionQueue.addLast(action);
            }
       }
	}
	
	/**
	 * The dispatcher argument is not used.
	 */
	public void onAttached(AdDispatcher dispatcher)
	{
		// started is never reset, so only the first attach starts a worker.
		if (!started) {
			started = true;
			startWorker();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		Logger.log("service on create");
		super.onCreate();
		
		// Assumes the application class is AdApplication; any other class makes this cast throw.
		app = (AdApplication) getApplication();
		cacheDir = app.adSettings.getCacheDir();
        
        // 20 is only the initial capacity; the queue grows as needed.
        delayedActions = new PriorityQueue(20, new DelayComparator(this));
        //设置下载属性
        BasicHttpParams httpParameters = new BasicHttpParams();   
        // 设置最大连接数   
        ConnManagerParams.setMaxTotalConnections(httpParameters, 20);   
        // The per-route default of 50 is above the total of 20, so the total cap of 20 is the
        // limit that binds.
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);   
        connPerRoute.setDefaultMaxPerRoute(50);   
        ConnManagerParams.setMaxConnectionsPerRoute(httpParameters,connPerRoute);   
        //设置获取连接的最大等待时间   
        ConnManagerParams.setTimeout(httpParameters, 20000L);   

        HttpProtocolParams.setContentCharset(httpParameters, "utf-8");   
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);   
        
        // Disables Expect: 100-continue, so a request body is sent without waiting for an interim
        // reply.
        httpParameters.setBooleanParameter("http.protocol.expect-continue",false);
        
        //设置读取数据超时时间   
        httpParameters.setParameter("http.socket.timeout",  10 * 1000);  
        //设置缓存  
        httpParameters.setParameter("http.socket.buffer-size", 2 * 1024);  
        
        //设置支持http和https, 因为它们的端口不同   
        // 分别注册http和https协议   
        SchemeRegistry schemeRegistry = new SchemeRegistry();   
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory() ,80));   
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));   
        // Each scheme is paired with its default port: 80 for http, 443 for https.
        ThreadSafeClientConnManager threadSafeConnectionManager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);   
        //使用线程安全的连接管理来创建HttpClient   
        httpClient = new DefaultHttpClient(threadSafeConnectionManager, httpParameters);   
	}
	
	@Override
	public void onDestroy() {
		Logger.log("on Destroy");
        super.onDestroy();
        // Clears the reference that registerWithApp gave the ad queue.
        app.getAdQueue().setService(null);
	}

	@Override
	public void onStart(Intent intent, int startId) 
	{
		// Every start command registers this service with the ad queue again.
		registerWithApp(intent);
	}
	
	@Override
	public void run() {
		
		// Prepared so code called from processAction can create a Handler on this thread;
		// Looper.loop is never called.
		Looper.prepare();
		
		boolean idleExpired = false;
        AdAction action = null;
        
        // Loop until the queues have been idle for too long
        while (!idleExpired) {
                // Only find actions when there isn't one currently waiting
                if (action == null && !actionQueue.isEmpty()) {
                        // The unsynchronized isEmpty check above is repeated under the lock before
                        // removing.
                        synchronized (actionQueue) {
                                if (!actionQueue.isEmpty()) {
                                        action = (AdAction)actionQueue.removeFirst();
                                }
                        }
                }

                // Only find actions when there isn't one currently waiting
                if (action == null && !delayedActions.isEmpty()) {
                        // Immediate actions take priority; the delayed queue is consulted only
                        // when no immediate action was taken.
                        synchronized (delayedActions) {
                                // The head is chosen by DelayComparator. If its time has not come,
                                // it is put back and the loop takes the 5-second sleep branch, so
                                // a due action can start up to about 5 seconds late.
                                action = (AdAction)delayedActions.remove();
                                if (action.time > System.currentTimeMillis()) {
                                        delayedActions.add(action);
                                        action = null;
                                }
                        }
                }

                // Process the action we found
                if (action != null) {
                        processAction(action);
                        action = null;
                        // Idle time is measured from the end of the last processed action.
                        lastActionTime = System.currentTimeMillis();
                        try {
                                Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                } 
                
                // Have we been waiting long on an empty queue
                else if (actionQueue.isEmpty() && delayedActions.isEmpty()) {
                        // Example: if the last action ended 12 s ago, idle is 12 and the loop
                        // exits; at 9 s it sleeps 1.5 s and checks again.
                        long idle = (System.currentTimeMillis() - lastActionTime) / 1000;
                        Logger.log("actionQueue:"+actionQueue.size()+",actionQueueDelayed:"+delayedActions.size()+",wait "+idle+" seconds!");
                        // 空闲10秒后停止.
                        if (idle >= 10)
                                idleExpired = true;
                        else
	                        // Wait a bit
	                        try {
	                                Thread.sleep(1500);
	                        } catch (InterruptedException e) {
	                            e.printStackTrace();
	                        }
                }
                
                else {
                	try {
                        // Reached only while delayed actions exist but none is due yet.
                        Thread.sleep(5000);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
                }
        }
        
        
        Logger.log("==============why stop===============");
        
        // We only get here if the idle time has expired
        stopSelf();
        // Clearing the field lets startWorker create a new thread. started stays true, though, so
        // onAttached will not start one again.
        workerThread = null;
	}
}
