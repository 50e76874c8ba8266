/*
 * Chooses which connection state is active. Four states share one value pool, which NetworkAPI
 * fills with login data and flags. checkStatus asks every state whether it applies, keeps the one
 * with the highest priority, stops the previous state, starts the new one and queues its loop on
 * one background thread.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.ralrivel.dayi.im.tcplayer.v2.status.statuslist.ForegroundConnectToConnector;
import net.ralrivel.dayi.im.tcplayer.v2.status.statuslist.ForegroundConnectedToConnector;
import net.ralrivel.dayi.im.tcplayer.v2.status.statuslist.ForegroundDisconnected;
import net.ralrivel.dayi.im.tcplayer.v2.status.statuslist.ForegroundLoginToConnector;

public class StatusManager{
	public  ArrayList<AbstractBaseStatusClass> statusList = new ArrayList<AbstractBaseStatusClass>();
	private AbstractBaseStatusClass currentStatus;
	private HashMap<String, Object> valuePool = new HashMap<String, Object>();
	public StatusManager host = this;
	/**
	 * With one thread, a new state's loop waits until the old loop sees isRunning cleared and
	 * returns.
	 */
	private ExecutorService executorStatusService = Executors.newSingleThreadExecutor();
	public void addValueToPool(String key,Object value)
	{
		if(valuePool.containsKey(key))
		{
			valuePool.remove(key);
		}
		valuePool.put(key, value);
	}
	public void removeValueFromPool(String key)
	{
		if(valuePool.containsKey(key))
		{
			valuePool.remove(key);
		}
	}
	public Object getValue(String key)
	{
		return valuePool.get(key);
	}
	
	public StatusManager()
	{
		initStatus();
	}
		
	public void stopAllStatus()
	{
	}
	
	
	public void registerStatusController(AbstractBaseStatusClass instance)
	{
		instance.valuePool = valuePool;
		statusList.add(instance);

	}
	
	/**
	 * Synchronized because session events and user calls can run it from different threads.
	 */
	public synchronized void checkStatus()
	{
		AbstractBaseStatusClass statusForReady = null;
		
		int currentPriority = -1;
		
		for(int i = 0;i<statusList.size();i++)
		{
			AbstractBaseStatusClass tmp = statusList.get(i);
			// Strict comparison keeps the earlier-registered status on equal priority; for example
			// priorities 2 and 2 both passing leave the first one selected. Starting at -1 means a
			// passing status needs priority 0 or higher.
			if(tmp.check() && tmp.getPriority() > currentPriority)
			{
				currentPriority = tmp.getPriority();
				statusForReady = tmp;
			}
		}
		
		// When no status passes, or the winner is already current, nothing is stopped or
		// restarted.
		if(statusForReady != null && currentStatus != statusForReady)
		{
			if(currentStatus != null)
			{
				currentStatus.stopStatus();
			}
			
			statusForReady.startStatus();
			executorStatusService.execute(statusForReady);
			
			currentStatus = statusForReady;
		}
	}

	
	public AbstractBaseStatusClass getCurrentStatus()
	{
		return currentStatus;
	}
	
	
	
	/**
	 * Registration order decides ties in checkStatus.
	 */
	private void initStatus()
	{
		registerStatusController(new ForegroundDisconnected());
		registerStatusController(new ForegroundConnectToConnector());	
		registerStatusController(new ForegroundConnectedToConnector());	
		registerStatusController(new ForegroundLoginToConnector());	
	}
	
	

}
