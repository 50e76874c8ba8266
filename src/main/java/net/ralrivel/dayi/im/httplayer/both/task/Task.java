/*
 * Task record with a read-only id, int typeId, and name, request and reward strings. Its int
 * status is the only field that can be changed, for example to update it in place.
 */
package net.ralrivel.dayi.im.httplayer.both.task;

/** 任务 */
public class Task {
	private String id;
	private int typeId;
	private String name;
	private String request;
	private String reward;
	private int status;

	public String getId() {
		return id;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getName() {
		return name;
	}

	public String getRequest() {
		return request;
	}

	public String getReward() {
		return reward;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
