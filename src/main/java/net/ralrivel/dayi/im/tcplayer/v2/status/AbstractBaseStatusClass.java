/*
 * Base for one connection state. Subclasses fill four ordered step lists (start, stop, loop, send)
 * and report through check() whether the state applies. startStatus registers the state's command
 * ids with NetworkAPI and runs the start steps. stopStatus unregisters them and runs the stop
 * steps. run repeats the loop steps every sleepTime milliseconds while the state is running. In
 * every list a step that returns false skips the steps after it.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralrivel.dayi.im.tcplayer.v2.cmdmanager.ICommandExecutor;
import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacket_v2;
import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;

public abstract class AbstractBaseStatusClass implements ICommandExecutor,Runnable{
	/**
	 * Assigned by StatusManager.registerStatusController, so every status reads and writes the
	 * same map; it stays null for an instance that was never registered.
	 */
	public HashMap<String, Object> valuePool;
	/**
	 * StatusManager picks the highest value among statuses whose check passes.
	 */
	protected int priority;
	protected boolean isRunning;
	/**
	 * Milliseconds slept before each loop pass; the default of zero means no pause.
	 */
	protected int sleepTime;
	
	
	protected List<AbstractFunCall> startMethodList = new LinkedList<AbstractFunCall>();
	protected List<AbstractFunCall> stopMethodList = new LinkedList<AbstractFunCall>();
	protected List<AbstractFunCall> loopMethodList = new LinkedList<AbstractFunCall>();
	protected List<AbstractFunCall> sendMethodList = new LinkedList<AbstractFunCall>();
	
	/**
	 * Command ids this status handles, each with the class for decoding; only the first class
	 * given for an id is kept.
	 */
	private HashMap<Short, Class<?>> cmdIdList = new HashMap<Short, Class<?>>();
	
	protected void registerCommandId(short cmdId,Class<?> classType)
	{
		if(!cmdIdList.containsKey(cmdId))
		{
			cmdIdList.put(cmdId, classType);
		}
	}
	
	@SuppressWarnings("rawtypes")
	private void registerCommandToStatus()
	{
		Iterator iter = cmdIdList.entrySet().iterator();
		while (iter.hasNext()) { 
		       Map.Entry entry = (Map.Entry) iter.next(); 
		       Short key = (Short) entry.getKey(); 
		       @SuppressWarnings("unchecked")
			   Class<?> val = (Class<?>) entry.getValue(); 
		       NetworkAPI.getInstance().registerCommandId(key, this, val);
		}
	}
	
	@SuppressWarnings("rawtypes")
	private void unRegisterCommandFromStatus()
	{
		Iterator iter = cmdIdList.entrySet().iterator();
		while (iter.hasNext()) { 
		       Map.Entry entry = (Map.Entry) iter.next(); 
		       Short key = (Short) entry.getKey(); 
		       NetworkAPI.getInstance().unRegisterCommandId(key, this);
		}
	}
	
	
	//register methods		
	protected void addStartMethod(AbstractFunCall afc)
	{
		afc.host = this;
		startMethodList.add(afc);
	}
	
	protected void addStopMethod(AbstractFunCall afc)
	{
		afc.host = this;
		stopMethodList.add(afc);
	}
	
	protected void addLoopMethod(AbstractFunCall afc)
	{
		afc.host = this;
		loopMethodList.add(afc);
	}
	
	protected void cleanMethods()
	{
		startMethodList.clear();
		stopMethodList.clear();
		loopMethodList.clear();
		sendMethodList.clear();
	}
	
	protected void addSendMethod(AbstractFunCall afc)
	{
		afc.host = this;
		sendMethodList.add(afc);
	}
	
	public abstract boolean check();
	
	
	/**
	 * Commands are registered before the start steps run, so replies triggered by those steps
	 * already reach this status.
	 */
	public void startStatus()
	{
		registerCommandToStatus();
		isRunning = true;		
		for(int i = 0;i<startMethodList.size();i++)
		{
			AbstractFunCall afc = startMethodList.get(i);
			if(afc.excute() == false)
			{
				break;
			}					
		}
		Log.v("tag",getClass().getName()+" start, isRunning status is"+isRunning );
	}
	
	/**
	 * Unregistering first stops command routing to this status before its stop steps run.
	 */
	public void stopStatus()
	{
		unRegisterCommandFromStatus();
		isRunning = false;
		for(int i = 0;i<stopMethodList.size();i++)
		{
			AbstractFunCall afc = stopMethodList.get(i);
			if(afc.excute() == false)
			{
				break;
			}					
		}
		Log.v("tag",getClass().getName()+" stop, isRunning status is"+isRunning );
	}
	
	public void loopStatus()
	{
		for(int i = 0;i<loopMethodList.size();i++)
		{
			AbstractFunCall afc = loopMethodList.get(i);
			if(afc.excute() == false)
			{
				break;
			}					
		}
		getClass().getName();
		Log.v("tag",getClass().getName()+" loop, isRunning status is"+isRunning );
	}
	
	/**
	 * Each send step gets the packet; a step returning false keeps the later steps, and so
	 * possibly realSend, from running.
	 */
	public void send(DataPacket_v2 dataPacket_v2)
	{
		for(int i = 0;i<sendMethodList.size();i++)
		{
			AbstractFunCall afc = sendMethodList.get(i);
			if(afc.excute(dataPacket_v2) == false)
			{
				break;
			}					
		}
		Log.v("tag",getClass().getName()+" send, isRunning status is"+isRunning );
	}
	
	public int getPriority()
	{
		return priority;
	}

	@Override
	public void run() {
		// isRunning is checked again after the sleep, so a stopStatus during the pause skips the
		// next loop pass and ends the thread.
		while(isRunning)
		{
			if(isRunning)
			{
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					// An interrupt is only printed; the loop continues while isRunning stays true.
					e.printStackTrace();
				}							
			}
			
			if(isRunning)
			{
				loopStatus();
			}
		}
		
	}	
	
}
