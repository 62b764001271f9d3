package vstc.HTDFD.activity;

/**
 * The local-network camera search: the same screen as ALanNetSearchCameraDurationActivity, which
 * reads the same extras (camera_type, jsonUid).
 */
public class ALanNetSearchCameraActivity extends ALanNetSearchCameraDurationActivity {
}
