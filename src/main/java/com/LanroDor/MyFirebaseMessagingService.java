/*
 * Receives push messages and shows them as notifications. A new registration token goes to
 * DAO.addUser. Each data message passes three checks: its "country" value must match the stored
 * country, Tools.cangetNotif must accept it, and setting 5 must be on. sendNotification then reads
 * the data map (id, message, title, link, picture, logo) and downloads the two images. It wraps a
 * DetailsActivity intent in a PendingIntent keyed by the numeric id and posts on the "my_jobs"
 * channel. onCreate registers a separate channel on Android O and later. Most failures are
 * swallowed or only printed, so a bad message simply shows nothing.
 */
package com.LanroDor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.LanroDor.data.DAO;
import com.LanroDor.models.Setting;
import com.LanroDor.tools.Tools;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Receives push messages and posts a notification only when the message's "country" equals the
 * user's stored country id, Tools.cangetNotif accepts the data and the notifications setting is on.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Id of the channel registered in onCreate; sendNotification builds and posts on the "my_jobs"
     * channel instead.
     */
    private static final String CHANNEL_ID = "defaultmarocnewstoday";
    private static final String CHANNEL_DESCRIPTION = "Job";
    /**
     * Set by each sendNotification call from the "picture" and "logo" URLs; a failed download
     * leaves null, and the notification then goes without that image.
     */
    Bitmap bitmap;
    Bitmap mbitmap;

    @Override
    public  void onNewToken(String s){
        super.onNewToken(s);
        // A failure to register the token is dropped without a trace, and nothing here tries it
        // again.
        try{
            DAO.addUser(s,getApplicationContext());
        }catch(Exception e){}
    }
    @Override
    public void onCreate()
    {
        super.onCreate();

        // NotificationChannel exists only from API 26; on older versions the sound, lights and
        // priority come from the builder alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                CHANNEL_DESCRIPTION,
                NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Runs for every incoming message, whether or not it is shown; a failure here does not
        // stop the checks below.
        try{
            Tools.setLangue(getApplicationContext());
        }catch(Exception e){}

        try{
            Map<String, String>  data = remoteMessage.getData();
            // Integer.parseInt throws on a missing or non-numeric "country" value, and the outer
            // catch then drops the message. Example: "12" against a stored id 12 passes; "12a"
            // throws and nothing is shown.
            if(Tools.getucountry(getApplicationContext()).getIdcountry()==Integer.parseInt(data.get("country"))) {
                if(Tools.cangetNotif(getApplicationContext(),data) && Setting.checkSetting(5, getApplicationContext(), true)){
                    // The last-notification record is saved before sending, so it is stored even
                    // when sendNotification fails inside its own catch.
                    Tools.savelastnotif(getApplicationContext());
                    sendNotification(remoteMessage);
                }
            }
        }catch(Exception e){}
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        try {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Map<String, String>  data = remoteMessage.getData();

            final String id = data.get("id");
            final String messageBody = data.get("message");
            final String messageTitle = data.get("title");
            String messageUrl = data.get("link");

            // Both images are downloaded one after another before anything is posted, so a slow
            // image server delays the notification.
            String imageUri = remoteMessage.getData().get("picture");
            String imageUrlicon = remoteMessage.getData().get("logo");
            bitmap = getBitmapfromUrl(imageUri);
            mbitmap = getBitmapfromUrl(imageUrlicon);

            // The "id" value is both the PendingIntent request code and the notification id.
            // Distinct ids keep each notification's extras apart, while a repeated id replaces the
            // earlier one. A missing or non-numeric id throws here, and the message is not shown.
            int PEN_REQ = Integer.parseInt(id);
            Intent pushNotificationIntent =new Intent(MyFirebaseMessagingService.this, DetailsActivity.class);
            pushNotificationIntent.putExtra("id", id);
            pushNotificationIntent.putExtra("titre", messageTitle);
            pushNotificationIntent.putExtra("link", messageUrl);
            pushNotificationIntent.putExtra("photo", imageUri);
            pushNotificationIntent.putExtra("Notif", "ok");
            // If DetailsActivity is already in the task, the activities above it are closed and it
            // is brought to the front.
            pushNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // PendingIntent
            PendingIntent pendingIntent=null;
            // Android 12 and later reject a PendingIntent without a mutability flag; older
            // versions get FLAG_ONE_SHOT, so the intent can be sent only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, PEN_REQ, pushNotificationIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, PEN_REQ, pushNotificationIntent, PendingIntent.FLAG_ONE_SHOT);
            }

           Uri soundUri =null;
            // When Tools.cansendNotif returns false, the app's own raw sound is used; otherwise
            // the device's default notification sound plays.
            if(!Tools.cansendNotif(this)){
                soundUri=Uri.parse("android.resource://" + Tools.appPackage(getApplicationContext()) + "/" + R.raw.payz);
            }else{
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            // The expanded view shows the "picture" bitmap with the title as its summary line.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(messageTitle);


            // The "message" value becomes the content title and the "title" value the content
            // text. The second setPriority call overrides the first, leaving PRIORITY_MAX. On
            // Android O and later, the channel's settings decide sound, vibration and lights
            // instead.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,"my_jobs")
                    .setContentTitle(messageBody)
                    .setContentText(messageTitle)
                    .setSmallIcon(R.drawable.iconnotification)
                    .setLargeIcon(mbitmap)
                    .setTicker(messageTitle)
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setColor(ContextCompat.getColor(getApplication(), R.color.colorPrimary))
                    .setStyle(bigPictureStyle)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setVibrate(new long[] {300, 300, 300, 300, 300})
                    .setLights(Color.RED, 3000, 3000)
                    .setContentIntent(pendingIntent);

            // Five 300 ms entries: a 300 ms delay, then alternating vibration and pause, matching
            // the builder's pattern.
            long[] pattern = {300, 300, 300, 300, 300};
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // These settings belong to the "my_jobs" channel, which the builder above posts on.
            // Once a channel exists, creating it again does not change its sound, vibration or
            // importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes=new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
                NotificationChannel notificationChannel = new NotificationChannel("my_jobs",
                        "Jobs",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(pattern);
                notificationChannel.setSound(soundUri,audioAttributes);
                // A failure to create the channel is only printed, and notify below still runs.
                try {
                    notificationManager.createNotificationChannel(notificationChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Posting with the same numeric id as an earlier notification replaces that
            // notification.
            notificationManager.notify(Integer.parseInt(id), notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Opens a blocking HTTP connection and decodes the response body. The result is null for a
     * null or malformed URL, for a network error, or when BitmapFactory cannot decode the data.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
