/*
 * Holds preferences that are loaded once and hands them to tasks: until a(Context) has stored
 * them, a task's b() result is returned instead of reading them. After that, task.a runs on them
 * through la.a. Lock a guards flag b and field c.
 */
package com.google.android.gms.d;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.internal.zzu;

import java.util.concurrent.Callable;

@ir
public class cv {
    private final Object a = new Object();
    /**
     * Becomes true only after c is assigned, and never resets.
     */
    private boolean b = false;
    private SharedPreferences c = null;

    public <T> T a(final cs<T> task){
        synchronized (a) {
            if (!b) {
                // preferences not yet loaded: fall back to the task's default
                return task.b();
            }
        }
        // Only the loaded check holds the lock; the task itself runs outside it.
        return la.a(new Callable<T>() {
            @Override
            public T call()
            {
                return task.a(c);
            }
        });
    }

    public void a(Context context){
        synchronized (a) {
            if (!b) {
                Context appContext = com.google.android.gms.common.l.h(context);
                // When this is null, b stays false, so a later call can retry the load.
                if(appContext != null) {
                    c = zzu.zzgj().a(appContext);
                    b = true;
                }
            }
        }
    }
}
