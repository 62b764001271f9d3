package vstc.HTDFD;

import vstc.HTDFD.permissions.BasePermissionFragmentActivity;

/**
 * Base of most screens: each one gets the runtime-permission requests of
 * BasePermissionFragmentActivity (reqPermission, reqSuccess, reqFail).
 */
public class GlobalActivity extends BasePermissionFragmentActivity {
}
