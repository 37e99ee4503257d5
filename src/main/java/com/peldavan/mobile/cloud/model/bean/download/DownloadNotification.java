/*
 * Builds and posts ongoing status-bar notifications for video downloads through the system
 * NotificationManager, and every method except the constructor reads MyApp.mContext. One plain
 * notification lives under id NOTIFICATION and is refreshed by cancelling it and posting it again.
 * Progress notifications live under an id the caller passes as number. startProgressNotification
 * posts a builder and returns it, and that same builder must go back into
 * updateProgressNotification, which changes it and posts it again under the same number.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.activity.MainActivityStudent;

public class DownloadNotification{
	
	/**
	 * Fixed id for the single plain download notification; a progress notification posted with
	 * number 0 would use the same slot and be removed by cancleNotification.
	 */
	protected final int NOTIFICATION = 0;
	protected final int PRG_NOTIFICATION = 1;
	
	public static final String title = "学堂云正在下载视频";
	
	/**
	 * Format pattern with one %s slot, to be filled by String.format, for example with a count of
	 * 3.
	 */
	public static final String content = "有%s个视频正在下载";
	
	public DownloadNotification() {
	}

	public Notification getNotification(String title, String text) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyApp.mContext);
		mBuilder.setSmallIcon(R.mipmap.ic_launcher_logo);
		// A tap opens the intent from setNotificationActivity; request code 0 is used on every
		// call.
		PendingIntent intent = PendingIntent.getActivity(MyApp.mContext, 0, setNotificationActivity(), 0);
		mBuilder.setOngoing(true);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(text);
		mBuilder.setContentIntent(intent);
		return mBuilder.build();
	}

	public NotificationCompat.Builder getNotificationBuild(String title, String text, PendingIntent intent) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyApp.mContext);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setOngoing(true);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(text);
		// A null intent leaves the notification with no tap action, which is how
		// startProgressNotification calls it.
		if (intent != null) {
			mBuilder.setContentIntent(intent);
		}
		return mBuilder;
	}

	public void updateNotification(String title, String text){
		NotificationManager notificationManager = (NotificationManager) MyApp.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling before notifying removes the earlier notification under id 0 before the new
		// one is posted.
		notificationManager.cancel(NOTIFICATION);
		notificationManager.notify(NOTIFICATION, getNotification(title, text));
	}

	/**
	 * 清除下载通知
	 */
	public void cancleNotification() {
		NotificationManager notificationManager = (NotificationManager) MyApp.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION);
	}
	
	protected Intent setNotificationActivity(){
		Intent intent = new Intent();
		intent.setClass(MyApp.mContext, MainActivityStudent.class);
		// CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivityStudent instead of
		// stacking a new one, and the extra lets that activity see the launch came from this
		// notification.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("from_download_notify", "from_download_notify");
		return intent;
	}
	
	public NotificationCompat.Builder startProgressNotification(String title, String text, int number){
		
		Context context = MyApp.mContext;
		NotificationCompat.Builder mBuilder = getNotificationBuild(title, text, null);
		// Starts a determinate bar at 0 out of a maximum of 100.
		mBuilder.setProgress(100, 0, false);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(number, mBuilder.build());
		
		return mBuilder;
	}
	
	public void updateProgressNotification(NotificationCompat.Builder mBuilder, String text, int downloadCount, int number){
		Context context = MyApp.mContext;
		mBuilder.setContentText(text);
		// downloadCount is read against a maximum of 100: 42 shows the bar at 42/100, while 100 or
		// more removes the bar by setting both maximum and progress to 0.
		if(downloadCount < 100){
			mBuilder.setProgress(100, downloadCount, false);
		} else {
			mBuilder.setProgress(0, 0, false);
		}
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(number, mBuilder.build());
	}
	
}
