/*
 * Feeds the home GridView. getView inflates grid_item only when no cell is offered for reuse, then
 * sets the cell's title and looks up its icon by name among the app's drawables. The list is kept
 * as given, and each item's id is its position.
 */
package com.lansaren.tips.guide.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chamon.battle.R;

import java.util.List;

/**
 * Shows the home grid cells, each with the drawable that its item names and its title.
 */
public class GridAdapter extends BaseAdapter {

    private final Context context;
    private final List<GridItem> items;

    public GridAdapter(Context context, List<GridItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GridItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell still shows an earlier item, so title and icon are both set again below.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        // getIdentifier turns the item's drawable name into a resource id at run time; a name with
        // no matching drawable yields 0.
        GridItem item = items.get(position);
        ((TextView) cell.findViewById(R.id.grid_title)).setText(item.getTitle());
        ((ImageView) cell.findViewById(R.id.grid_icon)).setImageResource(context.getResources()
                .getIdentifier(item.getIcon(), "drawable", context.getPackageName()));
        return cell;
    }
}
