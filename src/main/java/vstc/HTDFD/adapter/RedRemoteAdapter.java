/*
 * Lists infrared remote controls. Each row shows an icon chosen by the remote's type, a localized
 * type label and a display name, and recycled rows are reused through a ViewHolder tag. The
 * constructor stores the list it is given rather than a copy, so changes to that list appear once
 * the adapter is notified.
 */
package vstc.HTDFD.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.HTDFD.bean.RemoteControlBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.MyStringUtils;

public class RedRemoteAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<RemoteControlBean> redRemoteList = new ArrayList<RemoteControlBean>();
	public RedRemoteAdapter(Context mContext, ArrayList<RemoteControlBean> redRemoteList) {
		super();
		this.mContext = mContext;
		this.redRemoteList = redRemoteList;
	}

	@Override
	public int getCount() {
		return redRemoteList.size();
	}

	@Override
	public RemoteControlBean getItem(int position) {
		// Returns the bean typed as RemoteControlBean, so callers need no cast.
		return redRemoteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.parts_rzi_i_item, null);
			viewHolder.typeImage = (ImageView) convertView.findViewById(R.id.parts_snapshot);
			viewHolder.airType = (TextView) convertView.findViewById(R.id.parts_uid);
			viewHolder.airname = (TextView) convertView.findViewById(R.id.parts_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The default icon is set first so a recycled row never keeps the previous item's icon;
		// any type other than the seven matched below keeps tv_icon.
		viewHolder.typeImage.setImageResource(R.drawable.tv_icon);
		if (redRemoteList.get(position).getType().equals("Tv")) {
			viewHolder.typeImage.setImageResource(R.drawable.rzi_tv);
		}else if (redRemoteList.get(position).getType().equals("Air")){
			viewHolder.typeImage.setImageResource(R.drawable.rzi_ac);
		}else if (redRemoteList.get(position).getType().equals("Projector")){
			viewHolder.typeImage.setImageResource(R.drawable.rzi_projector);
		}else if (redRemoteList.get(position).getType().equals("STB")){
			viewHolder.typeImage.setImageResource(R.drawable.rzi_stb);
		}else if (redRemoteList.get(position).getType().equals("Box")){
			viewHolder.typeImage.setImageResource(R.drawable.rzi_box);
		}else if (redRemoteList.get(position).getType().equals("Fan")){
			viewHolder.typeImage.setImageResource(R.drawable.rzi_fan);
		}else if (redRemoteList.get(position).getType().equals("Switch")){
			viewHolder.typeImage.setImageResource(R.drawable.rzi_switch);
		}
		// infraredTypeChange returns a string resource id for the type, which is resolved here
		// through the context.
		viewHolder.airType.setText(mContext.getString(MyStringUtils.infraredTypeChange(redRemoteList.get(position).getType())));
		// Names starting with "stu_" go to infraredStuNameChange, whose last argument has every
		// "stu_" removed, so "stu_fan" passes "fan"; all other names go to infraredNameChange.
		if (redRemoteList.get(position).getName().startsWith("stu_")) {
			viewHolder.airname.setText(MyStringUtils.infraredStuNameChange(mContext,redRemoteList.get(position).getName(),redRemoteList.get(position).getType(),redRemoteList.get(position).getName().replace("stu_","")));
		}else {
			viewHolder.airname.setText(MyStringUtils.infraredNameChange(mContext,redRemoteList.get(position).getName(),redRemoteList.get(position).getType()));
		}
		return convertView;
	}
	private class ViewHolder{
		TextView airname;
		TextView airType;
		ImageView typeImage;
	}
}
