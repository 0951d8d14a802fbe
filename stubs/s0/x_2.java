// Stand-in for androidx.mediarouter.media.MediaRouter.Callback (obfuscated): d() route added,
// f() removed, e() changed, k() volume changed, h() selected, j() unselected, a() provider added,
// c() provider removed, b() provider changed, l() router params changed.
package s0;

public abstract class x_2 {
    public void d(B_2 route) {}

    public void f(B_2 route) {}

    public void e(B_2 route) {}

    public void k(B_2 route) {}

    public void h(E_2 router, B_2 route, int reason) {}

    public void j(E_2 router, B_2 route, int reason) {}

    public void a() {}

    public void c() {}

    public void b() {}

    public void l(H_2 params) {}
}
