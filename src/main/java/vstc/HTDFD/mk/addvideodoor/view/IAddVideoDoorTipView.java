/*
 * Contract for the tip view, whose callback receives the back, skip-tips and next actions.
 */
package vstc.HTDFD.mk.addvideodoor.view;

public interface IAddVideoDoorTipView {

	public void setIAddVideoDoorTipViewCallBack(IAddVideoDoorTipViewCallBack vcallBack);
	
	public interface IAddVideoDoorTipViewCallBack{
		
		public void backActivity();
		
		public void skipTips();
		
		public void skipNext();
		
	}

}
