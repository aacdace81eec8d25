/*
 * Turns a mixed list of objects into RecyclerView rows. getItemViewType marks each
 * NativeExpressAdView as an ad slot. onCreateViewHolder makes an empty FrameLayout for each slot,
 * and for each item an inflated list_item row with a tap listener. onBindViewHolder moves the ad
 * view into its slot, or sets the row text from titleOf, which subclasses override for their own
 * item class. The list is the caller's own, so changes the caller makes show once the adapter is
 * notified.
 */
package com.lansaren.tips.guide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chamon.battle.R;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lansaren.tips.guide.data.CategoryItem;

import java.util.ArrayList;

/**
 * Rows of a list that mixes items, shown by their title, with native ad slots, shown as the ad
 * view itself. A tap on an item row is passed to the click listener with the row's position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD = 1;

    private final Context context;
    private final ArrayList<Object> items;
    /**
     * This listener may stay null, in which case taps on item rows do nothing.
     */
    private ItemClickListener clickListener;

    public CategoryAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected String titleOf(Object item) {
        return ((CategoryItem) item).getTitle();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen per entry, so ads can sit at any index; every other object is treated
        // as an item with a title.
        return items.get(position) instanceof NativeExpressAdView ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new RecyclerView.ViewHolder(new FrameLayout(context)) {
            };
        }
        // The root of list_item must be a TextView, because onBindViewHolder casts itemView to
        // one.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.list_item, parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not bind time, so it stays right if entries
                // above the row were inserted or removed.
                if (clickListener != null) clickListener.onItemClick(view, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof NativeExpressAdView) {
            // An ad view has one parent at a time, so it leaves the row that held it before.
            View adView = (View) item;
            FrameLayout slot = (FrameLayout) holder.itemView;
            // This clears any other ad that a recycled slot may still hold from an earlier
            // position.
            slot.removeAllViews();
            if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
            slot.addView(adView);
        } else {
            ((TextView) holder.itemView).setText(titleOf(item));
        }
    }
}
