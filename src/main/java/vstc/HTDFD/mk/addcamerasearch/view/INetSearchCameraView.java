package vstc.HTDFD.mk.addcamerasearch.view;

import java.util.List;

/**
 * The screen of the camera search on the local network: its animation, the cameras found, and
 * the dialog when the search times out.
 */
public interface INetSearchCameraView {

    void setINetSearchCameraViewCallBack(INetSearchCameraViewCallBack callBack);

    void startSearchAnima();

    void stopSearchAnima();

    void refreshListCameraView(List<String> datas);

    void showOutTimeSearchDialog();

    /**
     * Takes one camera, by uid, off the list shown.
     */
    void removeAddCamera(String cameraUid);

    /**
     * What the screen asks of whoever runs the search.
     */
    interface INetSearchCameraViewCallBack {
        void backActivity();

        void searchCameraAgain();

        void bindCamera(int type, String uid, String pwd);
    }
}
