/*
 * Worker thread for UpdateDialog that takes the file name from the download URL. In mode 0 it then
 * sends message 2 with no download; any other mode downloads the file on this thread, off the UI
 * thread.
 */
package com.dorvalix.callservice.ui.widget;

class DownloadThread extends Thread {
    final UpdateDialog dialog;
    int mode = 0;

    public DownloadThread(UpdateDialog dialog, int mode) {
        super();
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            dialog.downloading = true;
            // Keeps the text after the last slash, so "a/b/update.apk" gives "update.apk"; with no
            // slash lastIndexOf returns -1 and the whole URL is used.
            this.dialog.fileName = this.dialog.downloadUrl
                    .substring(this.dialog.downloadUrl.lastIndexOf("/") + 1);
            System.out.println("fileName-->>" + this.dialog.fileName);
            this.dialog.downloading = false;
            dialog.sendProgress(2, 0);
        } else {
            this.dialog.fileName = this.dialog.downloadUrl
                    .substring(this.dialog.downloadUrl.lastIndexOf("/") + 1);
            System.out.println("fileName-->>" + this.dialog.fileName);
            dialog.downloadFile(this.dialog.downloadUrl);
        }
    }
}
