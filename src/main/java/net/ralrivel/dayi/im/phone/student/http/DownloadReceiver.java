/*
 * Reacts to download status broadcasts, reading the state from a string extra. Progress broadcasts
 * carry a serializable handler object, whose two-size value is passed to
 * DownloadTask.GetProgressByTwoSize. Completion shows a short toast, and the not-started and error
 * states do nothing.
 */
package net.ralrivel.dayi.im.phone.student.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.wellevio.lib.network.http.filedownload.DownloadTask;
import com.wellevio.lib.network.http.filedownload.DownloadTaskHandlerObject;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String status=intent.getStringExtra(DownloadTask.STATUS);
		// Every broadcast must carry STATUS: a missing extra leaves status null, and equals then
		// throws.
		if (status.equals(DownloadTask.NOTTSTART)) {
			
		}else if (status.equals(DownloadTask.UNFINISHED)) {
			DownloadTaskHandlerObject downloadTaskHandlerObject=(DownloadTaskHandlerObject)intent.getSerializableExtra(DownloadTask.PROGRESSOBJECT);
			DownloadTask.GetProgressByTwoSize(downloadTaskHandlerObject.getTwoSize());
		}else if (status.equals(DownloadTask.FINISHED)) {
			Toast.makeText(context, "finished", Toast.LENGTH_SHORT).show();
		}else if (status.equals(DownloadTask.ERROR)) {
			
		}
		
	}

}
