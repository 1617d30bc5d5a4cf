// Stand-in for a dp -> px helper (SizeUtils.dp2px style).
package f.d.a.p;

import android.content.Context;

public final class e_2 {

    private e_2() {
    }

    public static int a(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
