package b.b.a.c.a.a;

import android.os.Messenger;

/** Stand-in for the expansion-file downloader's service as its client sees it. */
public interface h {
    void requestPauseDownload();

    void requestContinueDownload();

    void setDownloadFlags(int flags);

    void onClientUpdated(Messenger clientMessenger);
}
