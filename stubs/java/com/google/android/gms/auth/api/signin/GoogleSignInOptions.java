package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import b.b.a.a.a.a.d.d.a_2;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Play services' sign-in options: the scopes and settings a sign-in asks for. */
public class GoogleSignInOptions {
    public static final Scope c = new Scope("openid");
    public static final Scope d = new Scope("email");
    public static final Scope e = new Scope("games");
    public static final GoogleSignInOptions g = new GoogleSignInOptions(3,
            new ArrayList<Scope>(Collections.singletonList(e)), null, false, false, false, null, null,
            new HashMap<Integer, a_2>());

    public final ArrayList<Scope> j;
    public final Account k;
    public final boolean l;
    public final boolean m;
    public final boolean n;
    public final String o;
    public final String p;
    public final List<a_2> q;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String hostedDomain,
            String logSessionId, Map<Integer, a_2> extensions) {
        // The version argument is dropped in this stub, unlike the Play services class, which
        // keeps it with the options.
        j = scopes;
        k = account;
        l = idTokenRequested;
        m = serverAuthCodeRequested;
        n = forceCodeForRefreshToken;
        o = hostedDomain;
        p = logSessionId;
        q = new ArrayList<a_2>(extensions.values());
    }

    /** The extensions by their place in the list. */
    public static Map<Integer, a_2> C(List<a_2> extensions) {
        Map<Integer, a_2> map = new HashMap<Integer, a_2>();
        for (int i = 0; i < extensions.size(); i++) {
            map.put(i, extensions.get(i));
        }
        return map;
    }
}
