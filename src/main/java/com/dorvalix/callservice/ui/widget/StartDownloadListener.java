/*
 * Click handler for the update button. It stores the server date, swaps the message, buttons and
 * title for the progress panel, and starts a mode-1 DownloadThread, so the file is fetched on a
 * worker thread while the dialog shows progress.
 */
package com.dorvalix.callservice.ui.widget;

import android.view.View;

import com.dorvalix.callservice.ui.R;
import com.dorvalix.callservice.util.SettingsUtil;

class StartDownloadListener implements View.OnClickListener
{
    final UpdateDialog dialog;
    
    private final View dialogView;
  
    StartDownloadListener(UpdateDialog dialog, View view)
    {
      this.dialog = dialog;
      this.dialogView = view;
    }
  
    @Override
    public void onClick(View view)
    {
      //记录本次提示的服务器日期
      SettingsUtil.setLastUpdateDate(dialog.serverDate);
      dialogView.findViewById(R.id.scrollView).setVisibility(View.GONE);
      dialogView.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
      dialogView.findViewById(R.id.id_update_relativeLayout3_progress).setVisibility(View.VISIBLE);
      dialogView.findViewById(R.id.title).setVisibility(View.GONE);
      // Mode 1 derives the file name and then runs downloadFile on the new thread.
      new DownloadThread(this.dialog, 1).start();
    }
}
