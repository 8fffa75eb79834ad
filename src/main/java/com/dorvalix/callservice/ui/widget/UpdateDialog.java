/*
 * An update prompt shown as a DialogFragment. handleResponse parses the server's JSON, compares
 * the server date with the last stored prompt date, and either shows this dialog or lets AppStart
 * continue. onCreateDialog builds a view that cannot be cancelled, with an exit button and an
 * update button. The update button runs a DownloadThread, which calls downloadFile; downloadFile
 * streams the file into saveDir and reports through sendProgress to UpdateHandler. Its
 * package-private fields are the state shared with those helper classes.
 */
package com.dorvalix.callservice.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvalix.callservice.AppConfig;
import com.dorvalix.callservice.UIApplication;
import com.dorvalix.callservice.ui.AppStart;
import com.dorvalix.callservice.ui.R;
import com.dorvalix.callservice.util.SettingsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDialog extends DialogFragment {
    TextView progressText;
    ProgressBar progressBar;
    Button exitButton;
    Button updateButton;//下载更新按钮
    /**
     * -1 means no status was parsed, and handleResponse then never shows the dialog.
     */
    int responseStatus = -1;
    //提示信息
    String alertMessage = "";
    /**
     * 服务器当前时间
     */
    String serverDate = "";

    String downloadUrl = "";


    String fileName = "";
    boolean downloading = false;
    String saveDir = "";
    boolean externalStorageAvailable = true;
    int progress = 0;

    /**
     * A Handler built with no Looper is bound to the thread that creates the dialog, so messages
     * sent from the download thread are handled there.
     */
    private Handler handler = new UpdateHandler(this);


    public static UpdateDialog newInstance() {
        return new UpdateDialog();
    }

    /**
     * A missing responseStatus throws inside the try; the exception is logged and the fields keep
     * their defaults, so the app simply navigates on.
     */
    public void handleResponse(FragmentActivity activity, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            responseStatus = jsonObject.getInt("responseStatus");
            // The message, date and URL are read only when alertMsg is present and not null;
            // otherwise serverDate stays "".
            if (jsonObject.has("alertMsg") && !jsonObject.isNull("alertMsg")) {
                alertMessage = jsonObject.getString("alertMsg");
                serverDate = jsonObject.getString("serverDate");
                downloadUrl = jsonObject.getString("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String timeNow = serverDate;
        String timeLast = SettingsUtil.getLastUpdateDate();
        System.out.println("timeLast--->>" + timeNow + "   " + timeLast);
        // Example: status 201 with server date D1 and stored date D0 shows the dialog; status 201
        // with D1 stored does not; status 202 shows it whatever the stored date; status 200 or -1
        // never shows it.
        if ((timeNow != null && responseStatus != 200 && responseStatus != -1 && !timeNow
                .equals(timeLast))
                || (responseStatus == 202 && timeNow.equals(timeLast))) {

            // Removes any dialog already shown under the same tag before showing this one, so only
            // one copy is on screen.
            Fragment prev = activity.getSupportFragmentManager()
                    .findFragmentByTag("UpdateDialog");
            if (prev != null)
                try {
                    activity.getSupportFragmentManager().beginTransaction()
                            .remove(prev).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            this.show(activity.getSupportFragmentManager(), "UpdateDialog");
        } else {
            ((AppStart) activity).navigateNext();
        }

        // check SD Card
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // When external storage is not mounted, the file is saved in the app's internal cache
            // directory instead.
            externalStorageAvailable = false;
            saveDir = UIApplication.getInstance().getCacheDir().getAbsolutePath();
        } else
            saveDir = AppConfig.projectDir;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog around the inflated fragment_update layout instead of using an
        // AlertDialog builder.
        Dialog dialog = new Dialog(getActivity(), R.style.ThemeCustomDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_update, null);

        progressText = (TextView) view.findViewById(R.id.id_update_tv_progress);
        progressBar = (ProgressBar) view
                .findViewById(R.id.id_update_progressBar_progress);

        exitButton = (Button) view.findViewById(R.id.button2);
        exitButton.setOnClickListener(new UpdateDismissListener(this));
        // For status 202 the exit button gets a different label, and UpdateDismissListener then
        // finishes the activity instead of continuing.
        if (responseStatus == 202) {
            exitButton.setText(R.string.str_label22);
        }
        // The back key and taps outside cannot close the dialog, so the user must choose one of
        // its buttons.
        setCancelable(false);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(alertMessage);
        updateButton = (Button) view.findViewById(R.id.button1);
        updateButton.setOnClickListener(new StartDownloadListener(this, view));
        dialog.setContentView(view);
        return dialog;
    }


    /**
     * Blocking HTTP GET; it must run on a worker thread such as DownloadThread. fileName and
     * saveDir must already be set.
     */
    public void downloadFile(String url) {
        downloading = true;

        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        HttpEntity entity;
        try {
            HttpResponse response = client.execute(get);
            // 获取响应并得到httpEntity
            entity = response.getEntity();
            // 获取到content的长度
            float length = entity.getContentLength();
            // 获取到content
            InputStream is = entity.getContent();

            FileOutputStream fileOutputStream = null;
            if (is != null) {
                File file = new File(saveDir, fileName);
                fileOutputStream = new FileOutputStream(file);

                byte[] buf = new byte[1024];
                int ch = -1;
                float count = 0.0f;
                // Example: with a length of 4096, the first 1024-byte read sends 25, the second
                // 50, and so on up to 100.
                while ((ch = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, ch);
                    count += ch;
                    // getContentLength() is -1 when the server sends no length.
                    if (length > 0)
                        sendProgress(1, (int) (count * 100 / length));
                }
            }
            // Message 3 marks the end of the download; any exception from the request, the file or
            // the stream sends -1 instead.
            sendProgress(3, 0);
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            sendProgress(-1, 0);
        }
        // Reset on both the success and failure paths, because the catch does not return.
        downloading = false;
    }

    /**
     * Wraps what and arg into a Message for UpdateHandler: 1 carries the percentage in arg1, 3
     * marks the end, -1 a failure, and 2 the mode-0 path.
     */
    void sendProgress(int what, int arg) {
        Message message = new Message();
        message.what = what;
        message.arg1 = arg;
        handler.sendMessage(message);
    }
}
