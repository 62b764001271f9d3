/*
 * Lists the given beans, kept by reference, as reused rows that show the name over the device id.
 */
package vstc.HTDFD.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import vstc.HTDFD.bean.WeakPassWordBean;
import vstc.HTDFD.client.R;

/**
 * The cameras with a weak password: one row of the given height per camera, its name and id.
 */
public class WeakPasswordAdapter extends BaseAdapter {
    private final Context context;
    private final List<WeakPassWordBean> items;
    private final int itemHeight;

    public WeakPasswordAdapter(Context context, List<WeakPassWordBean> items, int itemHeight) {
        this.context = context;
        this.items = items;
        // itemHeight is in pixels, as LayoutParams heights are.
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem and getView are
        // not reached.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bridge_item, parent, false);
            // The fixed height is set only when a row is first inflated and reused rows keep it;
            // AbsListView.LayoutParams is the type a list's children need.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        WeakPassWordBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.bridge_item_title)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.bridge_item_text)).setText(bean.getDid());
        return convertView;
    }
}
