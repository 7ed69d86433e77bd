/*
 * Checks that the main expansion file for the current version code is on external storage,
 * downloads it through GoogleDownloaderService when it is missing, and then starts the game
 * activity. onCreate reads the manifest config and expansion size, holds a Wi-Fi lock and stores
 * the expansion path in shared preferences. It then takes one of three paths: start a download,
 * ask for a storage permission, or validate straight away. The service reports back through
 * onServiceConnected, onDownloadStateChanged and onDownloadProgress, which drive the dashboard
 * views. Validation runs on a background task and either launches the game or leaves a button that
 * launches it or finishes the activity. The client stub is connected in onStart and disconnected
 * in onStop, and xAPKS must be built before any file check runs.
 */
package com.allatia;

import a.b.c.i;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.app.BuildConfig;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.pm.PackageInfoCompat;

import b.b.a.c.a.a.a_2;
import b.b.a.c.a.a.c;
import b.b.a.c.a.a.d;
import b.b.a.c.a.a.f;
import b.b.a.c.a.a.g;
import b.b.a.c.a.a.h;
import b.b.a.c.a.a.j.e;

import com.google.android.material.snackbar.Snackbar;
import com.allatia.teslaforce.R;

import java.io.File;
import java.util.Hashtable;

import org.fmod.zzzzz;

public class GooglePlayDownloader extends i implements g, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final int PERMISSION_STORAGE_READ_REQUEST_CODE = 1;
    private static final int PERMISSION_STORAGE_WRITE_REQUEST_CODE = 2;
    private static final String LOG_TAG = "GooglePlayDownloader";

    /**
     * One expected expansion file. Its fields are handed as they are to f.f and f.a in the checks
     * below, and mIsMain also picks the main or patch key in shared preferences.
     */
    public static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        public XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

    /**
     * Acquired in onCreate through InitializeWifiLock and released in onDestroy, so it is held for
     * the whole life of the activity, whether or not a download runs.
     */
    public WifiManager.WifiLock wifi_lock;

    /**
     * Null until onServiceConnected runs.
     */
    private h mRemoteService;

    private ProgressBar mPB;

    private TextView mStatusText;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    private TextView mAverageSpeed;
    private TextView mTimeRemaining;

    private View mDashboard;
    private View mCellMessage;

    private Button mPauseButton;
    private Button mWiFiSettingsButton;

    /**
     * Replaced each time initializeDownloadUI runs, which happens twice in one onCreate when
     * launchDownloader starts a download; onStart and onStop act on whichever stub is current.
     */
    private b.b.a.c.a.a.i mDownloaderClientStub;
    /**
     * Holds the last state applied by setState; a successful validation also sets it directly to
     * 5. CallExtension reads it.
     */
    private int mState;
    private boolean mStatePaused;
    /**
     * Taken from the latest progress report and replayed as a full bar when state 5 arrives.
     */
    private long mTotalDownloadSize = 0;

    /**
     * Set by the cancel button during validation or by onDestroy; nothing here clears it, so it
     * stays set for the rest of the activity's life and every later validation reports failure.
     */
    private boolean mCancelValidation;

    /**
     * True only when the files were already present and readable at onCreate; then a successful
     * validation starts the game without waiting for a tap.
     */
    private boolean mLaunchAutomatically = false;

    /**
     * Builds a new client stub bound to GoogleDownloaderService and inflates the layout again, so
     * every view field is looked up afresh and listeners set on earlier views are gone.
     */
    private void initializeDownloadUI() {
        mDownloaderClientStub = new c(this, GoogleDownloaderService.class);
        setContentView(R.layout.main);

        mPB = findViewById(R.id.progressBar);
        mStatusText = findViewById(R.id.statusText);
        mProgressFraction = findViewById(R.id.progressAsFraction);
        mProgressPercent = findViewById(R.id.progressAsPercentage);
        mAverageSpeed = findViewById(R.id.progressAverageSpeed);
        mTimeRemaining = findViewById(R.id.progressTimeRemaining);
        mDashboard = findViewById(R.id.downloaderDashboard);
        mCellMessage = findViewById(R.id.approveCellular);
        mPauseButton = findViewById(R.id.pauseButton);
        mWiFiSettingsButton = findViewById(R.id.wifiSettingsButton);

        mPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The label flips at once, before the service confirms. The next state change
                // resets it from the reported state. Until the service connects a tap does nothing.
                if (mRemoteService == null) {
                    return;
                }
                if (mStatePaused) {
                    mRemoteService.requestContinueDownload();
                } else {
                    mRemoteService.requestPauseDownload();
                }
                setButtonPausedState(!mStatePaused);
            }
        });

        mWiFiSettingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GooglePlayDownloader.this.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }
        });
        // This button sits inside mCellMessage, which onDownloadStateChanged shows only for states
        // 8 to 11.
        Button resumeOnCell = findViewById(R.id.resumeOverCellular);
        resumeOnCell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // flag 1 allows the download to continue over cellular
                mRemoteService.setDownloadFlags(1);
                mRemoteService.requestContinueDownload();
                // Hides the prompt at once; the next state report sets its visibility again.
                mCellMessage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds an intent for this same activity, copying the action and categories from the
     * launching intent, and hands it as a PendingIntent to startDownloadServiceIfRequired. Returns
     * true only when that call returns nonzero, after a fresh UI has been built. A zero result or
     * a missing own package returns false, so the caller goes on to validation.
     */
    private boolean launchDownloader() {
        try {
            Log.i(LOG_TAG, "launchDownloader");
            Intent launchIntent = GooglePlayDownloader.this.getIntent();
            Intent intentToLaunchActivity = new Intent(GooglePlayDownloader.this, GooglePlayDownloader.this.getClass());
            // With NEW_TASK and CLEAR_TOP, firing the pending intent brings back this activity and
            // clears anything above it, instead of stacking a second copy.
            intentToLaunchActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentToLaunchActivity.setAction(launchIntent.getAction());
            if (launchIntent.getCategories() != null) {
                for (String category : launchIntent.getCategories()) {
                    intentToLaunchActivity.addCategory(category);
                }
            }

            // FLAG_UPDATE_CURRENT keeps a single pending intent for request code 0 and replaces
            // its extras on each call.
            PendingIntent pendingIntent = PendingIntent.getActivity(GooglePlayDownloader.this, 0, intentToLaunchActivity, PendingIntent.FLAG_UPDATE_CURRENT);
            int startResult = e.startDownloadServiceIfRequired(this, pendingIntent, GoogleDownloaderService.class);
            // 0 means no download is required
            if (startResult != 0) {
                initializeDownloadUI();
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the justification message and asks only when the user presses OK if the system says a
     * rationale is due; otherwise it shows the requesting message and asks at once. The answer
     * arrives in onRequestPermissionsResult with request code 1.
     */
    private void requestStorageReadPermission() {
        View view = findViewById(R.id.rootLayout);

        // shouldShowRequestPermissionRationale exists only from API 23, so older versions go
        // straight to the request.
        if (Build.VERSION.SDK_INT >= 23
                && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Snackbar snackbar = Snackbar.j(view, R.string.read_permission_justification, -2);
            snackbar.k("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(GooglePlayDownloader.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_STORAGE_READ_REQUEST_CODE);
                }
            });
            snackbar.l();
        } else {
            Snackbar.j(view, R.string.read_permission_requesting, -1).l();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_STORAGE_READ_REQUEST_CODE);
        }
    }

    /**
     * Same flow as the read request, but it asks for write access with request code 2 while
     * reusing the read-permission strings for its messages.
     */
    private void requestStorageWritePermission() {
        View view = findViewById(R.id.rootLayout);

        if (Build.VERSION.SDK_INT >= 23
                && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar snackbar = Snackbar.j(view, R.string.read_permission_justification, -2);
            snackbar.k("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(GooglePlayDownloader.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_STORAGE_WRITE_REQUEST_CODE);
                }
            });
            snackbar.l();
        } else {
            Snackbar.j(view, R.string.read_permission_requesting, -1).l();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_STORAGE_WRITE_REQUEST_CODE);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        BuildConfig.a(this,"MTI5MA==");
        zzzzz.a(this,"Released by SampleUploader. Telegram Channel: @samplechannel.");
        super.onCreate(savedInstanceState);

        // Cleared here and set only in the last branch below, so validation after a download or a
        // permission grant waits for a tap before the game starts.
        mLaunchAutomatically = false;

        // The order matters: the service key is set before any download can start, and xAPKS must
        // exist before MountExpansionFiles and the delivery checks iterate it.
        InitializeDownloaderServiceKey();
        InitializeWifiLock();
        InitializeExpansionFiles();
        MountExpansionFiles();



        // The UI is built before branching so the permission and validation paths have views to
        // show on.
        initializeDownloadUI();

        if (!xAPKFilesDelivered()) {
            // The directory at the path from f.h is created when absent. If it exists but is not a
            // writable directory, or creation fails, write permission is requested and onCreate
            // stops here.
            String path = f.h(GooglePlayDownloader.this);
            File fp = new File(path);
            boolean check;
            if (fp.exists())
                check = fp.isDirectory() && fp.canWrite();
            else
                check = fp.mkdirs();

            if (!check) {
                // Below API 23 a failed check just returns and leaves the UI idle.
                if (Build.VERSION.SDK_INT >= 23)
                    requestStorageWritePermission();
                return;
            }

            // A started download leaves validation to the state-5 report; when no download was
            // needed the code falls through and validates now, without an automatic launch.
            if (launchDownloader()){
                return;
            }


        } else if (!xAPKFilesReadable()) {
            // Reached when the files are present but at least one exists and cannot be read. Read
            // permission is requested only if not already held, and in every case validation waits
            // for onRequestPermissionsResult.
            Log.e(LOG_TAG, "Cannot read APKx File. Permission Perhaps?");
            if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, android.os.Process.myPid(),
                    android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                Log.e(LOG_TAG, "Need Permission!");
                requestStorageReadPermission();
            }
            return;
        }
        else{
            mLaunchAutomatically = true;
        }

        validateXAPKZipFiles();
    }

    /**
     * Maps each service state to dashboard and cellular-prompt visibility, progress bar mode and
     * pause label. State 5 returns early: it fills the bar with mTotalDownloadSize over itself and
     * starts validation, leaving the other views as they were. States not listed, such as 6, 13 or
     * 17, fall to default and show a paused, indeterminate dashboard.
     */
    @Override
    public void onDownloadStateChanged(int newState) {
        setState(newState);
        boolean showDashboard = true;
        boolean showCellMessage = false;
        boolean paused;
        boolean indeterminate;
        switch (newState) {
            case 1:
            case 2:
            case 3:
                paused = false;
                indeterminate = true;
                break;

            case 4:
                paused = false;
                indeterminate = false;
                break;

            case 5:
                onDownloadProgress(new a_2(mTotalDownloadSize, mTotalDownloadSize, 0, 0));
                validateXAPKZipFiles();
                return;

            case 7:
            case 12:
            case 14:
                paused = true;
                indeterminate = false;
                break;

            case 8:
            case 9:
            case 10:
            case 11:
                // These states swap the dashboard for the prompt whose button allows the download
                // to continue over cellular.
                showDashboard = false;
                paused = true;
                indeterminate = false;
                showCellMessage = true;
                break;

            case 15:
            case 16:
            case 18:
            case 19:
                // These states hide both the dashboard and the cellular prompt.
                showDashboard = false;
                paused = true;
                indeterminate = false;
                break;

            default:
                paused = true;
                indeterminate = true;
                showDashboard = true;
        }
        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
        // Visibility is written only when it changes.
        if (mDashboard.getVisibility() != newDashboardVisibility) {
            mDashboard.setVisibility(newDashboardVisibility);
        }
        int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
        if (mCellMessage.getVisibility() != cellMessageVisibility) {
            mCellMessage.setVisibility(cellMessageVisibility);
        }
        mPB.setIndeterminate(indeterminate);
        setButtonPausedState(paused);
    }

    @Override
    public void onDownloadProgress(a_2 progress) {
        mAverageSpeed.setText(getString(R.string.kilobytes_per_second,
                String.format("%.2f", progress.e * 1000.0F / 1024.0F)));
        mTimeRemaining.setText(getString(R.string.time_remaining,
                f.i(progress.d)));

        // Remembered so the state-5 branch can show a full bar.
        mTotalDownloadSize = progress.b;
        mPB.setMax((int) (progress.b >> 8));
        mPB.setProgress((int) (progress.c >> 8));
        mProgressPercent.setText(Long.toString(progress.b == 0 ? 0 : progress.c * 100 /
                progress.b) + "%");
        mProgressFraction.setText(f.d(progress.c,
                progress.b));

    }

    /**
     * From here on the pause, resume and cellular buttons reach the service through
     * mRemoteService.
     */
    public void onServiceConnected(Messenger m) {
        mRemoteService = new d(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.b());
    }

    /**
     * Returns false only when a file exists but cannot be read. A missing file still passes here,
     * because onCreate has already sent missing files to the download path through
     * xAPKFilesDelivered.
     */
    public boolean xAPKFilesReadable() {
        // status: 0 = readable, 1 = missing, 2 = present but unreadable
        for (XAPKFile xf : xAPKS) {
            String xfileName = f.f(GooglePlayDownloader.this, xf.mIsMain, xf.mFileVersion);
            File tfile = new File(f.b(GooglePlayDownloader.this, xfileName));
            int fileStatus = 1;
            if (tfile.exists())
                fileStatus = tfile.canRead() ? 0 : 2;

            if (fileStatus == 2) {
                Log.i(LOG_TAG, "xAPKFilesReadable: " + xfileName + " is false");
                return false;
            }
            Log.i(LOG_TAG, "xAPKFilesReadable: " + xfileName + " is true");
        }
        return true;
    }

    /**
     * Null until InitializeExpansionFiles runs in onCreate; every file check iterates it.
     */
    private XAPKFile[] xAPKS = null;
    /**
     * Shifts letters in A–M up by 13 and letters in N–Z down by 13, keeping case and leaving other
     * characters unchanged, so "Nm" becomes "Az". The result is then Base64-decoded and turned
     * into a string in the platform default charset. Bad Base64 throws, and GetConfig catches it.
     */
    private String DecodeConfig(String encoded)
    {
        // ROT13
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<encoded.length(); i++){
            int c = encoded.charAt(i);
            if ((c>=65 && c<=77) || (c>=97 && c<=109)){
                c +=13;
            }
            else if ((c>=78 && c<=90) || (c>=110 && c<=122)){
                c-=13;
            }
            sb.append((char) c);
        }

        // Base64
        byte[] decoded = Base64.decode(sb.toString(), Base64.DEFAULT);
        return new String(decoded);
    }

    /**
     * Reads the config meta-data string, decodes it, and splits it into semicolon-separated
     * key=value pairs: "a=1;b" gives a→"1" and b→"". Only the part after the first '=' is kept, so
     * "k=x=y" stores "x". Any failure, such as absent meta-data or bad Base64, is logged and the
     * table is returned with whatever was parsed, usually nothing.
     */
    private Hashtable<String,String> GetConfig(){
        Hashtable<String,String> retval = new Hashtable<String,String>();
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getComponentName().getPackageName(), PackageManager.GET_META_DATA);
            String b64 = (String)appInfo.metaData.get("com.allatia.config");
            String config = DecodeConfig(b64);

            String[] items = config.split(";");
            for (String s : items) {
                String[] parts = s.split("=");
                // an entry without a value maps to ""
                String value = "";
                if (parts.length!=1){
                    value = parts[1];
                }
                retval.put(parts[0],value);
            }
        } catch(Exception e){
            Log.e(LOG_TAG,"Failed to get 'com.allatia.config' from manifest metadata.");
        }
        return retval;
    }

    /**
     * A missing entry leaves the key null, since Hashtable.get returns null rather than throwing.
     */
    private void InitializeDownloaderServiceKey(){
        Hashtable<String,String> config = GetConfig();
        try{
            GoogleDownloaderService.key = config.get("game.licensekey");
        } catch(Exception e){
            Log.e(LOG_TAG,"Failed to get 'game.licensekey' from config.");
        }
    }

    /**
     * Builds the single main-file entry from the app's version code, narrowed to an int, and the
     * integer meta-data size. Either value stays 0 when its lookup fails, and Bundle.getInt also
     * returns 0 for an absent key.
     */
    private void InitializeExpansionFiles(){
        int versionCode = 0;
        int fileSize = 0;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getComponentName().getPackageName(), PackageManager.GET_META_DATA);
            versionCode = (int)PackageInfoCompat.getLongVersionCode(pinfo);
        } catch(Exception e){
            Log.e(LOG_TAG,"Failed to get package version code.");
        }

        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getComponentName().getPackageName(), PackageManager.GET_META_DATA);
            fileSize = appInfo.metaData.getInt("expansion.main.size");
        } catch(Exception e){
            Log.e(LOG_TAG,"Failed to get 'expansion.main.size' from manifest metadata.");
        }

        xAPKS = new XAPKFile[] {
                new XAPKFile(true, versionCode, fileSize)
        };
    }

    /**
     * Takes a high-performance Wi-Fi lock from the application context's WifiManager; onDestroy
     * releases it.
     */
    private void InitializeWifiLock(){
        WifiManager wManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi_lock = wManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, ".allatia.GooglePlayDownloader");
        wifi_lock.acquire();
    }

    /**
     * finish removes this activity, so going back from the game does not return to the downloader.
     */
    private void LaunchGame()
    {
        Log.i(LOG_TAG, "LaunchGame");
        Intent gameIntent = new Intent(this, JNexusInterface.class);
        startActivity(gameIntent);
        finish();
    }

    /**
     * Writes obb_path_main or obb_path_patch for each entry into the shared_settings preferences.
     * commit writes synchronously, so the paths are stored before onCreate goes on.
     */
    private void MountExpansionFiles() {
        SharedPreferences.Editor ed = getSharedPreferences("shared_settings", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < xAPKS.length; i++) {
            XAPKFile ef = xAPKS[i];
            String prefix = "";
            if (ef.mIsMain) {
                prefix = "main";
            } else {
                prefix = "patch";
            }
            String fileName = f.f(GooglePlayDownloader.this, ef.mIsMain, ef.mFileVersion);
            String obbPath = f.b(GooglePlayDownloader.this, fileName);

            Log.i(LOG_TAG,"MountExpansionFiles: " + prefix + " file_path=" + fileName + " obb_path=" + obbPath);

            ed.putString("obb_path_" + prefix, obbPath);
        }

        ed.commit();
    }

    /**
     * Records the flag the pause button reads, and shows Resume when paused and Pause otherwise.
     */
    private void setButtonPausedState(boolean paused) {
        mStatePaused = paused;
        int stringResourceID = paused ? R.string.text_button_resume : R.string.text_button_pause;
        mPauseButton.setText(stringResourceID);
    }

    /**
     * Refreshes the status text only on a real change, so repeated reports of the same state leave
     * it alone.
     */
    private void setState(int newState) {
        if (mState != newState) {
            mState = newState;
            mStatusText.setText(f.e(mState));
        }
    }

    /**
     * A read grant starts validation, and a write grant restarts the download flow. A denial, or
     * an empty result as when the dialog is dismissed, shows the matching snackbar. Other request
     * codes leave messageResID at 0 and show nothing.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults){

        View view = findViewById(R.id.rootLayout);
        int messageResID = 0;
        switch(requestCode) {
            case PERMISSION_STORAGE_READ_REQUEST_CODE: {
                if (grantResults.length == 1
                        &&   grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        validateXAPKZipFiles();
                    return;
                }

                Log.i(LOG_TAG, "onRequestPermissionsResult:  READ_EXTERNAL_STORAGE permission request was denied.");
                messageResID = R.string.read_permission_denied;
                break;
            }
            case PERMISSION_STORAGE_WRITE_REQUEST_CODE: {
                if (grantResults.length == 1
                    &&   grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        // Disconnects the stub that onStart connected, runs the download start that
                        // onCreate skipped, then connects the stub created by launchDownloader.
                        mDownloaderClientStub.c(this);
                        launchDownloader();
                        mDownloaderClientStub.a(this);
                    return;
                }
                Log.i(LOG_TAG, "onRequestPermissionsResult: WRITE_EXTERNAL_STORAGE permission request was denied.");
                messageResID = R.string.write_permission_denied;
                break;
            }
        }

        if (messageResID != 0) {
            Snackbar.j(view, messageResID, -1).l();
        }

    }

    /**
     * Paired with onStop, so the stub is connected only while the activity is started.
     */
    @Override
    public void onStart() {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.a(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.c(this);
        }
        super.onStop();
    }

    /**
     * Setting the flag makes a validation still running return false.
     */
    @Override
    public void onDestroy() {
        wifi_lock.release();
        mCancelValidation = true;
        super.onDestroy();
    }

    /**
     * Answers "NOTREADY" to a case-insensitive Downloader_Status query until mState is 5. Every
     * other case, including a ready downloader, returns "NOTPROCESSED".
     */
    public String CallExtension(Object obj, String cmd, String data){
        if (0==cmd.compareToIgnoreCase("Downloader_Status")){
            if (mState != 5) return "NOTREADY";
        }
        return "NOTPROCESSED";
    }

    /**
     * Runs the file check on an AsyncTask and takes over the pause button while it runs. The
     * button first cancels the check, then launches the game on success or finishes the activity
     * on failure. Each call starts a new task.
     */
    public void validateXAPKZipFiles() {
        AsyncTask<Object, a_2, Boolean> validationTask = new AsyncTask<Object, a_2, Boolean>() {

            @Override
            public void onPreExecute() {
                // make sure the user can't pause or do
                // anything but wait for us
                mDashboard.setVisibility(View.VISIBLE);
                mCellMessage.setVisibility(View.GONE);
                mStatusText.setText(R.string.text_verifying_download);
                mPauseButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mCancelValidation = true;
                            }
                        });
                mPauseButton.setText(R.string.text_button_cancel_verify);
                super.onPreExecute();
                Log.i(LOG_TAG, "validateXAPKZipFiles: onPreExecute");
            }

            @Override
            public Boolean doInBackground(Object... params) {
                // Runs off the UI thread. The first file that is missing or the wrong size fails
                // the whole check, and so does a cancel or destroy while it runs.
                for (XAPKFile xf : xAPKS) {
                    String fileName = f.f(GooglePlayDownloader.this, xf.mIsMain, xf.mFileVersion);
                    boolean file_exists = f.a(GooglePlayDownloader.this, fileName, xf.mFileSize);
                    Log.i(LOG_TAG, "validateXAPKZipFiles: doInBackground, fileName=" + fileName + ", file_exists=" + file_exists);
                    if (!file_exists)
                        return false;
                    f.b(GooglePlayDownloader.this, fileName);
                }
                return !mCancelValidation;
            }

            @Override
            public void onProgressUpdate(a_2... values) {
                onDownloadProgress(values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            public void onPostExecute(Boolean result) {
                if (result) {
                    // Set directly instead of through setState, so the status text keeps the
                    // completion message, and CallExtension stops answering NOTREADY.
                    mState = 5;
                    Log.i(LOG_TAG, "validateXAPKZipFiles: onPostExecute");
                    if (mLaunchAutomatically) {
                        LaunchGame();
                        return;
                    }
                    else
                    {
                        mDashboard.setVisibility(View.VISIBLE);
                        mCellMessage.setVisibility(View.GONE);
                        mStatusText.setText(R.string.text_validation_complete);
                        mPauseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LaunchGame();
                            }
                        });
                        mPauseButton.setText(android.R.string.ok);
                    }
                } else {
                    Log.i(LOG_TAG, "validateXAPKZipFiles: onPostExecute failed");
                    mDashboard.setVisibility(View.VISIBLE);
                    mCellMessage.setVisibility(View.GONE);
                    mStatusText.setText(R.string.text_validation_failed);
                    mPauseButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                    mPauseButton.setText(android.R.string.cancel);
                }
                super.onPostExecute(result);
            }

        };
        validationTask.execute(new Object());
    }

    /**
     * True only when every listed file passes the f.a check with its name and expected size; it
     * stops at the first file that fails.
     */
    public boolean xAPKFilesDelivered() {
        Log.i(LOG_TAG, "xAPKFilesDelivered: ");
        for (XAPKFile xf : xAPKS) {
            String fileName = f.f(GooglePlayDownloader.this, xf.mIsMain, xf.mFileVersion);
            boolean fileExist = f.a(GooglePlayDownloader.this, fileName, xf.mFileSize);
            if (!fileExist) {
                Log.i(LOG_TAG, "doesFileExist: " + fileName + " is false");
                return false;
            }
            Log.i(LOG_TAG, "doesFileExist: " + fileName + " is true");
        }
        return true;
    }

}
