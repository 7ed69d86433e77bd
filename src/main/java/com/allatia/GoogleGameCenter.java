/*
 * Connects a host activity wrapper (m_parent) to Google sign-in and carries out game-service
 * commands that the host sends as strings: leaderboard and achievement screens, score submission
 * and achievement unlocks. onCreate builds the sign-in options and client and loads a stored
 * opt-out flag, and onResume uses them to start interactive sign-in once and then refresh the
 * cached account. The host forwards activity results and game commands through CallExtension as a
 * method name plus a comma-separated argument string, and gets back YES, NO, OK or NOTPROCESSED.
 * Check refreshes the shared account field before almost every command, and two lazily loaded XML
 * readers map the game's ids to the service's ids. onCreate must run first, because it sets
 * m_parent and signInClient, which every other path uses.
 */
package com.allatia;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import b.b.a.a.a.a.d.b_2;
import b.b.a.a.a.a.d.c;
import b.b.a.a.a.a.d.d.h;
import b.b.a.a.a.a.d.d.i;
import b.b.a.a.b.a_2;
import b.b.a.a.c.j.e;
import b.b.a.a.c.j.l.k;
import b.b.a.a.c.l.b0;
import b.b.a.a.c.l.c0;
import b.b.a.a.c.l.q;
import b.b.a.a.f.l;
import b.b.a.a.f.n;
import b.b.a.a.i.d;
import b.b.a.a.i.f;
import b.b.a.a.i.g;
import b.b.a.a.i.m;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleGameCenter implements SimpleComponent
{
    /**
     * Request code for the sign-in intent, matched in CallExtension when the host forwards the
     * result. The other request codes here are 14 (achievements screen), 15 (dashboard and
     * leaderboard screens), 99 (resolution intent sender) and 9000, which is only checked on
     * results.
     */
    public final int RC_SIGN_IN = 5533;

    public JNexusInterface m_parent;
    /**
     * Self reference that the anonymous Runnables use to reach m_parent.
     */
    public GoogleGameCenter me;

    public GoogleSignInOptions signInOptions;
    public GoogleSignInAccount account;

    public b_2 signInClient;

    /**
     * Reply strings returned to the host from CallExtension.
     */
    public String YES = "YES";
    public String OK = "OK";

    public String NO = "NO";

    /**
     * Set to true only by the LogIn command when an account already exists, and nothing in this
     * class sets it back to false. IsAuthenticated and Authenticate both depend on it.
     */
    public boolean user_authorized = false;
    /**
     * Holds the full argument string of a show command that had to start sign-in instead of
     * opening its screen.
     */
    public String pending_call = "";
    /**
     * Mirrors the stored PREF_DO_NOT_SHOW_LOGIN_AGAIN value: loaded in onCreate and updated by
     * SetShowAgain.
     */
    public boolean do_not_ask = false;

    public final String PREFERENCE_ID = "google_game_center";
    public final String PREF_USER_AUTHORIZED = "user_authorized";
    public final String PREF_AUTO_CONNECT = "auto_connect";
    public final String PREF_DO_NOT_SHOW_LOGIN_AGAIN = "dont_show_login_again";

    /**
     * Armed by onCreate and cleared only after Connect actually runs. If do_not_ask is true it
     * stays armed, so a later SetShowAgain(true) lets the next resume start sign-in.
     */
    public boolean connect = false;

    /**
     * Both readers are created on the first GameCenter command and reused afterwards.
     */
    public XmlReader leaderboards_xml = null;
    public XmlReader achievements_xml = null;

    public GoogleGameCenter()
    {

    }

    public void onCreate(JNexusInterface parent)
    {
        me = this;

        Log("onCreate");

        m_parent = parent;

        // copy of the default sign-in options with the same settings
        Set<Scope> scopeSet = new HashSet(GoogleSignInOptions.g.j);
        boolean idTokenRequested = GoogleSignInOptions.g.l;
        boolean serverAuthCodeRequested = GoogleSignInOptions.g.m;
        boolean forceCodeForRefreshToken = GoogleSignInOptions.g.n;
        String hostedDomain = GoogleSignInOptions.g.o;
        Account account = GoogleSignInOptions.g.k;
        String logSessionId = GoogleSignInOptions.g.p;
        Map<Integer, b.b.a.a.a.a.d.d.a_2> prevGoogleSignInOptionsExtensionParcelables = GoogleSignInOptions.C(GoogleSignInOptions.g.q);

        // When the set holds e, d is removed. When idTokenRequested is set and either no account
        // is given or scopes remain, c is added. The set is then copied into a list because the
        // constructor takes a list.
        if(scopeSet.contains(GoogleSignInOptions.e))
        {
            Scope scopeForIdToken = GoogleSignInOptions.d;
            if(scopeSet.contains(scopeForIdToken))
            {
                scopeSet.remove(scopeForIdToken);
            }
        }

        if(idTokenRequested && (account == null || !scopeSet.isEmpty()))
        {
            scopeSet.add(GoogleSignInOptions.c);
        }

        ArrayList<Scope> scopeArrayList = new ArrayList(scopeSet);
        signInOptions = new GoogleSignInOptions(3, scopeArrayList, account, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, hostedDomain, logSessionId, prevGoogleSignInOptionsExtensionParcelables);

        // Connect and signOut both read fields of this client, so it must exist before either is
        // called.
        signInClient = new b_2(m_parent, signInOptions);

        // Read before connect is armed, so the first onResume already sees a stored opt-out.
        do_not_ask = GetPreferences(PREF_DO_NOT_SHOW_LOGIN_AGAIN);

        connect=true; //connect on the next resume unless the user opted out
    }

    public void onResume(JNexusInterface parent)
    {
        // Only the first resume after onCreate can start interactive sign-in. Example: a
        // signed-out user with do_not_ask false gets Connect once, and connect is then cleared so
        // later resumes do not launch it again.
        if(connect)
        {
            if(!do_not_ask)
            {
                Connect();
                connect=false;
            }
        }

        Log("onResume");

        // Every resume refreshes the account through Check. When that finds nothing,
        // signInSilently repeats the same lookup.
        if(!Check())
        {
            signInSilently();
        }
    }

    public void signInSilently()
    {
        // Does the same lookup as Check, but without logging or returning a result.
        account = b.a.b.a.a.a_2.a(m_parent);
    }

    public void onPause(JNexusInterface jni)
    {
    }

    public void onStop(JNexusInterface jni)
    {
        Log("onStop");
    }

    public void onStart(JNexusInterface jni)
    {
        Log("onStart");
    }

    public void onDestroy(JNexusInterface jni)
    {
        Log("onDestroy");
    }

    private boolean GetPreferences(String key)
    {
        SharedPreferences prefs = m_parent.getSharedPreferences(PREFERENCE_ID, Context.MODE_PRIVATE);
        // A missing key reads as false, so on a fresh install do_not_ask starts false and sign-in
        // is offered.
        return prefs.getBoolean(key, false);
    }

    public void SetShowAgain(final boolean final_show_again)
    {
        final SharedPreferences.Editor editor = m_parent.getSharedPreferences(PREFERENCE_ID, Context.MODE_PRIVATE).edit();
        // The in-memory flag changes at once on the calling thread, while the commit runs on a new
        // thread so its disk write does not block the caller. Example: SetShowAgain(false) sets
        // do_not_ask to true and stores true under dont_show_login_again.
        do_not_ask = !final_show_again;
        final Thread bg_thread = new Thread(new Runnable() {
            public void run() {
                if(editor != null)
                {
                    editor.putBoolean(PREF_DO_NOT_SHOW_LOGIN_AGAIN, !final_show_again);
                    editor.commit();
                }
            }
        });
        bg_thread.start();
    }

    public boolean Check()
    {
        // Overwrites account on every call, including any account stored from a sign-in result,
        // and returns whether the lookup found one.
        account = b.a.b.a.a.a_2.a(m_parent);
        if(account == null)
        {
            Log("GoogleSignInAccount == null");
            return false;
        }
        else
        {
            return true;
        }
    }

    public void Connect()
    {
        Log("Connect");

        Intent intent;
        // The case number comes from an array indexed by signInClient.f() minus one, so f() must
        // be at least 1 and within that array, or an ArrayIndexOutOfBoundsException is thrown. All
        // three branches build the intent with the same call. Case 1 and the default then set an
        // action string, and case 2 leaves the intent unchanged.
        switch (b.b.a.a.a.a.d.i.a[signInClient.f() - 1])
        {
            case 1:
            {
                h.a.a("getFallbackSignInIntent()");
                intent = h.a(signInClient.a, signInClient.c_3);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                break;
            }
            case 2:
                intent = h.a(signInClient.a, signInClient.c_3);
                break;
            default:
            {
                h.a.a("getNoImplementationSignInIntent()");
                intent = h.a(signInClient.a, signInClient.c_3);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
                break;
            }
        }
        // The host returns this result through CallExtension("onActivityResult") with request code
        // RC_SIGN_IN.
        m_parent.startActivityForResult(intent, RC_SIGN_IN);
    }

    public String CallExtension(Object activity, String method, String args)
    {
        // For onActivityResult, the activity argument carries the result Intent, which may be
        // null.
        if(method.compareTo("onActivityResult")==0)
        {
            try
            {
                // args must look like "requestCode,resultCode", e.g. "5533,-1". A missing field or
                // a non-number throws, and the catch below logs only the message.
                String[] code_and_result = args.split(",");
                int request_code = Integer.parseInt(code_and_result[0]);
                int result_code = Integer.parseInt(code_and_result[1]);
                Intent data = (Intent)activity;

                // Retries sign-in only when the 9000 activity returned RESULT_OK.
                if(request_code == 9000)
                {
                    if (result_code == Activity.RESULT_OK)
                    {
                        Connect();
                    }
                }

                if(request_code == RC_SIGN_IN)
                {
                    // build the sign-in result from the returned intent
                    // Without either of the two sign-in extras, e.g. when the user cancels, the
                    // result is a failure.
                    c result = new c(null, new Status(8, null, null));
                    if(data != null && (data.hasExtra("googleSignInStatus") || data.hasExtra("googleSignInAccount")))
                    {
                        GoogleSignInAccount signed_in_account = (GoogleSignInAccount)data.getParcelableExtra("googleSignInAccount");
                        Status returned_status = (Status)data.getParcelableExtra("googleSignInStatus");
                        // A returned account overrides whatever status extra came back.
                        if(signed_in_account != null)
                        {
                            returned_status = Status.b_4;
                        }
                        result = new c(signed_in_account, returned_status);
                    }

                    if (result.b.C())
                    {
                        Log("Sign-in Success!.");
                        // The account is kept only in memory, and the next Check replaces it with
                        // a fresh lookup.
                        account = result.c;
                    }
                    else
                    {
                        Log("Sign-in failed.");

                        Status status = result.b;
                        if(status.q())
                        {
                            //let the user resolve the failure, e.g. pick an account
                            Log("Attempting Resolution");

                            if(status.q())
                            {
                                // The resolution is started with request code 99, which no branch
                                // below handles, so its result only returns NOTPROCESSED.
                                m_parent.startIntentSenderForResult(status.j.getIntentSender(), 99, null, 0, 0, 0);
                            }
                        }
                        else
                        {
                            // Prefers the status message and falls back to the status's toString
                            // when the message is null or empty.
                            String error_string = "";
                            if(!(status.i == null || status.i.isEmpty()))
                            {
                                error_string = status.i;
                            }
                            else
                            {
                                error_string = "Login Failed with unindentified error code " + result.b.toString();
                            }
                            Log(error_string);
                        }
                    }
                }

                // Screens started with request code 15 returning 10001 sign the user out and store
                // the opt-out, so later resumes do not prompt again.
                if(request_code == 15 && result_code == 10001)
                {
                    Log("Forced Signout");
                    signOut();
                    SetShowAgain(false);
                }
            }
            catch(Exception e)
            {
                Log("onActivityResult, exception: "+e.getMessage());
            }

            // Returned even after a result was handled.
            return "NOTPROCESSED";
        }

        if(method.compareTo("GameCenter")==0)
        {
            if(leaderboards_xml == null)
            {
                leaderboards_xml = new XmlReader(m_parent);
                leaderboards_xml.OpenFilePak("leaderboards/leaderboards.xml");
            }

            if(achievements_xml == null)
            {
                achievements_xml = new XmlReader(m_parent);
                achievements_xml.OpenFilePak("achievements/achievements.xml");
            }

            String[] split_args = null;
            String cmd = args;

            // The -1 limit keeps trailing empty fields, e.g. "SubmitScore,lb1," gives
            // ["SubmitScore","lb1",""]. Without a comma the whole string is the command and
            // split_args stays null.
            if(args.contains(","))
            {
                split_args = args.split(",", -1);
                cmd = split_args[0];
            }

            // The statistics commands are answered as unhandled before any logging.
            if(cmd.compareTo("GetStatisticsInt")==0)
            {
                return "NOTPROCESSED";
            }
            else if(cmd.compareTo("SetStatisticsInt")==0)
            {
                return "NOTPROCESSED";
            }

            // Logs at most the first four fields.
            if(split_args != null)
            {
                String arg_log;
                if(split_args.length > 0)
                {
                    arg_log = "  args[0]: " + split_args[0];
                    Log(arg_log);
                }
                if(split_args.length > 1)
                {

                    arg_log = "  args[1]: " + split_args[1];
                    Log(arg_log);
                }
                if(split_args.length > 2)
                {
                    arg_log = "  args[2]: " + split_args[2];
                    Log(arg_log);
                }
                if(split_args.length > 3)
                {
                    arg_log = "  args[3]: " + split_args[3];
                    Log(arg_log);
                }
            }

            // Activation and decline both answer YES and have no other effect.
            if(cmd.compareTo("USER_ACTIVATES")==0)
            {
                Log("USER_ACTIVATES");
                return YES;
            }

            if(cmd.compareTo("USER_DECLINES")==0)
            {
                Log("USER_DECLINES");
                return YES;
            }

            if(cmd.compareTo("ShowDashboard")==0)
            {
                Log("ShowDashboard");

                // When not signed in, this branch calls Connect directly on the calling thread,
                // unlike the other show commands, which post it to the UI thread. Otherwise it
                // makes the same request as the all-leaderboards branch of ShowLeaderboards. YES
                // is returned before the task finishes.
                if(!Check())
                {
                    pending_call = args;
                    Connect();
                    return NO;
                }
                else
                {
                    JNexusInterface m_parent = this.m_parent;
                    b.b.a.a.c.j.d leaderboards_client = b.b.a.a.f.c.a(m_parent, b.a.b.a.a.a_2.a(m_parent));
                    d intent_task = leaderboards_client.e(0, new b.b.a.a.f.m());

                    if (intent_task != null)
                    {
                        intent_task.a(new b.b.a.a.i.b_2<Intent>()
                        {
                            public void onSuccess(Intent intent)
                            {
                                m_parent.startActivityForResult(intent, 15);
                            }
                        });
                    }
                }
                return YES;
            }

            if(cmd.compareTo("IsAvailable")==0)
            {
                return YES;
            }

            if(cmd.compareTo("LogIn")==0)
            {
                Log("LogIn");
                // The opt-out is cleared before the sign-in check. This branch has no return of
                // its own, so after it the later command checks all fail and the call ends with
                // NOTPROCESSED.
                SetShowAgain(true);

                if(!Check())
                {
                    m_parent.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Connect();
                        }
                    });
                }
                else
                {
                    user_authorized=true;
                }
            }

            if(cmd.compareTo("IsAuthenticated")==0)
            {
                // YES needs both a prior LogIn with an existing account and an account found right
                // now.
                if(user_authorized)
                {
                    if(Check())
                    {
                        return YES;
                    }
                }
                return NO;
            }
            if(cmd.compareTo("Authenticate")==0)
            {
                Log("Authenticate");

                // Starts sign-in again only for users marked authorized whose account has gone
                // missing, and answers YES in every case.
                if(!Check() && user_authorized)
                {
                    m_parent.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Connect();
                        }
                    });
                }

                return YES;
            }

            if(cmd.compareTo("ShowAchievements")==0)
            {
                Log("ShowAchievements");

                // Returns NO and starts sign-in when there is no account. Otherwise it opens the
                // achievements screen with request code 14 and answers OK, not YES.
                if(!Check())
                {
                    pending_call = args;
                    m_parent.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Connect();
                        }
                    });
                    return NO;
                }
                else
                {
                    JNexusInterface m_parent = this.m_parent;
                    GoogleSignInAccount google_signInAccount = b.a.b.a.a.a_2.a(m_parent);
                    a_2.f(google_signInAccount, "GoogleSignInAccount must not be null");

                    b.b.a.a.c.j.d achievements_client = new b.b.a.a.f.a_2(m_parent, b.b.a.a.f.c.b(google_signInAccount));
                    achievements_client.e(0, new l()).a(new b.b.a.a.i.b_2<Intent>()
                    {
                        public void onSuccess(Intent intent)
                        {
                            m_parent.startActivityForResult(intent, 14);
                        }
                    });
                }

                return OK;
            }

            if(cmd.compareTo("SubmitScore")==0)
            {
                // Expects "SubmitScore,id,score", e.g. "SubmitScore,best_time,1200": best_time is
                // mapped through leaderboards.xml and 1200 is parsed as a long. A non-numeric
                // score throws out of CallExtension, because this branch has no try.
                if(split_args.length==3)
                {
                    Log("SubmitScore("+split_args[1]+", "+split_args[2]+")");
                }
                else
                {
                    Log("SubmitScore("+split_args[1]+")");
                }

                String google_id;

                // Unlike the show commands, a missing account just answers NO without starting
                // sign-in.
                if(!Check())
                {
                    return NO;
                }

                // Assigned only once, so the Runnable below can capture it.
                google_id = GetGoogleID(split_args[1], leaderboards_xml);
                long score = Long.parseLong(split_args[2]);

                m_parent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JNexusInterface m_parent = me.m_parent;
                        b.b.a.a.c.j.d leaderboards_client = b.b.a.a.f.c.a(m_parent, b.a.b.a.a.a_2.a(m_parent));
                        leaderboards_client.e(1, new b.b.a.a.f.o(google_id, score));
                    }
                });
                // Returned once the submission is posted, not when it completes.
                return YES;
            }

            if(cmd.compareTo("ShowLeaderboards")==0)
            {
                // Whenever split_args is non-null it has at least two fields, because a comma was
                // present, so reading split_args[1] is in range.
                if(split_args != null && split_args.length > 2)
                {
                    Log("ShowLeaderboards("+split_args[1]+", "+split_args[2]+")");
                }
                else if(split_args != null)
                {
                    Log("ShowLeaderboards("+split_args[1]+")");
                }

                if(!Check())
                {
                    pending_call = args;
                    m_parent.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Connect();
                        }
                    });
                    return NO;
                }
                else
                {
                    // An id that is non-empty and not "(null)" (in any letter case) opens that one
                    // mapped leaderboard. "ShowLeaderboards,(null)", "ShowLeaderboards," and plain
                    // "ShowLeaderboards" all open every leaderboard.
                    if(split_args!=null && "(null)".compareToIgnoreCase(split_args[1]) != 0 && split_args[1] != null && !split_args[1].isEmpty())
                    {
                        final String google_id = GetGoogleID(split_args[1], leaderboards_xml);
                        Log("Show one leaderboard ("+google_id+")");

                        m_parent.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JNexusInterface m_parent = me.m_parent;
                                b.b.a.a.c.j.d leaderboards_client = b.b.a.a.f.c.a(m_parent, b.a.b.a.a.a_2.a(m_parent));
                                d intent_task = leaderboards_client.e(0, new n(google_id));
                                if (intent_task != null)
                                {
                                    intent_task.a(new b.b.a.a.i.b_2<Intent>()
                                    {
                                        public void onSuccess(Intent intent)
                                        {
                                            m_parent.startActivityForResult(intent, 15);
                                        }
                                    });
                                }
                            }
                        });

                    }
                    else
                    {
                        Log("Show all leaderboards");

                        m_parent.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JNexusInterface m_parent = me.m_parent;
                                b.b.a.a.c.j.d leaderboards_client = b.b.a.a.f.c.a(m_parent, b.a.b.a.a.a_2.a(m_parent));
                                d intent_task = leaderboards_client.e(0, new b.b.a.a.f.m());
                                if (intent_task != null)
                                {
                                    intent_task.a(new b.b.a.a.i.b_2<Intent>()
                                    {
                                        public void onSuccess(Intent intent)
                                        {
                                            m_parent.startActivityForResult(intent, 15);
                                        }
                                    });
                                }
                            }
                        });
                    }

                    return YES;
                }
            }

            if(cmd.compareTo("UnlockAchievement")==0)
            {
                // Needs args with an id field, e.g. "UnlockAchievement,first_win", mapped through
                // achievements.xml. A missing account answers NO without starting sign-in.
                Log("UnlockAchievement("+split_args[1]+")");

                if(!Check())
                {
                    return NO;
                }
                else
                {
                    final String achievement_id = GetGoogleID(split_args[1], achievements_xml);
                    final JNexusInterface m_parent = me.m_parent;

                    GoogleSignInAccount google_signInAccount = b.a.b.a.a.a_2.a(m_parent);
                    a_2.f(google_signInAccount, "GoogleSignInAccount must not be null");
                    b.b.a.a.c.j.d achievements_client = new b.b.a.a.f.a_2(m_parent, b.b.a.a.f.c.b(google_signInAccount));

                    // unlock the achievement through the games api client
                    e api_client = achievements_client.g;
                    api_client.h(new b.b.a.a.g.f.g(achievement_id, api_client, achievement_id));

                    // Returned without waiting for the unlock to complete.
                    return YES;
                }
            }

        }

        // Any other method or command name ends here.
        return "NOTPROCESSED";
    }

    public String GetGoogleID(String data, XmlReader xml)
    {
        Log("GetGoogleID("+data+")");

        // Example: data "lb1" gives "/root/array/node[@id='lb1']/@play_games_id".
        String search = "/root/array/node[@id='"+data+"']/@play_games_id";

        String value = xml.ReadNodeAttribute(search);
        // A missing or empty attribute returns the input unchanged, so ids that need no mapping
        // can be passed straight through.
        if(value == null || value.isEmpty())
        {
            value = data;
        }
        Log("returning "+value);
        return value;
    }

    public String GetNexusID(String data, XmlReader xml)
    {
        Log("GetNexusID("+data+")");

        // Reverse of GetGoogleID: it finds the node by its play_games_id and returns its id,
        // falling back to the input the same way.
        String search = "/root/array/node[@play_games_id='"+data+"']/@id";

        String value = xml.ReadNodeAttribute(search);
        if(value == null || value.isEmpty())
        {
            value = data;
        }
        Log("returning "+value);
        return value;
    }

    public void Log(String text)
    {
        JNexusInterface.PrintDebug("GoogleGameCenter: " + text);
    }

    private void signOut()
    {
        e googleApiClient = signInClient.g;
        Context context = signInClient.a;

        // When f() equals 3, the pending result is created already completed with Status.b_4.
        // Otherwise it comes from googleApiClient.h.
        boolean completeAtOnce = signInClient.f() == 3;
        h.a.a("Signing out");
        h.b(context);

        BasePendingResult pendingResult;
        if(completeAtOnce)
        {
            Status status = Status.b_4;

            a_2.f(status, "Result must not be null");

            pendingResult = new k(googleApiClient);
            pendingResult.h(status);
        }
        else
        {
            pendingResult = googleApiClient.h(new i(googleApiClient));
        }

        c0 result_holder = new c0();

        b.b.a.a.i.e task_source = new b.b.a.a.i.e<>();

        // Either pending result is turned into a task through task_source, so both paths finish
        // the same way below.
        pendingResult.c(new b0(pendingResult, task_source, result_holder, q.a));

        m task = task_source.a;

        // The completion callback has an empty body. It is registered only so the lifecycle wiring
        // below has a listener to track.
        b.b.a.a.i.a_2 task_callback = new b.b.a.a.i.a_2<Void>()
        {
            @Override
            public void onComplete(d<Void> task)
            {

            }
        };

        g wrapper = new g<>(f.a, task_callback);
        task.b_4.b(wrapper);

        // tie the listener to the activity's lifecycle so it is dropped on stop
        b.b.a.a.c.j.l.g fragment = LifecycleCallback.c(new b.b.a.a.c.j.l.f(m_parent));

        // Reuses the callback already registered on the fragment under "TaskOnStopCallback", or
        // creates one.
        m.a_2 stop_callback = fragment.b("TaskOnStopCallback", m.a_2.class);

        if(stop_callback == null)
        {
            stop_callback = new m.a_2(fragment);
        }

        // The list is changed under its own lock, and the WeakReference lets the wrapper be
        // garbage-collected once nothing else holds it.
        synchronized(stop_callback.c)
        {
            stop_callback.c.add(new WeakReference(wrapper));
        }

        task.d();
    }

}
