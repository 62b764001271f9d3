package vstc.HTDFD.smart;

/**
 * The add-device instructions of doorbells, plugs, lights and smoke sensors: the same screen as
 * TAddTakePicDoorBellGeniusActivity, which handles every device type.
 */
public class TAddTakePicDoorBellActivity extends TAddTakePicDoorBellGeniusActivity {
}
