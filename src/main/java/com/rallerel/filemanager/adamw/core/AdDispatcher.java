/*
 * Routes ad actions to a FunctionService. Actions built by the static factories or by
 * scheduleReadyAd go through dispatch. If a service is attached, dispatch hands the action
 * straight to it; if not, dispatch queues it and asks the Context to start FunctionService. When
 * setService attaches a service, the queue is drained into it. The service reference and the queue
 * are static, so every AdDispatcher instance shares them.
 */
package com.rallerel.filemanager.adamw.core;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.rallerel.filemanager.ads.AdApplication;
import com.rallerel.filemanager.adamw.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AdDispatcher {
	/**
	 * Shared by all instances. It is null until setService attaches a service, and null again
	 * after setService(null).
	 */
	private static FunctionService service = null;
	/**
	 * Holds actions dispatched while no service is attached. It is also the lock that guards the
	 * hand-over to a new service.
	 */
	private static List pendingTasks = new ArrayList();
	private static Random random = new Random();
	private Context context;
	
	public AdDispatcher(Context context){
		this.context = context;
	}
	
	public static AdAction createImageTask(String url){
		return createImageTask(url,null);
	}
	
	/**
	 * Args are {url, message}; the one-argument overload passes a null message.
	 */
	public static AdAction createImageTask(String url,Message message){
		AdAction action = new AdAction();
		action.type = AdAction.DOWNLOAD_IMAGE;
		action.args = new Object[]{url,message};
		return action;
	}
	
	public static AdAction createJsonTask(String url,String token){
		AdAction action = new AdAction();
		action.type = AdAction.DOWNLOAD_JSON;
		action.args = new Object[]{url,token};
		return action;
	}
	
	/**
	 * Pending actions are handed over in arrival order under the lock before the service is
	 * published, and before its worker starts: a worker that finds no action stops at once.
	 * Passing null detaches it, so later actions queue again.
	 */
	public void setService(FunctionService service){
		if(service!=null){
			synchronized (pendingTasks) {
				for(Iterator iterator = pendingTasks.iterator();iterator.hasNext();){
					AdAction action = (AdAction)iterator.next();
					service.addAction(action);
				}
				pendingTasks.clear();
				AdDispatcher.service = service;
			}
			service.onAttached(this);
		}else{
			AdDispatcher.service = service;
		}
	}
	
	public void dispatch(AdAction action){
		if (service != null) {
			service.addAction(action);
		}else{
			synchronized(pendingTasks){
				pendingTasks.add(action);
				Intent intent = new Intent(context,FunctionService.class);
				// Each queued action sends its own start request; the actions wait here until the
				// service attaches.
				context.startService(intent);
			}
		}
	}
	
	public void scheduleReadyAd(boolean packageAdded,boolean wifiConnected){
		// A null context, or one that is not an AdApplication, makes this a no-op.
		if(context==null||!(context instanceof AdApplication))return;
		
		// send message
			AdAction action = new AdAction();
			action.type = AdAction.MESSAGE_READY;
			action.args = new Object[] { packageAdded};
			// Delay of 2, 3 or 4 seconds, then turned into milliseconds: a draw of 1 gives 3000
			// ms.
			int seconds = 2 + (random.nextInt(3));
			seconds = seconds * 1000;
			Logger.log(
					"ready message ad delay "
							+ seconds / 1000 + " seconds,wifiConnect:"+wifiConnected);
			// time is an absolute wall-clock deadline, which DelayComparator orders by.
			action.time = System.currentTimeMillis() + seconds;
			dispatch(action);

	}
}
