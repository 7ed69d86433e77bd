package b.b.a.c.a.a;

import android.os.Messenger;

/** Stand-in for the expansion-file downloader's client: what the download service reports to. */
public interface g {
    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(a_2 progress);
}
