// Stand-in for the RevMob SDK's ad listener (minified b_2, not served here): a() session started, a(String)
// session failed, b() video loaded, c() video not completely loaded, d() started, e() finished, f() completed,
// b(String) ad not received. The app overrides the ones it needs.
package com.revmob;

public abstract class b_2 {
    public void a() {
    }

    public void a(String message) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    public void b(String message) {
    }
}
