// Stand-in for XXPermissions' OnPermissionCallback (onGranted / onDenied).
package f.c.a;

import java.util.List;

public interface d_2 {

    void a(List<String> granted, boolean all);

    void b(List<String> denied, boolean never);
}
