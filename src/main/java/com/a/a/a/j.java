package com.a.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.a.a.m;

import java.io.File;

public class j {

    public static m a(Context context, f stack) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        // Fallback when the package lookup fails; otherwise the agent is
        // "packageName/versionCode".
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default user agent
        }

        // A caller-supplied stack is used as is. The user agent is only used on the pre-API-9
        // path.
        if (stack == null) {
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new g();
            } else {
                stack = new d(AndroidHttpClient.newInstance(userAgent));
            }
        }

        a networkStack = new a(stack);
        m queue = new m(new c(cacheDir), networkStack);
        queue.a();
        return queue;
    }

    public static m a(Context context) {
        return a(context, null);
    }
}
