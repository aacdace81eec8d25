/*
 * Shows favorite articles in a ListView through ArrayAdapter, which inflates or reuses list_item
 * rows. getView then replaces the text that ArrayAdapter set from toString with the article's
 * title.
 */
package com.lansaren.tips.guide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.chamon.battle.R;
import com.lansaren.tips.guide.data.Article;

import java.util.List;

/**
 * Rows of favorite articles, each showing its title.
 */
public class FavoriteAdapter extends ArrayAdapter<Article> {

    public FavoriteAdapter(Context context, List<Article> articles) {
        super(context, R.layout.list_item, articles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getTitle());
        return row;
    }
}
