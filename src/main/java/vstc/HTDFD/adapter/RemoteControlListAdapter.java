/*
 * Lists remote controls in remotecontrol_listview rows, showing each one's raw type and name text
 * and reusing recycled rows through a ViewHolder tag.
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

public class RemoteControlListAdapter extends BaseAdapter {
    private ArrayList<RemoteControlBean> remoteLists;
    private LayoutInflater mInflater;
    private Context contex;


    public RemoteControlListAdapter(Context contex,ArrayList<RemoteControlBean> remoteLists) {
        this.contex=contex;
        mInflater=  LayoutInflater.from(contex);
        this.remoteLists = remoteLists;
    }

    @Override
    public int getCount() {
        // The list reference given to the constructor is used directly, so it must be non-null.
        return remoteLists.size();
    }

    @Override
    public Object getItem(int position) {
        return remoteLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView=mInflater.inflate(R.layout.remotecontrol_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.typeImage=(ImageView) convertView.findViewById(R.id.airIcon);
            viewHolder.airType = (TextView) convertView.findViewById(R.id.airType);
            viewHolder.airname = (TextView) convertView.findViewById(R.id.airName);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Type and name are shown exactly as stored, without the localization that
        // RedRemoteAdapter applies.
        viewHolder.airType.setText(remoteLists.get(position).getType());
        viewHolder.airname.setText(remoteLists.get(position).getName());
        // Only "Tv" sets an icon; any other type leaves whatever icon the layout or a recycled row
        // last showed.
        switch (remoteLists.get(position).getType()) {
            case "Tv":
                viewHolder.typeImage.setImageResource(R.drawable.tv_icon);
                break;
        }
        return convertView;
    }
    /**
     * Both notify overrides only delegate to BaseAdapter, so attached views refresh in the usual
     * way.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }
    private class ViewHolder{
        private TextView airname;
        private TextView airType;
        private ImageView typeImage;
    }
}
