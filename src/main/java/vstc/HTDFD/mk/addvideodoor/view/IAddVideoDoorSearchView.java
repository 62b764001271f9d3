/*
 * Contract for the search view, with one callback that lets it leave the screen and another that
 * sends chosen Wi-Fi credentials to the model or cancels connecting; viewType picks the dialog
 * style.
 */
package vstc.HTDFD.mk.addvideodoor.view;

public interface IAddVideoDoorSearchView {

	public void setIAddVideoDoorSearchViewCallBack(IAddVideoDoorSearchViewCallBack vcallBack);
	public void setIAddVideoDoorSearchViewCallBackModel(IAddVideoDoorSearchViewCallBackModel mcallBack);
	public void release();

	public void viewType(int type);
	
	public interface IAddVideoDoorSearchViewCallBack{
		
		public void backActivity();

	}
	
	public interface IAddVideoDoorSearchViewCallBackModel{
		
		public void connectDoorWifi(String ssid,String password,String message);

		public void cancelConnectDialog();
		
	}

}
