/*
 * Shows a Task list as rows with a type image, name, requirement, reward and an action button.
 * getView recycles rows through ViewHolder and leaves the binding to initView. initView maps the
 * task's type id and status through TaskTypeEnum and TaskStatusEnum to an image, the button text
 * and the button's enabled state. A button click is passed, together with the ListView and the
 * row's task, to the listener set through setTaskBtnClickHandler. updateSingleRow copies a new
 * status into a visible row's task and rebinds that row in place.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.task.Task;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.TaskStatusEnum;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.TaskTypeEnum;

public class MyTaskListAdapter extends BaseAdapter {

	public static class ViewHolder {
		ImageView imageCard;
		TextView cardName;
		TextView cardRequest;
		TextView cardReward;
		Button btnDoTask;
	}

	private Context context;
	/**
	 * The caller's list is used directly, so getCount and getItem reflect any later changes made
	 * to it.
	 */
	private List<Task> mytaskList;
	private OnTaskBtnClickListener taskBtnClickHandler;
	private ListView listView;
	public MyTaskListAdapter(Context context, List<Task> mytaskList, ListView listView) {
		this.context = context;
		this.mytaskList = mytaskList;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Task entity = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mytask_cell_list,
					null);
			holder = new ViewHolder();
			holder.imageCard = (ImageView) convertView
					.findViewById(R.id.mytask_cell_card_title);
			holder.cardName = (TextView) convertView
					.findViewById(R.id.mytask_cell_card_name);
			holder.cardRequest = (TextView) convertView
					.findViewById(R.id.mytask_cell_card_description);
			holder.cardReward = (TextView) convertView
					.findViewById(R.id.mytask_cell_card_award);
			holder.btnDoTask = (Button) convertView
					.findViewById(R.id.mytask_btn_dotask);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is attached on every bind so a recycled button reports the task of its
		// current row. The handler must be set before any click, because it is called without a
		// null check.
		holder.btnDoTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				taskBtnClickHandler.OnTaskBtnClick(v, listView, entity);
			}
		});

		initView(holder, entity);
		return convertView;
	}

	private void initView(ViewHolder holder, Task task) {
		// When a parse returns null, this bind leaves the image, or the button's text and enabled
		// state, unset.
		TaskTypeEnum taskTypeEnum = TaskTypeEnum.parse(task.getTypeId());
		if (taskTypeEnum != null) {
			holder.imageCard.setImageDrawable(context.getResources().getDrawable(taskTypeEnum.getImageId()));
		}
		holder.cardName.setText(task.getName());
		holder.cardRequest.setText(task.getRequest());
		// The reward is inserted into the my_task_reward_gold_beans string resource through
		// String.format, so that resource needs a matching format specifier.
		String reward = String.format(context.getResources().getString(R.string.my_task_reward_gold_beans),
				task.getReward());
        holder.cardReward.setText(reward);

		int status = task.getStatus();
		TaskStatusEnum taskStatus = TaskStatusEnum.parse(status);
		if (taskStatus != null) {
			holder.btnDoTask.setText(taskStatus.getOperateInfo());
			holder.btnDoTask.setEnabled(taskStatus.getEnableState());
		}
	}

	@Override
	public int getCount() {
		return mytaskList.size();
	}

	@Override
	public Task getItem(int position) {
		return mytaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * parent receives the ListView the adapter was built with.
	 */
	public interface OnTaskBtnClickListener {
		void OnTaskBtnClick(View view,AdapterView<?> parent, Task item);
	}

	public void setTaskBtnClickHandler(OnTaskBtnClickListener taskBtnClickHandler) {
		this.taskBtnClickHandler = taskBtnClickHandler;
	}

	/**
	 * 更新可见行中与给定任务同ID的任务状态，并重绘该行
	 *
	 */
	public void updateSingleRow(Task obj) {
		// Without a ListView nothing is updated. Only visible positions are searched, and the loop
		// stops at the first task whose id matches obj's.
		if (listView != null) {
			int start = listView.getFirstVisiblePosition();
			int end = listView.getLastVisiblePosition();
			for (int i = start; i <= end; i++) {
				if (obj.getId() == ((Task)listView.getItemAtPosition(i)).getId()) {
					// The status is copied into the adapter's own Task so later binds keep it; obj
					// itself is not stored in the list.
					Task holdTask = getItem(i);
					holdTask.setStatus(obj.getStatus());
					// Children are indexed from the first visible row, so position i is child i -
					// start. For example, with rows 5 to 9 visible, position 7 is child 2. Passing
					// that child to getView rebinds it in place without rebuilding the whole list.
					View view = listView.getChildAt(i - start);
 					getView(i, view, listView);
					return;
				}
			}
		}
	}
}
